/*
 * Shows a contest's leaderboard as a paged list of teams and lets the user preview, compare and
 * switch teams, open profiles, edit their team name and download the contest PDF. refreshData
 * resets paging and calls loadMoreData, which calls getContestTeams. The response reaches
 * onWebRequestResponse, where handleContestTeamsResponse replaces the list for page 1 and appends
 * for later pages. contestTeamModels is shared with the adapter and is changed in place.
 * currentPages, totalPages, loadingNextData and refreshPending coordinate the scroll listener,
 * refreshes and responses. initializeComponent must bind the views and build the adapter before
 * the first refresh, because responses write into both.
 */
package com.app.ui.main.cricket.contest.contestdetail.fragments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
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
import com.app.model.UserModel;
import com.app.model.webresponsemodel.ContestPdfResponseModel;
import com.app.model.webresponsemodel.ContestTeamsResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.cricket.contest.contestdetail.adapter.ContestDetailAdapter;
import com.app.ui.main.cricket.myteam.compare.TeamCompareActivity;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.cricket.myteam.switchteam.SwitchTeamActivity;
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

/**
 * Several methods cast the host activity to ContestDetailActivity or AppBaseActivity, so this
 * fragment expects a host of that kind for contest details, swipe-refresh state and team-switch
 * results.
 */
public class LeaderboardFragment extends AppBaseFragment {

    RecyclerView recycler_view;
    LinearLayout ll_view_teams, ll_view_teams_download;
    RelativeLayout rl_team_name_edit;
    ImageView iv_compare_teams, iv_edit_team_name;

    TextView tv_team_compare_msg, tv_all_teams_title, tv_all_rank_title;
    TextView tv_team_name;
    /**
     * Built over contestTeamModels, so rows change only when that list is mutated and the adapter
     * is notified.
     */
    ContestDetailAdapter adapter;
    /**
     * A single pulsing animator, created on first use and reused, that drives the edit-team-name
     * row; onDestroy ends it.
     */
    ObjectAnimator animation;

    /**
     * The adapter holds this same list, so it is cleared and refilled in place and the field is
     * never reassigned.
     */
    List<ContestTeamModel> contestTeamModels = new ArrayList<>();
    /**
     * 1000 acts as "no known limit" until a page with fewer than 10 teams pins this to the current
     * page.
     */
    private int totalPages = 1000;
    /**
     * 0 means nothing is loaded yet; loadMoreData turns 0 into page 1 and otherwise advances one
     * page at a time.
     */
    private int currentPages = 0;
    /**
     * True from sending a teams request until its response arrives; the scroll listener and
     * refreshData read it to avoid overlapping requests.
     */
    private boolean loadingNextData = false;
    /**
     * Set when a refresh is asked for while page 2 or later is loading; the teams response checks
     * it and then runs the deferred refresh.
     */
    private boolean refreshPending = false;

    //region init methods
    public MatchModel getMatchModel() {
        // The match comes from the app-wide selection rather than from the arguments, and it can
        // be null, which is why callers check it.
        return MyApplication.getInstance().getSelectedMatch();
    }

    public long getMatchContestId() {
        Bundle bundle = getArguments();
        // The contest id is read from the "DATA1" argument, giving -1 when there are no arguments
        // or the key is missing.
        return (bundle != null) ? bundle.getLong("DATA1", -1) : -1;
    }

    public ContestCategoryModel getContestDetail() {
        // Returns null when the fragment is detached; otherwise the contest category comes from
        // the host activity.
        if (getActivity() == null)
            return null;
        return ((ContestDetailActivity) getActivity()).getContestCategoryModel();
    }
    //endregion

    //region life cycle methods

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the fragment already has a view, that view is returned, so the list and its loaded
        // pages survive instead of being inflated again.
        if (getView() != null)
            return getView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_team_compare_msg = (TextView) getView().findViewById(R.id.tv_team_compare_msg);

