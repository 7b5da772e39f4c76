/*
 * Shows the paginated list of teams entered in one contest of the selected match, and lets the
 * user open team previews, profiles, team switching, team comparison and a downloadable contest
 * PDF from it. refreshData resets the page counters and calls loadMoreData, which requests a page
 * through getContestTeams; onWebRequestResponse clears the loading flag and passes the reply to
 * handleContestTeamsResponse. That method replaces the list on page 1 (addData) or appends to it
 * (updateData), and a refresh that was deferred during the load then runs. A scroll listener asks
 * for the next page when the last visible row is within three rows of the end. contestTeamModels
 * is the same list instance the adapter renders, so it is only ever changed in place.
 */
package com.app.ui.main.soccer.contest.contestdetail.fragments;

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
import com.app.ui.main.editteamname.EditTeamNameActivity;
import com.app.ui.main.soccer.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.soccer.contest.contestdetail.adapter.ContestDetailAdapter;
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

public class LeaderboardFragment extends AppBaseFragment
{
    TextView tv_team_compare_msg;
    ImageView iv_compare_teams;
    RecyclerView recycler_view;
    RelativeLayout rl_team_name_edit;
    TextView tv_team_name;
    ImageView iv_edit_team_name;
    LinearLayout ll_view_teams;
    LinearLayout ll_view_teams_download;
    TextView tv_all_teams_title;
    TextView tv_all_rank_title;
    /**
     * Pulsing scale animation for the team name edit row; created on first use, reused afterwards,
     * and ended in onDestroy so the repeating animator stops.
     */
    ObjectAnimator animation;

    /**
     * The adapter is built with this exact list, so rows only appear through clear/addAll on it;
     * assigning a new list here would leave the adapter showing the old one.
     */
    List<ContestTeamModel> contestTeamModels = new ArrayList<>();
    ContestDetailAdapter adapter;
    /**
     * Upper bound on page numbers; stays at 1000 until a short page lowers it to the number of the
     * last page fetched.
     */
    private int totalPages = 1000;
    /**
     * 0 means nothing has been requested since the last reset; otherwise the number of the last
     * page requested.
     */
    private int currentPages = 0;
    /**
     * True between sending a contest teams request and handling its reply; the scroll listener and
     * refreshData both check it.
     */
    private boolean loadingNextData = false;
    /**
     * Set when a refresh arrives while a later page is loading, so the refresh runs after that
     * page's reply instead of being lost.
     */
    private boolean refreshPending = false;

    public MatchModel getMatchModel()
    {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Reads the "DATA1" long from the fragment arguments, falling back to -1 when there are no
     * arguments or the key is absent.
     */
    public long getMatchContestId()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
            return bundle.getLong("DATA1", -1);

        return -1;
    }

    /**
     * Takes the contest category from the host activity, which is cast to ContestDetailActivity;
     * returns null when the fragment is not attached.
     */
    public ContestCategoryModel getContestDetail()
    {
        if (getActivity() == null)
            return null;

        return ((ContestDetailActivity) getActivity()).getContestCategoryModel();
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.fragment_leaderboard;
    }

    /**
     * Returns the already built view when one exists, so the layout is not inflated a second time
     * and the views bound in initializeComponent stay valid.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (getView() != null)
            return getView();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Binds views first, because setViewTeams, initializeRecyclerView and the first refresh all
     * use them; the adapter must exist before refreshData so that the page 1 reply has something
     * to notify.
     */
    @Override
    public void initializeComponent()
    {
        super.initializeComponent();

        tv_team_compare_msg = (TextView) getView().findViewById(R.id.tv_team_compare_msg);
        iv_compare_teams = (ImageView) getView().findViewById(R.id.iv_compare_teams);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        rl_team_name_edit = (RelativeLayout) getView().findViewById(R.id.rl_team_name_edit);
        tv_team_name = (TextView) getView().findViewById(R.id.tv_team_name);
        iv_edit_team_name = (ImageView) getView().findViewById(R.id.iv_edit_team_name);
        // Hidden until the page 1 reply arrives; setupEditTeamNameView then decides whether to
        // show it.
        updateViewVisibitity(rl_team_name_edit, View.GONE);
        ll_view_teams = (LinearLayout) getView().findViewById(R.id.ll_view_teams);
        ll_view_teams_download = (LinearLayout) getView().findViewById(R.id.ll_view_teams_download);
        tv_all_teams_title = getView().findViewById(R.id.tv_all_teams_title);
        tv_all_rank_title = getView().findViewById(R.id.tv_all_rank_title);

        setViewTeams();
        initializeRecyclerView();

        ll_view_teams_download.setOnClickListener(this);
        iv_compare_teams.setOnClickListener(this);

        refreshData();

        // For a fixture match the rank column title and the compare button are hidden; otherwise
        // both are shown.
        if (getMatchModel() != null)
        {
            if (getMatchModel().isFixtureMatch())
            {
                updateViewVisibitity(tv_all_rank_title, View.INVISIBLE);
                updateViewVisibitity(iv_compare_teams, View.GONE);
            }
            else
            {
                updateViewVisibitity(tv_all_rank_title, View.VISIBLE);
                updateViewVisibitity(iv_compare_teams, View.VISIBLE);
            }
        }
    }

