/*
 * Shows a side-by-side comparison of two fantasy teams in one basketball contest: the signed-in
 * user's team and an opponent's team. initializeComponent reads the team ids, contest id and
 * opponent name and image from the launch extras, binds the views and then calls callCompareTeams,
 * which sends one compare request. The reply comes back through onWebRequestResponse to
 * handleCompareTeamResponse, which stores the selected teams and each side's contest teams in
 * fields and then fills the header, the totals and three player lists. Click handlers and adapter
 * callbacks read those shared fields later and check them for null first. Choosing another team in
 * the dialog, or pulling to refresh, reuses the current ids and repeats the same request.
 */
package com.app.ui.main.basketball.myteam.compare;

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
import com.app.ui.main.basketball.dialogs.compareteamdialog.TeamCompareDialog;
import com.app.ui.main.basketball.myteam.compare.adapter.CompareTeamAdapter;
import com.app.ui.main.basketball.myteam.compare.adapter.CompareTeamCommonAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * The activity holds all comparison state in fields and serves as the click listener for the team
 * headers and the two avatars; its layout is activity_team_compare.
 */
public class TeamCompareActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    SwipeRefreshLayout swipe_layout;
    LinearLayout ll_team_details;
    NestedScrollView nsv;
    ImageView iv_your, iv_other;
    TextView tv_name_your, tv_name_other, tv_rank_your, tv_rank_other, tv_point_your, tv_point_other,
            tv_won_msg, tv_won_msg_points, tv_won_msg_different, tv_won_msg_different1, tv_won_msg_common_diff, tv_won_msg_common_diff1, tv_won_msg_common;
    TextView tv_point_msg_different, tv_point_msg_common_diff;
    LinearLayout ll_team_your, ll_team_other, ll_different_players, ll_common_players_diff, ll_common_players;
    TextView tv_team_your, tv_team_other;
    ImageView iv_team_your, iv_team_other;
    RecyclerView rv_different_players, rv_common_diff_players, rv_common_players;
    CompareTeamAdapter differentPlayerAdapter, commonDiffPlayerAdapter;
    CompareTeamCommonAdapter commonPlayerAdapter;
    /**
     * teamIdYour and teamIdOther are sent with every compare request and default to 0 when the
     * extra is missing; the team dialogs replace them.
     */
    long teamIdYour = 0;
    long teamIdOther = 0;
    /**
     * A value of 0 means no contest was passed in, and initializeComponent then closes the
     * activity.
     */
    long matchContestId = 0;
    /**
     * The two real-world teams from the last reply; their ids are matched against a player's
     * team_id to prefix the player's type name with the team's sort name.
     */
    TeamModel team1, team2;
    /**
     * The opponent's display name and image come from the launching screen and are shown
     * unchanged; both default to an empty string.
     */
    String customerTeamNameOther = "", customerImageOther = "";

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Extras use positional keys: DATA is your team id, DATA1 the other team id, DATA2 the
        // contest id, DATA3 the opponent name and DATA4 the opponent image.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamIdYour = bundle.getLong("DATA", 0);
            teamIdOther = bundle.getLong("DATA1", 0);
            matchContestId = bundle.getLong("DATA2", 0);
            customerTeamNameOther = bundle.getString("DATA3", "");
            customerImageOther = bundle.getString("DATA4", "");
        }
        // Nothing can be compared without a contest, so the activity finishes and returns before
        // any view is bound or any request is sent.
        if (matchContestId == 0) {
            finish();
            return;
        }
        // The fragment is cast to ToolbarFragment only after an AppBaseFragment check, so a
        // missing fragment leaves toolbarFragment null.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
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

        // The switch arrows stay hidden until a reply shows whether each side has more than one
        // team to choose from.
        updateViewVisibitity(iv_team_your, View.GONE);
        updateViewVisibitity(iv_team_other, View.GONE);

        // The swipe layout is bound before the first request, so the reply handler can stop its
        // spinner whichever indicator was started.
        setupSwipeLayout();
        setupUserDetails();
        callCompareTeams(false);
    }

    /**
     * Each side's teams in this contest and the team currently compared on each side; all four are
     * replaced on every successful reply.
     */
    List<ContestTeamModel> yourContestTeams, otherContestTeams;
    ContestTeamModel yourTeam = null;
    ContestTeamModel otherTeam = null;

    /**
     * A pull-to-refresh repeats the compare request with the current ids and shows the swipe
     * spinner instead of the progress bar.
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
     * Your name and image come from the stored user model and the opponent's come from the extras,
     * so this header part is filled before any reply; no_image is the placeholder for both.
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
     * Each header shows "Team " plus the team name and the rank text, or is cleared when that side
     * has no selected team. Switching is offered only with two or more teams: a side with 1 team
     * gets no arrow and no click listener, while a side with 3 teams shows the arrow and opens the
     * dialog on tap.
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
        if (yourContestTeams == null || yourContestTeams.size() < 2) {
            updateViewVisibitity(iv_team_your, View.GONE);
            ll_team_your.setOnClickListener(null);
        } else {
            updateViewVisibitity(iv_team_your, View.VISIBLE);
            ll_team_your.setOnClickListener(this);
        }
        if (otherContestTeams == null || otherContestTeams.size() < 2) {
            updateViewVisibitity(iv_team_other, View.GONE);
            ll_team_other.setOnClickListener(null);
        } else {
            updateViewVisibitity(iv_team_other, View.VISIBLE);
            ll_team_other.setOnClickListener(this);
        }

        // The avatar listeners are attached only after a reply because onClick needs yourTeam and
        // otherTeam to find each customer id.
        iv_your.setOnClickListener(this);
        iv_other.setOnClickListener(this);
    }

    /**
     * isSwipeLayout picks the indicator: the swipe spinner for a refresh, the progress bar
     * otherwise. The reply arrives asynchronously in onWebRequestResponse, which clears both.
     */
    private void callCompareTeams(boolean isSwipeLayout) {
        if (isSwipeLayout) {
            swipe_layout.setRefreshing(true);
        } else {
            displayProgressBar(false);
        }
        getWebRequestHelper().compareCustomerTeam(teamIdYour, teamIdOther, matchContestId, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Both indicators are cleared on every reply, whichever one this request started, before
        // the base class sees the response.
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // After the base class has handled it, a 401 or 412 reply is not processed further here.
        if (webRequest.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED
                || webRequest.getResponseCode() == 412) {
            return;
        }
        int id = webRequest.getWebRequestId();
        switch (id) {
            // compare team request
            case WebRequestConstants.ID_TEAM_COMPARE:
                handleCompareTeamResponse(webRequest);
                break;
        }
    }

    /**
     * A null body or an error flag leaves every field and view as it was, so the previous
     * comparison stays on screen.
     */
    private void handleCompareTeamResponse(WebRequest webRequest) {
        CompareTeamResponseModel responsePojo = webRequest.getResponsePojo(CompareTeamResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {
            // The fields are set before the two setup calls because both setup methods, the
            // adapter callbacks and the click listeners read them.
            CompareTeamModel dataModel = responsePojo.getData();
            team1 = dataModel.getTeam1();
            team2 = dataModel.getTeam2();
            yourContestTeams = dataModel.getContest_teams_your();
            otherContestTeams = dataModel.getContest_teams_other();

            yourTeam = dataModel.getMySelectedTeam();
            otherTeam = dataModel.getOtherSelectedTeam();

            setupSelectedTeamDetail();
            setupCompareTeamData(dataModel);
        }
    }

    /**
     * Fills the totals and the section messages. Each "you won" flag is set as the selected state
     * of its view, and the totals use the same kind of flag.
     */
    private void setupCompareTeamData(CompareTeamModel dataModel) {
        tv_point_your.setText(dataModel.getTotal_points_team_yourText());
        tv_point_other.setText(dataModel.getTotal_points_team_otherText());
        tv_won_msg.setText(dataModel.getTotal_points_message());
        tv_won_msg_points.setText(dataModel.getTotal_points_message1());
        tv_won_msg_points.setSelected(dataModel.isTotal_points_you_won());
        tv_won_msg_different.setText(dataModel.getTotal_diff_points_message());
        tv_point_msg_different.setText(dataModel.getTotal_diff_points_message1());
        tv_won_msg_different1.setText(dataModel.getTotal_diff_points_message2());
        tv_point_msg_different.setSelected(dataModel.isTotal_diff_points_you_won());
        tv_won_msg_common_diff.setText(dataModel.getTotal_commdiff_points_message());
        tv_point_msg_common_diff.setText(dataModel.getTotal_commdiff_points_message1());
        tv_won_msg_common_diff1.setText(dataModel.getTotal_commdiff_points_message2());
        tv_point_msg_common_diff.setSelected(dataModel.isTotal_commdiff_points_you_won());
        tv_won_msg_common.setText(dataModel.getTotal_comm_points_message());
        // The lists are looked up and configured again on every reply, with new adapters each
        // time. Nested scrolling is turned off so the whole page scrolls inside the
        // NestedScrollView.
        rv_different_players = findViewById(R.id.rv_different_players);
        rv_common_diff_players = findViewById(R.id.rv_common_diff_players);
        rv_common_players = findViewById(R.id.rv_common_players);
        rv_different_players.setLayoutManager(getVerticalLinearLayoutManager());
        rv_common_diff_players.setLayoutManager(getVerticalLinearLayoutManager());
        rv_common_players.setLayoutManager(getVerticalLinearLayoutManager());
        rv_different_players.setNestedScrollingEnabled(false);
        rv_common_diff_players.setNestedScrollingEnabled(false);
        rv_common_players.setNestedScrollingEnabled(false);
        // Pairs your list and the other list by row position. The label override checks team1 and
        // then team2. For example, if team1 has id 10 and sort name LAL, a player with team_id 10
        // and type PG gets the label "LAL - PG"; an id that matches neither team returns the type
        // alone. The other two adapters use the same override.
        differentPlayerAdapter = new CompareTeamAdapter(TeamCompareActivity.this, dataModel.getDiff_players_your(), dataModel.getDiff_players_other()) {
            @Override
            public String getPlayerTypeName(long team_id, String typeName) {
                if (team1 != null && team1.getId() == team_id) {
                    return team1.getSort_name() + " - " + typeName;
                } else if (team2 != null && team2.getId() == team_id) {
                    return team2.getSort_name() + " - " + typeName;
                }
                return typeName;
            }
        };
        // Built the same way from the common_players_diff_caps lists of both sides.
        commonDiffPlayerAdapter = new CompareTeamAdapter(TeamCompareActivity.this, dataModel.getCommon_players_diff_caps_your(), dataModel.getCommon_players_diff_caps_other()) {
            @Override
            public String getPlayerTypeName(long team_id, String typeName) {
                if (team1 != null && team1.getId() == team_id) {
                    return team1.getSort_name() + " - " + typeName;
                } else if (team2 != null && team2.getId() == team_id) {
                    return team2.getSort_name() + " - " + typeName;
                }
                return typeName;
            }
        };
        // Common players use CompareTeamCommonAdapter, but the label rule is the same.
        commonPlayerAdapter = new CompareTeamCommonAdapter(TeamCompareActivity.this, dataModel.getCommon_players_your(), dataModel.getCommon_players_other()) {
            @Override
            public String getPlayerTypeName(long team_id, String typeName) {
                if (team1 != null && team1.getId() == team_id) {
                    return team1.getSort_name() + " - " + typeName;
                } else if (team2 != null && team2.getId() == team_id) {
                    return team2.getSort_name() + " - " + typeName;
                }
                return typeName;
            }
        };
        rv_different_players.setAdapter(differentPlayerAdapter);
        rv_common_diff_players.setAdapter(commonDiffPlayerAdapter);
        rv_common_players.setAdapter(commonPlayerAdapter);
        // A row click goes ahead only when both sides have a player at that position. iv_player
        // opens stats for your selected team and the left player, and iv_player1 does the same for
        // the other team and the right player. Both pass the team id as DATA1 and the player id as
        // DATA2.
        ItemClickSupport.addTo(rv_different_players).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                PlayerModel positionData = differentPlayerAdapter.getPositionData(position);
                PlayerModel positionDataOther = differentPlayerAdapter.getPositionDataOther(position);
                if (positionData == null || positionDataOther == null) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.iv_player:
                        if (yourTeam == null) {
                            break;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putLong("DATA1", yourTeam.getTeam_id());
                        bundle.putString("DATA2", positionData.getPlayer_id());
                        goToTeamStatsActivity(bundle);
                        break;
                    case R.id.iv_player1:
                        if (otherTeam == null) {
                            break;
                        }
                        Bundle bundleOther = new Bundle();
                        bundleOther.putLong("DATA1", otherTeam.getTeam_id());
                        bundleOther.putString("DATA2", positionDataOther.getPlayer_id());
                        goToTeamStatsActivity(bundleOther);
                        break;
                }
            }
        });
        // The same click routing for the common_players_diff_caps list.
        ItemClickSupport.addTo(rv_common_diff_players).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                PlayerModel positionData = commonDiffPlayerAdapter.getPositionData(position);
                PlayerModel positionDataOther = commonDiffPlayerAdapter.getPositionDataOther(position);
                if (positionData == null || positionDataOther == null) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.iv_player:
                        if (yourTeam == null) {
                            break;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putLong("DATA1", yourTeam.getTeam_id());
                        bundle.putString("DATA2", positionData.getPlayer_id());
                        goToTeamStatsActivity(bundle);
                        break;
                    case R.id.iv_player1:
                        if (otherTeam == null) {
                            break;
                        }
                        Bundle bundleOther = new Bundle();
                        bundleOther.putLong("DATA1", otherTeam.getTeam_id());
                        bundleOther.putString("DATA2", positionDataOther.getPlayer_id());
                        goToTeamStatsActivity(bundleOther);
                        break;
                }
            }
        });
        // The same click routing for the common players list.
        ItemClickSupport.addTo(rv_common_players).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                PlayerModel positionData = commonPlayerAdapter.getPositionData(position);
                PlayerModel positionDataOther = commonPlayerAdapter.getPositionDataOther(position);
                if (positionData == null || positionDataOther == null) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.iv_player:
                        if (yourTeam == null) {
                            break;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putLong("DATA1", yourTeam.getTeam_id());
                        bundle.putString("DATA2", positionData.getPlayer_id());
                        goToTeamStatsActivity(bundle);
                        break;
                    case R.id.iv_player1:
                        if (otherTeam == null) {
                            break;
                        }
                        Bundle bundleOther = new Bundle();
                        bundleOther.putLong("DATA1", otherTeam.getTeam_id());
                        bundleOther.putString("DATA2", positionDataOther.getPlayer_id());
                        goToTeamStatsActivity(bundleOther);
                        break;
                }
            }
        });

        // Each section is hidden when its your-side list is empty; only the your-side list size is
        // checked for each section.
        if (dataModel.getDiff_players_your().size() == 0) {
            updateViewVisibitity(ll_different_players, View.GONE);
        } else {
            updateViewVisibitity(ll_different_players, View.VISIBLE);
        }
        if (dataModel.getCommon_players_diff_caps_your().size() == 0) {
            updateViewVisibitity(ll_common_players_diff, View.GONE);
        } else {
            updateViewVisibitity(ll_common_players_diff, View.VISIBLE);
        }
        if (dataModel.getCommon_players_your().size() == 0) {
            updateViewVisibitity(ll_common_players, View.GONE);
        } else {
            updateViewVisibitity(ll_common_players, View.VISIBLE);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_team_compare;
    }

    /**
     * The headers open the team picker for their own side. The avatars open the user profile,
     * passing the customer id of that side's selected team as a string under DATA.
     */
    @Override
    public void onClick(View v) {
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
     * Both selected teams must be known. The dialog receives a title, your current team id as
     * DATA1, the opponent's as DATA2, and your contest teams as its list. A selection dismisses
     * the dialog, ignoring any exception, stores the new teamIdYour and repeats the request with
     * the progress bar while teamIdOther stays the same. Any exception while building or showing
     * the dialog is ignored, so the screen stays as it is.
     */
    private void openMyTeams() {
        if (yourTeam == null || otherTeam == null) {
            return;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString("DATA", "Select Your Team");
            bundle.putLong("DATA1", yourTeam.getTeam_id());
            bundle.putLong("DATA2", otherTeam.getTeam_id());
            final TeamCompareDialog instance = TeamCompareDialog.getInstance(bundle);
            instance.setTeamsList(yourContestTeams);
            instance.setTeamCompareDialogListener(new TeamCompareDialog.TeamCompareDialogListener() {
                @Override
                public void onTeamSelected(ContestTeamModel teamModel) {
                    try {
                        instance.dismiss();
                    } catch (Exception e) {
                    }
                    teamIdYour = teamModel.getTeam_id();
                    callCompareTeams(false);
                }
            });
            instance.show(getFm(), instance.getClass().getSimpleName());
        } catch (Exception e) {
        }
    }

    /**
     * Mirrors openMyTeams with the roles swapped: DATA1 is the other team's id, DATA2 is yours,
     * the list holds the opponent's teams and the selection replaces teamIdOther.
     */
    private void openOtherTeams() {
        if (yourTeam == null || otherTeam == null) {
            return;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString("DATA", "Select Opposition Team");
            bundle.putLong("DATA1", otherTeam.getTeam_id());
            bundle.putLong("DATA2", yourTeam.getTeam_id());
            final TeamCompareDialog instance = TeamCompareDialog.getInstance(bundle);
            instance.setTeamsList(otherContestTeams);
            instance.setTeamCompareDialogListener(new TeamCompareDialog.TeamCompareDialogListener() {
                @Override
                public void onTeamSelected(ContestTeamModel teamModel) {
                    try {
                        instance.dismiss();
                    } catch (Exception e) {
                    }
                    teamIdOther = teamModel.getTeam_id();
                    callCompareTeams(false);
                }
            });
            instance.show(getFm(), instance.getClass().getSimpleName());
        } catch (Exception e) {
        }
    }
}
