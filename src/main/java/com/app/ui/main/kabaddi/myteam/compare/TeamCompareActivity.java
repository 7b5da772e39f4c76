/*
 * Shows a side-by-side comparison of two teams in one match contest: the user's own team and
 * another customer's team. Team ids, the contest id and the other customer's name and image arrive
 * as intent extras. initializeComponent binds the views, fills the header and calls
 * callCompareTeams; the reply comes back through onWebRequestResponse to
 * handleCompareTeamResponse. That handler stores the selected teams, each side's contest team
 * lists and the two match sides in fields, which the header, the adapter label overrides, the row
 * click handlers and the team picker dialogs read later. Picking another team only changes
 * teamIdYour or teamIdOther and reruns the same request, so each reply rebuilds the screen.
 */
package com.app.ui.main.kabaddi.myteam.compare;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.CompareTeamModel;
import com.app.model.ContestTeamModel;
import com.app.model.PlayerModel;
import com.app.model.TeamModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.CompareTeamResponseModel;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.kabaddi.dialogs.compareteamdialog.TeamCompareDialog;
import com.app.ui.main.kabaddi.myteam.compare.adapter.CompareTeamAdapter;
import com.app.ui.main.kabaddi.myteam.compare.adapter.CompareTeamCommonAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.List;

/**
 * Handles its own clicks: setupSelectedTeamDetail registers this activity as the listener, and
 * onClick dispatches by view id.
 */
