/*
 * Shows the paged leaderboard of one duo contest and lets the user open a team's player stats,
 * compare a team with the first row, switch a team, open a profile or download the contest PDF.
 * initializeComponent binds the views, builds the adapter with its click and scroll handlers, then
 * calls refreshData, which resets the page counters and goes through loadMoreData to
 * getContestTeams. Replies arrive in onWebRequestResponse, which clears the loading flag and hands
 * page 1 to addData (replace) and later pages to updateData (append). contestTeamModels is the
 * list shared by the adapter, the click handler and both data methods. loadingNextData,
 * currentPages, totalPages and refreshPending together decide when the next team page may be
 * requested.
 */
package com.app.ui.main.soccer.contestduo.contestdetail.fragment;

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

import androidx.annotation.Nullable;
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
import com.app.ui.main.editteamname.EditTeamNameActivity;
import com.app.ui.main.soccer.contest.contestdetail.adapter.ContestDetailAdapter;
import com.app.ui.main.soccer.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.soccer.myteam.compare.TeamCompareActivity;
import com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.soccer.myteam.switchteam.SwitchTeamActivity;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.ConnectionDetector;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosted by ContestDetailActivityDuo: getContestDetail and the scroll listener cast getActivity()
 * to that class, so placing this fragment in any other activity throws ClassCastException on those
 * paths.
 */
public class LeaderboardFragmentDuo extends AppBaseFragment {
    TextView tv_team_compare_msg, tv_team_name, tv_all_teams_title, tv_all_rank_title;
    ImageView iv_compare_teams, iv_edit_team_name;
    RecyclerView recycler_view;
    LinearLayout ll_view_teams_download, ll_view_teams;
    RelativeLayout rl_team_name_edit;

    /**
     * Handed to the adapter and indexed by click position, so a row's position in the adapter is
     * assumed to be its index here; every change is followed by a notify call on the adapter.
     */
    List<ContestTeamModel> contestTeamModels = new ArrayList<>();
    ContestDetailAdapter adapter;
    /**
     * totalPages starts as an upper bound of 1000 until a short page lowers it to the real last
     * page; currentPages 0 means no page has been requested and sends loadMoreData back to page 1.
     */
    private int totalPages = 1000, currentPages = 0;
    /**
     * True from the moment a team page is requested until its reply reaches onWebRequestResponse;
     * the scroll listener and refreshData both check it so page requests do not overlap.
     */
    private boolean loadingNextData = false;
    /**
     * Set when a refresh is asked for while a page other than the first is loading; the team reply
     * handler reruns refreshData when it finds it set.
     */
    private boolean refreshPending = false;