        iv_compare_teams = (ImageView) getView().findViewById(R.id.iv_compare_teams);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        rl_team_name_edit = (RelativeLayout) getView().findViewById(R.id.rl_team_name_edit);
        tv_team_name = (TextView) getView().findViewById(R.id.tv_team_name);
        iv_edit_team_name = (ImageView) getView().findViewById(R.id.iv_edit_team_name);
        // The edit row starts hidden; setupEditTeamNameView only shows it and starts its pulse
        // when the row is not already visible.
        updateViewVisibitity(rl_team_name_edit, View.GONE);
        ll_view_teams = (LinearLayout) getView().findViewById(R.id.ll_view_teams);
        ll_view_teams_download = (LinearLayout) getView().findViewById(R.id.ll_view_teams_download);
        tv_all_teams_title = (TextView) getView().findViewById(R.id.tv_all_teams_title);
        tv_all_rank_title = (TextView) getView().findViewById(R.id.tv_all_rank_title);
        // Both setup calls come before refreshData, so the adapter exists by the time the first
        // response is applied.
        setViewTeams();
        initializeRecyclerView();

        ll_view_teams_download.setOnClickListener(this);
        iv_compare_teams.setOnClickListener(this);

        // Starts the first load from page 1.
        refreshData();

        // For a fixture match the rank title becomes INVISIBLE, keeping its space, and the compare
        // button is removed. Otherwise both are shown. With no match neither branch runs and the
        // layout defaults remain.
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(tv_all_rank_title, View.INVISIBLE);
                updateViewVisibitity(iv_compare_teams, View.GONE);
            } else {
                updateViewVisibitity(tv_all_rank_title, View.VISIBLE);
                updateViewVisibitity(iv_compare_teams, View.VISIBLE);
            }
        }
    }

    /**
     * Shows the pulsing edit row only when the match is a fixture, the list is non-empty, row 0
     * belongs to the signed-in user and that user has not yet changed the name. Each failing check
     * clears the click listener, hides the row and ends the pulse.
     */
    private void setupEditTeamNameView() {
        if (!getMatchModel().isFixtureMatch()) {
            iv_edit_team_name.setOnClickListener(null);
            updateViewVisibitity(rl_team_name_edit, View.GONE);
            animateEditTeamNameView(false);
            return;
        }
        if (contestTeamModels == null || contestTeamModels.size() == 0) {
            iv_edit_team_name.setOnClickListener(null);
            updateViewVisibitity(rl_team_name_edit, View.GONE);
            animateEditTeamNameView(false);
            return;
        }

        UserModel userModel = getUserModel();
        ContestTeamModel contestTeamModel = contestTeamModels.get(0);
        // Hidden when there is no user, the first team belongs to someone else or the user has
        // already changed their team name.
        if (userModel == null || ((userModel.getId() != contestTeamModel.getCustomer_id()) || userModel.isTeamChange())) {
            iv_edit_team_name.setOnClickListener(null);
            updateViewVisibitity(rl_team_name_edit, View.GONE);
            animateEditTeamNameView(false);
            return;
        }

        // The visibility check keeps repeated refreshes from rebinding the listener and restarting
        // the pulse. On a second refresh with the row already shown, nothing happens here.
        if (rl_team_name_edit.getVisibility() != View.VISIBLE) {
            tv_team_name.setText(userModel.getTeam_name());
            iv_edit_team_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToEditTeamNameActivity(null);
                }
            });

            updateViewVisibitity(rl_team_name_edit, View.VISIBLE);
            animateEditTeamNameView(true);
        }
    }

    /**
     * The animator is created once: scaleX towards 1.1 over 1000 ms, repeating forever in reverse,
     * so the row swells and shrinks back. Ending it before start resets it, and false only ends
     * it.
     */
    private void animateEditTeamNameView(boolean isNeedToAnimate) {
        if (isNeedToAnimate) {
            if (animation != null)
                animation.end();

            if (animation == null) {
                animation = ObjectAnimator.ofFloat(rl_team_name_edit, "scaleX", 1.1f);
                animation.setDuration(1000);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setRepeatCount(ValueAnimator.INFINITE);
                animation.setRepeatMode(ObjectAnimator.REVERSE);
            }

            animation.start();
        } else {
            if (animation != null)
                animation.end();
        }
    }

    private void goToEditTeamNameActivity(Bundle dataBundle) {
        // Returns early when the user has already changed the team name, matching the condition
        // that hides the edit row.
        if (getUserModel().isTeamChange())
            return;

        Intent intent = new Intent(getActivity(), EditTeamNameActivity.class);
        if (dataBundle != null) {
            intent.putExtras(dataBundle);
        }
        if (isFinishing())
            return;

        // Request code 102 is matched in onActivityResult, which tells the host to reload after a
        // successful edit.
        startActivityForResult(intent, 102);
        if (getActivity() == null)
            return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onPageSelected() {
        // Each time this page is selected in the host, the list reloads from page 1, subject to
        // refreshData's in-flight checks.
        refreshData();
    }

    public void refreshData() {
        // Skips a reload while page 1 is still in flight, so a page switch or swipe doesn't send a
        // second first-page request. While a later page is loading, the reset waits until that
        // page's response has been handled.
        if (loadingNextData) {
            if (currentPages != 1)
                refreshPending = true;
            return;
        }

        // Clearing the pending flag and resetting the page to 0 and the limit to 1000 makes
        // loadMoreData request page 1. For example, after paging stopped at totalPages = 3, a
        // refresh starts over at page 1.
        refreshPending = false;
        currentPages = 0;
        totalPages = 1000;
        loadMoreData();
    }

    private void initializeRecyclerView() {
        // The adapter subclass supplies a 30 dp bottom margin for the last item, and the current
        // match's progress, falling back to the adapter's default when there is no match. It also
        // supplies the fragment's user.
        adapter = new ContestDetailAdapter(getActivity(), contestTeamModels) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(30f);
            }

            @Override
            public String getMatchProgress() {
                MatchModel matchModel = LeaderboardFragment.this.getMatchModel();
                return (matchModel != null) ? matchModel.getMatch_progress() : super.getMatchProgress();
            }

            @Override
            public UserModel getUserModel() {
                return LeaderboardFragment.this.getUserModel();
            }
        };

        // With no item animator, the change and insert notifications from paging redraw rows
        // without animation.
        recycler_view.setItemAnimator(null);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        // The clicked position indexes contestTeamModels directly, and the branch is chosen by the
        // id of the clicked child view. Any exception inside, such as a missing contest, ends the
        // click silently.
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    ContestTeamModel contestTeamModel = contestTeamModels.get(position);
                    switch (v.getId()) {
                        // Switching is ignored in compare mode. It uses the category's first
                        // contest and passes the match id, contest id, joined teams and the
                        // clicked team id.
                        case R.id.iv_switch_team:
                            if (adapter.isCompareTeamActive())
                                break;

                            if (getContestDetail() == null)
                                return;
                            ContestModel contestModel = getContestDetail().getContests().get(0);

                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", getMatchModel().getMatch_id());
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", contestModel.getJoined_teams());
                            bundle.putString("DATA3", String.valueOf(contestTeamModel.getTeam_id()));

                            goToSwitchTeamActivity(bundle);
                            break;

                        // Tapping the avatar opens a profile by the row's customer id, unless
                        // compare mode is on.
                        case R.id.rl_player_image:
                            if (adapter.isCompareTeamActive())
                                break;

                            bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(contestTeamModel.getCustomer_id()));
                            goToUserProfile(bundle);
                            break;

                        // Any other tap on a row: before the deadline only the user's own teams
                        // can be opened. Otherwise it shows a preview, or in compare mode it
                        // compares the row with row 0.
                        default:
                            MatchModel matchModel = getMatchModel();
                            if (matchModel == null)
                                return;

                            if (matchModel.isFixtureMatch() && !contestTeamModel.isMyTeam(adapter.getUserModel().getId())) {
                                showErrorMsg("You can't view the teams of other players before deadline.");
                                return;
                            }

                            if (!adapter.isCompareTeamActive()) {
                                bundle = new Bundle();
                                bundle.putLong("DATA1", contestTeamModel.getTeam_id());
                                // The rank is passed to the preview only after the deadline, since
                                // fixture matches hide ranks.
                                if (!matchModel.isFixtureMatch())
                                    bundle.putLong("DATA2", contestTeamModel.getNew_rank());
                                bundle.putString("DATA3", contestTeamModel.getFullTeamName());
                                bundle.putString("DATA9", String.valueOf(contestTeamModel.getCustomer_id()));
                                openTeamPreviewDialog(bundle);
                            } else {
                                // Row 0 is the team others are compared against, so tapping it in
                                // compare mode does nothing.
                                if (position == 0)
                                    break;

                                // The first compare tap hides the bouncing hint message.
                                try {
                                    tv_team_compare_msg.clearAnimation();
                                    updateViewVisibitity(tv_team_compare_msg, View.GONE);
                                } catch (Exception ignored) {
                                }

                                if (getContestDetail() == null)
                                    return;
                                // Row 0 is taken as the user's own team. The compare screen gets
                                // both team ids, the contest id, and the other team's name and
                                // image.
                                ContestTeamModel myTeamModel = adapter.getPositionData(0);
                                if (myTeamModel != null) {
                                    contestModel = getContestDetail().getContests().get(0);
                                    bundle = new Bundle();
                                    bundle.putLong("DATA", myTeamModel.getTeam_id());
                                    bundle.putLong("DATA1", contestTeamModel.getTeam_id());
                                    bundle.putLong("DATA2", contestModel.getMatch_contest_id());
                                    bundle.putString("DATA3", contestTeamModel.getCustomer_teamname());
                                    bundle.putString("DATA4", contestTeamModel.getImage());

                                    openTeamCompareActivity(bundle);
                                }
                            }
                            break;
                    }

                } catch (Exception ignored) {
                }
            }
        });

        // Pagination is attached only after the layout manager is set, because its listener casts
        // the manager to LinearLayoutManager.
        setupPagination();
    }

    /**
     * For fixture matches the view-teams area is dimmed to half opacity, and after the deadline it
     * is fully opaque. The else pairs with the inner if, so a null match leaves the alpha
     * unchanged.
     */
    private void setViewTeams() {
        if (getMatchModel() != null)
            if (getMatchModel().isFixtureMatch())
                ll_view_teams.setAlpha(.5f);
            else
                ll_view_teams.setAlpha(1f);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the download area and the compare button are registered with this listener in
        // initializeComponent.
        switch (v.getId()) {
            case R.id.ll_view_teams_download:
                handleViewTeamsClick();
                break;

            case R.id.iv_compare_teams:
                try {
                    // Toggles compare mode in the adapter, and row clicks read the same flag. The
                    // icon follows the mode, and the hint bounces while the mode is on and is
                    // hidden when it is off.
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
                } catch (Exception ignored) {
                }
                break;
        }
    }

    /**
     * Compares the "DATA" customer id with the signed-in user's id as strings. A match opens the
     * user's own profile, and anything else, including a missing id, opens the other user's page.
     */
    private void goToUserProfile(Bundle bundle) {
        UserModel userModel = getUserModel();
        String customerId = bundle.getString("DATA", "");
        if (userModel != null && customerId.equals(String.valueOf(userModel.getId()))) {
            ((AppBaseActivity) getActivity()).gotoMyProfileActivity(bundle);
        } else {
            ((AppBaseActivity) getActivity()).goToFollowingUserActivity(bundle);
        }
    }

    /**
     * Does two jobs on each scroll. It lets the host's swipe-to-refresh work only when the first
     * row is fully visible or no row is (-1). It also prefetches the next page when the last
     * visible row is within three of the end.
     */
    private void setupPagination() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (recycler_view.getLayoutManager() == null)
                    return;

                if (getActivity() == null)
                    return;

                int firstVisiblePosition = ((LinearLayoutManager) recycler_view.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (firstVisiblePosition == 0 || firstVisiblePosition == -1)
                    ((ContestDetailActivity) getActivity()).updateSwipeLayoutState(true);
                else
                    ((ContestDetailActivity) getActivity()).updateSwipeLayoutState(false);

                int totalCount = recycler_view.getLayoutManager().getItemCount();
                int lastVisibleItemPosition = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();

                // For example, with 20 items and the last visible position 17, 20 <= 20 triggers a
                // load, while at position 16 it does not.
                if (!loadingNextData && (totalCount) <= lastVisibleItemPosition + 3) {
                    loadMoreData();
                }
            }
        });
    }

    /**
     * Page 0 becomes page 1 and resets the limit. Otherwise the page advances only while it is
     * below totalPages, so with totalPages = 3 and currentPages = 3 nothing is requested.
     */
    public void loadMoreData() {
        if (currentPages == 0) {
            currentPages = 1;
            totalPages = 1000;
            getContestTeams();
        } else if (totalPages > currentPages) {
            currentPages++;
            getContestTeams();
        }
    }

    /**
     * Keeps the adapter's load-more footer in step with the loading flag.
     */
    private void setLoadingNextData(boolean loadingNextData) {
        if (adapter != null)
            adapter.setLoadMore(loadingNextData);
        this.loadingNextData = loadingNextData;
    }

    /**
     * Before the deadline the download is refused with a message; after it, the PDF link is
     * requested.
     */
    private void handleViewTeamsClick() {
        MatchModel matchModel = getMatchModel();
        if (matchModel == null)
            return;

        if (matchModel.isFixtureMatch()) {
            showErrorMsg("Hang on! You'll be able to download teams after the deadline.");
        } else {
            getContestPdf();
        }
    }

    /**
     * The preview loads the team from the bundle's ids because no team model is set. Its callbacks
     * route to editing, sharing or a profile.
     */
    private void openTeamPreviewDialog(Bundle dataBundle) {
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(dataBundle);
        teamPreviewDialog.setCustomerTeamModel(null);
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {

            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", customerTeamModel.getId());
                // Editing passes the whole team as JSON in "DATA" and its id in "DATA1".
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                ((AppBaseActivity) getActivity()).goToCreateTeamActivity(bundle);
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {
                Bundle bundle = new Bundle();
                // Sharing passes only the JSON form of the team.
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                ((AppBaseActivity) getActivity()).goToShareTeamActivity(bundle);
            }

            @Override
            public void needGoToProfile(String userId) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", userId);
                goToUserProfile(bundle);
            }
        });

        teamPreviewDialog.show(getChildFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    private void openTeamCompareActivity(Bundle dataBundle) {
        Intent intent = new Intent(getActivity(), TeamCompareActivity.class);
        if (dataBundle != null) {
            intent.putExtras(dataBundle);
        }
        // Started without a result code, so returning from the compare screen triggers no reload
        // here.
        startActivity(intent);
    }

    private void goToSwitchTeamActivity(Bundle dataBundle) {
        Intent intent = new Intent(getActivity(), SwitchTeamActivity.class);
        if (dataBundle != null) {
            intent.putExtras(dataBundle);
        }
        // Request code 105 is matched in onActivityResult, which tells the host that the team
        // switch succeeded.
        startActivityForResult(intent, 105);
    }
    //endregion

    //region network api call
    private void getContestTeams() {
        // With no match or no request helper, this returns without setting the loading flag.
        if (getMatchModel() == null)
            return;

        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null)
            return;

        // The flag is set before sending so that the scroll listener does not fire a duplicate
        // request for the same page.
        setLoadingNextData(true);
        // The page number sent is currentPages, already set or advanced by loadMoreData, and this
        // fragment receives the callback.
        webRequestHelper.getContestTeams(getMatchModel().getMatch_id(), getMatchContestId(), currentPages, this);
    }

    private void getContestPdf() {
        if (getMatchModel() == null)
            return;

        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null)
            return;

        // The progress bar shown here is dismissed when the PDF response arrives.
        displayProgressBar(false);
        webRequestHelper.getMatchContestPdf(getMatchContestId(), getMatchModel().getMatch_id(), this);
    }
    //endregion

    //region Override network api callback method
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // 27: contest teams request, 47: contest pdf request
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CONTEST_TEAMS)
            setLoadingNextData(false);

        // The progress bar is dismissed for every PDF response, before the status checks below can
        // return.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CONTEST_PDF)
            dismissProgressBar();

        super.onWebRequestResponse(webRequest);

        // Responses with status 401 or 412 stop after the base handler, so neither the list nor
        // the PDF is processed.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
            return;

        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_CONTEST_TEAMS:
                handleContestTeamsResponse(webRequest);
                // Once the page that was in flight has been applied, a refresh deferred by
                // refreshData starts over from page 1.
                if (refreshPending)
                    refreshData();
                break;

            case WebRequestConstants.ID_CONTEST_PDF:
                handleContestPdfResponse(webRequest);
                break;
        }
    }

    private void handleContestTeamsResponse(WebRequest webRequest) {
        // A null parse result or an error response leaves the list and paging state as they were.
        ContestTeamsResponseModel contestTeamsResponseModel = webRequest.getResponsePojo(ContestTeamsResponseModel.class);
        if (contestTeamsResponseModel == null)
            return;

        if (!contestTeamsResponseModel.isError()) {
            List<ContestTeamModel> contestTeamModels = contestTeamsResponseModel.getData();
            // A page of fewer than 10 teams is taken as the last one. Pinning totalPages to the
            // current page stops loadMoreData from asking for more. For example, pages 1 and 2
            // return 10 each and page 3 returns 7, so totalPages becomes 3.
            if (contestTeamModels == null || contestTeamModels.size() < 10)
                totalPages = currentPages;

            // Page 1 replaces the list, updates the "All Teams (n)" title with the server's total
            // and re-evaluates the edit row. Later pages are appended.
            if (currentPages == 1) {
                tv_all_teams_title.setText("All Teams (" + contestTeamsResponseModel.getTotal_teams() + ")");
                addData(contestTeamModels);
                setupEditTeamNameView();
            } else
                updateData(contestTeamModels);
        }
    }

    /**
     * Clearing and refilling happen even when the fragment is finishing, and only the notify step
     * is skipped. Hiding the list during notifyDataSetChanged and showing it afterwards redraws it
     * in one step.
     */
    private void addData(List<ContestTeamModel> dataList) {
        contestTeamModels.clear();
        if (dataList != null)
            contestTeamModels.addAll(dataList);

        if (isFinishing() || adapter == null)
            return;

        updateViewVisibitity(recycler_view, View.GONE);
        adapter.notifyDataSetChanged();
        updateViewVisibitity(recycler_view, View.VISIBLE);
    }

    /**
     * Appends the new teams, rebinds the previous last row because it is no longer last, and
     * inserts the new range. For example, 20 rows plus 10 gives a change at 19 and an insert of 10
     * at position 20. An empty page only rebinds row 19.
     */
    private void updateData(List<ContestTeamModel> dataList) {
        int oldCount = contestTeamModels.size();
        if (dataList != null && dataList.size() > 0) {
            contestTeamModels.addAll(dataList);
            final int newCount = contestTeamModels.size();
            if (isFinishing() || adapter == null)
                return;

            if (oldCount < newCount) {
                adapter.notifyItemChanged(oldCount - 1);
                adapter.notifyItemRangeInserted(oldCount, dataList.size());
            }
        } else {
            adapter.notifyItemChanged(oldCount - 1);
        }
    }

    /**
     * A successful response with a non-empty PDF link starts the download. Otherwise the server's
     * message is shown, unless the fragment is finishing.
     */
    private void handleContestPdfResponse(WebRequest webRequest) {
        ContestPdfResponseModel contestPdfResponseModel = webRequest.getResponsePojo(ContestPdfResponseModel.class);
        if (contestPdfResponseModel == null)
            return;

        if (!contestPdfResponseModel.isError() && contestPdfResponseModel.getData() != null) {
            ContestModel contestModel = contestPdfResponseModel.getData();
            if (isValidString(contestModel.getContest_pdf()))
                startFileDownload(contestModel.getContest_pdf());
            else {
                if (isFinishing())
                    return;
                showErrorMsg(contestPdfResponseModel.getMessage());
            }
        } else {
            if (isFinishing())
                return;
            showErrorMsg(contestPdfResponseModel.getMessage());
        }
    }

    //endregion

    //region get result callback of activity

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the switch-team code (105) and the edit-name code (102) make the host reload after
        // RESULT_OK. Cancelled results and other codes are ignored.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 105) {
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() != null && getActivity() instanceof ContestDetailActivity)
                    ((ContestDetailActivity) getActivity()).teamSwitchSuccessfully();
            }
        } else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() != null && getActivity() instanceof ContestDetailActivity)
                    ((ContestDetailActivity) getActivity()).teamSwitchSuccessfully();
            }
        }
    }
    //endregion

    //region helper method
    private void startFileDownload(String fileUrl) {
        // Without a connection this shows the host's network error and returns. Otherwise the file
        // is queued with the system DownloadManager.
        ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());
        if (!connectionDetector.isConnectingToInternet()) {
            ((AppBaseActivity) getActivity()).showNetWorkErrorMessage();
            return;
        }

        showCustomToast("Contest pdf downloading...");
        Uri uri = Uri.parse(fileUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The file name is the URL's last path segment, so a path ending in teams.pdf gives
        // "teams.pdf", and "File" is used when there is no segment.
        String fileName = uri.getLastPathSegment();
        if (fileName == null)
            fileName = "File";

        request.setDescription("Downloading - " + fileName);
        request.setTitle(fileName);

        // The download may be indexed by the media scanner, and its notification stays after
        // completion so the user can open the file.
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
    //endregion

    //region override base class methods
    @Override
    public int getLayoutResourceId() {
        // The layout that initializeComponent reads its views from.
        return R.layout.fragment_leaderboard;
    }

    @Override
    public void onDestroy() {
        // The pulse repeats forever, so it is ended here to stop it running on a destroyed
        // fragment's view.
        if (animation != null)
            animation.end();
        super.onDestroy();
    }

    //endregion

}