    /**
     * Runs after each page 1 reply. The edit row is shown and pulses only when the match is a
     * fixture, the list is non-empty, the first row's customer id equals the current user's id and
     * the user's isTeamChange is false; every other case hides the row, removes its listener and
     * stops the pulse.
     */
    private void setupEditTeamNameView()
    {
        if (getMatchModel().isFixtureMatch() == false)
        {
            iv_edit_team_name.setOnClickListener(null);
            updateViewVisibitity(rl_team_name_edit, View.GONE);
            animateEditTeamNameView(false);
            return;
        }

        if (contestTeamModels == null || contestTeamModels.size() == 0)
        {
            iv_edit_team_name.setOnClickListener(null);
            updateViewVisibitity(rl_team_name_edit, View.GONE);
            animateEditTeamNameView(false);
            return;
        }

        UserModel userModel = getUserModel();
        ContestTeamModel contestTeamModel = contestTeamModels.get(0);

        // The block runs when there is a user, the first row belongs to this user and
        // isTeamChange is false.
        if (userModel != null && userModel.getId() == contestTeamModel.getCustomer_id() && userModel.isTeamChange() == false)
        {
            // When the row is already visible nothing is redone, so a later refresh neither
            // restarts the pulse nor replaces the click listener.
            if (rl_team_name_edit.getVisibility() != View.VISIBLE)
            {
                tv_team_name.setText(userModel.getTeam_name());

                iv_edit_team_name.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        goToEditTeamNameActivity(null);
                    }
                });