public class TeamCompareActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    NestedScrollView nsv;
    SwipeRefreshLayout swipe_layout;
    LinearLayout ll_team_details;
    ImageView iv_your;
    ImageView iv_other;
    TextView tv_name_your;
    TextView tv_name_other;
    TextView tv_rank_your;
    TextView tv_rank_other;
    TextView tv_point_your;
    TextView tv_point_other;
    TextView tv_won_msg;
    TextView tv_won_msg_points;
    LinearLayout ll_team_your;
    TextView tv_team_your;
    ImageView iv_team_your;
    LinearLayout ll_team_other;
    TextView tv_team_other;
    ImageView iv_team_other;

    LinearLayout ll_different_players;
    TextView tv_won_msg_different;
    TextView tv_point_msg_different;
    TextView tv_won_msg_different1;
    RecyclerView rv_different_players;

    LinearLayout ll_common_players_diff;
    TextView tv_won_msg_common_diff;
    TextView tv_point_msg_common_diff;
    TextView tv_won_msg_common_diff1;
    RecyclerView rv_common_diff_players;

    LinearLayout ll_common_players;
    TextView tv_won_msg_common;
    RecyclerView rv_common_players;

    /**
     * A zero here means the extra was absent. A zero matchContestId makes initializeComponent
     * close the screen. The two team ids are later overwritten when a team is picked in a dialog.
     */
    long teamIdYour = 0;
    long teamIdOther = 0;
    long matchContestId = 0;
    /**
     * These default to empty strings so setupUserDetails can set them as text even when the extras
     * lack them.
     */
    String customerTeamNameOther = "";
    String customerImageOther = "";

    /**
     * New adapters are created on every successful reply; the click handlers read these fields to
     * map a tapped position back to players.
     */
    CompareTeamAdapter differentPlayerAdapter;
    CompareTeamAdapter commonDiffPlayerAdapter;
    CompareTeamCommonAdapter commonPlayerAdapter;

    /**
     * Selected teams from the last successful reply. They stay null until then, and while either
     * is null the picker dialogs, profile taps and player taps do nothing.
     */
    ContestTeamModel yourTeam = null;
    ContestTeamModel otherTeam = null;

    /**
     * Each side's teams in this contest. A side's picker arrow and click target are enabled only
     * when its list has at least two entries.
     */
    List<ContestTeamModel> yourContestTeams;
    List<ContestTeamModel> otherContestTeams;

    /**
     * The two sides of the match. They are used only to prefix a player type with the short name
     * of the side whose id matches.
     */
    TeamModel team1;
    TeamModel team2;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_team_compare;
    }

    @Override
    public void initializeComponent() {
        // The base setup runs before any view lookup here.
        super.initializeComponent();

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // The extras are read by fixed keys DATA to DATA4, with 0 or "" as the fallback when a
            // key is missing.
            teamIdYour = extras.getLong("DATA", 0);
            teamIdOther = extras.getLong("DATA1", 0);
            matchContestId = extras.getLong("DATA2", 0);
            customerTeamNameOther = extras.getString("DATA3", "");
            customerImageOther = extras.getString("DATA4", "");
        }

        // Without a contest id there is nothing to compare, so the screen closes before any view
        // is bound or any request is sent.
        if (matchContestId == 0) {
            finish();
            return;
        }

        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);

        // The toolbar fragment is initialised only when the container holds a base fragment;
        // otherwise toolbarFragment stays null.
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
        }

        ll_team_details = (LinearLayout) findViewById(R.id.ll_team_details);
        nsv = (NestedScrollView) findViewById(R.id.nsv);
        iv_your = (ImageView) findViewById(R.id.iv_your);
        iv_other = (ImageView) findViewById(R.id.iv_other);
        tv_name_your = (TextView) findViewById(R.id.tv_name_your);
        tv_name_other = (TextView) findViewById(R.id.tv_name_other);
        tv_rank_your = (TextView) findViewById(R.id.tv_rank_your);
        tv_rank_other = (TextView) findViewById(R.id.tv_rank_other);
        tv_point_your = (TextView) findViewById(R.id.tv_point_your);
        tv_point_other = (TextView) findViewById(R.id.tv_point_other);
        tv_won_msg = (TextView) findViewById(R.id.tv_won_msg);
        tv_won_msg_points = (TextView) findViewById(R.id.tv_won_msg_points);
        ll_team_your = (LinearLayout) findViewById(R.id.ll_team_your);
        tv_team_your = (TextView) findViewById(R.id.tv_team_your);
        iv_team_your = (ImageView) findViewById(R.id.iv_team_your);
        ll_team_other = (LinearLayout) findViewById(R.id.ll_team_other);
        tv_team_other = (TextView) findViewById(R.id.tv_team_other);
        iv_team_other = (ImageView) findViewById(R.id.iv_team_other);

        ll_different_players = (LinearLayout) findViewById(R.id.ll_different_players);
        tv_won_msg_different = (TextView) findViewById(R.id.tv_won_msg_different);
        tv_point_msg_different = (TextView) findViewById(R.id.tv_point_msg_different);
        tv_won_msg_different1 = (TextView) findViewById(R.id.tv_won_msg_different1);

        ll_common_players_diff = (LinearLayout) findViewById(R.id.ll_common_players_diff);
        tv_won_msg_common_diff = (TextView) findViewById(R.id.tv_won_msg_common_diff);
        tv_point_msg_common_diff = (TextView) findViewById(R.id.tv_point_msg_common_diff);
        tv_won_msg_common_diff1 = (TextView) findViewById(R.id.tv_won_msg_common_diff1);

        ll_common_players = (LinearLayout) findViewById(R.id.ll_common_players);
        tv_won_msg_common = (TextView) findViewById(R.id.tv_won_msg_common);

        // The picker arrows start hidden; setupSelectedTeamDetail shows one only when a reply
        // lists at least two teams for that side.
        updateViewVisibitity(iv_team_your, View.GONE);
        updateViewVisibitity(iv_team_other, View.GONE);

        // The swipe layout is wired before the first request. onWebRequestResponse still
        // null-checks it.
        setupSwipeLayout();

        // The header is filled from data already on hand, so names and images appear before the
        // network reply.
        setupUserDetails();

        callCompareTeams(false);
    }


    /**
     * A pull-to-refresh repeats the comparison with the current team ids and shows the swipe
     * spinner instead of the progress bar.
     */
    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callCompareTeams(true);
            }
        });
    }

    /**
     * If there is no stored user, the user's own name and image are left as the layout defines
     * them. The other side always uses the values from the extras.
     */
    private void setupUserDetails() {
        UserModel userModel = getUserModel();

        if (userModel != null) {
            tv_name_your.setText(userModel.getTeam_name());
            loadImage(this, iv_your, null, userModel.getImage(), R.drawable.no_image);
        }

        tv_name_other.setText(customerTeamNameOther);
        loadImage(this, iv_other, null, customerImageOther, R.drawable.no_image);
    }

    /**
     * Writes the team labels and ranks from yourTeam and otherTeam, clearing them when either is
     * null. It then enables or disables each side's team switcher depending on how many contest
     * teams that side has.
     */
    private void setupSelectedTeamDetail() {

        if (yourTeam != null) {
            tv_team_your.setText("Team " + yourTeam.getTeamname());
            tv_rank_your.setText(yourTeam.getNewRankText());
        } else {
            tv_team_your.setText("");
            tv_rank_your.setText("");
        }

        if (otherTeam != null) {
            tv_team_other.setText("Team " + otherTeam.getTeamname());
            tv_rank_other.setText(otherTeam.getNewRankText());
        } else {
            tv_team_other.setText("");
            tv_rank_other.setText("");
        }

        // With fewer than two teams there is nothing to switch to, so the arrow is hidden and the
        // row's click listener is removed.
        if (yourContestTeams != null && yourContestTeams.size() >= 2) {
            updateViewVisibitity(iv_team_your, View.VISIBLE);
            ll_team_your.setOnClickListener(this);
        } else {
            updateViewVisibitity(iv_team_your, View.GONE);
            ll_team_your.setOnClickListener(null);
        }

        if (otherContestTeams != null && otherContestTeams.size() >= 2) {
            updateViewVisibitity(iv_team_other, View.VISIBLE);
            ll_team_other.setOnClickListener(this);
        } else {
            updateViewVisibitity(iv_team_other, View.GONE);
            ll_team_other.setOnClickListener(null);
        }

        // The profile images are always clickable, but onClick only acts when the matching
        // selected team is non-null.
        iv_your.setOnClickListener(this);
        iv_other.setOnClickListener(this);
    }

    /**
     * A user refresh shows the swipe spinner; the first load and dialog picks use the progress
     * bar. onWebRequestResponse clears both, whichever was shown.
     */
    private void callCompareTeams(boolean isRefresh) {

        if (isRefresh) {
            swipe_layout.setRefreshing(true);
        } else {
            displayProgressBar(false);
        }

        // This activity is passed as the callback, and the reply is routed by id ID_TEAM_COMPARE
        // in onWebRequestResponse.
        getWebRequestHelper().compareCustomerTeam(teamIdYour, teamIdOther, matchContestId, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        // Both loading indicators are cleared first, so they stop even when the reply is rejected
        // below.
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }

        dismissProgressBar();
        super.onWebRequestResponse(webRequest);

        // Replies with code 401 or 412 stop here once the base class has seen them, so no compare
        // data is read.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        if (webRequest.getWebRequestId() == WebRequestConstants.ID_TEAM_COMPARE) {

            handleCompareTeamResponse(webRequest);
        }
    }

    /**
     * A missing pojo or an error flag leaves every field and view as it was, so the previous
     * comparison stays on screen.
     */
    private void handleCompareTeamResponse(WebRequest webRequest) {

        CompareTeamResponseModel compareTeamResponseModel = webRequest.getResponsePojo(CompareTeamResponseModel.class);

        if (compareTeamResponseModel == null) {
            return;
        }

        if (!compareTeamResponseModel.isError()) {

            CompareTeamModel compareTeamModel = compareTeamResponseModel.getData();

            team1 = compareTeamModel.getTeam1();
            team2 = compareTeamModel.getTeam2();

            yourContestTeams = compareTeamModel.getContest_teams_your();
            otherContestTeams = compareTeamModel.getContest_teams_other();

            yourTeam = compareTeamModel.getMySelectedTeam();
            otherTeam = compareTeamModel.getOtherSelectedTeam();

            // The fields must be assigned before these two calls, because setupSelectedTeamDetail
            // and the adapter overrides read them.
            setupSelectedTeamDetail();

            setupCompareTeamData(compareTeamModel);
        }
    }

    /**
     * Fills the point totals and the three section messages, then builds one list per section.
     * Each list pairs the user's players with the other side's players by row position. The three
     * sections are players that differ, shared players whose captain role differs, and shared
     * players.
     */
    private void setupCompareTeamData(CompareTeamModel compareTeamModel) {

        tv_point_your.setText(compareTeamModel.getTotal_points_team_yourText());
        tv_point_other.setText(compareTeamModel.getTotal_points_team_otherText());

        tv_won_msg.setText(compareTeamModel.getTotal_points_message());
        tv_won_msg_points.setText(compareTeamModel.getTotal_points_message1());

        // The view enters the selected state when the user's side won on total points, so
        // state-dependent styling can tell a win from a loss. The two section calls below work the
        // same way.
        tv_won_msg_points.setSelected(compareTeamModel.isTotal_points_you_won());

        tv_won_msg_different.setText(compareTeamModel.getTotal_diff_points_message());
        tv_point_msg_different.setText(compareTeamModel.getTotal_diff_points_message1());
        tv_won_msg_different1.setText(compareTeamModel.getTotal_diff_points_message2());
        tv_point_msg_different.setSelected(compareTeamModel.isTotal_diff_points_you_won());

        tv_won_msg_common_diff.setText(compareTeamModel.getTotal_commdiff_points_message());
        tv_point_msg_common_diff.setText(compareTeamModel.getTotal_commdiff_points_message1());
        tv_won_msg_common_diff1.setText(compareTeamModel.getTotal_commdiff_points_message2());
        tv_point_msg_common_diff.setSelected(compareTeamModel.isTotal_commdiff_points_you_won());

        tv_won_msg_common.setText(compareTeamModel.getTotal_comm_points_message());

        // The recycler views are looked up on each reply rather than in initializeComponent.
        rv_different_players = (RecyclerView) findViewById(R.id.rv_different_players);
        rv_common_diff_players = (RecyclerView) findViewById(R.id.rv_common_diff_players);
        rv_common_players = (RecyclerView) findViewById(R.id.rv_common_players);

        rv_different_players.setLayoutManager(getVerticalLinearLayoutManager());
        rv_common_diff_players.setLayoutManager(getVerticalLinearLayoutManager());
        rv_common_players.setLayoutManager(getVerticalLinearLayoutManager());

        // With nested scrolling off, the outer NestedScrollView scrolls all three lists as one
        // page.
        rv_different_players.setNestedScrollingEnabled(false);
        rv_common_diff_players.setNestedScrollingEnabled(false);
        rv_common_players.setNestedScrollingEnabled(false);

        // The override labels a player by the match side it belongs to. For example, if team1 has
        // id 7 and short name "ABC", then teamId 7 with type "Raider" gives "ABC - Raider". An id
        // matching neither side returns just "Raider".
        differentPlayerAdapter = new CompareTeamAdapter(this, compareTeamModel.getDiff_players_your(), compareTeamModel.getDiff_players_other()) {
            @Override
            public String getPlayerTypeName(long teamId, String playerType) {
                if (team1 != null && team1.getId() == teamId) {
                    return team1.getSort_name() + " - " + playerType;
                } else if (team2 != null && team2.getId() == teamId) {
                    return team2.getSort_name() + " - " + playerType;
                } else
                    return playerType;
            }
        };

        // Same labelling rule as above, applied to shared players whose captain choice differs.
        commonDiffPlayerAdapter = new CompareTeamAdapter(this, compareTeamModel.getCommon_players_diff_caps_your(), compareTeamModel.getCommon_players_diff_caps_other()) {
            @Override
            public String getPlayerTypeName(long teamId, String playerType) {
                if (team1 != null && team1.getId() == teamId) {
                    return team1.getSort_name() + " - " + playerType;
                } else if (team2 != null && team2.getId() == teamId) {
                    return team2.getSort_name() + " - " + playerType;
                } else
                    return playerType;
            }
        };

        // Same labelling rule, for players both teams picked in the same role; this section uses
        // the common-player adapter.
        commonPlayerAdapter = new CompareTeamCommonAdapter(this, compareTeamModel.getCommon_players_your(), compareTeamModel.getCommon_players_other()) {
            @Override
            public String getPlayerTypeName(long teamId, String playerType) {
                if (team1 != null && team1.getId() == teamId) {
                    return team1.getSort_name() + " - " + playerType;
                } else if (team2 != null && team2.getId() == teamId) {
                    return team2.getSort_name() + " - " + playerType;
                } else
                    return playerType;
            }
        };

        rv_different_players.setAdapter(differentPlayerAdapter);
        rv_common_diff_players.setAdapter(commonDiffPlayerAdapter);
        rv_common_players.setAdapter(commonPlayerAdapter);

        // The tapped view id decides which side's player opens: iv_player opens the user's player
        // in yourTeam, and iv_player1 opens the other player in otherTeam. Both go to the stats
        // screen with the team id as DATA1 and the player id as DATA2.
        ItemClickSupport.addTo(rv_different_players).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                PlayerModel playerModel = differentPlayerAdapter.getPositionData(position);
                PlayerModel playerModel1 = differentPlayerAdapter.getPositionDataOther(position);

                // A tap does nothing unless both sides have a player at that row position.
                if (playerModel != null && playerModel1 != null) {
                    switch (v.getId()) {

                        case R.id.iv_player: {

                            if (yourTeam == null) {
                                break;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", yourTeam.getTeam_id());
                            bundle.putString("DATA2", playerModel.getPlayer_id());
                            goToTeamStatsActivity(bundle);
                            break;
                        }

                        case R.id.iv_player1: {
                            if (otherTeam == null) {
                                break;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", otherTeam.getTeam_id());
                            bundle.putString("DATA2", playerModel1.getPlayer_id());
                            goToTeamStatsActivity(bundle);
                            break;
                        }
                    }
                }
            }
        });

        // Same click handling as the first list, reading positions from the captain-difference
        // adapter.
        ItemClickSupport.addTo(rv_common_diff_players).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                PlayerModel playerModel = commonDiffPlayerAdapter.getPositionData(position);
                PlayerModel playerModel1 = commonDiffPlayerAdapter.getPositionDataOther(position);

                if (playerModel != null && playerModel1 != null) {
                    switch (v.getId()) {

                        case R.id.iv_player: {

                            if (yourTeam == null) {
                                break;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", yourTeam.getTeam_id());
                            bundle.putString("DATA2", playerModel.getPlayer_id());
                            goToTeamStatsActivity(bundle);
                            break;
                        }

                        case R.id.iv_player1: {
                            if (otherTeam == null) {
                                break;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", otherTeam.getTeam_id());
                            bundle.putString("DATA2", playerModel1.getPlayer_id());
                            goToTeamStatsActivity(bundle);
                            break;
                        }
                    }
                }
            }
        });

        // Same click handling again, for the shared-player list.
        ItemClickSupport.addTo(rv_common_players).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                PlayerModel playerModel = commonPlayerAdapter.getPositionData(position);
                PlayerModel playerModel1 = commonPlayerAdapter.getPositionDataOther(position);

                if (playerModel != null && playerModel1 != null) {
                    switch (v.getId()) {

                        case R.id.iv_player: {

                            if (yourTeam == null) {
                                break;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", yourTeam.getTeam_id());
                            bundle.putString("DATA2", playerModel.getPlayer_id());
                            goToTeamStatsActivity(bundle);
                            break;
                        }

                        case R.id.iv_player1: {
                            if (otherTeam == null) {
                                break;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", otherTeam.getTeam_id());
                            bundle.putString("DATA2", playerModel1.getPlayer_id());
                            goToTeamStatsActivity(bundle);
                            break;
                        }
                    }
                }
            }
        });

        // Each section's visibility depends only on the user's side list for it. An empty list
        // hides the whole block, including its header messages.
        if (compareTeamModel.getDiff_players_your().size() == 0) {
            updateViewVisibitity(ll_different_players, View.GONE);
        } else {
            updateViewVisibitity(ll_different_players, View.VISIBLE);
        }

        if (compareTeamModel.getCommon_players_diff_caps_your().size() == 0) {
            updateViewVisibitity(ll_common_players_diff, View.GONE);
        } else {
            updateViewVisibitity(ll_common_players_diff, View.VISIBLE);
        }

        if (compareTeamModel.getCommon_players_your().size() == 0) {
            updateViewVisibitity(ll_common_players, View.GONE);
        } else {
            updateViewVisibitity(ll_common_players, View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the views that setupSelectedTeamDetail registered: the two team
        // rows open the team pickers, and the two images open user profiles.
        switch (v.getId()) {
            case R.id.ll_team_your:

                openMyTeams();
                break;

            case R.id.ll_team_other:

                openOtherTeams();

                break;

            case R.id.iv_your:

                if (yourTeam != null) {
                    Bundle bundle = new Bundle();
                    // The customer id is passed as a string under DATA.
                    bundle.putString("DATA", String.valueOf(yourTeam.getCustomer_id()));
                    goToUserProfile(bundle);
                }

                break;

            case R.id.iv_other:

                if (otherTeam != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", String.valueOf(otherTeam.getCustomer_id()));
                    goToUserProfile(bundle);
                }

                break;
        }
    }

    /**
     * Opens the picker over the user's contest teams. It needs both selected teams, because the
     * dialog receives the current team id as DATA1 and the opposing team id as DATA2, with a title
     * under DATA.
     */
    private void openMyTeams() {

        if (yourTeam != null && otherTeam != null) {

            try {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", "Select Your Team");
                bundle.putLong("DATA1", yourTeam.getTeam_id());
                bundle.putLong("DATA2", otherTeam.getTeam_id());
                final TeamCompareDialog instance = TeamCompareDialog.getInstance(bundle);
                instance.setTeamsList(yourContestTeams);

                instance.setTeamCompareDialogListener(new TeamCompareDialog.TeamCompareDialogListener() {
                    @Override
                    public void onTeamSelected(ContestTeamModel contestTeamModel) {

                        // A failed dismiss is ignored, so the new selection is still applied.
                        try {
                            instance.dismiss();
                        } catch (Exception e) {

                        }

                        // Only the user's side changes; teamIdOther keeps its value, and the new
                        // request rebuilds every section.
                        teamIdYour = contestTeamModel.getTeam_id();

                        callCompareTeams(false);
                    }
                });

                // The dialog is shown under its class name as the tag. Any exception while
                // building or showing it is swallowed, so the picker simply does not appear.
                instance.show(getFm(), instance.getClass().getSimpleName());
            } catch (Exception e) {
            }

        }
    }

    /**
     * Mirror of openMyTeams for the opposing side. DATA1 and DATA2 are swapped so the dialog
     * treats otherTeam as the current team, and it lists otherContestTeams.
     */
    private void openOtherTeams() {

        if (yourTeam != null && otherTeam != null) {

            try {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", "Select Opposition Team");
                bundle.putLong("DATA1", otherTeam.getTeam_id());
                bundle.putLong("DATA2", yourTeam.getTeam_id());
                final TeamCompareDialog instance = TeamCompareDialog.getInstance(bundle);
                instance.setTeamsList(otherContestTeams);

                instance.setTeamCompareDialogListener(new TeamCompareDialog.TeamCompareDialogListener() {
                    @Override
                    public void onTeamSelected(ContestTeamModel contestTeamModel) {

                        try {
                            instance.dismiss();
                        } catch (Exception e) {

                        }

                        // Only the opposing side's id changes; teamIdYour keeps its value before
                        // the comparison is requested again.
                        teamIdOther = contestTeamModel.getTeam_id();

                        callCompareTeams(false);
                    }
                });

                instance.show(getFm(), instance.getClass().getSimpleName());
            } catch (Exception e) {

            }
        }
    }
}
