/*
 * Shows the players of one position (type 1 to 4) in a RecyclerView while a soccer team is being
 * built, lets the user sort them by selected-by, points or credits, and toggles player selection
 * under the team rules. The host hands in the list, type, min, max and an UpdateSelectedPlayer
 * callback through setters before the view is built, and every limit check reads shared counts and
 * the TeamSettingModel through that callback. A sort tap updates currentSortBy and
 * currentSortType, redraws the arrows and runs the Filter, which sorts the shared list in place.
 * The tap is also forwarded to CreateTeamActivity so that sibling pages apply the same order
 * through perFormFilter. Selections go through onPlayerSelected, which validates the pick, flips
 * the model's flag and reports it to the callback.
 */
package com.app.ui.main.soccer.myteam.createteam;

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
import com.app.ui.main.soccer.dialogs.playerdetaildialog.PlayerDetailDialog;
import com.app.ui.main.soccer.myteam.createteam.adapter.PlayersAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.utilities.ItemClickSupport;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlayersFragment extends AppBaseFragment {

    /**
     * The adapter is built on this same list reference, so sorting it in place reorders the rows
     * on screen. setPlayersList must be called before initializeComponent, because
     * initializeRecyclerView builds the adapter from it.
     */
    List<PlayerModel> players;
    PlayersAdapter adapter;
    RecyclerView player_recycler_view;
    /**
     * Position code: 1 goal-keeper, 2 defender, 3 mid-fielder, 4 striker, as mapped by
     * getPlayerTypeFullName. Any other value gives an empty title.
     */
    int type;
    /**
     * Bounds for this position. When they are equal, the title shows one number. max alone caps
     * selections in isMaxPlayerType.
     */
    int min, max;
    UpdateSelectedPlayer updateSelectedPlayer;
    LinearLayout ll_sort_players, ll_sort_points, ll_sort_credits;
    TextView tv_player_title;
    ImageView iv_sort_players, iv_sort_points, iv_sort_credits;
    /**
     * Holds one of the three arrow ImageViews, not the clickable row. Its id chooses the
     * comparator branch, and it is the view that gets rotated. null means no column is chosen and
     * all arrows are hidden.
     */
    View currentSortBy = null;
    int currentSortType = 0; // 0 is ascending and 1 is descending;

    public void setType(int type) {
        this.type = type;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setPlayersList(List<PlayerModel> players) {
        this.players = players;
    }

    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Filter runs this on a worker thread and publishResults on the UI thread. Nothing is
            // done here and null is returned; the list is sorted in place in publishResults, on
            // the UI thread where the adapter reads it. The constraint text is ignored; the column
            // and direction come from currentSortBy and currentSortType.
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Collections.sort is stable, so the second pass by sort priority keeps the column
            // order inside each priority group. For example, with priorities 1, 1, 2 and credits
            // descending, the two priority-1 players come first, still ordered by credits.
            Collections.sort(players, listSorter);
            // The first element stands for the whole list when deciding whether the squad-priority
            // pass runs.
            if (players != null && players.size() > 0 && players.get(0).isInPlayingSquadUpdated()) {
                Collections.sort(players, listSorter2);
            }
            // publishResults runs after filter() returns, so the fragment may already be detached
            // by then. The activity check avoids refreshing in that case.
            if (adapter != null && getActivity() != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Direction 1 swaps the arguments to get a descending order. It returns 0 when no column is
     * set or the id matches none, which leaves the order unchanged under a stable sort.
     */
    Comparator listSorter = new Comparator() {
        public int compare(Object obj1, Object obj2) {
            if (currentSortBy != null) {
                PlayerModel c1 = (PlayerModel) obj1;
                PlayerModel c2 = (PlayerModel) obj2;

                switch (currentSortBy.getId()) {
                    case R.id.iv_sort_players:
                        // Example: selected_by values 12.5 and 40 put 12.5 first when ascending
                        // and 40 first when descending.
                        return currentSortType == 1 ? Float.compare(c2.getSelected_by(), c1.getSelected_by()) :
                                Float.compare(c1.getSelected_by(), c2.getSelected_by());
                    case R.id.iv_sort_points:
                        return currentSortType == 1 ? Float.compare(c2.getTotal_points(), c1.getTotal_points()) :
                                Float.compare(c1.getTotal_points(), c2.getTotal_points());
                    case R.id.iv_sort_credits:
                        return currentSortType == 1 ? Float.compare(c2.getCredits(), c1.getCredits()) :
                                Float.compare(c1.getCredits(), c2.getCredits());
                }
            }
            return 0;
        }
    };

    /**
     * Orders by sort priority, lowest value first.
     */
    Comparator listSorter2 = new Comparator() {
        public int compare(Object obj1, Object obj2) {
            PlayerModel c1 = (PlayerModel) obj1;
            PlayerModel c2 = (PlayerModel) obj2;

            return Integer.compare(c1.getSortPriority(), c2.getSortPriority());
        }
    };


    public void setUpdateSelectedPlayer(UpdateSelectedPlayer updateSelectedPlayer) {
        this.updateSelectedPlayer = updateSelectedPlayer;
    }

    /**
     * The match comes from the application singleton, not from fragment arguments.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_players;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // reuses the existing view instead of creating it again
        if (getView() == null) return super.onCreateView(inflater, container, savedInstanceState);
        else
            return getView();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Each lookup goes through getView(), so this must run after the view exists.
        ll_sort_players = getView().findViewById(R.id.ll_sort_players);
        iv_sort_players = getView().findViewById(R.id.iv_sort_players);
        ll_sort_players.setOnClickListener(this);

        ll_sort_points = getView().findViewById(R.id.ll_sort_points);
        iv_sort_points = getView().findViewById(R.id.iv_sort_points);
        ll_sort_points.setOnClickListener(this);

        ll_sort_credits = getView().findViewById(R.id.ll_sort_credits);
        iv_sort_credits = getView().findViewById(R.id.iv_sort_credits);
        ll_sort_credits.setOnClickListener(this);

        // On first creation currentSortBy is null, so this only hides the arrows. It does not
        // reach the adapter, which initializeRecyclerView creates next.
        updateSortArrow();
        tv_player_title = getView().findViewById(R.id.tv_player_title);
        initializeRecyclerView();
        tv_player_title.setText(fragmentTitle(type));
        if (getActivity() != null) {
            // Takes the sort state kept by the activity, so a page built later matches the order
            // chosen on other pages. perFormFilter returns early without an adapter, which is why
            // this call comes after initializeRecyclerView.
            perFormFilter(((CreateTeamActivity) getActivity()).currentSortBy, ((CreateTeamActivity) getActivity()).currentSortType);
        }
    }


    /**
     * Simulates a tap on the credits row. With no prior sort, this sets credits descending and
     * broadcasts it to the other pages.
     */
    public void performDefaultSort() {
        if (ll_sort_credits != null) {
            ll_sort_credits.performClick();
        }
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Selections made on other pages change the shared counts behind the adapter's limit
        // checks, so the rows are redrawn when this page becomes visible.
        if (adapter != null && getView() != null) {
            if (adapter != null && getActivity() != null) {
                adapter.notifyDataSetChanged();
            };
        }
    }

    /**
     * Example: type 2, min 3, max 5 gives "Pick 3-5 defender". Type 1 with min and max both 1
     * gives "Pick 1 goal-keeper".
     */
    public String fragmentTitle(int type) {
        String playerName = getPlayerTypeFullName(type);
        if (!isValidString(playerName)) {
            return "";
        }
        String title = "Pick %s " + playerName;
        if (min == max) {
            title = String.format(title, max);
        } else {
            title = String.format(title, min + "-" + max);
        }

        return title;
    }


    @Override
    public void onClick(View v) {
        // Each branch flips the direction when the same column is tapped again, and otherwise
        // switches to that column ascending. Tapping points twice gives direction 0, then 1.
        switch (v.getId()) {
            case R.id.ll_sort_players:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() == iv_sort_players.getId()) {
                        currentSortType = currentSortType == 0 ? 1 : 0;
                    } else {
                        currentSortBy = iv_sort_players;
                        currentSortType = 0;
                    }
                } else {
                    currentSortBy = iv_sort_players;
                    currentSortType = 0;
                }
                // updateSortArrow also re-sorts this list. The column index (0 here) and the
                // direction are then sent to the activity so the other pages follow.
                updateSortArrow();
                if (getActivity() != null) {
                    ((CreateTeamActivity) getActivity()).performFilterOnOtherFragment(0, currentSortType);
                }

                break;
            case R.id.ll_sort_points:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() == iv_sort_points.getId()) {
                        currentSortType = currentSortType == 0 ? 1 : 0;
                    } else {
                        currentSortBy = iv_sort_points;
                        currentSortType = 0;
                    }
                } else {
                    currentSortBy = iv_sort_points;
                    currentSortType = 0;
                }
                updateSortArrow();
                if (getActivity() != null) {
                    ((CreateTeamActivity) getActivity()).performFilterOnOtherFragment(1, currentSortType);
                }
                break;
            case R.id.ll_sort_credits:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() == iv_sort_credits.getId()) {
                        currentSortType = currentSortType == 0 ? 1 : 0;
                    } else {
                        currentSortBy = iv_sort_credits;
                        currentSortType = 0;
                    }
                } else {
                    // Credits is the one column whose first-ever sort starts descending (1).
                    // Switching back to credits from another column starts ascending.
                    currentSortBy = iv_sort_credits;
                    currentSortType = 1;
                }
                updateSortArrow();
                if (getActivity() != null) {
                    ((CreateTeamActivity) getActivity()).performFilterOnOtherFragment(2, currentSortType);
                }
                break;

        }
    }

    /**
     * Here type is the column index sent by onClick, not a position code, and an unknown index
     * leaves the state untouched. Pages whose view or adapter is not ready return early and pick
     * the state up from the activity in initializeComponent.
     */
    public void perFormFilter(int type, int sortType) {

        if (getView() == null || adapter == null || getActivity() == null) {

            return;
        }

        // 0: players, 1: points, 2: credits
        switch (type) {
            case 0:
                currentSortBy = iv_sort_players;
                currentSortType = sortType;
                updateSortArrow();
                break;
            case 1:
                currentSortBy = iv_sort_points;
                currentSortType = sortType;
                updateSortArrow();
                break;
            case 2:
                currentSortBy = iv_sort_credits;
                currentSortType = sortType;
                updateSortArrow();
                break;
        }

    }

    /**
     * Shows only the active column's arrow, rotates it by direction and re-sorts, so every change
     * of sort state goes through here.
     */
    private void updateSortArrow() {
        if (currentSortBy == null) {
            updateViewVisibitity(iv_sort_players, View.INVISIBLE);
            updateViewVisibitity(iv_sort_points, View.INVISIBLE);
            updateViewVisibitity(iv_sort_credits, View.INVISIBLE);
        } else {
            switch (currentSortBy.getId()) {
                case R.id.iv_sort_players:
                    updateViewVisibitity(iv_sort_players, View.VISIBLE);
                    updateViewVisibitity(iv_sort_points, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_credits, View.INVISIBLE);
                    break;
                case R.id.iv_sort_points:
                    updateViewVisibitity(iv_sort_players, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_points, View.VISIBLE);
                    updateViewVisibitity(iv_sort_credits, View.INVISIBLE);
                    break;
                case R.id.iv_sort_credits:
                    updateViewVisibitity(iv_sort_players, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_points, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_credits, View.VISIBLE);
                    break;
            }
        if (currentSortType == 0) {
            // The same arrow drawable shows the direction: rotated 180 degrees for ascending, 0
            // for descending.
            currentSortBy.setRotation(180);
        } else {
            currentSortBy.setRotation(0);
        }

            // Only reached when a column is set, so an unsorted list is never re-sorted here.
            adapter.getFilter().filter(String.valueOf(currentSortBy.getId()));
        }
    }

    /**
     * Example: (1, "goal-keeper") gives "Every team needs at least 1 goal-keeper".
     */
    public String getMinPlayerMessage(int min, String playerType) {
        return String.format("Every team needs at least %s %s", min, playerType);
    }

    private void initializeRecyclerView() {
        player_recycler_view = getView().findViewById(R.id.player_recycler_view);

        // This adapter subclass supplies the fragment's Filter and the limit checks. All of them
        // read updateSelectedPlayer, so that callback must be set before any check runs.
        adapter = new PlayersAdapter(getActivity(), players) {
            @Override
            public Filter getFilter() {
                return filter;
            }

            @Override
            public boolean isMaxPlayerSelected() {
                // True once the total selected count reaches MAX_PLAYERS, for example 11 of 11.
                return updateSelectedPlayer.getSelectedPlayer() >= updateSelectedPlayer.getTeamSetting().getMAX_PLAYERS();
            }

            @Override
            public boolean isMaxFrom1Team(long teamId) {
                // Uses the count for the candidate's own side. Any id other than team 1's is
                // counted against team 2.
                int count = updateSelectedPlayer.getTeam1().getId() == teamId ? updateSelectedPlayer.getTotalTeam1Players()
                        : updateSelectedPlayer.getTotalTeam2Players();
                return count >= updateSelectedPlayer.getTeamSetting().getMAX_PLAYERS_PER_TEAM();
            }

            @Override
            public boolean isMaxPlayerType() {
                // The per-position cap uses this fragment's max, not the team settings.
                return updateSelectedPlayer.getPlayerCountByType(type) >= max;
            }

            @Override
            public boolean isMinPlayerFailed() {
                // slots still needed by the other types plus this type with one more player
                int selectedCount = updateSelectedPlayer.getPlayerCountByType(type) + 1;
                int totalCount = 0;
                // Example with MAX_PLAYERS 11 and minimums 1/3/3/1: counts 1/6/3/0 with type 2
                // give selectedCount 7, plus 1+3+1 for the other positions, which makes 12. 12 is
                // greater than 11, so the pick would leave no room for the striker still needed.
                for (int i = 1; i < 5; i++) {
                    int m = Math.max(updateSelectedPlayer.getPlayerCountByType(i), updateSelectedPlayer.getTeamSetting().getMinPlayer(i));
                    if (i != type) {
                        totalCount += m;
                    }
                }
                totalCount += selectedCount;
                return totalCount > updateSelectedPlayer.getTeamSetting().getMAX_PLAYERS();
            }


            @Override
            public boolean isCreditExceed(float credits) {
                // The selected sum (named total points) plus the candidate's credits may equal
                // MAX_CREDITS but not exceed it. For example, 92 + 8.5 = 100.5 against a cap of
                // 100 fails.
                return updateSelectedPlayer.getSelectedPlayerTotalPoints() + credits > updateSelectedPlayer.getTeamSetting().getMAX_CREDITS();
            }

            @Override
            public String getPlayerTypeName(long teamId) {
                TeamModel team1 = updateSelectedPlayer.getTeam1();
                TeamModel team2 = updateSelectedPlayer.getTeam2();

                // toHexString of an opaque ARGB colour gives eight hex digits, and substring(2)
                // drops the alpha. For example, 0xFFFFFFFF becomes "#ffffff", as the HTML font tag
                // expects.
                String team1ColorWhite = "#" + Integer.toHexString(ContextCompat.getColor(getActivity(), R.color.colorWhite)).substring(2);
                String team1ColorBlack = "#" + Integer.toHexString(ContextCompat.getColor(getActivity(), R.color.colorWhite)).substring(2);

                // Returns the name from getName(1), wrapped in an HTML font tag with that colour.
                return team1.getId() == teamId ? "<font color='" + team1ColorWhite + "'>" + team1.getName(1) + "</font>"
                        : "<font color='" + team1ColorBlack + "'>" + team2.getName(1) + "</font>";
            }

            @Override
            public int getPlayerTeamType(long teamId) {
                // Returns 1 for team 1's id and 2 for any other id.
                return updateSelectedPlayer.getTeam1().getId() == teamId ? 1 : 2;
            }
        };
        player_recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        player_recycler_view.setAdapter(adapter);
        player_recycler_view.setNestedScrollingEnabled(false);

        // A tap on the player image opens the detail dialog, and any other tap toggles selection.
        // When the selection changes, the activity refreshes the other pages, whose checks depend
        // on the shared counts.
        ItemClickSupport.addTo(player_recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                final PlayerModel playerModel = adapter.getItem(position);
                // A position that yields no item is ignored.
                if (playerModel == null) return;

                switch (v.getId()) {
                    case R.id.rl_player_image:
                        openPlayerDetailDialog(playerModel);
                        break;
                    default:
                        if (onPlayerSelected(playerModel) && getActivity() != null) {
                            ((CreateTeamActivity) getActivity()).refreshOtherFragmentData();
                        };
                        break;
                }
            }
        });
    }

    /**
     * Deselects each selected player through onPlayerSelected so the callback's counts are updated
     * one by one. Deselection skips all validation.
     */
    public void clearSelectedPlayer() {
        for (PlayerModel playerModel : players) {
            if (playerModel.isSelected()) {
                onPlayerSelected(playerModel);
            }
        }
    }

    /**
     * Returns true when the selection state changed. Deselecting always succeeds. Selecting checks
     * total, per team, per position, other positions' minimums and credits, in that order; the
     * first failure shows a message and returns false.
     */
    private boolean onPlayerSelected(PlayerModel playerModel) {
        if (playerModel.isSelected()) {
            playerModel.setSelected(false);
            updateSelectedPlayer.updatePlayer(playerModel);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return true;
        }

        // check what validation it is failing as per current selection
        if (adapter.isMaxPlayerSelected()) {
            showErrorMsg(String.format("you already selected %s players ", updateSelectedPlayer.getTeamSetting().getMAX_PLAYERS()));
            return false;
        } else if (adapter.isMaxFrom1Team(playerModel.getTeam_id())) {
            showErrorMsg(String.format("Max %s players from 1 team", updateSelectedPlayer.getTeamSetting().getMAX_PLAYERS_PER_TEAM()));
            return false;
        } else if (adapter.isMaxPlayerType()) {
            showErrorMsg(String.format("Only %s allowed", max + " " + getPlayerTypeFullName(type)));
            return false;
        }
        // Reports the first position in order 1 to 4, other than this one, that is still below its
        // minimum. If no such position exists, the pick goes on to the credit check.
        if (adapter.isMinPlayerFailed()) {
            for (int i = 1; i < 5; i++) {
                int minRequired = updateSelectedPlayer.getTeamSetting().getMinPlayer(i);
                // print error in case current selected player is less than min required and its not current player type
                if (updateSelectedPlayer.getPlayerCountByType(i) < minRequired && i != type) {
                    showErrorMsg(getMinPlayerMessage(updateSelectedPlayer.getTeamSetting().getMinPlayer(i), getPlayerTypeFullName(i)));
                    adapter.notifyDataSetChanged();
                    return false;
                }
            }
        }
        if (adapter.isCreditExceed(playerModel.getCredits())) {
            // Remaining credit is MAX_CREDITS minus the selected sum, boxed as a Double. For
            // example, 100 - 92 prints "Only 8.0 credit left".
            showErrorMsg(String.format("Only %s credit left", Double.valueOf(updateSelectedPlayer.getTeamSetting().getMAX_CREDITS() - updateSelectedPlayer.getSelectedPlayerTotalPoints())));
            return false;
        }

        // All checks have passed: the player is marked selected, reported to the host, and the
        // rows are redrawn.
        playerModel.setSelected(true);
        updateSelectedPlayer.updatePlayer(playerModel);
        adapter.notifyDataSetChanged();
        return true;

    }

    /**
     * The dialog's select action runs the same validated toggle. The dialog closes only when the
     * toggle succeeds; on failure it stays open with the error shown.
     */
    private void openPlayerDetailDialog(final PlayerModel playerModel) {
        PlayerDetailDialog dialog = PlayerDetailDialog.getInstance(null);
        dialog.setPlayerModel(playerModel);
        dialog.setFromCreateTeam(true);
        dialog.setPlayerDetailDialogListener(new PlayerDetailDialog.PlayerDetailDialogListener() {
            @Override
            public void onPlayerSelected(AppBaseDialogFragment dialogFragment) {
                if (PlayersFragment.this.onPlayerSelected(playerModel)){
                    dialogFragment.dismiss();
                    if (getActivity() != null) {
                        ((CreateTeamActivity) getActivity()).refreshOtherFragmentData();
                    };
                };
            }
        });
        // Shown with the child fragment manager, tagged by the dialog's class name.
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Implemented by the host, which keeps the team-wide selection state across all pages.
     * getPlayerCountByType takes a position code from 1 to 4, getSelectedPlayerTotalPoints is used
     * as the credit sum, and updatePlayer is called after each flag flip.
     */
    public interface UpdateSelectedPlayer {
        int getPlayerCountByType(int type);

        int getSelectedPlayer();

        float getSelectedPlayerTotalPoints();

        TeamModel getTeam1();

        TeamModel getTeam2();

        TeamSettingModel getTeamSetting();

        int getTotalTeam1Players();

        int getTotalTeam2Players();

        void updatePlayer(PlayerModel playerModel);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 107 with result -1 (Activity.RESULT_OK) parses the "DATA" extra as a
        // PlayerModel. Malformed JSON is caught and ignored.
        if (requestCode == 107) {
            if (resultCode == -1) {
                Bundle bundle = data.getExtras();
                try {
                    PlayerModel playerModel = new Gson().fromJson(bundle.getString("DATA"), PlayerModel.class);
                } catch (JsonSyntaxException e) {
                }
            }
        }
    }

    /**
     * Maps a position code to the lower-case label used in titles and error messages. Any other
     * code gives "", which makes fragmentTitle return "".
     */
    private String getPlayerTypeFullName(int type) {
        String temp = "";
        switch (type) {
            case 1:
                temp = "goal-keeper";
                break;
            case 2:
                temp = "defender";
                break;
            case 3:
                temp = "mid-fielder";
                break;
            case 4:
                temp = "striker";
                break;
        }
        return temp;
    }
}
