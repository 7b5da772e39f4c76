package com.app.ui.main.kabaddi.myteam.createteam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.PlayerModel;
import com.app.model.TeamModel;
import com.app.model.TeamSettingModel;
import com.app.ui.main.kabaddi.myteam.createteam.adapter.PlayersAdapter;
import com.utilities.ItemClickSupport;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One page of the kabaddi create-team screen, listing the players of one type (1 DEF, 2 ALL,
 * 3 RAI). It checks the team limits before a player is selected; the sort chosen here is passed to
 * the other pages through CreateTeamActivity.
 */
public class PlayersFragment extends AppBaseFragment {

    LinearLayout ll_sort_players, ll_sort_points, ll_sort_credits;
    ImageView iv_sort_players, iv_sort_points, iv_sort_credits;
    View currentSortBy = null;
    int currentSortType = 0; // 0 ascending, 1 descending
    RecyclerView player_recycler_view;
    List<PlayerModel> players;
    PlayersAdapter adapter;
    TextView tv_player_title;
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The built view is kept, so the sort state survives the page being recreated.
        if (getView() == null)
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

        ll_sort_credits = getView().findViewById(R.id.ll_sort_credits);
        iv_sort_credits = getView().findViewById(R.id.iv_sort_credits);
        ll_sort_credits.setOnClickListener(this);

        // No column is chosen yet, so this only hides the arrows (the adapter does not exist yet).
        updateSortArrow();

        tv_player_title = getView().findViewById(R.id.tv_player_title);