    /**
     * The match comes from application-wide state, not from this fragment's arguments, so it can
     * be null and most callers check before using it.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Contest id passed under DATA1; -1 when there are no arguments or the key is absent, and that
     * value is sent as is to the team and PDF requests.
     */
    public long getMatchContestId() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getLong("DATA1", -1L);
        }
        return -1L;
    }

    /**
     * Null while detached; otherwise the contest category held by the host activity, whose first
     * contest supplies the match_contest_id for switch and compare.
     */
    public ContestCategoryModel getContestDetail() {
        if (getActivity() == null) {
            return null;
        }
        return ((ContestDetailActivityDuo) getActivity()).getContestCategoryModel();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_leaderboard;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getView() != null) //Unnecessary to reinflate view on fragment view pager swipe
            return getView();
        else
            return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Every lookup goes through getView(), so this must run after the view exists. The adapter is
     * built in initializeRecyclerView before refreshData, so setLoadingNextData can already show
     * the load-more footer for the first request.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_team_compare_msg = getView().findViewById(R.id.tv_team_compare_msg);
        iv_compare_teams = getView().findViewById(R.id.iv_compare_teams);
        recycler_view = getView().findViewById(R.id.recycler_view);

        rl_team_name_edit = getView().findViewById(R.id.rl_team_name_edit);
        tv_team_name = getView().findViewById(R.id.tv_team_name);
        iv_edit_team_name = getView().findViewById(R.id.iv_edit_team_name);
        // The edit-name panel and the view-teams row start hidden; setupEditTeamNameView later
        // only hides the panel and never shows it.
        updateViewVisibitity(rl_team_name_edit, View.GONE);

        ll_view_teams = getView().findViewById(R.id.ll_view_teams);
        updateViewVisibitity(ll_view_teams, View.GONE);
        ll_view_teams_download = getView().findViewById(R.id.ll_view_teams_download);

        tv_all_teams_title = getView().findViewById(R.id.tv_all_teams_title);
        tv_all_rank_title = getView().findViewById(R.id.tv_all_rank_title);

        // setViewTeams only fades the row for fixtures; the download click is still received and
        // is rejected with a message in handleViewTeamsClick.
        setViewTeams();
        initializeRecyclerView();

        ll_view_teams_download.setOnClickListener(this);
        iv_compare_teams.setOnClickListener(this);

        //Refresh Data
        refreshData();

        MatchModel matchModel = getMatchModel();
        if (matchModel != null) {
            // For fixtures the rank header is INVISIBLE rather than GONE, so it keeps its space
            // and the other headers keep their positions; the compare icon is GONE in both
            // branches.
            if (matchModel.isFixtureMatch()) {
                updateViewVisibitity(tv_all_rank_title, View.INVISIBLE);
                updateViewVisibitity(iv_compare_teams, View.GONE);
            } else {
                updateViewVisibitity(tv_all_rank_title, View.VISIBLE);
                updateViewVisibitity(iv_compare_teams, View.GONE);
            }
        }
    }

    /**
     * Pulsing scale animation for the edit-name panel, created once and reused, and ended in
     * onDestroy so its infinite repeat stops with the fragment.
     */
    ObjectAnimator animation;

    /**
     * Runs after page 1 arrives and decides whether renaming is allowed: only for fixture matches
     * with a non-empty list, and only if the first row belongs to the current user and
     * isTeamChange is false. When not allowed it removes the click listener, hides the panel and
     * stops the pulse; when allowed, or when there is no user model, it leaves the views as they
     * are.
     */
    private void setupEditTeamNameView() {
        boolean isShowEditTeam = true;

        if (getMatchModel().isFixtureMatch()) {
            if (contestTeamModels == null || contestTeamModels.size() == 0) {
                isShowEditTeam = false;
            } else {
                UserModel userModel = getUserModel();
                // Only row 0 is compared with the user: for user 42 and a first row owned by
                // customer 57 the panel is hidden.
                ContestTeamModel contestTeamModel = contestTeamModels.get(0);
                if (userModel != null && (userModel.getId() != contestTeamModel.getCustomer_id() || userModel.isTeamChange()))
                    isShowEditTeam = false;
            }
        } else {
            isShowEditTeam = false;
        }
        if (!isShowEditTeam) {
            iv_edit_team_name.setOnClickListener(null);
            updateViewVisibitity(rl_team_name_edit, View.GONE);
            animateEditTeamNameView(false);
        }
    }

    /**
     * With true it ends any running pulse and starts it again, building it on first use as a 1000
     * ms accelerating scaleX to 1.1 that reverses and repeats forever; with false it only ends a
     * pulse that exists.
     */
    private void animateEditTeamNameView(boolean shouldAnimate) {
        if (shouldAnimate) {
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

    /**
     * Does nothing when the user's isTeamChange flag is set or the activity is finishing;
     * otherwise starts the rename screen for request code 102 and then applies the fade transition
     * if the activity is still attached.
     */
    private void goToEditTeamNameActivity(Bundle bundle) {
        if (getUserModel().isTeamChange()) {
            return;
        }
        Intent intent = new Intent(getActivity(), EditTeamNameActivity.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing())
            return;
        startActivityForResult(intent, 102);
        if (getActivity() == null) {
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Each time this page is selected in the pager it reloads from page 1, subject to the
     * in-flight guard in refreshData.
     */
    @Override
    public void onPageSelected() {
        refreshData();
    }

    public void refreshData() {
        // Page 1 is already being fetched, so a second refresh would only send a duplicate
        // first-page request. A refresh while a later page is loading runs once that page's reply
        // has been handled, so the reply is never taken for page 1.
        if (loadingNextData) {
            if (currentPages != 1) {
                refreshPending = true;
            }
            return;
        }
        refreshPending = false;
        // Resetting currentPages to 0 sends loadMoreData into its first-page branch, which
        // requests page 1.
        currentPages = 0;
        totalPages = 1000;
        loadMoreData();
    }

    private void initializeRecyclerView() {
        // Each override reads from this fragment at call time, so a later change of the selected
        // match or user is picked up; getMatchProgress falls back to the adapter's own value when
        // no match is selected.
        adapter = new ContestDetailAdapter(getActivity(), contestTeamModels) {

            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(30.0f);
            }

            @Override
            public String getMatchProgress() {
                if (LeaderboardFragmentDuo.this.getMatchModel() != null)
                    return LeaderboardFragmentDuo.this.getMatchModel().getMatch_progress();
                return super.getMatchProgress();
            }

            @Override
            public UserModel getUserModel() {
                return LeaderboardFragmentDuo.this.getUserModel();
            }
        };
        //Clear previous animations
        recycler_view.setItemAnimator(null);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        // One listener serves the whole row and its child views, and v.getId() picks the action.
        // Any exception, such as a position past the end of contestTeamModels, is swallowed, so a
        // tap on such a row does nothing.
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    final ContestTeamModel contestTeamModel = contestTeamModels.get(position);
                    Bundle bundle;
                    switch (v.getId()) {
                        // Ignored in compare mode and when the host has no contest detail.
                        // Otherwise it passes the match id, the first contest's match_contest_id
                        // and joined_teams, and this row's team id as DATA to DATA3, with request
                        // code 105.
                        case R.id.iv_switch_team:
                            if (adapter.isCompareTeamActive()) {
                                return;
                            }
                            if (getContestDetail() == null) {
                                return;
                            }
                            ContestModel contestModel = getContestDetail().getContests().get(0);
                            bundle = new Bundle();
                            bundle.putString("DATA", getMatchModel().getMatch_id());
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", contestModel.getJoined_teams());
                            bundle.putString("DATA3", String.valueOf(contestTeamModel.getTeam_id()));
                            goToSwitchTeamActivity(bundle);
                            break;
                        // An avatar tap opens a profile only outside compare mode; goToUserProfile
                        // picks the user's own profile or another user's page by customer id.
                        case R.id.rl_player_image:
                            if (!adapter.isCompareTeamActive()) {
                                bundle = new Bundle();
                                bundle.putString("DATA", String.valueOf(contestTeamModel.getCustomer_id()));
                                goToUserProfile(bundle);
                            }
                            break;
                        default:
                            MatchModel matchModel = getMatchModel();
                            if (matchModel == null) {
                                return;
                            }
                            // Fixture matches have no stats yet, so a row tap shows a message
                            // instead of making a request.
                            if (matchModel.isFixtureMatch()) {
                                showErrorMsg("Player stats available not available.");
                                return;
                            }
                            // Outside compare mode a row tap loads that team's player stats. In
                            // compare mode it compares the tapped row with row 0, and tapping row
                            // 0 itself does nothing.
                            if (!adapter.isCompareTeamActive()) {
                                getPlayerStats(contestTeamModel);
                            } else {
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
                                // Row 0 is the reference team: DATA and DATA1 carry the two team
                                // ids, DATA2 the contest, and DATA3 and DATA4 the tapped team's
                                // name and image for the compare screen.
                                ContestTeamModel userContestTeamModel = adapter.getPositionData(0);
                                if (userContestTeamModel != null) {
                                    ContestModel contest1 = getContestDetail().getContests().get(0);
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putLong("DATA", userContestTeamModel.getTeam_id());
                                    bundle1.putLong("DATA1", contestTeamModel.getTeam_id());
                                    bundle1.putLong("DATA2", contest1.getMatch_contest_id());
                                    bundle1.putString("DATA3", contestTeamModel.getCustomer_teamname());
                                    bundle1.putString("DATA4", contestTeamModel.getImage());
                                    openTeamCompareActivity(bundle1);
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                }
            }
        });
        // Adds the scroll listener that drives both the host's swipe-refresh state and loading of
        // later pages.
        setupPagination();
    }

    private void setViewTeams() {
        MatchModel matchModel = getMatchModel();
        if (matchModel != null) {
            if (matchModel.isFixtureMatch()) {
                // Half alpha marks the download row as unavailable before the deadline; full alpha
                // otherwise.
                ll_view_teams.setAlpha(0.5f);
            } else {
                ll_view_teams.setAlpha(1f);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.iv_compare_teams:
                try {
                    // The adapter flag is flipped first, then the icon and the bouncing hint are
                    // set from its new value, so the views always follow the adapter's state.
                    adapter.setCompareTeamActive(!adapter.isCompareTeamActive());
                    if (adapter.isCompareTeamActive()) {
                        iv_compare_teams.setImageResource(R.drawable.compare_team_active2);
                        //Show message.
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
            // The row itself carries the click; handleViewTeamsClick decides between a message and
            // a PDF request.
            case R.id.ll_view_teams_download:
                handleViewTeamsClick();
                break;
        }
    }

    /**
     * Compares the DATA id string with the current user's id: a match opens the user's own
     * profile, and anything else, including a missing id or no user model, opens the other-user
     * screen.
     */
    private void goToUserProfile(Bundle bundle) {
        UserModel userModel = getUserModel();
        String userId = bundle.getString("DATA", "");
        if (userModel != null && userId.equals(String.valueOf(userModel.getId()))) {
            ((AppBaseActivity) getActivity()).gotoMyProfileActivity(bundle);
        } else {
            ((AppBaseActivity) getActivity()).goToFollowingUserActivity(bundle);
        }
    }

    /**
     * Each scroll does two jobs. The host's swipe-to-refresh stays enabled only while row 0 is
     * fully visible or no row is (position 0 or -1). Then the next page is requested when the last
     * visible row is within three of the item count: with 20 items and row 17 visible, 17 + 3 >=
     * 20 triggers loadMoreData.
     */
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
                boolean isEnable = true;
                int firstVisibleItemPosition = ((LinearLayoutManager) recycler_view.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (firstVisibleItemPosition != 0 && firstVisibleItemPosition != -1) {
                    isEnable = false;
                }
                (((ContestDetailActivityDuo) getActivity())).updateSwipeLayoutState(isEnable);

                int totalItem = recycler_view.getLayoutManager().getItemCount();
                int lastVisible = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();
                // loadMoreData itself stops once currentPages reaches totalPages, so this check
                // can fire on every scroll near the end without sending extra requests.
                if (!loadingNextData && (lastVisible + 3) >= totalItem) {
                    loadMoreData();
                }
            }
        });
    }

    /**
     * Page 0 starts over at page 1 with totalPages reset to 1000; otherwise it advances only while
     * totalPages exceeds currentPages. For example, totalPages 3 and currentPages 3 request
     * nothing. currentPages is raised before the request, so getContestTeams asks for the new
     * page.
     */
    public void loadMoreData() {
        if (currentPages == 0) {
            currentPages = 1;
            totalPages = 1000;
            getContestTeams();
        } else if (totalPages > currentPages) {
            currentPages += 1;
            getContestTeams();
        }
    }

    /**
     * Keeps the adapter's load-more footer in step with the flag; the null check lets it run
     * before the adapter exists.
     */
    private void setLoadingNextData(boolean loadingNextData) {
        if (adapter != null) {
            adapter.setLoadMore(loadingNextData);
        }
        this.loadingNextData = loadingNextData;
    }

    /**
     * Does nothing without a selected match; fixtures get the deadline message, and live or
     * finished matches request the PDF link.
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
        TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(bundle);
        dialog.setCustomerTeamModel(null);
        // The dialog callbacks turn a CustomerTeamModel into Gson JSON under DATA (edit also
        // passes its id under DATA1) and route to the base activity's screens; profile requests
        // reuse goToUserProfile.
        dialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", customerTeamModel.getId());
                String json = new Gson().toJson(customerTeamModel);
                bundle.putString("DATA", json);
                (((AppBaseActivity) getActivity())).goToCreateTeamActivity(bundle);
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {
                Bundle bundle = new Bundle();
                String json = new Gson().toJson(customerTeamModel);
                bundle.putString("DATA", json);
                (((AppBaseActivity) getActivity())).goToShareTeamActivity(bundle);
            }

            @Override
            public void needGoToProfile(String customerId) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", customerId);
                goToUserProfile(bundle);
            }
        });
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    private void openTeamCompareActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), TeamCompareActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    private void goToSwitchTeamActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), SwitchTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Request code 105; onActivityResult here only passes results to the superclass.
        startActivityForResult(intent, 105);
    }

    /**
     * Requests the page held in currentPages, which loadMoreData sets beforehand. The loading flag
     * is set only when the request is actually sent, so a missing match or helper leaves paging
     * free to try again on the next scroll.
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

    /**
     * Uses the row's player id and shows the progress bar, which onWebRequestResponse dismisses
     * when the stats reply arrives.
     */
    private void getPlayerStats(ContestTeamModel contestTeamModel) {
        if (getMatchModel() == null) {
            return;
        }

        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }
        displayProgressBar(false);
        webRequestHelper.getPlayerStats(getMatchModel().getMatch_id(), String.valueOf(contestTeamModel.getPlayer_id()), this);
    }

    /**
     * Shows the progress bar and asks for this contest's PDF link; handleContestPdfResponse starts
     * the download.
     */
    private void getContestPdf() {
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }
        displayProgressBar(false);
        webRequestHelper.getMatchContestPdf(getMatchContestId(), getMatchModel().getMatch_id(), this);
    }

    /**
     * The loading flag and the progress bar are cleared before the status check, so a 401 or 412
     * reply still unblocks paging and hides the spinner. The superclass handler runs next, and
     * those two codes then stop here without parsing.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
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
            case WebRequestConstants.ID_CONTEST_TEAMS:
                handleContestTeamsResponse(webRequest);
                // loadingNextData is already false here, so refreshData passes its guard and
                // starts again at page 1 after this page has been applied.
                if (refreshPending) {
                    refreshData();
                }
                break;
            case WebRequestConstants.ID_CONTEST_PDF:
                handleContestPdfResponse(webRequest);
                break;
            case WebRequestConstants.ID_PLAYER_STATS:
                handlePlayerStatsResponse(webRequest);
                break;
        }
    }

    /**
     * Only the first stats entry is shown, and a null or empty list does nothing. An error reply
     * shows the server message unless the activity is finishing.
     */
    private void handlePlayerStatsResponse(WebRequest webRequest) {
        PlayerStatsResponseModel responseModel = webRequest.getResponsePojo(PlayerStatsResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            List<PlayerStatsModel> dataList = responseModel.getData();
            if (dataList != null) {
                try {
                    if (dataList.size() > 0) {
                        PlayerStatsModel playerStatsModel = dataList.get(0);
                        openPlayerEventsDialog(playerStatsModel);
                    }
                } catch (Exception e) {
                }
            }
        } else {
            if (isFinishing())
                return;
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void openPlayerEventsDialog(PlayerStatsModel playerStatsModel) {
        // The duo flag is set on the model itself before the dialog receives it.
        playerStatsModel.setOpenForDuo(true);

        PlayerEventsDialog dialog = PlayerEventsDialog.getInstance(null);
        dialog.setPlayerStatsModel(playerStatsModel);
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    private void handleContestTeamsResponse(WebRequest webRequest) {
        ContestTeamsResponseModel responseModel = webRequest.getResponsePojo(ContestTeamsResponseModel.class);
        if (responseModel == null) {
            return;
        }
        // Error replies change neither the list nor the page counters, apart from clearing the
        // loading flag upstream.
        if (!responseModel.isError()) {
            List<ContestTeamModel> dataList = responseModel.getData();
            int limitToHit = 10;
            // A page of fewer than 10 rows is taken as the last one, so totalPages drops to the
            // current page and loadMoreData stops advancing. For example, page 3 returning 7 rows
            // sets totalPages to 3, and later scrolls request nothing.
            if (dataList == null || dataList.size() < limitToHit) {
                totalPages = currentPages;
            }

            // Page 1 replaces the list, sets the title from the server's total team count and
            // reruns the edit-name check; later pages append.
            if (currentPages == 1) {
                tv_all_teams_title.setText("All Teams (" + String.valueOf(responseModel.getTotal_teams()) + ")");
                addData(dataList);
                setupEditTeamNameView();
            } else {
                updateData(dataList);
            }
        }
    }

    /**
     * Clears and refills the shared list, so a refresh never duplicates rows. The list is updated
     * even when finishing or without an adapter; only the notify step is skipped then.
     */
    private void addData(@Nullable final List<ContestTeamModel> dataList) {
        contestTeamModels.clear();
        if (dataList != null) {
            contestTeamModels.addAll(dataList);
        }
        if (isFinishing() || adapter == null) {
            return;
        }
        updateViewVisibitity(recycler_view, View.GONE);
        adapter.notifyDataSetChanged();
        updateViewVisibitity(recycler_view, View.VISIBLE);
    }

    /**
     * Appends a later page. The old last row (oldDataSize - 1) is re-notified and the new rows
     * inserted from oldDataSize: with 10 old and 10 new rows this changes index 9 and inserts 10
     * rows at index 10. An empty or null page only re-notifies the old last row.
     */
    private void updateData(@Nullable final List<ContestTeamModel> dataList) {
        int oldDataSize = contestTeamModels.size();
        if (dataList != null && dataList.size() > 0) {
            contestTeamModels.addAll(dataList);
        } else {
            adapter.notifyItemChanged(oldDataSize - 1);
            return;
        }
        int actualDataSize = contestTeamModels.size();

        if (isFinishing() || adapter == null) {
            return;
        }
        if (oldDataSize < actualDataSize) {
            adapter.notifyItemChanged(oldDataSize - 1);
            adapter.notifyItemRangeInserted(oldDataSize, dataList.size());
        }
    }

    /**
     * A non-error reply with a URL that isValidString accepts starts the download. A reply with no
     * contest data or no usable URL shows the server message, as an error reply does.
     */
    private void handleContestPdfResponse(WebRequest webRequest) {
        ContestPdfResponseModel responseModel = webRequest.getResponsePojo(ContestPdfResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            ContestModel contestModel = responseModel.getData();
            if (contestModel != null) {
                String fileUrl = contestModel.getContest_pdf();
                if (isValidString(fileUrl)) {
                    startFileDownload(fileUrl);
                    return;
                }
            }
            if (isFinishing())
                return;
            showErrorMsg(responseModel.getMessage());
        } else {
            if (isFinishing())
                return;
            showErrorMsg(responseModel.getMessage());
        }
    }

    /**
     * No request code is handled here; results for 102 and 105 only reach the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Without connectivity it shows the host's network error and stops. Otherwise it queues the
     * URL with the system DownloadManager, named after its last path segment (a path ending in
     * contest_55.pdf gives contest_55.pdf) or File when there is none, with a notification that
     * stays after completion.
     */
    private void startFileDownload(String fileUrl) {
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        if (!cd.isConnectingToInternet()) {
            ((AppBaseActivity) getActivity()).showNetWorkErrorMessage();
            return;
        }
        showCustomToast("Contest pdf downloading...");
        DownloadManager.Request request;
        Uri url = Uri.parse(fileUrl);
        request = new DownloadManager.Request(url);
        String fileName = url.getLastPathSegment();
        if (fileName == null) {
            fileName = "File";
        }
        request.setDescription("Downloading - " + fileName);
        request.setTitle(fileName);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    @Override
    public void onDestroy() {
        // Ends the infinitely repeating pulse so it stops animating the panel once the fragment is
        // destroyed.
        if (animation != null) {
            animation.end();
        }
        super.onDestroy();
    }

}
