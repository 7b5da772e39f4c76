/*
 * Shows a side-by-side comparison of two fantasy teams in one match contest. The two team ids, the
 * contest id and the opponent's name and image come from the launching intent; the activity asks
 * the server for the comparison and fills the header rows, the point messages and three player
 * sections from the reply. The order is fixed: initializeComponent reads the extras, binds the
 * views and fills the user header, then calls callCompareTeams. onWebRequestResponse sends the
 * team-compare reply to handleCompareTeamResponse, which stores the selected teams and team lists
 * before building the sections. Picking another team in the dialog changes teamIdYour or
 * teamIdOther and sends the request again with the same matchContestId.
 */
package com.app.ui.main.soccer.myteam.compare;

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
import com.app.ui.main.soccer.dialogs.compareteamdialog.TeamCompareDialog;
import com.app.ui.main.soccer.myteam.compare.adapter.CompareTeamAdapter;
import com.app.ui.main.soccer.myteam.compare.adapter.CompareTeamCommonAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * The activity registers itself as the click listener for the header rows and avatars, so those
 * taps all arrive in onClick below.
 */
public class TeamCompareActivity extends AppBaseActivity {
    LinearLayout ll_team_details;
    SwipeRefreshLayout swipe_layout;
    ToolbarFragment toolbarFragment;
    NestedScrollView nsv;

    ImageView iv_your, iv_other;
    TextView tv_name_your, tv_name_other;
    TextView tv_rank_your, tv_rank_other;
    TextView tv_point_your, tv_point_other;
    TextView tv_won_msg, tv_won_msg_points;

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


    LinearLayout ll_common_players_diff;
    TextView tv_won_msg_common_diff;
    TextView tv_point_msg_common_diff;
    TextView tv_won_msg_common_diff1;

    LinearLayout ll_common_players;
    TextView tv_won_msg_common;

    /**
     * Both team ids default to 0 when the extras are missing and are sent as they are. Only
     * matchContestId is checked before the request goes out.
     */
    long teamIdYour = 0;
    long teamIdOther = 0;
    long matchContestId = 0L;
    /**
     * The opponent's display name and image are read once from the extras. Choosing a different
     * opposition team in the dialog does not update them.
     */
    String customerTeamNameOther = "";
    String customerImageOther = "";

    /**
     * These lists stay null until the first successful response. Their sizes decide whether the
     * team-switch arrows and row clicks are enabled.
     */
    List<ContestTeamModel> yourContestTeams;
    List<ContestTeamModel> otherContestTeams;

    /**
     * These hold the selected teams from the last response. The click handlers and the dialog
     * openers check them for null, because they stay null until data arrives.
     */
    ContestTeamModel yourTeam = null;
    ContestTeamModel otherTeam = null;

    RecyclerView rv_different_players;
    RecyclerView rv_common_diff_players;
    RecyclerView rv_common_players;

    CompareTeamAdapter differentPlayerAdapter;
    CompareTeamAdapter commonDiffPlayerAdapter;
    CompareTeamCommonAdapter commonPlayerAdapter;