        initializeRecyclerView();
        tv_player_title.setText(fragmentTitle(type));
        // Takes the sort already chosen on another page.
        if (getActivity() != null)
            perFormFilter(((CreateTeamActivity) getActivity()).currentSortBy, ((CreateTeamActivity) getActivity()).currentSortType);
    }

    /**
     * A tap on the credits header: the first one sorts by credits descending and is passed on.
     */
    public void performDefaultSort() {
        if (ll_sort_credits != null)
            ll_sort_credits.performClick();
    }

    /**
     * Picks on other pages change the limits, so the rows are redrawn when this page shows.
     */
    @Override
    public void onPageSelected() {
        super.onPageSelected();
        if (adapter != null && getView() != null && getActivity() != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * For example min 2, max 4 give "Pick 2-4 RAIDER"; min == max == 1 gives "Pick 1 RAIDER".
     */
    public String fragmentTitle(int position) {
        String fullName = getPlayerTypeFullName(position);
        if (!isValidString(fullName))
            return "";
        String strTitle = "Pick %s " + fullName;
        if (min == max)
            return String.format(strTitle, max);
        return String.format(strTitle, min + "-" + max);
    }

    @Override
    public void onClick(View v) {
        // A new column starts ascending (credits descending on the very first tap); the same
        // column again flips the direction. 0 players, 1 points, 2 credits go to the other pages.
        switch (v.getId()) {
            case R.id.ll_sort_players:
                if (currentSortBy != null && currentSortBy.getId() == iv_sort_players.getId()) {
                    currentSortType = currentSortType == 0 ? 1 : 0;
                } else {
                    currentSortBy = iv_sort_players;
                    currentSortType = 0;
                }
                updateSortArrow();
                if (getActivity() != null)
                    ((CreateTeamActivity) getActivity()).performFilterOnOtherFragment(0, currentSortType);
                break;

            case R.id.ll_sort_points:
                if (currentSortBy != null && currentSortBy.getId() == iv_sort_points.getId()) {
                    currentSortType = currentSortType == 0 ? 1 : 0;
                } else {
                    currentSortBy = iv_sort_points;
                    currentSortType = 0;
                }
                updateSortArrow();
                if (getActivity() != null)
                    ((CreateTeamActivity) getActivity()).performFilterOnOtherFragment(1, currentSortType);
                break;

            case R.id.ll_sort_credits:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_credits.getId()) {
                        currentSortBy = iv_sort_credits;
                        currentSortType = 0;
                    } else {
                        currentSortType = currentSortType == 0 ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_sort_credits;
                    currentSortType = 1;
                }
                updateSortArrow();
                if (getActivity() != null)
                    ((CreateTeamActivity) getActivity()).performFilterOnOtherFragment(2, currentSortType);
                break;
        }
    }

    /**
     * Applies a sort chosen on another page without passing it on again. Does nothing until the
     * view and adapter exist; an unknown index changes nothing.
     */
    public void perFormFilter(int currentSortBy, int currentSortType) {
        if (getView() == null || adapter == null || getActivity() == null)
            return;
        switch (currentSortBy) {
            case 0:
                this.currentSortBy = iv_sort_players;
                break;
            case 1:
                this.currentSortBy = iv_sort_points;
                break;
            case 2:
                this.currentSortBy = iv_sort_credits;
                break;
            default:
                return;
        }
        this.currentSortType = currentSortType;
        updateSortArrow();
    }

    private void updateSortArrow() {
        if (currentSortBy == null) {
            updateViewVisibitity(iv_sort_players, View.INVISIBLE);
            updateViewVisibitity(iv_sort_points, View.INVISIBLE);
            updateViewVisibitity(iv_sort_credits, View.INVISIBLE);
            return;
        }
        updateViewVisibitity(iv_sort_players, currentSortBy == iv_sort_players ? View.VISIBLE : View.INVISIBLE);
        updateViewVisibitity(iv_sort_points, currentSortBy == iv_sort_points ? View.VISIBLE : View.INVISIBLE);
        updateViewVisibitity(iv_sort_credits, currentSortBy == iv_sort_credits ? View.VISIBLE : View.INVISIBLE);
        // Ascending shows the arrow turned over.
        currentSortBy.setRotation(currentSortType == 0 ? 180 : 0);
        adapter.getFilter().filter(String.valueOf(currentSortBy.getId()));
    }

    public String getMinPlayerMessage(int min, String playerType) {
        return String.format("Every team needs at least %s %s", min, playerType);
    }

    /**
     * Deselects through onPlayerSelected so the host's counts follow each player.
     */
    public void clearSelectedPlayer() {
        for (PlayerModel player : players) {
            if (player.isSelected())
                onPlayerSelected(player);
        }
    }

    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on a worker thread and does nothing; the list is sorted in publishResults.
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Sorts the page's list in place on the UI thread; once the line-ups are out the
            // (stable) second pass puts the playing squad first, keeping the column order inside
            // each group.
            Collections.sort(players, listSorter);
            if (players != null && players.size() > 0 && players.get(0).isInPlayingSquadUpdated())
                Collections.sort(players, listSorter2);
            if (adapter != null && getActivity() != null)
                adapter.notifyDataSetChanged();
        }
    };

    private void initializeRecyclerView() {
        player_recycler_view = getView().findViewById(R.id.player_recycler_view);

        adapter = new PlayersAdapter(getActivity(), players) {
            @Override
            public Filter getFilter() {
                return filter;
            }

            @Override
            public boolean isMaxPlayerSelected() {
                return updateSelectedPlayer.getSelectedPlayer() >= updateSelectedPlayer.getTeamSetting().getMAX_PLAYERS();
            }

            @Override
            public boolean isMaxFrom1Team(long team_id) {
                // Any team id other than team 1's counts against team 2.
                return (updateSelectedPlayer.getTeam1().getId() == team_id ? updateSelectedPlayer.getTotalTeam1Players()
                        : updateSelectedPlayer.getTotalTeam2Players()) >= updateSelectedPlayer.getTeamSetting().getMAX_PLAYERS_PER_TEAM();
            }

            @Override
            public boolean isMaxPlayerType() {
                return updateSelectedPlayer.getPlayerCountByType(type) >= max;
            }

            // true when one more player of this type leaves no room for the other types' minimums
            @Override
            public boolean isMinPlayerFailed() {
                int playCount = updateSelectedPlayer.getPlayerCountByType(type) + 1;
                int otherMinPlayer = 0;
                // Kabaddi types run from 1 to 3.
                for (int i = 1; i < 4; i++) {
                    if (i != type)
                        otherMinPlayer += Math.max(updateSelectedPlayer.getPlayerCountByType(i), updateSelectedPlayer.getTeamSetting().getMinPlayer(i));
                }
                return playCount + otherMinPlayer > updateSelectedPlayer.getTeamSetting().getMAX_PLAYERS();
            }

            @Override
            public boolean isCreditExceed(float playerCredit) {
                // The host's "total points" are the credits already spent.
                return updateSelectedPlayer.getSelectedPlayerTotalPoints() + playerCredit > updateSelectedPlayer.getTeamSetting().getMAX_CREDITS();
            }

            @Override
            public String getPlayerTypeName(long team_id) {
                TeamModel team1 = updateSelectedPlayer.getTeam1();
                TeamModel team2 = updateSelectedPlayer.getTeam2();
                // substring(2) drops the alpha byte, e.g. "ffffffff" gives "#ffffff".
                String colorID = "#" + Integer.toHexString(ContextCompat.getColor(getActivity(), R.color.white)).substring(2);
                String colorID2 = "#" + Integer.toHexString(ContextCompat.getColor(getActivity(), R.color.colorWhite)).substring(2);
                return team1.getId() == team_id ? "<font color='" + colorID + "'>" + team1.getName(1) + "</font>"
                        : "<font color='" + colorID2 + "'>" + team2.getName(1) + "</font>";
            }

            @Override
            public int getPlayerTeamType(long team_id) {
                return updateSelectedPlayer.getTeam1().getId() == team_id ? 1 : 2;
            }
        };

        player_recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        player_recycler_view.setAdapter(adapter);
        player_recycler_view.setNestedScrollingEnabled(false);
        // A tap on a row (or its image) toggles the player; the other pages are refreshed only
        // when the toggle went through.
        ItemClickSupport.addTo(player_recycler_view).setOnItemClickListener((recyclerView, position, v) -> {
            PlayerModel playerModel = adapter.getItem(position);
            if (playerModel == null) return;
            if (onPlayerSelected(playerModel) && getActivity() != null)
                ((CreateTeamActivity) getActivity()).refreshOtherFragmentData();
        });
    }

    Comparator listSorter = new Comparator() {
        public int compare(Object o1, Object o2) {
            // With no column chosen every pair is equal, so the stable sort keeps the order.
            if (currentSortBy == null)
                return 0;
            PlayerModel c1 = (PlayerModel) o1;
            PlayerModel c2 = (PlayerModel) o2;
            switch (currentSortBy.getId()) {
                case R.id.iv_sort_players:
                    return currentSortType == 1 ? Float.compare(c2.getSelected_by(), c1.getSelected_by())
                            : Float.compare(c1.getSelected_by(), c2.getSelected_by());
                case R.id.iv_sort_points:
                    return currentSortType == 1 ? Float.compare(c2.getTotal_points(), c1.getTotal_points())
                            : Float.compare(c1.getTotal_points(), c2.getTotal_points());
                case R.id.iv_sort_credits:
                    return currentSortType == 1 ? Float.compare(c2.getCredits(), c1.getCredits())
                            : Float.compare(c1.getCredits(), c2.getCredits());
            }
            return 0;
        }
    };

    Comparator listSorter2 = new Comparator() {
        public int compare(Object o1, Object o2) {
            return Integer.compare(((PlayerModel) o1).getSortPriority(), ((PlayerModel) o2).getSortPriority());
        }
    };

    /**
     * Returns true when the selected flag changed. Deselecting is never blocked; a pick is checked
     * in a fixed order (total players, players per team, this type's maximum, the other types'
     * minimums, credits) and only the first failing limit is shown.
     */
    private boolean onPlayerSelected(PlayerModel playerModel) {
        if (playerModel.isSelected()) {
            playerModel.setSelected(false);
            updateSelectedPlayer.updatePlayer(playerModel);
            if (adapter != null)
                adapter.notifyDataSetChanged();
            return true;
        }
        TeamSettingModel setting = updateSelectedPlayer.getTeamSetting();
        if (adapter.isMaxPlayerSelected()) {
            showErrorMsg(String.format("you already selected %s players ", setting.getMAX_PLAYERS()));
            return false;
        } else if (adapter.isMaxFrom1Team(playerModel.getTeam_id())) {
            showErrorMsg(String.format("Max %s players from 1 team", setting.getMAX_PLAYERS_PER_TEAM()));
            return false;
        } else if (adapter.isMaxPlayerType()) {
            showErrorMsg(String.format("Only %s allowed", (max + " " + getPlayerTypeFullName(type))));
            return false;
        } else if (adapter.isMinPlayerFailed()) {
            // Names the first other type still under its minimum; if there is none the pick goes
            // on to the credit check.
            for (int i = 1; i < 4; i++) {
                int minPlayerByClass = setting.getMinPlayer(i);
                if (i != type && updateSelectedPlayer.getPlayerCountByType(i) < minPlayerByClass) {
                    showErrorMsg(getMinPlayerMessage(minPlayerByClass, getPlayerTypeFullName(i)));
                    adapter.notifyDataSetChanged();
                    return false;
                }
            }
        }
        if (adapter.isCreditExceed(playerModel.getCredits())) {
            double credits = setting.getMAX_CREDITS() - updateSelectedPlayer.getSelectedPlayerTotalPoints();
            showErrorMsg(String.format("Only %s credit left", credits));
            return false;
        }
        playerModel.setSelected(true);
        updateSelectedPlayer.updatePlayer(playerModel);
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Types 1 to 3 as in CreateTeamActivity's tabs; any other value gives "".
     */
    private String getPlayerTypeFullName(int type) {
        switch (type) {
            case 1:
                return "DEFENDER";
            case 2:
                return "ALL-ROUNDER";
            case 3:
                return "RAIDER";
        }
        return "";
    }

    /**
     * Implemented by the host, which holds the counts across the three pages.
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
