/*
 * Shows a paged leaderboard of teams in one duo contest and lets the user act on its rows: open a
 * profile, switch a team, view player stats or compare two teams. refreshData and loadMoreData
 * advance currentPages and call getContestTeams, and the scroll listener calls loadMoreData near
 * the list end. Each reply comes back through onWebRequestResponse, which routes it to a handler
 * that replaces or extends contestTeamModels and notifies the adapter. loadingNextData and
 * refreshPending keep a refresh from overlapping a page fetch. The same callback also handles the
 * contest PDF, which is handed to DownloadManager, and player stats, which open a dialog.
 */
package com.app.ui.main.basketball.contestduo.contestdetail.fragment;

import android.animation.ObjectAnimator;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.ContestTeamModel;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.PlayerStatsModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.ContestPdfResponseModel;
import com.app.model.webresponsemodel.ContestTeamsResponseModel;
import com.app.model.webresponsemodel.PlayerStatsResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.playerstatsdialog.PlayerEventsDialog;
import com.app.ui.main.basketball.contest.contestdetail.adapter.ContestDetailAdapter;
import com.app.ui.main.basketball.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.basketball.myteam.compare.TeamCompareActivity;
import com.app.ui.main.basketball.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.basketball.myteam.switchteam.SwitchTeamActivity;
import com.app.ui.main.editteamname.EditTeamNameActivity;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.ConnectionDetector;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardFragmentDuo extends AppBaseFragment {

    TextView tv_team_compare_msg;
    ImageView iv_compare_teams;
    RecyclerView recycler_view;
    LinearLayout ll_view_teams, ll_view_teams_download;
    RelativeLayout rl_team_name_edit;
    TextView tv_team_name, tv_all_teams_title, tv_all_rank_title;
    ImageView iv_edit_team_name;
    ObjectAnimator animation;

    ContestDetailAdapter adapter;

    /**
     * The same list object is given to the adapter, so every change here is followed by a notify
     * call on the adapter in addData or updateData.
     */
    List<ContestTeamModel> contestTeamModels = new ArrayList<>();

    /**
     * currentPages is the last page requested, and 0 means nothing has been requested yet.
     * totalPages starts as a high ceiling and drops to the current page once a short page arrives,
     * which ends paging.
     */
    private int totalPages = 1000, currentPages = 0;
    /**
     * True while a contest-teams request is in flight. It blocks the scroll listener from asking
     * again and lets refreshData tell a first-page load from a later-page load.
     */
    private boolean loadingNextData = false;
    /**
     * Set when a refresh comes in while a page after the first is loading. The refresh then runs
     * once that reply has been handled.
     */
    private boolean refreshPending = false;

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Reads the contest id as a long under "DATA1" in the fragment arguments. It returns -1 when
     * there are no arguments or no such key.
     */
    public long getMatchContestId() {

        long contest_id = -1;
        Bundle bundle = getArguments();
        if (bundle != null) {
            contest_id = bundle.getLong("DATA1", -1);
        }
        return contest_id;
    }

    /**
     * Casts the host activity to ContestDetailActivityDuo, so this only works inside that
     * activity. It returns null once the fragment is detached.
     */
    public ContestCategoryModel getContestDetail() {
        if (getActivity() == null) {
            return null;
        } else {
            return ((ContestDetailActivityDuo) getActivity()).getContestCategoryModel();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_leaderboard;
    }

    /**
     * Returns the view that already exists instead of inflating again, so bound fields and the
     * list survive a second onCreateView call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getView() != null) {
            return getView();
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void initializeComponent() {
        // Views are bound first because setViewTeams, initializeRecyclerView and the click
        // listeners all use these fields. The adapter is built before refreshData so that replies
        // have an adapter to notify.
        super.initializeComponent();

        tv_team_compare_msg = (TextView) getView().findViewById(R.id.tv_team_compare_msg);
        iv_compare_teams = (ImageView) getView().findViewById(R.id.iv_compare_teams);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        rl_team_name_edit = (RelativeLayout) getView().findViewById(R.id.rl_team_name_edit);
        tv_team_name = (TextView) getView().findViewById(R.id.tv_team_name);
        iv_edit_team_name = (ImageView) getView().findViewById(R.id.iv_edit_team_name);
        updateViewVisibitity(rl_team_name_edit, View.GONE);
        ll_view_teams = (LinearLayout) getView().findViewById(R.id.ll_view_teams);
        updateViewVisibitity(ll_view_teams, View.GONE);
        ll_view_teams_download = (LinearLayout) getView().findViewById(R.id.ll_view_teams_download);
        tv_all_teams_title = (TextView) getView().findViewById(R.id.tv_all_teams_title);
        tv_all_rank_title = (TextView) getView().findViewById(R.id.tv_all_rank_title);

        setViewTeams();
        initializeRecyclerView();

        ll_view_teams_download.setOnClickListener(this);
        iv_compare_teams.setOnClickListener(this);

        refreshData();

        // For a fixture match the rank title is hidden but keeps its space. Otherwise it is shown.
        // The compare icon gets GONE in both branches.
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(tv_all_rank_title, View.INVISIBLE);
                updateViewVisibitity(iv_compare_teams, View.GONE);
            } else {
                updateViewVisibitity(tv_all_rank_title, View.VISIBLE);
                updateViewVisibitity(iv_compare_teams, View.GONE);
            }
        }

    }

    /**
     * Runs after page one loads and only ever hides the edit-team-name row and stops its pulse.
     * For a fixture match with rows, it does this when the first row belongs to another customer
     * or the user's team-change flag is set. Otherwise it leaves the row as it is. With a
     * non-fixture match or an empty list, it always hides the row.
     */
    private void setupEditTeamNameView() {

        if (getMatchModel().isFixtureMatch()) {
            if (contestTeamModels != null && contestTeamModels.size() != 0) {

                UserModel userModel = getUserModel();

                ContestTeamModel contestTeamModel = contestTeamModels.get(0);

                if (userModel != null && (userModel.getId() != contestTeamModel.getCustomer_id() || userModel.isTeamChange())) {
                    iv_edit_team_name.setOnClickListener(null);
                    updateViewVisibitity(rl_team_name_edit, View.GONE);
                    animateEditTeamNameView(false);
                }

            } else {

                iv_edit_team_name.setOnClickListener(null);
                updateViewVisibitity(rl_team_name_edit, View.GONE);
                animateEditTeamNameView(false);

            }
        } else {
            iv_edit_team_name.setOnClickListener(null);
            updateViewVisibitity(rl_team_name_edit, View.GONE);
            animateEditTeamNameView(false);

        }

    }

    /**
     * The animator is created once and reused. It scales the row's width to 1.1 over 1000 ms and
     * repeats in reverse without end, which gives a pulse. Ending any running pulse before start
     * restarts it cleanly. With false it only ends it.
     */
    private void animateEditTeamNameView(boolean start) {

        if (start) {

            if (animation != null) {
                animation.end();
            }

            if (animation == null) {

                animation = ObjectAnimator.ofFloat(rl_team_name_edit, "scaleX", 1.1f);
                animation.setDuration(1000);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setRepeatCount(ObjectAnimator.INFINITE);
                animation.setRepeatMode(ObjectAnimator.REVERSE);
            }
            animation.start();

        } else {

            if (animation != null) {
                animation.end();
            }

        }
    }

    private void goToEditTeamNameActivity(Bundle bundle) {

        // Returns at once when the user's team-change flag is set, so no edit screen opens. The
        // result comes back under request code 102.
        if (getUserModel().isTeamChange()) {
            return;
        }

        Intent mainIntent = new Intent(getActivity(), EditTeamNameActivity.class);
        if (bundle != null) {
            mainIntent.putExtras(bundle);
        }

        if (isFinishing()) {
            return;
        }
        // The transition override needs a live activity, so it is skipped if the fragment was
        // detached by the time the activity starts.
        startActivityForResult(mainIntent, 102);
        if (getActivity() == null) {
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onPageSelected() {
        refreshData();
    }

    /**
     * If page one is already loading, a refresh is redundant and is dropped. If a later page is
     * loading, restarting now would mix pages, so it is deferred through refreshPending. Otherwise
     * paging resets and loadMoreData fetches page 1 again.
     */
    public void refreshData() {
        if (currentPages == 1 && loadingNextData) {
            return;
        }
        if (currentPages > 1 && loadingNextData) {
            refreshPending = true;
            return;
        }

        currentPages = 0;
        totalPages = 1000;
        loadMoreData();
    }

    private void initializeRecyclerView() {

        // The anonymous adapter takes the match progress and user from this fragment, so rows
        // reflect the selected match. It adds a 30 dp bottom margin to the last item.
        adapter = new ContestDetailAdapter(getActivity(), contestTeamModels) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(30);
            }

            @Override
            public String getMatchProgress() {
                if (LeaderboardFragmentDuo.this.getMatchModel() != null) {
                    return LeaderboardFragmentDuo.this.getMatchModel().getMatch_progress();
                } else {
                    return super.getMatchProgress();
                }
            }

            @Override
            public UserModel getUserModel() {
                return LeaderboardFragmentDuo.this.getUserModel();
            }
        };

        // No item animator is used, so the range inserts from paging show without animated moves.
        recycler_view.setItemAnimator(null);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, final int position, View view) {

                try {

                    ContestTeamModel clickedItem = contestTeamModels.get(position);

                    switch (view.getId()) {

                        case R.id.rl_player_image:

                            // In compare mode, image taps are ignored so that every tap picks a
                            // team to compare.
                            if (!adapter.isCompareTeamActive()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("DATA", String.valueOf(clickedItem.getCustomer_id()));
                                goToUserProfile(bundle);
                            }

                            break;

                        case R.id.iv_switch_team:

                            if (!adapter.isCompareTeamActive()) {

                                if (getContestDetail() == null) {
                                    return;
                                }

                                // Switch team uses the first contest of the category and passes
                                // the match id, contest id, joined teams and the clicked team id.
                                // The result comes back under request code 105.
                                ContestModel contestModel = getContestDetail().getContests().get(0);

                                Bundle bundle = new Bundle();
                                bundle.putString("DATA", getMatchModel().getMatch_id());
                                bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                                bundle.putString("DATA2", contestModel.getJoined_teams());
                                bundle.putString("DATA3", String.valueOf(clickedItem.getTeam_id()));
                                goToSwitchTeamActivity(bundle);
                            }

                            break;

                        default:

                            MatchModel matchModel = getMatchModel();

                            if (matchModel == null) {
                                return;
                            }

                            if (matchModel.isFixtureMatch()) {

                                showErrorMsg("Player stats available not available.");

                            } else {

                                if (!adapter.isCompareTeamActive()) {

                                    getPlayerStats(clickedItem);

                                } else {

                                    // In compare mode, row 0 is the reference team that the others
                                    // are compared against, so tapping it does nothing.
                                    if (position == 0) {
                                        return;
                                    }

                                    try {
                                        tv_team_compare_msg.clearAnimation();
                                        updateViewVisibitity(tv_team_compare_msg, View.GONE);
                                    } catch (Exception e) {

                                    }

                                    if (getContestDetail() == null) {
                                        return;
                                    }

                                    // The reference team id goes under DATA and the tapped team
                                    // under DATA1, along with the contest id, team name and image.
                                    // For example, with row 0 team 11 and tapped team 42, the
                                    // intent carries DATA=11 and DATA1=42.
                                    ContestTeamModel selectedItem = adapter.getPositionData(0);
                                    if (selectedItem != null) {

                                        ContestModel contestModel = getContestDetail().getContests().get(0);

                                        Bundle bundle = new Bundle();
                                        bundle.putLong("DATA", selectedItem.getTeam_id());
                                        bundle.putLong("DATA1", clickedItem.getTeam_id());
                                        bundle.putLong("DATA2", contestModel.getMatch_contest_id());
                                        bundle.putString("DATA3", clickedItem.getCustomer_teamname());
                                        bundle.putString("DATA4", clickedItem.getImage());
                                        openTeamCompareActivity(bundle);

                                    }
                                }
                            }
                            break;
                    }
                } catch (Exception e) {

                }
            }
        });

        setupPagination();
    }

    /**
     * Dims the view-teams row to half opacity for a fixture match and shows it fully otherwise.
     * The click handler itself is in handleViewTeamsClick.
     */
    private void setViewTeams() {
        if (getMatchModel() == null) {
            return;
        }

        if (getMatchModel().isFixtureMatch()) {
            ll_view_teams.setAlpha(0.5f);
        } else {
            ll_view_teams.setAlpha(1f);
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {

            case R.id.ll_view_teams_download:

                handleViewTeamsClick();

                break;

            case R.id.iv_compare_teams:

                try {
                    // Toggles compare mode on the adapter. Entering it swaps the icon and shows a
                    // bouncing hint. Leaving it stops the hint and hides it.
                    adapter.setCompareTeamActive(!adapter.isCompareTeamActive());

                    if (adapter.isCompareTeamActive()) {
                        iv_compare_teams.setImageResource(R.drawable.compare_team_active2);
                        updateViewVisibitity(tv_team_compare_msg, View.VISIBLE);
                        tv_team_compare_msg.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_team_compare));
                    } else {
                        iv_compare_teams.setImageResource(R.drawable.compare_team_inactive);
                        tv_team_compare_msg.clearAnimation();
                        updateViewVisibitity(tv_team_compare_msg, View.GONE);
                    }

                } catch (Exception e) {

                }

                break;

        }
    }

    /**
     * The profile id is compared as a string with the logged-in user's id. A different id, or no
     * user, opens the following-user screen. A match opens the user's own profile.
     */
    private void goToUserProfile(Bundle bundle) {

        UserModel userModel = getUserModel();

        String user_id = bundle.getString("DATA", "");

        if (userModel == null || !user_id.equals(String.valueOf(userModel.getId()))) {
            ((AppBaseActivity) getActivity()).goToFollowingUserActivity(bundle);
        } else {
            ((AppBaseActivity) getActivity()).gotoMyProfileActivity(bundle);
        }

    }

    private void setupPagination() {

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (recycler_view.getLayoutManager() == null) {
                    return;
                }

                if (getActivity() == null) {
                    return;
                }

                // Pull-to-refresh on the host is enabled only when the first row is fully visible,
                // or when no row is (-1). This stops a swipe in mid-list from starting a refresh.
                int firstPosition = ((LinearLayoutManager) recycler_view.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (firstPosition == 0 || firstPosition == -1) {
                    ((ContestDetailActivityDuo) getActivity()).updateSwipeLayoutState(true);
                } else {
                    ((ContestDetailActivityDuo) getActivity()).updateSwipeLayoutState(false);
                }

                // For example, with 20 rows loaded and row 17 the last visible, 20 <= 17 + 3
                // holds, so the next page is requested.
                int totalItemCount = recycler_view.getLayoutManager().getItemCount();
                int lastVisibleItemPosition = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();

                // Load the next page once the list is within 3 items of its end.
                if (!loadingNextData && (totalItemCount <= (lastVisibleItemPosition + 3))) {
                    loadMoreData();
                }

            }
        });
    }

    /**
     * The first call starts page 1 and resets the ceiling. Later calls move to the next page only
     * while totalPages is above currentPages. For example, with totalPages 3 and currentPages 3,
     * nothing is fetched.
     */
    public void loadMoreData() {
        if (currentPages == 0) {
            currentPages = 1;
            totalPages = 1000;
            getContestTeams();
        } else {
            if (totalPages > currentPages) {
                currentPages++;
                getContestTeams();
            }
        }
    }

    /**
     * Keeps the adapter's load-more state in step with the guard flag, so the list's loading state
     * and the fetch guard always agree.
     */
    private void setLoadingNextData(boolean val) {
        if (adapter != null) {
            adapter.setLoadMore(val);
        }
        loadingNextData = val;
    }

    /**
     * Before the deadline (a fixture match) the teams PDF is refused with a message. Afterwards
     * the PDF link is requested.
     */
    private void handleViewTeamsClick() {
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) {
            return;
        }

        if (matchModel.isFixtureMatch()) {

            showErrorMsg("Hang on! You'll be able to download teams after the deadline.");

        } else {

            getContestPdf();

        }
    }

    private void openTeamPreviewDialog(Bundle bundle) {
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialog.setCustomerTeamModel(null);
        // The edit callback passes the team id under DATA1 and the whole team as Gson JSON under
        // DATA. Share passes only the JSON, and the profile callback goes through goToUserProfile.
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", customerTeamModel.getId());
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                ((AppBaseActivity) getActivity()).goToCreateTeamActivity(bundle);
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                ((AppBaseActivity) getActivity()).goToShareTeamActivity(bundle);
            }

            @Override
            public void needGoToProfile(String customer_id) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", customer_id);
                goToUserProfile(bundle);
            }
        });
        teamPreviewDialog.show(getChildFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    private void openTeamCompareActivity(Bundle bundle) {
        Intent mainIntent = new Intent(getActivity(), TeamCompareActivity.class);
        if (bundle != null) {
            mainIntent.putExtras(bundle);
        }
        startActivity(mainIntent);
    }

    private void goToSwitchTeamActivity(Bundle bundle) {
        Intent mainIntent = new Intent(getActivity(), SwitchTeamActivity.class);
        if (bundle != null) {
            mainIntent.putExtras(bundle);
        }

        startActivityForResult(mainIntent, 105);
    }

    /**
     * The loading flag is set just before the request is sent. If the match or the helper is
     * missing, nothing is sent and the flag stays false. The page number sent is currentPages as
     * already advanced by loadMoreData.
     */
    private void getContestTeams() {
        if (getMatchModel() == null) {
            return;
        }

        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }

        setLoadingNextData(true);

        webRequestHelper.getContestTeamsDuo(getMatchModel().getMatch_id(), getMatchContestId(), currentPages, this);
    }

    private void getPlayerStats(ContestTeamModel contestTeamModel) {
        if (getMatchModel() == null) {
            return;
        }

        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }

        // The progress bar shown here is dismissed in onWebRequestResponse when the player-stats
        // reply arrives.
        displayProgressBar(false);

        webRequestHelper.getPlayerStats(getMatchModel().getMatch_id(), String.valueOf(contestTeamModel.getPlayer_id()), this);
    }

    private void getContestPdf() {
        if (getMatchModel() == null) {
            return;
        }

        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }

        displayProgressBar(false);

        // The PDF request sends the contest id from the arguments, which is -1 if none was given.
        webRequestHelper.getMatchContestPdf(getMatchContestId(), getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The loading flag is cleared and the progress bar dismissed before super and before the
        // 401/412 return. This way they are reset even when that reply is handed off.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CONTEST_TEAMS) {
            setLoadingNextData(false);
        }

        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CONTEST_PDF || webRequest.getWebRequestId() == WebRequestConstants.ID_PLAYER_STATS) {
            dismissProgressBar();
        }

        super.onWebRequestResponse(webRequest);

        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        switch (webRequest.getWebRequestId()) {

            case WebRequestConstants.ID_PLAYER_STATS:
                handlePlayerStatsResponse(webRequest);
                break;

            case WebRequestConstants.ID_CONTEST_TEAMS:
                handleContestTeamsResponse(webRequest);
                // The deferred refresh runs only after the page reply has been applied, so it
                // restarts from page 1 with loadingNextData already false.
                if (refreshPending) {
                    refreshPending = false;
                    refreshData();
                }
                break;

            case WebRequestConstants.ID_CONTEST_PDF:
                handleContestPdfResponse(webRequest);
                break;

        }
    }

    private void handlePlayerStatsResponse(WebRequest webRequest) {
        PlayerStatsResponseModel responsePojo = webRequest.getResponsePojo(PlayerStatsResponseModel.class);
        if (responsePojo == null) {
            return;
        }

        // Only the first stats entry is shown. An empty list opens nothing, and an error reply
        // shows the server's message unless the screen is finishing.
        if (!responsePojo.isError()) {

            List<PlayerStatsModel> data = responsePojo.getData();
            if (data != null) {
                try {
                    if (data.size() > 0) {
                        openPlayerEventsDialog(data.get(0));
                    }
                } catch (Exception e) {

                }
            }

        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }
    }

    private void openPlayerEventsDialog(PlayerStatsModel playerStatsModel) {
        // Sets the model's duo flag before the dialog receives it.
        playerStatsModel.setOpenForDuo(true);
        PlayerEventsDialog playerEventsDialog = PlayerEventsDialog.getInstance(null);
        playerEventsDialog.setPlayerStatsModel(playerStatsModel);
        playerEventsDialog.show(getChildFm(), playerEventsDialog.getClass().getSimpleName());
    }

    private void handleContestTeamsResponse(WebRequest webRequest) {
        ContestTeamsResponseModel responsePojo = webRequest.getResponsePojo(ContestTeamsResponseModel.class);
        if (responsePojo == null) {
            return;
        }

        // Error replies are ignored here, so the list keeps what it had and paging can retry on
        // the next scroll.
        if (!responsePojo.isError()) {

            List<ContestTeamModel> data = responsePojo.getData();

            // A page of fewer than 10 rows is taken as the last one: totalPages drops to the current
            // page, so loadMoreData stops asking. For example, page 3 returning 8 rows sets
            // totalPages to 3, and the next scroll fetches nothing.
            if (data == null || data.size() < 10) {
                totalPages = currentPages;
            }

            // Page 1 replaces the list and updates the title, for example "All Teams (250)" for a
            // total of 250. It then rechecks the edit-team-name row, which reads the first row.
            // Later pages are appended.
            if (currentPages == 1) {
                tv_all_teams_title.setText("All Teams" + " (" + String.valueOf(responsePojo.getTotal_teams()) + ")");
                addData(data);
                setupEditTeamNameView();
            } else {
                updateData(data);
            }
        }
    }

    /**
     * The backing list is cleared and refilled before the early returns, so it holds the new page
     * even if the adapter is not notified.
     */
    private void addData(List<ContestTeamModel> data) {
        contestTeamModels.clear();
        if (data != null) {
            contestTeamModels.addAll(data);
        }
        if (isFinishing()) {
            return;
        }
        if (adapter == null) {
            return;
        }

        // The list is hidden while the full change is applied and then shown again.
        updateViewVisibitity(recycler_view, View.GONE);
        adapter.notifyDataSetChanged();
        updateViewVisibitity(recycler_view, View.VISIBLE);
    }

    /**
     * New rows are appended, the former last row is rebound and the new range is inserted. For
     * example, with 20 rows and 10 new ones, row 19 is changed and rows 20 to 29 are inserted.
     */
    private void updateData(List<ContestTeamModel> data) {
        int startPostion = contestTeamModels.size();
        if (data != null && data.size() > 0) {
            contestTeamModels.addAll(data);
            int endPostion = contestTeamModels.size();
            if (isFinishing()) {
                return;
            }
            if (adapter == null) {
                return;
            }
            if (startPostion < endPostion) {
                adapter.notifyItemChanged(startPostion - 1);
                adapter.notifyItemRangeInserted(startPostion, data.size());
            }
        } else {
            // With an empty page, only the last row is rebound, so it can reflect that loading has
            // ended.
            adapter.notifyItemChanged(startPostion - 1);
        }
    }

    private void handleContestPdfResponse(WebRequest webRequest) {
        ContestPdfResponseModel responsePojo = webRequest.getResponsePojo(ContestPdfResponseModel.class);
        if (responsePojo == null) {
            return;
        }

        // The PDF link is downloaded when it is a valid string. A missing link or an error reply
        // both show the reply's message instead.
        if (!responsePojo.isError() && responsePojo.getData() != null) {
            ContestModel contestModel = responsePojo.getData();

            if (isValidString(contestModel.getContest_pdf())) {

                startFileDownload(contestModel.getContest_pdf());

            } else {
                if (isFinishing()) {
                    return;
                }
                showErrorMsg(responsePojo.getMessage());
            }
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startFileDownload(String fileUrl) {
        // With no connection the host's network error is shown and nothing is queued.
        if (!(new ConnectionDetector(getActivity())).isConnectingToInternet()) {
            ((AppBaseActivity) getActivity()).showNetWorkErrorMessage();
            return;
        }

        showCustomToast("Contest pdf downloading...");

        Uri uri = Uri.parse(fileUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The file title is the last path segment of the URL, for example "rank.pdf" from
        // ".../files/rank.pdf". It falls back to "File" when the URL has no path.
        String filename = uri.getLastPathSegment();
        if (filename == null) {
            filename = "File";
        }
        request.setDescription("Downloading - " + filename);
        request.setTitle(filename);
        request.allowScanningByMediaScanner();
        // The system notification stays visible during the download and after it completes.
        // Queuing hands the download to the system DownloadManager, so it runs apart from this
        // fragment.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        DownloadManager manager = (DownloadManager) (getActivity().getSystemService(Context.DOWNLOAD_SERVICE));
        manager.enqueue(request);
    }

    @Override
    public void onDestroy() {
        // Ends the endless pulse, if one was created, before the fragment is destroyed.
        if (animation != null) {
            animation.end();
        }
        super.onDestroy();
    }
}