    /**
     * These are the two TeamModel entries from the response. The adapters' getPlayerTypeName
     * compares a player's team id against their ids to prefix the team's short name.
     */
    TeamModel team1;
    TeamModel team2;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The keys DATA to DATA4 carry your team id, the other team id, the contest id, the
        // opponent's team name and the opponent's image, in that order.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            teamIdYour = bundle.getLong("DATA", 0);
            teamIdOther = bundle.getLong("DATA1", 0);
            matchContestId = bundle.getLong("DATA2", 0);
            customerTeamNameOther = bundle.getString("DATA3", "");
            customerImageOther = bundle.getString("DATA4", "");
        }

        // A missing or zero contest id closes the screen before any view is bound or any request
        // is sent.
        if(matchContestId == 0){
            finish();
            return;
        }

        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if(fragment instanceof  AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
        }

        ll_team_details=(LinearLayout)findViewById(R.id.ll_team_details);

        nsv=findViewById(R.id.nsv);
        iv_your=(ImageView)findViewById(R.id.iv_your);
        iv_other=(ImageView)findViewById(R.id.iv_other);
        tv_name_your=(TextView)findViewById(R.id.tv_name_your);
        tv_name_other=(TextView)findViewById(R.id.tv_name_other);
        tv_rank_your=(TextView)findViewById(R.id.tv_rank_your);
        tv_rank_other=(TextView)findViewById(R.id.tv_rank_other);
        tv_point_your=(TextView)findViewById(R.id.tv_point_your);
        tv_point_other=(TextView)findViewById(R.id.tv_point_other);
        tv_won_msg=(TextView)findViewById(R.id.tv_won_msg);
        tv_won_msg_points=(TextView)findViewById(R.id.tv_won_msg_points);

        ll_team_your=findViewById(R.id.ll_team_your);
        tv_team_your=(TextView)findViewById(R.id.tv_team_your);
        iv_team_your=(ImageView)findViewById(R.id.iv_team_your);

        ll_team_other=findViewById(R.id.ll_team_other);
        tv_team_other=(TextView)findViewById(R.id.tv_team_other);
        iv_team_other=(ImageView)findViewById(R.id.iv_team_other);

        ll_different_players=findViewById(R.id.ll_different_players);
        tv_won_msg_different=(TextView)findViewById(R.id.tv_won_msg_different);
        tv_point_msg_different=(TextView)findViewById(R.id.tv_point_msg_different);
        tv_won_msg_different1=(TextView)findViewById(R.id.tv_won_msg_different1);

        ll_common_players_diff=findViewById(R.id.ll_common_players_diff);
        tv_won_msg_common_diff=(TextView)findViewById(R.id.tv_won_msg_common_diff);
        tv_point_msg_common_diff=(TextView)findViewById(R.id.tv_point_msg_common_diff);
        tv_won_msg_common_diff1=(TextView)findViewById(R.id.tv_won_msg_common_diff1);

        ll_common_players=findViewById(R.id.ll_common_players);
        tv_won_msg_common=(TextView)findViewById(R.id.tv_won_msg_common);

        // The switch arrows stay hidden until a response shows two or more teams on that side.
        updateViewVisibitity(iv_team_your, View.GONE);
        updateViewVisibitity(iv_team_other, View.GONE);

        // The swipe layout must be bound before any refresh can call callCompareTeams(true), which
        // uses swipe_layout. The first load passes false and uses the progress bar instead.
        setupSwipeLayout();
        setupUserDetails();

        callCompareTeams(false);
    }

    /**
     * Pull-to-refresh repeats the compare request with the current ids and shows the swipe spinner
     * rather than the progress bar.
     */
    private void setupSwipeLayout(){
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
     * Your side comes from the logged-in user model and is skipped if there is none. The opponent
     * side uses the intent extras, and no_image is the placeholder for both.
     */
    private void setupUserDetails() {
        UserModel userModel = getUserModel();
        if(userModel != null) {
            tv_name_your.setText(userModel.getTeam_name());
            loadImage(this, iv_your, null, userModel.getImage(), R.drawable.no_image);
        }

        tv_name_other.setText(customerTeamNameOther);
        loadImage(this, iv_other, null, customerImageOther, R.drawable.no_image);
    }

    /**
     * Runs after every successful response. It writes "Team <name>" and the rank text for each
     * selected team, or clears both when that team is null, so stale values from an earlier
     * comparison are never shown.
     */
    private void setupSelectedTeamDetail(){
        if(yourTeam != null) {
            tv_team_your.setText("Team " + yourTeam.getTeamname());
            tv_rank_your.setText(yourTeam.getNewRankText());
        } else {
            tv_team_your.setText("");
            tv_rank_your.setText("");
        }

        if(otherTeam != null) {
            tv_team_other.setText("Team "+otherTeam.getTeamname());
            tv_rank_other.setText(otherTeam.getNewRankText());
        } else {
            tv_team_other.setText("");
            tv_rank_other.setText("");
        }

        // team switching is only offered when there is more than one team to choose from
        if(yourContestTeams != null && yourContestTeams.size() >= 2) {
            updateViewVisibitity(iv_team_your, View.VISIBLE);
            ll_team_your.setOnClickListener(this);
        } else {
            updateViewVisibitity(iv_team_your, View.GONE);
            ll_team_your.setOnClickListener(null);
        }

        if(otherContestTeams != null && otherContestTeams.size() >= 2) {
            updateViewVisibitity(iv_team_other, View.VISIBLE);
            ll_team_other.setOnClickListener(this);
        } else {
            updateViewVisibitity(iv_team_other, View.GONE);
            ll_team_other.setOnClickListener(null);
        }

        // The avatars are always clickable after a response; onClick does nothing for a side whose
        // selected team is null.
        iv_your.setOnClickListener(this);
        iv_other.setOnClickListener(this);
    }

    /**
     * The result comes back asynchronously through onWebRequestResponse, because the activity
     * passes itself as the callback.
     */
    private void callCompareTeams(boolean showRefreshing){
        if(showRefreshing){
            swipe_layout.setRefreshing(true);
        } else {
            displayProgressBar(false);
        }
        getWebRequestHelper().compareCustomerTeam(teamIdYour, teamIdOther, matchContestId, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Both indicators are cleared whichever one was shown, so a refresh or a first load always
        // stops spinning.
        if(swipe_layout != null){
            swipe_layout.setRefreshing(false);
        }
        dismissProgressBar();

        // The base class handles the response first. Unauthorized and 412 responses stop here and
        // leave the screen unchanged.
        super.onWebRequestResponse(webRequest);
        if(webRequest.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED || webRequest.getResponseCode() == 412){
            return;
        }

        if(webRequest.getWebRequestId() == WebRequestConstants.ID_TEAM_COMPARE){
            handleCompareTeamResponse(webRequest);
        }
    }

    private void handleCompareTeamResponse(WebRequest webRequest){
        // A reply that cannot be parsed, or one flagged as an error, is ignored, so whatever was
        // shown before stays on screen.
        CompareTeamResponseModel compareTeamResponseModel = webRequest.getResponsePojo(CompareTeamResponseModel.class);
        if (compareTeamResponseModel == null)
            return;

        if (!compareTeamResponseModel.isError()) {
            CompareTeamModel compareTeamModel = compareTeamResponseModel.getData();

            // team1 and team2 are stored before the adapters are built. The adapters read them
            // lazily, each time a row asks for its position label.
            team1 = compareTeamModel.getTeam1();
            team2 = compareTeamModel.getTeam2();

            yourContestTeams = compareTeamModel.getContest_teams_your();
            otherContestTeams = compareTeamModel.getContest_teams_other();
            yourTeam = compareTeamModel.getMySelectedTeam();
            otherTeam = compareTeamModel.getOtherSelectedTeam();
            // The header is refreshed before the player sections, using the lists and selections
            // just stored.
            setupSelectedTeamDetail();

            setupCompareTeamData(compareTeamModel);
        }
    }

    /**
     * Rebuilds all three sections on every response. It binds the recycler views, creates new
     * adapters from paired your/other lists and attaches item clicks; then each section is hidden
     * when its your-side list is empty.
     */
    private void setupCompareTeamData(CompareTeamModel compareTeamModel){
        tv_point_your.setText(compareTeamModel.getTotal_points_team_yourText());
        tv_point_other.setText(compareTeamModel.getTotal_points_team_otherText());

        tv_won_msg.setText(compareTeamModel.getTotal_points_message());
        tv_won_msg_points.setText(compareTeamModel.getTotal_points_message1());
        // The selected state follows whether your team won on total points, so a state-based style
        // in the layout can mark a win. The two sections below follow the same pattern.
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

        // The recycler views are looked up here, not in initializeComponent, so they are only
        // bound once data exists.
        rv_different_players = (RecyclerView) findViewById(R.id.rv_different_players);
        rv_common_diff_players = (RecyclerView) findViewById(R.id.rv_common_diff_players);
        rv_common_players = (RecyclerView) findViewById(R.id.rv_common_players);

        rv_different_players .setLayoutManager(getVerticalLinearLayoutManager());
        rv_common_diff_players .setLayoutManager(getVerticalLinearLayoutManager());
        rv_common_players .setLayoutManager(getVerticalLinearLayoutManager());

        // Nested scrolling is disabled so the lists move with the surrounding NestedScrollView
        // instead of scrolling on their own.
        rv_different_players.setNestedScrollingEnabled(false);
        rv_common_diff_players.setNestedScrollingEnabled(false);
        rv_common_players.setNestedScrollingEnabled(false);

        // Each adapter takes a your-side list and an other-side list that are read at the same
        // position. For a player whose team id equals team1's id, with a short name of "ABC" and a
        // typeName of "FWD", the label is "ABC - FWD". With no match, typeName is returned
        // unchanged.
        differentPlayerAdapter = new CompareTeamAdapter(this, compareTeamModel.getDiff_players_your(), compareTeamModel.getDiff_players_other()){
            @Override
            public String getPlayerTypeName(long teamId, String typeName) {
                if(team1 != null && team1.getId() == teamId){
                    return team1.getSort_name()+" - "+typeName;
                }
                if(team2 != null && team2.getId() == teamId){
                    return team2.getSort_name()+" - "+typeName;
                }
                return typeName;
            }
        };
        // Same labelling as above, built from the common_players_diff_caps lists for your side and
        // the other side.
        commonDiffPlayerAdapter = new CompareTeamAdapter(this, compareTeamModel.getCommon_players_diff_caps_your(), compareTeamModel.getCommon_players_diff_caps_other()){
            @Override
            public String getPlayerTypeName(long teamId, String typeName) {
                if(team1 != null && team1.getId() == teamId){
                    return team1.getSort_name()+" - "+typeName;
                }
                if(team2 != null && team2.getId() == teamId){
                    return team2.getSort_name()+" - "+typeName;
                }
                return typeName;
            }
        };
        // The common-players section uses CompareTeamCommonAdapter but labels positions the same
        // way.
        commonPlayerAdapter = new CompareTeamCommonAdapter(this, compareTeamModel.getCommon_players_your(), compareTeamModel.getCommon_players_other()){
            @Override
            public String getPlayerTypeName(long teamId, String typeName) {
                if(team1 != null && team1.getId() == teamId){
                    return team1.getSort_name()+" - "+typeName;
                }
                if(team2 != null && team2.getId() == teamId){
                    return team2.getSort_name()+" - "+typeName;
                }
                return typeName;
            }
        };

        rv_different_players .setAdapter(differentPlayerAdapter);
        rv_common_diff_players .setAdapter(commonDiffPlayerAdapter);
        rv_common_players .setAdapter(commonPlayerAdapter);

        // A click resolves the row position in both lists and acts only when both entries exist.
        // iv_player opens stats for your team's player and iv_player1 for the other team's player;
        // DATA1 carries the team id and DATA2 the player id.
        ItemClickSupport.addTo(rv_different_players).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                PlayerModel myPlayerModel = differentPlayerAdapter.getPositionData(position);
                PlayerModel otherPlayerModel = differentPlayerAdapter.getPositionDataOther(position);
                if(myPlayerModel == null || otherPlayerModel == null)
                    return;
                switch (v.getId()) {
                    case R.id.iv_player:
                        if(yourTeam == null) break;
                        Bundle bundleExtra = new Bundle();
                        bundleExtra.putLong("DATA1", yourTeam.getTeam_id());
                        bundleExtra.putString("DATA2", myPlayerModel.getPlayer_id());
                        goToTeamStatsActivity(bundleExtra);
                        break;
                    case R.id.iv_player1:
                        if(otherTeam == null) break;
                        bundleExtra = new Bundle();
                        bundleExtra.putLong("DATA1", otherTeam.getTeam_id());
                        bundleExtra.putString("DATA2", otherPlayerModel.getPlayer_id());
                        goToTeamStatsActivity(bundleExtra);
                        break;
                }
            }
        });


        // Same click routing as the different-players list, reading from the common-different-caps
        // adapter.
        ItemClickSupport.addTo(rv_common_diff_players).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                PlayerModel myPlayerModel = commonDiffPlayerAdapter.getPositionData(position);
                PlayerModel otherPlayerModel = commonDiffPlayerAdapter.getPositionDataOther(position);
                if(myPlayerModel == null || otherPlayerModel == null)
                    return;
                switch (v.getId()) {
                    case R.id.iv_player:
                        if(yourTeam == null) break;
                        Bundle bundleExtra = new Bundle();
                        bundleExtra.putLong("DATA1", yourTeam.getTeam_id());
                        bundleExtra.putString("DATA2", myPlayerModel.getPlayer_id());
                        goToTeamStatsActivity(bundleExtra);
                        break;
                    case R.id.iv_player1:
                        if(otherTeam == null) break;
                        bundleExtra = new Bundle();
                        bundleExtra.putLong("DATA1", otherTeam.getTeam_id());
                        bundleExtra.putString("DATA2", otherPlayerModel.getPlayer_id());
                        goToTeamStatsActivity(bundleExtra);
                        break;
                }
            }
        });
        // Same click routing again, for the common-players adapter.
        ItemClickSupport.addTo(rv_common_players).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                PlayerModel myPlayerModel = commonPlayerAdapter.getPositionData(position);
                PlayerModel otherPlayerModel = commonPlayerAdapter.getPositionDataOther(position);
                if(myPlayerModel == null || otherPlayerModel == null)
                    return;
                switch (v.getId()) {
                    case R.id.iv_player:
                        if(yourTeam == null) break;
                        Bundle bundleExtra = new Bundle();
                        bundleExtra.putLong("DATA1", yourTeam.getTeam_id());
                        bundleExtra.putString("DATA2", myPlayerModel.getPlayer_id());
                        goToTeamStatsActivity(bundleExtra);
                        break;
                    case R.id.iv_player1:
                        if(otherTeam == null) break;
                        bundleExtra = new Bundle();
                        bundleExtra.putLong("DATA1", otherTeam.getTeam_id());
                        bundleExtra.putString("DATA2", otherPlayerModel.getPlayer_id());
                        goToTeamStatsActivity(bundleExtra);
                        break;
                }
            }
        });

        // Visibility depends only on the your-side list of each pair. For example, an empty
        // getDiff_players_your() hides the whole different-players block even if the other list
        // has rows.
        if(compareTeamModel.getDiff_players_your().size() == 0){
            updateViewVisibitity(ll_different_players, View.GONE);
        } else {
            updateViewVisibitity(ll_different_players, View.VISIBLE);
        }
        if(compareTeamModel.getCommon_players_diff_caps_your().size() == 0){
            updateViewVisibitity(ll_common_players_diff, View.GONE);
        } else {
            updateViewVisibitity(ll_common_players_diff, View.VISIBLE);
        }
        if(compareTeamModel.getCommon_players_your().size() == 0){
            updateViewVisibitity(ll_common_players, View.GONE);
        } else {
            updateViewVisibitity(ll_common_players, View.VISIBLE);
        }
    }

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
                if(yourTeam != null) {
                    Bundle bundle1 = new Bundle();
                    // The profile screen receives the customer id as a string under DATA.
                    bundle1.putString("DATA", String.valueOf(yourTeam.getCustomer_id()));
                    goToUserProfile(bundle1);
                }
            break;
            case R.id.iv_other:
                if(otherTeam != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", String.valueOf(otherTeam.getCustomer_id()));
                    goToUserProfile(bundle);
                }
            break;
        }
    }

    /**
     * Needs both selected teams, because their ids go into the dialog: DATA1 is the team being
     * replaced and DATA2 is the opposing one. Exceptions while building or showing the dialog are
     * caught, and in that case no dialog appears.
     */
    private void openMyTeams(){
        if(yourTeam == null || otherTeam == null) return;
        try {
            Bundle bundle = new Bundle();
            bundle.putString("DATA", "Select Your Team");
            bundle.putLong("DATA1", yourTeam.getTeam_id());
            bundle.putLong("DATA2", otherTeam.getTeam_id());
            final TeamCompareDialog instance = TeamCompareDialog.getInstance(bundle);
            instance.setTeamsList(yourContestTeams);
            instance.setTeamCompareDialogListener(new TeamCompareDialog.TeamCompareDialogListener() {
                @Override
                public void onTeamSelected(ContestTeamModel contestTeam) {
                    try {
                        // A failed dismiss is ignored, so the selection still triggers the reload.
                        instance.dismiss();
                    }catch (Exception e){

                    }
                    // Only your side changes; teamIdOther keeps its value, and the reload uses the
                    // progress bar.
                    teamIdYour = contestTeam.getTeam_id();
                    callCompareTeams(false);
                }
            });
            instance.show(getFm(), instance.getClass().getSimpleName());
        } catch (Exception ex) {
    }
    }

    /**
     * Mirrors openMyTeams with the ids swapped: DATA1 is the current opposition team and DATA2 is
     * yours. The list offered is otherContestTeams.
     */
    private void openOtherTeams(){
        if(yourTeam == null || otherTeam == null) return;
        try {
            Bundle bundle = new Bundle();
            bundle.putString("DATA", "Select Opposition Team");
            bundle.putLong("DATA1", otherTeam.getTeam_id());
            bundle.putLong("DATA2", yourTeam.getTeam_id());
            final TeamCompareDialog instance = TeamCompareDialog.getInstance(bundle);
            instance.setTeamsList(otherContestTeams);
            instance.setTeamCompareDialogListener(new TeamCompareDialog.TeamCompareDialogListener() {
                @Override
                public void onTeamSelected(ContestTeamModel contestTeam) {
                    try {
                        instance.dismiss();
                    }catch (Exception e){

                    }
                    // Only the opposition side changes; the new id is sent with the unchanged
                    // teamIdYour and matchContestId.
                    teamIdOther = contestTeam.getTeam_id();
                    callCompareTeams(false);
                }
            });
            instance.show(getFm(), instance.getClass().getSimpleName());
        } catch (Exception ex) {
        }
    }

    /**
     * The base activity inflates this layout, which must contain every view id bound above.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_team_compare;
    }

}
