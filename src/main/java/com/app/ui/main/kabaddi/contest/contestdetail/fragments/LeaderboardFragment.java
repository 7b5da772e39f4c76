/*
 * Shows the paged list of teams in one contest, fetching each page from the contest teams web
 * request with this fragment as the response callback. initializeComponent binds the views, builds
 * the adapter and scroll listener, then calls refreshData, which resets the page counters and lets
 * loadMoreData request page 1. Each response clears the loading flag; page 1 replaces the shared
 * list and later pages append to it, with the scroll listener asking for the next page near the
 * bottom. Row taps open a profile, a team switch, a team preview or a team comparison, depending
 * on the tapped view and compare mode. A download button asks for the contest's PDF link and hands
 * it to the system DownloadManager.
 */
package com.app.ui.main.kabaddi.contest.contestdetail.fragments;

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
import android.view.animation.Animation;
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
import com.app.ui.main.editteamname.EditTeamNameActivity;
import com.app.ui.main.kabaddi.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.kabaddi.contest.contestdetail.adapter.ContestDetailAdapter;
import com.app.ui.main.kabaddi.myteam.compare.TeamCompareActivity;
import com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.kabaddi.myteam.switchteam.SwitchTeamActivity;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.ConnectionDetector;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardFragment extends AppBaseFragment {

    /**
     * Pulse animator for the edit team name row, built on first use and then reused; it is ended
     * when the row is hidden and in onDestroy.
     */
    ObjectAnimator animation;
    ContestDetailAdapter adapter;
    RecyclerView recycler_view;
    TextView tv_team_compare_msg;
    TextView tv_all_teams_title, tv_all_rank_title;
    RelativeLayout rl_team_name_edit;
    LinearLayout ll_view_teams, ll_view_teams_download;
    ImageView iv_compare_teams, iv_edit_team_name;
    TextView tv_team_name;

    /**
     * currentPages is the last page requested, with 0 meaning nothing requested since the last
     * refresh. totalPages stays at 1000 as an open upper bound until a short page sets it to
     * currentPages.
     */
    private int totalPages = 1000, currentPages = 0;
    /**
     * List passed to the adapter at construction. The code only clears and appends to it in place,
     * then notifies the adapter, and click handlers index it by adapter position.
     */
    List<ContestTeamModel> contestTeamModels = new ArrayList<>();
    /**
     * True from sending a contest teams request until its response arrives. It blocks scroll
     * paging and makes refreshData defer or skip.
     */
    private boolean loadingNextData = false;
    /**
     * Set when a refresh arrives while page 2 or later is loading; onWebRequestResponse runs the
     * refresh once that page has been handled.
     */
    private boolean refreshPending = false;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_leaderboard;
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Match contest id from the "DATA1" argument, or -1 when there are no arguments or no such
     * key. The value is sent as is in both the teams and the PDF requests.
     */
    public long getMatchContestId() {
        long data = -1;
        Bundle bundle = getArguments();
        if (bundle != null) {
            data = bundle.getLong("DATA1", -1);
        }
        return data;
    }

    /**
     * Null while the fragment is detached. Otherwise the host is cast to ContestDetailActivity, so
     * this fragment expects that activity as its host.
     */
    public ContestCategoryModel getContestDetail() {
        ContestCategoryModel contestCategoryModel = null;
        if (getActivity() == null) return contestCategoryModel;
        contestCategoryModel = ((ContestDetailActivity) getActivity()).getContestCategoryModel();
        return contestCategoryModel;
    }

    /**
     * Lifecycle method. If the view has already been created, it is returned as is;
     * otherwise it is created by the base class.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (getView() != null) ? getView() : super.onCreateView(inflater, container, savedInstanceState);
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
        // The row starts hidden because setupEditTeamNameView only binds and shows it while it is
        // not already visible.
        updateViewVisibitity(rl_team_name_edit, View.GONE);
        ll_view_teams = (LinearLayout) getView().findViewById(R.id.ll_view_teams);
        ll_view_teams_download = (LinearLayout) getView().findViewById(R.id.ll_view_teams_download);
        tv_all_teams_title = (TextView) getView().findViewById(R.id.tv_all_teams_title);
        tv_all_rank_title = (TextView) getView().findViewById(R.id.tv_all_rank_title);

        // The adapter must exist before refreshData, because setLoadingNextData and addData only
        // update the adapter when it is non-null.
        setViewTeams();
        initializeRecyclerView();

        ll_view_teams_download.setOnClickListener(this);
        iv_compare_teams.setOnClickListener(this);

        // Loads page 1. When the match is a fixture, the rank title and compare button are hidden;
        // with no selected match they keep their layout defaults.
        refreshData();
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
     * Used to setup View for edit team Name logic
     */
    private void setupEditTeamNameView() {
        // Runs after page 1 is applied. The row is shown only for a fixture match whose first list
        // entry has the signed-in user's customer id and whose user has isTeamChange false.
        // Example: user id 42, first row customer 42, flag false gives a visible, pulsing row; any
        // other case clears the click listener, hides the row and stops the pulse.
        if (getMatchModel().isFixtureMatch()) {
            if (contestTeamModels != null && contestTeamModels.size() != 0) {
                UserModel userModel = getUserModel();
                ContestTeamModel tempContestTeamModel = contestTeamModels.get(0);
                if (userModel == null || (userModel.getId() != tempContestTeamModel.getCustomer_id() || userModel.isTeamChange())) {
                    iv_edit_team_name.setOnClickListener(null);
                    updateViewVisibitity(rl_team_name_edit, View.GONE);
                    animateEditTeamNameView(false);
                } else {
                    // The visibility check stops repeated refreshes from rebinding the listener
                    // and restarting the pulse on a row that is already shown.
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
     * Used to animate EditTeamName View
     */
    private void animateEditTeamNameView(boolean isNeedToStart) {
        // end() before start() makes a running pulse finish before it restarts. The animator grows
        // scaleX from its current value to 1.1 over one second, then reverses, with no limit on
        // repeats.
        if (isNeedToStart) {
            if (animation != null) {
                animation.end();
            }
            if (animation == null) {
                animation = ObjectAnimator.ofFloat(rl_team_name_edit, "scaleX", 1.1f);
                animation.setDuration(1000);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setRepeatCount(ValueAnimator.INFINITE);
                animation.setRepeatMode(ValueAnimator.REVERSE);
            }
            animation.start();
        } else {
            if (animation != null) {
                animation.end();
            }
        }
    }

    /**
     * Used to goto edit team name activity
     */
    private void goToEditTeamNameActivity(Bundle dataBundle) {
        // Does nothing once the user's team change flag is set, the same flag that keeps the row
        // hidden in setupEditTeamNameView.
        if (getUserModel().isTeamChange()) return;
        Intent intent = new Intent(getActivity(), EditTeamNameActivity.class);
        if (dataBundle != null) {
            intent.putExtras(dataBundle);
        }
        if (isFinishing()) return;
        // Request code 102 is handled in onActivityResult.
        startActivityForResult(intent, 102);
        if (getActivity() == null) return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Reloads the leaderboard when its page gets selected
     */
    @Override
    public void onPageSelected() {
        refreshData();
    }

    /**
     * To refresh Data
     */
    public void refreshData() {
        // A refresh is skipped while page 1 is still loading, so repeated page selections do not
        // stack first-page requests. A refresh during a later page's load runs once that page's
        // response has been handled, so that response is never handled as page 1.
        if (loadingNextData) {
            if (currentPages != 1) refreshPending = true;
            return;
        }
        // Zeroing currentPages makes loadMoreData ask for page 1, so its response replaces the
        // list instead of appending. Example: a refresh while page 3 loads is deferred, page 3 is
        // appended, and then this path reloads from page 1.
        refreshPending = false;
        currentPages = 0;
        totalPages = 1000;
        loadMoreData();
    }

    /**
     * To initialize recylerview and its adapter
     */
    private void initializeRecyclerView() {
        // The anonymous adapter reads match progress and the user from the fragment on each call,
        // so it follows the currently selected match rather than a copy.
        adapter = new ContestDetailAdapter(getActivity(), contestTeamModels) {
            @Override
            public int getLastItemBottomMargin() {
                // Extra space below the last row, 30 dp converted to pixels.
                return DeviceScreenUtil.getInstance().convertDpToPixel(30);
            }

            @Override
            public String getMatchProgress() {
                String matchProgress = "";
                if (LeaderboardFragment.this.getMatchModel() != null) {
                    matchProgress = LeaderboardFragment.this.getMatchModel().getMatch_progress();
                } else {
                    matchProgress = super.getMatchProgress();
                }
                return matchProgress;
            }

            @Override
            public UserModel getUserModel() {
                return LeaderboardFragment.this.getUserModel();
            }
        };
        recycler_view.setItemAnimator(null);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        // One listener dispatches on the id of the tapped child view. position indexes
        // contestTeamModels directly, and the surrounding try drops a tap whose position or data
        // is not usable.
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    ContestTeamModel tempContestTeamModel = contestTeamModels.get(position);
                    switch (v.getId()) {
                        case R.id.rl_player_image:
                            // In compare mode avatar and switch taps are ignored, so only row taps
                            // choose a team to compare.
                            if (adapter.isCompareTeamActive()) return;
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(tempContestTeamModel.getCustomer_id()));
                            goToUserProfile(bundle);
                            break;
                        case R.id.iv_switch_team:
                            if (adapter.isCompareTeamActive()) return;
                            if (getContestDetail() == null) return;
                            // The first contest of the category is taken as this contest. The
                            // bundle carries the match id, match contest id, joined teams and the
                            // id of the team to switch from; the result returns as request 105.
                            ContestModel contestModel = getContestDetail().getContests().get(0);
                            Bundle data = new Bundle();
                            data.putString("DATA", getMatchModel().getMatch_id());
                            data.putLong("DATA1", contestModel.getMatch_contest_id());
                            data.putString("DATA2", contestModel.getJoined_teams());
                            data.putString("DATA3", String.valueOf(tempContestTeamModel.getTeam_id()));
                            goToSwitchTeamActivity(data);
                            break;
                        default:
                            MatchModel matchModel = getMatchModel();
                            if (matchModel == null) return;
                            // Before the deadline a fixture only lets the user preview their own
                            // team, checked with isMyTeam against the adapter's user id.
                            if (matchModel.isFixtureMatch()) {
                                if (!tempContestTeamModel.isMyTeam(adapter.getUserModel().getId())) {
                                    showErrorMsg("You can't view the teams of other players before deadline.");
                                    return;
                                }
                            }
                            if (!adapter.isCompareTeamActive()) {
                                Bundle dataBundle = new Bundle();
                                dataBundle.putLong("DATA1", tempContestTeamModel.getTeam_id());
                                // Rank is passed only once the match is no longer a fixture.
                                if (!matchModel.isFixtureMatch()) {
                                    dataBundle.putLong("DATA2", tempContestTeamModel.getNew_rank());
                                }
                                dataBundle.putString("DATA3", tempContestTeamModel.getFullTeamName());
                                dataBundle.putString("DATA9", String.valueOf(tempContestTeamModel.getCustomer_id()));
                                openTeamPreviewDialog(dataBundle);
                            } else {
                                // Row 0 is read below as the user's own team and used as the base
                                // of the comparison, so tapping it does nothing.
                                if (position == 0) return;
                                try {
                                    tv_team_compare_msg.clearAnimation();
                                    updateViewVisibitity(tv_team_compare_msg, View.GONE);
                                } catch (Exception e) {
                                }
                                if (getContestDetail() == null) return;
                                // DATA is the user's team id taken from row 0, and DATA1 is the
                                // tapped team id.
                                ContestTeamModel myTeamModel = adapter.getPositionData(0);
                                if (myTeamModel == null) break;
                                ContestModel compareContestModel = getContestDetail().getContests().get(0);
                                bundle = new Bundle();
                                bundle.putLong("DATA", myTeamModel.getTeam_id());
                                bundle.putLong("DATA1", tempContestTeamModel.getTeam_id());
                                bundle.putLong("DATA2", compareContestModel.getMatch_contest_id());
                                bundle.putString("DATA3", tempContestTeamModel.getCustomer_teamname());
                                bundle.putString("DATA4", tempContestTeamModel.getImage());

                                openTeamCompareActivity(bundle);
                            }
                    }
                } catch (Exception e) {
                }
            }
        });
        setupPagination();
    }

    /**
     * To set ViewTeams Title with it's disabled state
     */
    private void setViewTeams() {
        // Only the look changes here, at half alpha before the deadline; the download tap itself
        // is rejected in handleViewTeamsClick.
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                ll_view_teams.setAlpha(0.5f);
            } else {
                ll_view_teams.setAlpha(1.0f);
            }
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
                    // Flips compare mode in the adapter, then sets the icon and the bouncing hint
                    // text from the new state. Exceptions here are ignored, leaving the view as it
                    // was.
                    adapter.setCompareTeamActive(!adapter.isCompareTeamActive());
                    if (adapter.isCompareTeamActive()) {
                        iv_compare_teams.setImageResource(R.drawable.compare_team_active2);
                        updateViewVisibitity(tv_team_compare_msg, View.VISIBLE);
                        // load the animation
                        Animation animation1 = AnimationUtils.loadAnimation(getActivity(),
                                R.anim.bounce_team_compare);
                        tv_team_compare_msg.startAnimation(animation1);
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
     * Used to open user profile ( if own then open MyProfileActivity else FollowingUserActivity )
     */
    private void goToUserProfile(Bundle dataBundle) {
        // Matches the customer id string against the user's id in decimal. Example: "42" with user
        // id 42 opens the own profile, and any other id or a null user opens the other user's
        // page.
        UserModel userModel = getUserModel();
        String customerId = dataBundle.getString("DATA", "");
        if (userModel != null && customerId.equals(String.valueOf(userModel.getId()))) {
            ((AppBaseActivity) getActivity()).gotoMyProfileActivity(dataBundle);
        } else {
            ((AppBaseActivity) getActivity()).goToFollowingUserActivity(dataBundle);
        }
    }

    /**
     * Used to setup pagination
     */
    private void setupPagination() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recycler_view.getLayoutManager() == null) return;
                if (getActivity() == null) return;
                // Position 0, or -1 when no item is fully visible, enables the host's swipe
                // refresh; otherwise it is disabled, so a pull only refreshes when the list is at
                // its top.
                int firstCompletelyVisibleItemPosition = ((LinearLayoutManager) recycler_view.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (firstCompletelyVisibleItemPosition == 0 || firstCompletelyVisibleItemPosition == -1)
                    ((ContestDetailActivity) getActivity()).updateSwipeLayoutState(true);
                else ((ContestDetailActivity) getActivity()).updateSwipeLayoutState(false);
                // getItemCount is the adapter's total row count. Example: 20 rows with the last
                // visible at position 17 gives 20 <= 20, so the next page is requested.
                int visibleItemCount = recycler_view.getLayoutManager().getItemCount();
                int lowestItemPosition = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();
                if (!loadingNextData && visibleItemCount <= (lowestItemPosition + 3)) {
                    loadMoreData();
                }
            }
        });
    }

    /**
     * Used to load more data
     */
    public void loadMoreData() {
        // A zero page count starts again from page 1. Later pages are requested only while
        // totalPages exceeds currentPages. Example: page 3 returning 7 rows sets totalPages to 3,
        // so no page 4 is asked for.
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
     * To set data loading flag as well as updating adapter blinking view
     */
    private void setLoadingNextData(boolean isDataLoadingReqd) {
        // Keeps the fragment's loading flag and the adapter's load more state in step.
        if (adapter != null) {
            adapter.setLoadMore(isDataLoadingReqd);
        }
        loadingNextData = isDataLoadingReqd;
    }

    /**
     * To handle contest download teamsclick
     */
    private void handleViewTeamsClick() {
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) return;
        if (matchModel.isFixtureMatch()) {
            showErrorMsg("Hang on! You'll be able to download teams after the deadline.");
        } else {
            getContestPdf();
        }
    }

    /**
     * Used to open TeamPreviewDialog
     */
    private void openTeamPreviewDialog(Bundle dataBundle) {
        // Listener routes: edit opens team creation with the team id and the team as JSON, share
        // passes the JSON, and profile reuses goToUserProfile. The dialog is shown in the child
        // fragment manager, tagged with its class name.
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(dataBundle);
        teamPreviewDialog.setCustomerTeamModel(null);
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
                Bundle data = new Bundle();
                data.putLong("DATA1", customerTeamModel.getId());
                data.putString("DATA", new Gson().toJson(customerTeamModel));
                ((AppBaseActivity) getActivity()).goToCreateTeamActivity(data);
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {
                Bundle data = new Bundle();
                data.putString("DATA", new Gson().toJson(customerTeamModel));
                ((AppBaseActivity) getActivity()).goToShareTeamActivity(data);
            }

            @Override
            public void needGoToProfile(String customerId) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", customerId);
                goToUserProfile(bundle);
            }
        });
        teamPreviewDialog.show(getChildFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    /**
     * Used to open TeamCompare activity
     */
    private void openTeamCompareActivity(Bundle dataBundle) {
        Intent intent = new Intent(getActivity(), TeamCompareActivity.class);
        if (dataBundle != null) {
            intent.putExtras(dataBundle);
        }
        startActivity(intent);
    }

    /**
     * Used to goto swith team activity
     */
    private void goToSwitchTeamActivity(Bundle dataBundle) {
        Intent intent = new Intent(getActivity(), SwitchTeamActivity.class);
        if (dataBundle != null) {
            intent.putExtras(dataBundle);
        }
        startActivityForResult(intent, 105);
    }

    /**
     * To Call ContestTeams web service
     */
    private void getContestTeams() {
        // Returns without setting the loading flag when there is no match or helper, so a later
        // refresh or scroll can try again.
        if (getMatchModel() == null) return;
        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) return;
        // Set before sending so scroll callbacks cannot queue a second request for the same page.
        setLoadingNextData(true);
        // currentPages is sent as the page number, and onWebRequestResponse receives the result.
        helper.getContestTeams(getMatchModel().getMatch_id(), getMatchContestId(), currentPages, this);
    }

    /**
     * To Call ContestPdf web service for getting contest pdf
     */
    private void getContestPdf() {
        if (getMatchModel() == null) return;
        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) return;
        // The progress bar stays up until the ID_CONTEST_PDF response arrives.
        displayProgressBar(false);
        helper.getMatchContestPdf(getMatchContestId(), getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The loading flag and progress bar are cleared before the base handling and the 401/412
        // return, so those responses do not leave paging locked or the progress bar up.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CONTEST_TEAMS) {
            setLoadingNextData(false);
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CONTEST_PDF) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        // After the base class has seen them, 401 and 412 responses are not parsed here.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
            return;
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_CONTEST_TEAMS:
                handleContestTeamsResponse(webRequest);
                // A deferred refresh runs only after this page's rows are applied, so it resets
                // the list from a known state.
                if (refreshPending) refreshData();
                break;
            case WebRequestConstants.ID_CONTEST_PDF:
                handleContestPdfResponse(webRequest);
                break;
        }
    }

    private void handleContestTeamsResponse(WebRequest webRequest) {
        ContestTeamsResponseModel responseModel = webRequest.getResponsePojo(ContestTeamsResponseModel.class);
        if (responseModel == null) return;
        if (!responseModel.isError()) {
            List<ContestTeamModel> data = responseModel.getData();
            // Example: page 1 with 10 rows keeps totalPages at 1000, and page 2 with 4 rows sets
            // it to 2. Error responses change nothing.
            if (data == null || data.size() < 10) { // a page of fewer than 10 records is treated as the last one
                totalPages = currentPages;
            }
            // Page 1 replaces the list, shows the server's total team count in the title and
            // rechecks the edit row; other pages append.
            if (currentPages == 1) {
                tv_all_teams_title.setText("All Teams (" + String.valueOf(responseModel.getTotal_teams())+ ")");
                addData(data);
                setupEditTeamNameView();
            } else {
                updateData(data);
            }
        }
    }


    private void addData(List<ContestTeamModel> data) {
        // The list is refilled before the isFinishing check, so the data is updated even when the
        // screen is closing and only the redraw is skipped.
        contestTeamModels.clear();
        if (data != null) {
            contestTeamModels.addAll(data);
        }
        if (isFinishing()) return;
        if (adapter != null) {
            updateViewVisibitity(recycler_view, View.GONE);
            adapter.notifyDataSetChanged();
            updateViewVisibitity(recycler_view, View.VISIBLE);
        }
    }

    private void updateData(List<ContestTeamModel> data) {
        // index is the row count before appending. Example: 20 rows plus 10 gives a rebind of row
        // 19, which is no longer last, and an insert of rows 20 to 29. An empty page only rebinds
        // row index - 1.
        int index = contestTeamModels.size();
        if (data != null && data.size() > 0) {
            contestTeamModels.addAll(data);
            int count = contestTeamModels.size();
            if (isFinishing()) return;
            if (adapter != null && index < count) {
                adapter.notifyItemChanged(index - 1);
                adapter.notifyItemRangeInserted(index, data.size());
            }
        } else {
            adapter.notifyItemChanged(index - 1);
        }
    }

    private void handleContestPdfResponse(WebRequest webRequest) {
        // A download starts only when there is no error, the data is present and the PDF string is
        // valid; every other case shows the server's message.
        ContestPdfResponseModel responseModel = webRequest.getResponsePojo(ContestPdfResponseModel.class);
        if (responseModel == null) return;
        if (!responseModel.isError() && responseModel.getData() != null) {
            ContestModel contestModel = responseModel.getData();
            if (isValidString(contestModel.getContest_pdf())) {
                startFileDownload(contestModel.getContest_pdf());
            } else {
                if (isFinishing()) return;
                showErrorMsg(responseModel.getMessage());
            }
        } else {
            if (isFinishing()) return;
            showErrorMsg(responseModel.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful team switch (105) and a successful name edit (102) both report to the host
        // through teamSwitchSuccessfully; the fragment does not reload itself here.
        if (requestCode == 105) {
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() == null) return;
                if (getActivity() instanceof ContestDetailActivity) {
                    ((ContestDetailActivity) getActivity()).teamSwitchSuccessfully();
                }
            }
        } else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() == null) return;
                if (getActivity() instanceof ContestDetailActivity) {
                    ((ContestDetailActivity) getActivity()).teamSwitchSuccessfully();
                }
            }
        }
    }

    /**
     * To start File download
     */
    private void startFileDownload(String downloadUrl) {
        // With no connection the host shows its network error and nothing is queued.
        ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());
        if (!connectionDetector.isConnectingToInternet()) {
            ((AppBaseActivity) getActivity()).showNetWorkErrorMessage();
            return;
        }
        showCustomToast("Contest pdf downloading...");
        Uri downloadUri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(
                downloadUri);
        // The last path segment becomes the download title, and "File" is used when the URL has no
        // path.
        String fileName = downloadUri.getLastPathSegment();
        if (fileName == null) {
            fileName = "File";
        }
        request.setDescription("Downloading - " + fileName);
        request.setTitle(fileName);
        request.allowScanningByMediaScanner();
        // The system notification stays visible after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        DownloadManager manager = (DownloadManager) getActivity().getSystemService(
                Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    @Override
    public void onDestroy() {
        // Ends the infinitely repeating pulse before the fragment is torn down.
        if (animation != null) animation.end();
        super.onDestroy();
    }
}
