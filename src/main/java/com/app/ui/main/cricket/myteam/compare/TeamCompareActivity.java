/*
 * Shows a side-by-side comparison of the user's contest team against another customer's team,
 * using a team id pair and a contest id taken from the launching intent. initializeComponent binds
 * views, shows the names and images known locally, then sends the compare request;
 * onWebRequestResponse hands the parsed result to handleCompareTeamResponse. That method stores
 * the selected teams, the per-side contest team lists and team1/team2, then fills the header and
 * three player lists. Those fields are shared state: click handlers, the team-picker dialogs and
 * the adapters' label callbacks all read them later. Picking another team in a dialog changes one
 * id and repeats the same request.
 */
package com.app.ui.main.cricket.myteam.compare;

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
import com.app.ui.main.cricket.dialogs.compareteamdialog.TeamCompareDialog;
import com.app.ui.main.cricket.myteam.compare.adapter.CompareTeamAdapter;
import com.app.ui.main.cricket.myteam.compare.adapter.CompareTeamCommonAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.List;

public class TeamCompareActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;

    LinearLayout ll_team_details, ll_different_players, ll_common_players_diff, ll_common_players;
    NestedScrollView nsv;
    SwipeRefreshLayout swipe_layout;

    ImageView iv_your, iv_other;
    TextView tv_name_your, tv_rank_your, tv_point_your;
    TextView tv_name_other, tv_rank_other, tv_point_other, tv_team_your, tv_team_other;
    TextView tv_won_msg, tv_won_msg_points, tv_won_msg_different, tv_point_msg_different;
    TextView tv_won_msg_common_diff, tv_point_msg_common_diff;
    TextView tv_won_msg_common;
    LinearLayout ll_team_your, ll_team_other;
    ImageView iv_team_your, iv_team_other;
    RecyclerView rv_different_players, rv_common_diff_players, rv_common_players;
    TextView tv_won_msg_different1, tv_won_msg_common_diff1;

    /**
     * Ids sent with every compare request; the two team ids are overwritten by dialog selections,
     * and a contest id of 0 makes the screen close at start.
     */
    long teamIdYour = 0, teamIdOther = 0, matchContestId = 0;
    /**
     * Display values for the other customer, shown before any server response arrives.
     */
    String customerTeamNameOther = "", customerImageOther = "";

    /**
     * Set from each successful response and read by the adapters' getPlayerTypeName overrides;
     * they stay null until the first successful response.
     */
    TeamModel team1, team2;

    /**
     * All of each side's teams in the contest; a list with two or more entries turns on the
     * matching team picker.
     */
    List<ContestTeamModel> yourContestTeams, otherContestTeams;
    /**
     * Currently compared teams from the last response; null until then, and every profile, stats
     * or dialog action checks them first.
     */
    ContestTeamModel yourTeam = null, otherTeam = null;

    /**
     * Rebuilt on every successful response, so the click listeners always read the adapter that is
     * currently attached.
     */
    CompareTeamAdapter differentPlayerAdapter, commonDiffPlayerAdapter;
    CompareTeamCommonAdapter commonPlayerAdapter;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_team_compare;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Missing extras fall back to 0 or an empty string, so an absent contest id reaches the
        // check below as 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            teamIdYour = extras.getLong("DATA", 0);
            teamIdOther = extras.getLong("DATA1", 0);
            matchContestId = extras.getLong("DATA2", 0);
            customerTeamNameOther = extras.getString("DATA3", "");
            customerImageOther = extras.getString("DATA4", "");
        }

        // The return matters: without it the views would still be bound and a compare request sent
        // for a finishing screen.
        if (matchContestId == 0) {
            finish();
            return;
        }

        // The toolbar is initialised only when the fragment is found in the layout.
        Fragment frag_toolbar = getFm().findFragmentById(R.id.fragment_toolbar);
        if (frag_toolbar instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) frag_toolbar;
            toolbarFragment.initializeComponent();
        }

        ll_team_details = findViewById(R.id.ll_team_details);
        nsv = findViewById(R.id.nsv);

        iv_your = findViewById(R.id.iv_your);
        iv_other = findViewById(R.id.iv_other);

        tv_name_your = findViewById(R.id.tv_name_your);
        tv_name_other = findViewById(R.id.tv_name_other);
        tv_rank_your = findViewById(R.id.tv_rank_your);
        tv_rank_other = findViewById(R.id.tv_rank_other);
        tv_point_your = findViewById(R.id.tv_point_your);
        tv_point_other = findViewById(R.id.tv_point_other);

        tv_won_msg = findViewById(R.id.tv_won_msg);
        tv_won_msg_points = findViewById(R.id.tv_won_msg_points);

        ll_team_your = findViewById(R.id.ll_team_your);
        tv_team_your = findViewById(R.id.tv_team_your);
        iv_team_your = findViewById(R.id.iv_team_your);

        ll_team_other = findViewById(R.id.ll_team_other);
        tv_team_other = findViewById(R.id.tv_team_other);
        iv_team_other = findViewById(R.id.iv_team_other);

        ll_different_players = findViewById(R.id.ll_different_players);
        tv_won_msg_different = findViewById(R.id.tv_won_msg_different);
        tv_point_msg_different = findViewById(R.id.tv_point_msg_different);
        tv_won_msg_different1 = findViewById(R.id.tv_won_msg_different1);

        ll_common_players_diff = findViewById(R.id.ll_common_players_diff);
        tv_won_msg_common_diff = findViewById(R.id.tv_won_msg_common_diff);
        tv_point_msg_common_diff = findViewById(R.id.tv_point_msg_common_diff);
        tv_won_msg_common_diff1 = findViewById(R.id.tv_won_msg_common_diff1);

        ll_common_players = findViewById(R.id.ll_common_players);
        tv_won_msg_common = findViewById(R.id.tv_won_msg_common);

        // Switch arrows stay hidden until a response shows whether either side has more than one
        // team.
        updateViewVisibitity(iv_team_your, View.GONE);
        updateViewVisibitity(iv_team_other, View.GONE);

        setupSwipeLayout();

        // Fills what is known without the network first, so names and images appear while the
        // request runs.
        setupUserDetails();

        // The first load uses the full-screen progress bar; only a pull gesture uses the swipe
        // spinner.
        callCompareTeams(false);
    }

    /**
     * A pull-to-refresh repeats the compare request with whatever team ids are current, including
     * ones changed through the dialogs.
     */
    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callCompareTeams(true);
            }
        });
    }

    /**
     * The user's own name and image come from the stored user model, the other side's from intent
     * extras; either image falls back to the no-image drawable.
     */
    private void setupUserDetails() {
        UserModel userModel = getUserModel();
        if (userModel != null) {
            tv_name_your.setText(userModel.getTeam_name());

            loadImage(TeamCompareActivity.this, iv_your, null, userModel.getImage(), R.drawable.no_image);
        }

        tv_name_other.setText(customerTeamNameOther);

        loadImage(TeamCompareActivity.this, iv_other, null, customerImageOther, R.drawable.no_image);
    }

    /**
     * Null teams clear the texts so values from an earlier response do not linger. A side's picker
     * is enabled only with at least two teams: with exactly one, the arrow is GONE and the click
     * listener is removed, so tapping does nothing. The avatar listeners are set on every response
     * regardless.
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

        iv_your.setOnClickListener(this);
        iv_other.setOnClickListener(this);

    }

    /**
     * isSwipeRefresh only picks which loading indicator is shown; the request is identical either
     * way.
     */
    private void callCompareTeams(boolean isSwipeRefresh) {
        if (isSwipeRefresh) {
            swipe_layout.setRefreshing(true);
        } else {
            displayProgressBar(false);
        }

        // The activity is the callback, so the result comes back through onWebRequestResponse.
        getWebRequestHelper().compareCustomerTeam(teamIdYour, teamIdOther, matchContestId, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest response_info) {
        // Both indicators are stopped whichever one started the request; the null check covers a
        // response arriving before setupSwipeLayout has run.
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }

        dismissProgressBar();
        super.onWebRequestResponse(response_info);

        // For 401 and 412 the response body is not parsed here at all, after the base class has
        // seen it.
        if (response_info.getResponseCode() == 401 || response_info.getResponseCode() == 412) {
            return;
        }

        // Only the team compare request is handled; other request ids pass through with only the
        // indicator and base handling.
        if (response_info.getWebRequestId() == WebRequestConstants.ID_TEAM_COMPARE) {
            handleCompareTeamResponse(response_info);
        }
    }

    /**
     * A null body or an error flag leaves the screen exactly as it was. On success the fields are
     * assigned before the two setup calls because both read them.
     */
    private void handleCompareTeamResponse(WebRequest response_info) {
        CompareTeamResponseModel pojo = response_info.getResponsePojo(CompareTeamResponseModel.class);
        if (pojo == null) {
            return;
        }

        if (!pojo.isError()) {
            CompareTeamModel compareTeamModel = pojo.getData();
            team1 = compareTeamModel.getTeam1();
            team2 = compareTeamModel.getTeam2();
            yourContestTeams = compareTeamModel.getContest_teams_your();
            otherContestTeams = compareTeamModel.getContest_teams_other();
            yourTeam = compareTeamModel.getMySelectedTeam();
            otherTeam = compareTeamModel.getOtherSelectedTeam();

            setupSelectedTeamDetail();
            setupCompareTeamData(compareTeamModel);
        }
    }

    /**
     * Each block fills one section's messages; setSelected carries whether "you" won that section,
     * so a state-dependent style on the view can mark it.
     */
    private void setupCompareTeamData(CompareTeamModel compareTeamModel) {
        tv_point_your.setText(compareTeamModel.getTotal_points_team_yourText());
        tv_point_other.setText(compareTeamModel.getTotal_points_team_otherText());

        tv_won_msg.setText(compareTeamModel.getTotal_points_message());
        tv_won_msg_points.setText(compareTeamModel.getTotal_points_message1());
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

        // The lists are looked up and configured again on each response, replacing adapters and
        // click listeners rather than updating them.
        rv_different_players = findViewById(R.id.rv_different_players);
        rv_common_diff_players = findViewById(R.id.rv_common_diff_players);
        rv_common_players = findViewById(R.id.rv_common_players);

        rv_different_players.setLayoutManager(getVerticalLinearLayoutManager());
        rv_common_diff_players.setLayoutManager(getVerticalLinearLayoutManager());
        rv_common_players.setLayoutManager(getVerticalLinearLayoutManager());

        // Nested scrolling is off so the lists lay out at full height and the outer
        // NestedScrollView does all the scrolling.
        rv_different_players.setNestedScrollingEnabled(false);
        rv_common_diff_players.setNestedScrollingEnabled(false);
        rv_common_players.setNestedScrollingEnabled(false);

        // Each adapter receives the two sides' lists as parallel lists indexed by the same row
        // position. The override prefixes a player's role label with the short name of the team
        // whose id matches, checked against team1 then team2 at call time. Example: team1 has id 5
        // and short name "IND", so teamId 5 with "BAT" gives "IND - BAT"; an id matching neither
        // returns "BAT" unchanged.
        differentPlayerAdapter = new CompareTeamAdapter(this, compareTeamModel.getDiff_players_your(), compareTeamModel.getDiff_players_other()) {
            @Override
            public String getPlayerTypeName(long teamId, String playerTypeName) {
                if (team1 != null && team1.getId() == teamId) {
                    return team1.getSort_name() + " - " + playerTypeName;
                } else if (team2 != null && team2.getId() == teamId) {
                    return team2.getSort_name() + " - " + playerTypeName;
                }
                return playerTypeName;
            }
        };
        // Same labelling rule, applied to players both teams share but with different captaincy
        // roles.
        commonDiffPlayerAdapter = new CompareTeamAdapter(this, compareTeamModel.getCommon_players_diff_caps_your(), compareTeamModel.getCommon_players_diff_caps_other()) {
            @Override
            public String getPlayerTypeName(long teamId, String playerTypeName) {
                if (team1 != null && team1.getId() == teamId) {
                    return team1.getSort_name() + " - " + playerTypeName;
                } else if (team2 != null && team2.getId() == teamId) {
                    return team2.getSort_name() + " - " + playerTypeName;
                }
                return playerTypeName;
            }
        };
        // Players shared by both teams use the separate common adapter with the same labelling
        // rule.
        commonPlayerAdapter = new CompareTeamCommonAdapter(this, compareTeamModel.getCommon_players_your(), compareTeamModel.getCommon_players_other()) {
            @Override
            public String getPlayerTypeName(long teamId, String playerTypeName) {
                if (team1 != null && team1.getId() == teamId) {
                    return team1.getSort_name() + " - " + playerTypeName;
                } else if (team2 != null && team2.getId() == teamId) {
                    return team2.getSort_name() + " - " + playerTypeName;
                }
                return playerTypeName;
            }
        };
        rv_different_players.setAdapter(differentPlayerAdapter);
        rv_common_diff_players.setAdapter(commonDiffPlayerAdapter);
        rv_common_players.setAdapter(commonPlayerAdapter);

        // The row position indexes both sides, and both entries must be non-null even when only
        // one side's image was tapped. iv_player opens stats with the user's team id and left
        // player id; iv_player1 uses the other team id and right player id.
        ItemClickSupport.addTo(rv_different_players).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                PlayerModel playerModelYour = differentPlayerAdapter.getPositionData(position);
                PlayerModel playerModelOther = differentPlayerAdapter.getPositionDataOther(position);
                if (playerModelYour == null || playerModelOther == null) {
                    return;
                }

                switch (v.getId()) {
                    case R.id.iv_player: {
                        if (yourTeam == null) {
                            break;
                        }
                        Bundle extras = new Bundle();
                        extras.putLong("DATA1", yourTeam.getTeam_id());
                        extras.putString("DATA2", playerModelYour.getPlayer_id());
                        goToTeamStatsActivity(extras);
                        break;
                    }
                    case R.id.iv_player1: {
                        if (otherTeam == null) {
                            break;
                        }
                        Bundle extras = new Bundle();
                        extras.putLong("DATA1", otherTeam.getTeam_id());
                        extras.putString("DATA2", playerModelOther.getPlayer_id());
                        goToTeamStatsActivity(extras);
                        break;
                    }
                }
            }
        });

        // Same navigation rule for the shared players with differing captaincy roles.
        ItemClickSupport.addTo(rv_common_diff_players).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                PlayerModel playerModelYour = commonDiffPlayerAdapter.getPositionData(position);
                PlayerModel playerModelOther = commonDiffPlayerAdapter.getPositionDataOther(position);
                if (playerModelYour == null || playerModelOther == null) {
                    return;
                }

                switch (v.getId()) {
                    case R.id.iv_player: {
                        if (yourTeam == null) {
                            break;
                        }
                        Bundle extras = new Bundle();
                        extras.putLong("DATA1", yourTeam.getTeam_id());
                        extras.putString("DATA2", playerModelYour.getPlayer_id());
                        goToTeamStatsActivity(extras);
                        break;
                    }
                    case R.id.iv_player1: {
                        if (otherTeam == null) {
                            break;
                        }
                        Bundle extras = new Bundle();
                        extras.putLong("DATA1", otherTeam.getTeam_id());
                        extras.putString("DATA2", playerModelOther.getPlayer_id());
                        goToTeamStatsActivity(extras);
                        break;
                    }
                }
            }
        });

        // Same navigation rule for the fully common players.
        ItemClickSupport.addTo(rv_common_players).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                PlayerModel playerModelYour = commonPlayerAdapter.getPositionData(position);
                PlayerModel playerModelOther = commonPlayerAdapter.getPositionDataOther(position);
                if (playerModelYour == null || playerModelOther == null) {
                    return;
                }

                switch (v.getId()) {
                    case R.id.iv_player: {
                        if (yourTeam == null) {
                            break;
                        }
                        Bundle extras = new Bundle();
                        extras.putLong("DATA1", yourTeam.getTeam_id());
                        extras.putString("DATA2", playerModelYour.getPlayer_id());
                        goToTeamStatsActivity(extras);
                        break;
                    }
                    case R.id.iv_player1: {
                        if (otherTeam == null) {
                            break;
                        }
                        Bundle extras = new Bundle();
                        extras.putLong("DATA1", otherTeam.getTeam_id());
                        extras.putString("DATA2", playerModelOther.getPlayer_id());
                        goToTeamStatsActivity(extras);
                        break;
                    }
                }
            }
        });

        // Each section's visibility depends only on the "your" side of its list; an empty list
        // hides the whole section.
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

    /**
     * Avatars open a profile for the selected team's customer id, converted to a string; with no
     * selected team the tap does nothing. The team rows get this listener only while their picker
     * is enabled.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_your: {
                if (yourTeam != null) {
                    Bundle extras = new Bundle();
                    extras.putString("DATA", String.valueOf(yourTeam.getCustomer_id()));
                    goToUserProfile(extras);
                }
                break;
            }
            case R.id.iv_other: {
                if (otherTeam != null) {
                    Bundle extras = new Bundle();
                    extras.putString("DATA", String.valueOf(otherTeam.getCustomer_id()));
                    goToUserProfile(extras);
                }
                break;
            }

            case R.id.ll_team_your: {
                openMyTeams();
                break;
            }
            case R.id.ll_team_other: {
                openOtherTeams();
                break;
            }
        }
    }

    /**
     * Both selected teams are required because the dialog receives the current team id and the
     * opposing team id. A choice updates only teamIdYour and reloads, so the other side stays
     * fixed.
     */
    private void openMyTeams() {
        if (yourTeam == null || otherTeam == null) {
            return;
        }

        try {
            final Bundle extras = new Bundle();
            extras.putString("DATA", "Select Your Team");
            extras.putLong("DATA1", yourTeam.getTeam_id());
            extras.putLong("DATA2", otherTeam.getTeam_id());
            final TeamCompareDialog instance = TeamCompareDialog.getInstance(extras);
            instance.setTeamsList(yourContestTeams);
            instance.setTeamCompareDialogListener(new TeamCompareDialog.TeamCompareDialogListener() {

                @Override
                public void onTeamSelected(ContestTeamModel contestTeamModel) {
                    try {
                        // dismiss is guarded separately so a failure here still lets the new team
                        // id be applied and reloaded.
                        instance.dismiss();
                    } catch (Exception e) {
                    }

                    teamIdYour = contestTeamModel.getTeam_id();
                    callCompareTeams(false);
                }
            });
            instance.show(getFm(), instance.getClass().getSimpleName());
        } catch (Exception e) {
        }
    }

    /**
     * Mirror of openMyTeams: the ids are passed in swapped order, the other side's list is
     * offered, and only teamIdOther changes.
     */
    private void openOtherTeams() {
        if (yourTeam == null || otherTeam == null) {
            return;
        }

        try {
            final Bundle extras = new Bundle();
            extras.putString("DATA", "Select Opposition Team");
            extras.putLong("DATA1", otherTeam.getTeam_id());
            extras.putLong("DATA2", yourTeam.getTeam_id());
            final TeamCompareDialog instance = TeamCompareDialog.getInstance(extras);
            instance.setTeamsList(otherContestTeams);
            instance.setTeamCompareDialogListener(new TeamCompareDialog.TeamCompareDialogListener() {

                @Override
                public void onTeamSelected(ContestTeamModel contestTeamModel) {
                    try {
                        // As above, the reload still runs if dismissing the dialog fails.
                        instance.dismiss();
                    } catch (Exception e) {
                    }

                    teamIdOther = contestTeamModel.getTeam_id();
                    callCompareTeams(false);
                }
            });
            instance.show(getFm(), instance.getClass().getSimpleName());
        } catch (Exception e) {
        }
    }
}
