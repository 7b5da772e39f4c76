/*
 * Shows one basketball position's player list in a team-builder, lets the user sort it and toggle
 * each player's selection under the team rules that the host supplies. A sort header click sets
 * currentSortBy (the active arrow view) and currentSortType, then updateSortArrow shows and
 * rotates that arrow and runs the adapter's filter, whose publishResults sorts the shared players
 * list in place. The same click reports the column index and direction to CreateTeamActivity. Row
 * and dialog clicks go through onPlayerSelected, which checks the limits in a fixed order, writes
 * the change to the UpdateSelectedPlayer host and asks the activity to refresh its other
 * fragments. The setters must run before the view is initialized, because initializeComponent and
 * the adapter read type, min, max, players and the host.
 */
package com.app.ui.main.basketball.myteam.createteam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.appbase.AppBaseFragment;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.TeamModel;
import com.app.model.TeamSettingModel;
import com.app.ui.MyApplication;
import com.app.ui.main.basketball.dialogs.playerdetaildialog.PlayerDetailDialog;
import com.app.ui.main.basketball.myteam.createteam.adapter.PlayersAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.utilities.ItemClickSupport;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlayersFragment extends AppBaseFragment {

    LinearLayout ll_sort_players, ll_sort_points,ll_sort_credits;
    ImageView iv_sort_players, iv_sort_points,iv_sort_credits;
    /**
     * Arrow ImageView of the active sort column; null means no sort has been chosen and the list
     * keeps its given order.
     */
    View currentSortBy = null;
    /**
     * 0 sorts ascending (arrow rotated 180 degrees), 1 sorts descending (arrow unrotated), as
     * applied by listSorter.
     */
    int currentSortType = 0;
    RecyclerView player_recycler_view;
    List<PlayerModel> players;
    PlayersAdapter adapter;
    TextView tv_player_title;
    /**
     * Position code 1 to 5, matching getPlayerTypeFullName and the loops over types in the
     * selection checks.
     */
    int type;
    int min;
    int max;
    UpdateSelectedPlayer updateSelectedPlayer;

    public void setUpdateSelectedPlayer(UpdateSelectedPlayer updateSelectedPlayer) {
        this.updateSelectedPlayer = updateSelectedPlayer;
    }
    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPlayersList(List<PlayerModel> players) {
        this.players = players;
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the already-built view instead of inflating a new one, so the lists and sort
        // state survive when the fragment's view is requested again.
        if(getView()==null)
            return super.onCreateView(inflater, container, savedInstanceState);
        return getView();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_players;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();

        ll_sort_players = getView().findViewById(R.id.ll_sort_players);
        iv_sort_players = getView().findViewById(R.id.iv_sort_players);
        ll_sort_players.setOnClickListener(this);

        ll_sort_points = getView().findViewById(R.id.ll_sort_points);
        iv_sort_points = getView().findViewById(R.id.iv_sort_points);
        ll_sort_points.setOnClickListener(this);


        ll_sort_credits =  getView().findViewById(R.id.ll_sort_credits);
        iv_sort_credits = getView().findViewById(R.id.iv_sort_credits);
        ll_sort_credits.setOnClickListener(this);

        // Runs while currentSortBy is still null on a first build, so it only hides all three
        // arrows.
        updateSortArrow();

        tv_player_title = getView().findViewById(R.id.tv_player_title);

        // The adapter must exist before perFormFilter below, because perFormFilter returns early
        // while adapter is null.
        initializeRecyclerView();
        tv_player_title.setText(fragmentTitle(type));
        // Adopts the sort the activity currently holds, so this page matches the column and
        // direction chosen on another page.
        if(getActivity()!=null)
            perFormFilter(((CreateTeamActivity)getActivity()).currentSortBy,((CreateTeamActivity)getActivity()).currentSortType);
    }

    /**
     * Simulates a tap on the credits header; with no sort yet chosen, that first tap sorts by
     * credits in descending order (type 1).
     */
    public void performDefaultSort(){
        if(ll_sort_credits!=null)
            ll_sort_credits.performClick();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Redraws rows on every page switch so the enabled and selected states reflect selections
        // made on other pages.
        if(adapter!=null && getView()!=null) {
            if(adapter!=null && getActivity()!=null)
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Formats the header from the min and max fields, not from the argument: min 1 and max 4 for
     * type 1 give "Pick 1-4 POINT-GUARD", while min and max both 1 for type 5 give "Pick 1
     * CENTRE".
     */
    public String fragmentTitle(int position) {
        String fullName = getPlayerTypeFullName(position);
        if(isValidString(fullName)) {
            String strTitle = "Pick %s " + fullName;
            String count = "";
            if (min == max) {
                count = String.format(strTitle, max);
            } else {
                count = String.format(strTitle, min + "-" + max);
            }
            return count;
        }
        return "";
    }

    @Override
    public void onClick(View v) {

        // Tapping the active column flips the direction between 0 and 1; tapping a different
        // column resets it to 0. The index sent to the activity (0 players, 1 points, 2 credits)
        // matches the cases in perFormFilter.
        switch (v.getId()) {
            case R.id.ll_sort_players:
                if(currentSortBy!=null) {
                    if(currentSortBy.getId()!=iv_sort_players.getId()) {
                        currentSortType=0;
                        currentSortBy = iv_sort_players;

                    } else {
                        currentSortType = currentSortType==0 ? 1:0;
                    }
                }else {
                    currentSortType = 0;
                    currentSortBy = iv_sort_players;
                }
                updateSortArrow();
                if(getActivity()!=null)
                    ((CreateTeamActivity)getActivity()).performFilterOnOtherFragment(0,currentSortType);
                break;
            case R.id.ll_sort_points:
                if(currentSortBy!=null) {
                    if(currentSortBy.getId()!=iv_sort_points.getId()) {
                        currentSortType = 0;
                        currentSortBy = iv_sort_points;
                    } else {
                        currentSortType = currentSortType==0 ? 1:0;
                    }
                }else {
                    currentSortType = 0;
                    currentSortBy = iv_sort_points;
                }

                updateSortArrow();
                if(getActivity()!=null)
                    ((CreateTeamActivity)getActivity()).performFilterOnOtherFragment(1,currentSortType);
                break;

            case R.id.ll_sort_credits:
                if(currentSortBy!=null) {
                    if(currentSortBy.getId()!=iv_sort_credits.getId()) {
                        currentSortBy = iv_sort_credits;
                        currentSortType=0;

                    } else {
                        currentSortType = currentSortType==0 ? 1:0;
                    }

                }else  {
                    currentSortBy = iv_sort_credits;
                    // Unlike the other two columns, a first sort by credits starts descending.
                    currentSortType = 1;
                }
                updateSortArrow();
                if(getActivity()!=null)
                    ((CreateTeamActivity)getActivity()).performFilterOnOtherFragment(2,currentSortType);
                break;
        }
    }


    /**
     * Applies a sort chosen elsewhere without notifying the activity back; an index other than 0,
     * 1 or 2 leaves the current sort unchanged. Returns early until the view, adapter and activity
     * all exist.
     */
    public void perFormFilter(int currentSortBy,int currentSortType) {
        if(getView() == null || adapter==null || getActivity() ==null) {
            return;
        }
        switch (currentSortBy) {

            case 1: //points
                this.currentSortBy = iv_sort_points;
                this.currentSortType = currentSortType;
                updateSortArrow();
                break;

            case 0: //players
                this.currentSortBy = iv_sort_players;
                this.currentSortType = currentSortType;
                updateSortArrow();
                break;

            case 2: //credit
                this.currentSortBy = iv_sort_credits;
                this.currentSortType = currentSortType;
                updateSortArrow();
                break;
        }
    }


    /**
     * Shows only the active column's arrow, rotates it to show the direction, and then re-sorts
     * the list.
     */
    private void updateSortArrow() {
        if(this.currentSortBy==null) {
            updateViewVisibitity(iv_sort_players,View.INVISIBLE);
            updateViewVisibitity(iv_sort_points,View.INVISIBLE);
            updateViewVisibitity(iv_sort_credits,View.INVISIBLE);
        }
        else {

            switch (this.currentSortBy.getId()){
                case R.id.iv_sort_players:
                    updateViewVisibitity(iv_sort_players,View.VISIBLE);
                    updateViewVisibitity(iv_sort_points,View.INVISIBLE);
                    updateViewVisibitity(iv_sort_credits,View.INVISIBLE);
                    break;

                case R.id.iv_sort_points:
                    updateViewVisibitity(iv_sort_players,View.INVISIBLE);
                    updateViewVisibitity(iv_sort_points,View.VISIBLE);
                    updateViewVisibitity(iv_sort_credits,View.INVISIBLE);
                    break;

                case R.id.iv_sort_credits:
                    updateViewVisibitity(iv_sort_players,View.INVISIBLE);
                    updateViewVisibitity(iv_sort_points,View.INVISIBLE);
                    updateViewVisibitity(iv_sort_credits,View.VISIBLE);
                    break;
            }



            if(this.currentSortType ==0){
                this.currentSortBy.setRotation(180);
            }
            else {
                this.currentSortBy.setRotation(0);
            }

            // The constraint string is the arrow's id, but the filter ignores it; the sort reads
            // currentSortBy and currentSortType directly.
            adapter.getFilter().filter(String.valueOf(this.currentSortBy.getId()));
        }
    }


    /**
     * For example, 1 and "CENTRE" give "Every team needs at least 1 CENTRE".
     */
    public String getMinPlayerMessage(int min,String playerType) {
        String msgFormat = "Every team needs at least %s %s";
        return String.format(msgFormat,min,playerType);
    }

    /**
     * Each selected player takes onPlayerSelected's deselect branch, which needs no limit checks
     * and reports every removal to the host.
     */
    public void clearSelectedPlayer(){

        for(PlayerModel player:players){
            if(player.isSelected()){
                onPlayerSelected(player);
            }
        }
    }

    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // No results object is built; publishResults sorts and redraws the list on the UI
            // thread.
            return null;
        }

        // Runs two sorts: first by the chosen column, then, if the first player's
        // isInPlayingSquadUpdated is set, by sort priority. Collections.sort is stable, so players
        // that share a priority keep their column order from the first pass.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            Collections.sort(players, listSorter);

            if(players!=null && players.size()>0) {
                if(players.get(0).isInPlayingSquadUpdated()) {
                    Collections.sort(players, listSorter2);
                }
            }
            if(adapter!=null && getActivity()!=null)
                adapter.notifyDataSetChanged();

        }
    };

    private void initializeRecyclerView() {

        player_recycler_view = getView().findViewById(R.id.player_recycler_view);

        adapter = new PlayersAdapter(getActivity(), this.players) {
            @Override
            public Filter getFilter() {
                return filter;
            }

            // True once the host's selected count reaches MAX_PLAYERS.
            @Override
            public boolean isMaxPlayerSelected() {
                return updateSelectedPlayer.getSelectedPlayer() >= updateSelectedPlayer.getTeamSetting().getMAX_PLAYERS();
            }

            @Override
            public boolean isMaxFrom1Team(long team_id) {
                // Chooses team 1's count when the id matches team 1 and team 2's count otherwise,
                // then compares it with MAX_PLAYERS_PER_TEAM.
                return (updateSelectedPlayer.getTeam1().getId() == team_id ? updateSelectedPlayer.getTotalTeam1Players() : updateSelectedPlayer.getTotalTeam2Players())  >= updateSelectedPlayer.getTeamSetting().getMAX_PLAYERS_PER_TEAM();
            }

            @Override
            public boolean isMaxPlayerType() {
                // Compares the count already selected for this page's type with this page's max.
                return updateSelectedPlayer.getPlayerCountByType(type) >= max;
            }

            // true when adding one more player of this type leaves no room for the other types' minimums
            @Override
            public boolean isMinPlayerFailed() {
                // Counts the candidate itself, and reserves for each other type the larger of its
                // current count and its minimum. For example, with MAX_PLAYERS 8, each minimum 1,
                // no other types picked and 2 of this type selected: 3 + 4 = 7, which passes. With
                // 4 of this type selected: 5 + 4 = 9 > 8, which fails.
                int playCount =   updateSelectedPlayer.getPlayerCountByType(type)+1;
                int otherMinPlayer = 0;
                for(int i=1;i<6;i++) {
                    int maxCurPlayerByType = updateSelectedPlayer.getPlayerCountByType(i);
                    int minPlayerByClass = updateSelectedPlayer.getTeamSetting().getMinPlayer(i);
                    if(i!=type) {
                        otherMinPlayer += Math.max(maxCurPlayerByType,minPlayerByClass);
                    }
                }

                if( (playCount + otherMinPlayer) >updateSelectedPlayer.getTeamSetting().getMAX_PLAYERS()) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean isCreditExceed(float playerCredit) {
                // The host's getSelectedPlayerTotalPoints acts as the credits already spent; the
                // check fails when adding this player's credits would exceed MAX_CREDITS.
                return updateSelectedPlayer.getSelectedPlayerTotalPoints() + playerCredit > updateSelectedPlayer.getTeamSetting().getMAX_CREDITS();
            }

            @Override
            public String getPlayerTypeName(long team_id) {
                TeamModel team1 = updateSelectedPlayer.getTeam1();
                TeamModel team2 = updateSelectedPlayer.getTeam2();
                // Integer.toHexString of an opaque color yields eight digits, AARRGGBB, and
                // substring(2) drops the alpha pair to give an HTML color such as "#ffffff".
                String colorID = "#"+Integer.toHexString(ContextCompat.getColor(PlayersFragment.this.getActivity(), R.color.white)).substring(2);
                String colorID2 = "#"+Integer.toHexString(ContextCompat.getColor(PlayersFragment.this.getActivity(), R.color.colorWhite)).substring(2);
                // Builds an HTML font tag around the matching team's name, using the team 1 color
                // for team 1 and the second color for every other id.
                String playerTypeName = team1.getId() == team_id ? "<font color='" + colorID+"'>"+ team1.getName(1) + "</font>" : "<font color='" +colorID2+"'>"+team2.getName(1)+"</font>";
                return playerTypeName;
            }

            @Override
            public int getPlayerTeamType(long team_id) {
                return updateSelectedPlayer.getTeam1().getId() == team_id ? 1 : 2;
            }
        };

        player_recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        player_recycler_view.setAdapter(adapter);
        player_recycler_view.setNestedScrollingEnabled(false);
        // A tap on the player image opens the detail dialog. A tap anywhere else in the row
        // toggles selection, and other pages are refreshed only when the toggle succeeded.
        ItemClickSupport.addTo(player_recycler_view).setOnItemClickListener((recyclerView, position, v) -> {

            PlayerModel playerModel = adapter.getItem(position);
            if (playerModel == null) return;
            switch (v.getId()) {

                case R.id.rl_player_image:
                    openPlayerDetailDialog(playerModel);
                    break;

                default:
                    if(onPlayerSelected(playerModel) && getActivity()!=null)
                        ((CreateTeamActivity)getActivity()).refreshOtherFragmentData();

                    break;
            }
        });
    }

    Comparator listSorter = new Comparator() {

        public int compare(Object o1, Object o2) {
            // Returns 0 for every pair while no sort is chosen, so the list keeps its order. Type
            // 1 compares the second player to the first (descending), and type 0 compares the
            // first to the second (ascending).
            if(currentSortBy!=null) {
                PlayerModel c1 = (PlayerModel) o1;
                PlayerModel c2 = (PlayerModel) o2;

                switch (currentSortBy.getId()) {
                    case R.id.iv_sort_players:
                        if(currentSortType ==1) {
                            return Float.compare(c2.getSelected_by(), c1.getSelected_by());
                        }
                        else {
                            return Float.compare(c1.getSelected_by(), c2.getSelected_by());
                        }


                    case R.id.iv_sort_points:
                        if(currentSortType ==1) {
                            return Float.compare(c2.getTotal_points(),c1.getTotal_points());
                        }
                        else {
                            return Float.compare(c1.getTotal_points(),c2.getTotal_points());
                        }



                    case R.id.iv_sort_credits:

                        if(currentSortType ==1) {
                            return Float.compare(c2.getCredits(), c1.getCredits());
                        }
                        else {
                            return Float.compare(c1.getCredits(), c2.getCredits());
                        }

                }
            }

            return 0;
        }
    };

     Comparator listSorter2 = new Comparator() {

        public int compare(Object o1, Object o2) {

            PlayerModel c1 = (PlayerModel) o1;
            PlayerModel c2 = (PlayerModel) o2;

            // Lower sortPriority values come first.
            return Integer.compare(c1.getSortPriority(),c2.getSortPriority());
        }
    };

    /**
     * Returns true when the selection changed and false when a rule rejected it. Deselecting is
     * always allowed. Selecting is checked in this order: total players, per-team limit, this
     * type's max, other types' minimums, and then credits. The first failing rule shows its
     * message.
     */
    private boolean onPlayerSelected(PlayerModel playerModel) {
        if (playerModel.isSelected()) { //yes if player is selected then deselect
            playerModel.setSelected(false);
            updateSelectedPlayer.updatePlayer(playerModel);
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }

            return true;
        }else {
            if (adapter.isMaxPlayerSelected()) {
                showErrorMsg(String.format("you already selected %s players ",updateSelectedPlayer.getTeamSetting().getMAX_PLAYERS()));
                return false;
            } else if(adapter.isMaxFrom1Team(playerModel.getTeam_id())) {
                showErrorMsg(String.format("Max %s players from 1 team", updateSelectedPlayer.getTeamSetting().getMAX_PLAYERS_PER_TEAM()));
                return false;
            }
            else if (adapter.isMaxPlayerType()) {
                showErrorMsg(String.format("Only %s allowed",(max+" "+getPlayerTypeFullName(type))));
                return false;
            } else if (adapter.isMinPlayerFailed()) {

                for(int i=1;i<6;i++) {
                    int maxCurPlayerByType = updateSelectedPlayer.getPlayerCountByType(i);
                    int minPlayerByClass = updateSelectedPlayer.getTeamSetting().getMinPlayer(i);

                    if(maxCurPlayerByType <minPlayerByClass) {
                        if(i!=type) {
                            showErrorMsg(getMinPlayerMessage(minPlayerByClass, getPlayerTypeFullName(i)));
                            adapter.notifyDataSetChanged();
                            return false;
                        }

                    }

                }

            }
            if (adapter.isCreditExceed(playerModel.getCredits())) {
                // Remaining credits, for example MAX_CREDITS 100 minus 92.5 spent, gives "Only 7.5
                // credit left".
                double credits = updateSelectedPlayer.getTeamSetting().getMAX_CREDITS() - updateSelectedPlayer.getSelectedPlayerTotalPoints();
                showErrorMsg(String.format("Only %s credit left", credits));
                return false;
            }
            // The flag is set before updatePlayer so the host sees the player's new state.
            playerModel.setSelected(true);
            updateSelectedPlayer.updatePlayer(playerModel);
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    private void openPlayerDetailDialog(PlayerModel playerModel) {
        PlayerDetailDialog playerDetailDialog = PlayerDetailDialog.getInstance(null);
        playerDetailDialog.setPlayerModel(playerModel);
        playerDetailDialog.setFromCreateTeam(true);
        playerDetailDialog.setPlayerDetailDialogListener(new PlayerDetailDialog.PlayerDetailDialogListener() {
            @Override
            public void onPlayerSelected(AppBaseDialogFragment dialog) {
                // The dialog runs the same toggle and closes only when the toggle succeeds, so a
                // rejected pick leaves the dialog open behind its error message.
                if(PlayersFragment.this.onPlayerSelected(playerModel)) {
                    dialog.dismiss();
                    if(getActivity()!=null)
                        ((CreateTeamActivity)getActivity()).refreshOtherFragmentData();
                }
            }
        });
        playerDetailDialog.show(getChildFm(), playerDetailDialog.getClass().getSimpleName());
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 107 with RESULT_OK, parses the "DATA" extra as a PlayerModel; malformed JSON
        // is caught and ignored.
        if (requestCode == 107 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String jsonData = bundle.getString("DATA");
            try {
                Gson gson = new Gson();
                PlayerModel playerModel = gson.fromJson(jsonData, PlayerModel.class);

            } catch (JsonSyntaxException e) {
            }
        }
    }

    /**
     * Maps position codes 1 to 5 to names; any other value falls back to "POINT-GUARD".
     */
    private String getPlayerTypeFullName(int type) {
        switch (type) {
            case 1:
                return "POINT-GUARD";
            case 2:
                return "SHOOTING-GUARD";
            case 3:
                return "SMALL-FORWARD";
            case 4:
                return "POWER-FORWARD";
            case 5:
                return "CENTRE";
        }
        return "POINT-GUARD";
    }
    /**
     * Host that owns the running team state. It gives counts per type and per team, the two teams,
     * the credits spent and the team settings, and it receives each toggled player through
     * updatePlayer.
     */
    public interface UpdateSelectedPlayer {

        void updatePlayer(PlayerModel model);
        int getPlayerCountByType(int type);
        int getSelectedPlayer();
        TeamModel getTeam1();
        TeamModel getTeam2();
        float getSelectedPlayerTotalPoints();
        int getTotalTeam1Players();
        int getTotalTeam2Players();
        TeamSettingModel getTeamSetting();

    }
}