                updateViewVisibitity(rl_team_name_edit, View.VISIBLE);
                animateEditTeamNameView(true);
            }
        }
        else
        {
            iv_edit_team_name.setOnClickListener(null);
            updateViewVisibitity(rl_team_name_edit, View.GONE);
            animateEditTeamNameView(false);
        }
    }

    /**
     * On the first enable this builds an animator that scales the row's X axis toward 1.1 over
     * 1000 ms, repeating forever and reversing, so the row pulses in width. A later enable ends
     * the existing animator and starts it again; a disable only ends it.
     */
    private void animateEditTeamNameView(boolean enable)
    {
        if (enable)
        {
            if (animation != null)
                animation.end();

            if (animation == null)
            {
                animation = ObjectAnimator.ofFloat(rl_team_name_edit, "scaleX", 1.1f);
                animation.setDuration(1000);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setRepeatCount(ValueAnimator.INFINITE);
                animation.setRepeatMode(ValueAnimator.REVERSE);
            }

            animation.start();
        }
        else
        {
            if (animation != null)
                animation.end();
        }
    }

    /**
     * Does nothing when the user's isTeamChange flag is already set. Request code 102 is the one
     * onActivityResult matches for this screen, and the alpha transition is applied only while an
     * activity is still attached.
     */
    private void goToEditTeamNameActivity(Bundle dataBundle)
    {
        if (getUserModel().isTeamChange())
            return;

        Intent intent = new Intent(getActivity(), EditTeamNameActivity.class);
        if (dataBundle != null)
            intent.putExtras(dataBundle);

        if (isFinishing())
            return;

        startActivityForResult(intent, 102);
        if (getActivity() == null)
            return;

        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onPageSelected()
    {
        refreshData();
    }

    public void refreshData()
    {
        // A refresh is ignored while the first page is still in flight, so two first-page requests
        // never race. While a later page is in flight, the refresh runs once its reply has been
        // handled. In every other case the counters are reset and page 1 is fetched again.
        if (loadingNextData)
        {
            if (currentPages != 1)
                refreshPending = true;
            return;
        }

        // This refresh satisfies any pending one, so the flag is cleared before page 1 is
        // requested.
        refreshPending = false;
        currentPages = 0;
        totalPages = 1000;
        loadMoreData();
    }

    private void initializeRecyclerView()
    {
        // The anonymous adapter subclass gives the last row a 30 dp bottom margin and reads the
        // current user and the match progress from this fragment. When no match is selected it
        // falls back to the adapter's own match progress.
        adapter = new ContestDetailAdapter(getActivity(), contestTeamModels)
        {
            @Override
            public int getLastItemBottomMargin()
            {
                return DeviceScreenUtil.getInstance().convertDpToPixel(30);
            }

            @Override
            public UserModel getUserModel()
            {
                return LeaderboardFragment.this.getUserModel();
            }

            @Override
            public String getMatchProgress()
            {
                if (LeaderboardFragment.this.getMatchModel() != null)
                    return LeaderboardFragment.this.getMatchModel().getMatch_progress();

                return super.getMatchProgress();
            }
        };

        // With no item animator, the change and insert notifications from updateData are applied
        // without change animations.
        recycler_view.setItemAnimator(null);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        // position indexes contestTeamModels directly, so it relies on the adapter rows matching
        // the list one to one. Any exception thrown inside the handler is swallowed, and the tap
        // then does nothing.
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
        {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view)
            {
                try
                {
                    ContestTeamModel contestTeamModel = contestTeamModels.get(position);

                    switch (view.getId())
                    {
                        case R.id.iv_switch_team:
                        {
                            // Switching teams is blocked while compare mode is on, so a tap in
                            // that mode cannot start a switch.
                            if (adapter.isCompareTeamActive())
                                return;

                            if (getContestDetail() == null)
                                return;

                            // The first contest of the category is taken as this contest; its id
                            // and joined teams go to the switch screen along with the tapped team
                            // id, and the result comes back under request code 105.
                            ContestModel contestModel = getContestDetail().getContests().get(0);

                            Bundle dataBundle = new Bundle();
                            dataBundle.putString("DATA", getMatchModel().getMatch_id());
                            dataBundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            dataBundle.putString("DATA2", contestModel.getJoined_teams());
                            dataBundle.putString("DATA3", String.valueOf(contestTeamModel.getTeam_id()));
                            goToSwitchTeamActivity(dataBundle);

                            break;
                        }

                        case R.id.rl_player_image:
                        {
                            // Opening a profile is also blocked in compare mode; the tapped row's
                            // customer id decides between the user's own profile and another
                            // user's profile.
                            if (adapter.isCompareTeamActive())
                                return;

                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(contestTeamModel.getCustomer_id()));
                            goToUserProfile(bundle);

                            break;
                        }

                        default:
                        {
                            MatchModel matchModel = getMatchModel();
                            if (matchModel == null)
                                return;

                            // Before the deadline (fixture match), only rows that belong to the
                            // current user can be opened; any other row shows an error instead.
                            if (matchModel.isFixtureMatch())
                            {
                                // can't view other users team
                                if (contestTeamModel.isMyTeam(adapter.getUserModel().getId()) == false)
                                {
                                    showErrorMsg("You can't view the teams of other players before deadline.");
                                    return;
                                }
                            }

                            // In compare mode row 0 is treated as the user's own team and the
                            // tapped row as the opponent, so tapping row 0 is ignored because it
                            // cannot be compared with itself.
                            if (adapter.isCompareTeamActive())
                            {
                                if (position == 0)
                                    return;

                                try
                                {
                                    // The compare hint is stopped and hidden as soon as a team is
                                    // chosen; failures while doing this are ignored.
                                    tv_team_compare_msg.clearAnimation();
                                    updateViewVisibitity(tv_team_compare_msg, View.GONE);
                                }
                                catch (Exception e)
                                {
                                }

                                if (getContestDetail() == null)
                                    return;

                                ContestTeamModel myTeam = adapter.getPositionData(0);
                                if (myTeam == null)
                                    return;

                                ContestModel contestModel = getContestDetail().getContests().get(0);

                                Bundle dataBundle = new Bundle();
                                dataBundle.putLong("DATA", myTeam.getTeam_id());
                                dataBundle.putLong("DATA1", contestTeamModel.getTeam_id());
                                dataBundle.putLong("DATA2", contestModel.getMatch_contest_id());
                                dataBundle.putString("DATA3", contestTeamModel.getCustomer_teamname());
                                dataBundle.putString("DATA4", contestTeamModel.getImage());
                                openTeamCompareActivity(dataBundle);
                            }
                            else
                            {
                                // Outside compare mode a preview dialog opens; the rank is added
                                // only after the deadline, because fixture matches have no rank to
                                // show.
                                Bundle dataBundle = new Bundle();
                                dataBundle.putLong("DATA1", contestTeamModel.getTeam_id());
                                if (matchModel.isFixtureMatch() == false)
                                    dataBundle.putLong("DATA2", contestTeamModel.getNew_rank());

                                dataBundle.putString("DATA3", contestTeamModel.getFullTeamName());
                                dataBundle.putString("DATA9", String.valueOf(contestTeamModel.getCustomer_id()));
                                openTeamPreviewDialog(dataBundle);
                            }

                            break;
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
        });

        setupPagination();
    }

    /**
     * Before the deadline the view teams area is dimmed to 0.5 alpha. It stays clickable, and
     * handleViewTeamsClick explains why no download is possible yet.
     */
    private void setViewTeams()
    {
        if (getMatchModel() != null)
        {
            if (getMatchModel().isFixtureMatch())
            {
                ll_view_teams.setAlpha(0.5f);
            }
            else
            {
                ll_view_teams.setAlpha(1);
            }
        }
    }

    /**
     * The compare button flips the adapter's compare mode, swaps the icon and shows a bouncing
     * hint while the mode is on; turning it off clears the hint. The download area is routed to
     * handleViewTeamsClick.
     */
    @Override
    public void onClick(View view)
    {
        super.onClick(view);

        switch (view.getId())
        {
            case R.id.iv_compare_teams:
                try
                {
                    adapter.setCompareTeamActive(!(adapter.isCompareTeamActive()));
                    if (adapter.isCompareTeamActive())
                    {
                        iv_compare_teams.setImageResource(R.drawable.compare_team_active2);
                        updateViewVisibitity(tv_team_compare_msg, View.VISIBLE);
                        tv_team_compare_msg.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_team_compare));
                    }
                    else
                    {
                        iv_compare_teams.setImageResource(R.drawable.compare_team_inactive);
                        tv_team_compare_msg.clearAnimation();
                        updateViewVisibitity(tv_team_compare_msg, View.GONE);
                    }
                }
                catch (Exception e)
                {
                }

                break;

            case R.id.ll_view_teams_download:
                handleViewTeamsClick();
                break;
        }
    }

    /**
     * Compares the "DATA" customer id string with the current user's id. A match opens the user's
     * own profile; anything else, including when there is no user, opens the other user's profile
     * screen.
     */
    private void goToUserProfile(Bundle bundle)
    {
        UserModel myUserInfo = getUserModel();
        String customerId = bundle.getString("DATA", "");

        if (myUserInfo != null && customerId.equals(String.valueOf(myUserInfo.getId())))
        {
            ((AppBaseActivity) getActivity()).gotoMyProfileActivity(bundle);
        }
        else
        {
            ((AppBaseActivity) getActivity()).goToFollowingUserActivity(bundle);
        }
    }

    /**
     * Besides paging, the scroll listener enables the host's swipe refresh only when the first row
     * is fully visible or no row is, so pulling down refreshes only at the top of the list.
     */
    private void setupPagination()
    {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                if (recycler_view.getLayoutManager() == null)
                    return;

                if (getActivity() == null)
                    return;

                int firstVisiblePosition = ((LinearLayoutManager) recycler_view.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (firstVisiblePosition == 0 || firstVisiblePosition == RecyclerView.NO_POSITION)
                    ((ContestDetailActivity) getActivity()).updateSwipeLayoutState(true);
                else
                    ((ContestDetailActivity) getActivity()).updateSwipeLayoutState(false);

                // Prefetch rule, for example itemCount 20 with last visible position 17 gives 20
                // <= 20, so the next page is requested while three rows are still below the last
                // visible one.
                int itemCount = recycler_view.getLayoutManager().getItemCount();
                int lastVisibleItem = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();

                // The loading check here is the only guard against duplicate page requests from
                // scrolling, because loadMoreData does not check the flag itself.
                if (loadingNextData == false && itemCount <= (lastVisibleItem + 3))
                {
                    loadMoreData();
                }
            }
        });
    }

    /**
     * Page 0 starts over at page 1 with the ceiling reset. Otherwise it moves to the next page
     * only while totalPages is above currentPages, so once a short page has set them equal,
     * further scrolls request nothing.
     */
    public void loadMoreData()
    {
        if (currentPages == 0)
        {
            currentPages = 1;
            totalPages = 1000;
            getContestTeams();
        }
        else if (totalPages > currentPages)
        {
            currentPages++;
            getContestTeams();
        }
    }

    /**
     * Keeps the adapter's load-more indicator in step with the flag that gates scroll loading.
     */
    private void setLoadingNextData(boolean loadingNextData)
    {
        if (adapter != null)
            adapter.setLoadMore(loadingNextData);

        this.loadingNextData = loadingNextData;
    }

    /**
     * Before the deadline it only shows a message; after it, the contest PDF link is requested.
     */
    private void handleViewTeamsClick()
    {
        MatchModel matchModel = getMatchModel();
        if (matchModel == null)
            return;

        if (matchModel.isFixtureMatch())
            showErrorMsg("Hang on! You'll be able to download teams after the deadline.");
        else
            getContestPdf();
    }

    /**
     * Opens the preview dialog on the child fragment manager. Its callbacks send an edit to the
     * create team screen with the team id and its JSON form, send a share with the JSON, and route
     * a profile request through goToUserProfile.
     */
    private void openTeamPreviewDialog(Bundle bundle)
    {
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialog.setCustomerTeamModel(null);
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener()
        {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel)
            {
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", customerTeamModel.getId());
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                ((AppBaseActivity) getActivity()).goToCreateTeamActivity(bundle);
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel)
            {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                ((AppBaseActivity) getActivity()).goToShareTeamActivity(bundle);
            }

            @Override
            public void needGoToProfile(String customerId)
            {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", customerId);
                goToUserProfile(bundle);
            }
        });
        teamPreviewDialog.show(getChildFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    private void openTeamCompareActivity(Bundle bundle)
    {
        Intent intent = new Intent(getActivity(), TeamCompareActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);

        startActivity(intent);
    }

    private void goToSwitchTeamActivity(Bundle dataBundle)
    {
        Intent intent = new Intent(getActivity(), SwitchTeamActivity.class);
        if (dataBundle != null)
            intent.putExtras(dataBundle);

        startActivityForResult(intent, 105);
    }

    /**
     * The loading flag is set only once a request is actually sent, since a missing match or
     * request helper returns first.
     */
    private void getContestTeams()
    {
        if (getMatchModel() == null)
            return;

        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null)
            return;

        setLoadingNextData(true);
        webRequestHelper.getContestTeams(getMatchModel().getMatch_id(), getMatchContestId(), currentPages, this);
    }

    /**
     * The progress bar shown here is dismissed when the PDF reply arrives in onWebRequestResponse.
     */
    private void getContestPdf()
    {
        if (getMatchModel() == null)
            return;

        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null)
            return;

        displayProgressBar(false);
        webRequestHelper.getMatchContestPdf(getMatchContestId(), getMatchModel().getMatch_id(), this);
    }

    /**
     * Flags and the progress bar are reset before the superclass handling and before the 401/412
     * early return, so even those replies leave loadingNextData false. A deferred refresh runs
     * only after a contest teams reply has been fully handled.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest)
    {
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CONTEST_TEAMS)
        {
            setLoadingNextData(false);
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CONTEST_PDF)
        {
            dismissProgressBar();
        }

        super.onWebRequestResponse(webRequest);

        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
            return;

        switch (webRequest.getWebRequestId())
        {
            case WebRequestConstants.ID_CONTEST_TEAMS:
                handleContestTeamsResponse(webRequest);
                if (refreshPending)
                    refreshData();
                break;

            case WebRequestConstants.ID_CONTEST_PDF:
                handleContestPdfResponse(webRequest);
                break;
        }
    }

    /**
     * Error replies and unparsable bodies leave the list and the page counters as they were.
     */
    private void handleContestTeamsResponse(WebRequest webRequest)
    {
        ContestTeamsResponseModel contestTeamsResponseModel = webRequest.getResponsePojo(ContestTeamsResponseModel.class);
        if (contestTeamsResponseModel == null)
            return;

        if (contestTeamsResponseModel.isError() == false)
        {
            List<ContestTeamModel> newTeams = contestTeamsResponseModel.getData();
            // A page of fewer than 10 rows is taken as the last one. Setting totalPages to
            // currentPages makes loadMoreData stop asking. For example, if page 3 returns 8 rows,
            // totalPages becomes 3 and the next scroll sees 3 > 3 as false.
            if (newTeams == null || newTeams.size() < 10)
            {
                totalPages = currentPages;
            }

            // Page 1 replaces the list and updates the title with the server's total team count,
            // then re-checks the edit row, which depends on the first row.
            if (currentPages == 1)
            {
                tv_all_teams_title.setText("All Teams (" + String.valueOf(contestTeamsResponseModel.getTotal_teams()) + ")");
                addData(newTeams);
                setupEditTeamNameView();
            }
            else
            {
                updateData(newTeams);
            }
        }
    }

    /**
     * Replaces the list contents in place. The recycler is hidden around the full notify, and
     * nothing is notified once the fragment is finishing or the adapter is missing.
     */
    private void addData(List<ContestTeamModel> contestTeams)
    {
        contestTeamModels.clear();
        if (contestTeams != null)
        {
            contestTeamModels.addAll(contestTeams);
        }

        if (isFinishing() || adapter == null)
            return;

        updateViewVisibitity(recycler_view, View.GONE);
        adapter.notifyDataSetChanged();
        updateViewVisibitity(recycler_view, View.VISIBLE);
    }

    /**
     * Appends a page and notifies the old last row as changed, since it is no longer last and its
     * bottom margin changes, then inserts the new rows. For example, 10 rows plus 8 new gives a
     * change at 9 and inserts at 10 through 17.
     */
    private void updateData(List<ContestTeamModel> contestTeams)
    {
        int previousSize = contestTeamModels.size();

        if (contestTeams != null && contestTeams.size() > 0)
        {
            contestTeamModels.addAll(contestTeams);

            int size = contestTeamModels.size();
            if (isFinishing() == false && adapter != null && previousSize < size)
            {
                adapter.notifyItemChanged(previousSize - 1);
                adapter.notifyItemRangeInserted(previousSize, contestTeams.size());
            }
        }
        else
        {
            adapter.notifyItemChanged(previousSize - 1);
        }
    }

    /**
     * Shows the server message when the reply is an error, carries no data, or has no usable PDF
     * link; only a valid link goes on to the download.
     */
    private void handleContestPdfResponse(WebRequest webRequest)
    {
        ContestPdfResponseModel contestPdfResponseModel = webRequest.getResponsePojo(ContestPdfResponseModel.class);
        if (contestPdfResponseModel == null)
            return;

        if (contestPdfResponseModel.isError() || contestPdfResponseModel.getData() == null)
        {
            if (isFinishing())
                return;

            showErrorMsg(contestPdfResponseModel.getMessage());
            return;
        }

        ContestModel contestModel = contestPdfResponseModel.getData();

        if (isValidString(contestModel.getContest_pdf()))
        {
            startFileDownload(contestModel.getContest_pdf());
        }
        else
        {
            if (isFinishing())
                return;

            showErrorMsg(contestPdfResponseModel.getMessage());
        }
    }

    /**
     * A successful result from either the switch team screen (105) or the edit team name screen
     * (102) tells the host ContestDetailActivity, provided it is still attached.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 105)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (getActivity() != null && getActivity() instanceof ContestDetailActivity)
                {
                    ((ContestDetailActivity) getActivity()).teamSwitchSuccessfully();
                }
            }
        }
        else if (requestCode == 102)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (getActivity() != null && getActivity() instanceof ContestDetailActivity)
                {
                    ((ContestDetailActivity) getActivity()).teamSwitchSuccessfully();
                }
            }
        }
    }

    /**
     * Stops with the host's network error when there is no connection. Otherwise the download is
     * queued with the system DownloadManager, named after the URL's last path segment or "File"
     * when there is none, with a notification shown while running and after completion.
     */
    private void startFileDownload(String downloadUrl)
    {
        if (new ConnectionDetector(getActivity()).isConnectingToInternet() == false)
        {
            ((AppBaseActivity) getActivity()).showNetWorkErrorMessage();
            return;
        }

        showCustomToast("Contest pdf downloading...");

        Uri uri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        String filename = uri.getLastPathSegment();
        if (filename == null)
            filename = "File";
        request.setDescription("Downloading - " + filename);
        request.setTitle(filename);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * Ends the endlessly repeating pulse before the fragment is destroyed.
     */
    @Override
    public void onDestroy()
    {
        if (animation != null)
            animation.end();
        super.onDestroy();
    }
}
