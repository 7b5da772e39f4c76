/*
 * Shows the teams that joined one duo contest as a paged leaderboard. From it the user can compare
 * teams, switch a team, open a profile or player stats, and download the contest PDF.
 * initializeComponent binds the views, builds the adapter over the shared contestTeamModels list,
 * attaches a scroll listener and calls refreshData, which resets the page counters and goes
 * through loadMoreData to getContestTeams. Every reply arrives in onWebRequestResponse, which
 * clears the loading flag and sends it to a handler: page 1 replaces the list and later pages
 * append to it. The paging fields are shared by the scroll listener, refreshData and the response
 * handler, so neither of the first two starts a page request while one is in flight.
 */
package com.app.ui.main.kabaddi.contestduo.contestdetail.fragment;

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
import com.app.ui.main.editteamname.EditTeamNameActivity;
import com.app.ui.main.kabaddi.contest.contestdetail.adapter.ContestDetailAdapter;
import com.app.ui.main.kabaddi.contestduo.contestdetail.ContestDetailActivityDuo;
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

public class LeaderboardFragmentDuo extends AppBaseFragment{

    /**
     * Backing list handed to the adapter when it is built. It is cleared and refilled in place
     * rather than replaced, so the adapter keeps reading the same list, and row clicks index
     * straight into it.
     */
    List<ContestTeamModel> contestTeamModels = new ArrayList<>();
    ContestDetailAdapter adapter;

    /**
     * Read from the application singleton on every call rather than cached, so it reflects the
     * currently selected match and can be null.
     */
    public MatchModel getMatchModel() {
        return  MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Returns the contest id passed in the fragment arguments under DATA1, or -1 when there are no
     * arguments or no such key. This id goes with the team and PDF requests.
     */
    public long getMatchContestId(){
        long matchContestId = -1;
        Bundle bundle = getArguments();
        if (bundle != null) {
            matchContestId = bundle.getLong("DATA1", -1);
        }
        return matchContestId;
    }

    /**
     * Returns null once the fragment is detached. Otherwise it casts the host to
     * ContestDetailActivityDuo, so this fragment must live inside that activity.
     */
    public ContestCategoryModel getContestDetail(){
        if(getActivity() == null){
            return null;
        }

        return ((ContestDetailActivityDuo)getActivity()).getContestCategoryModel();
    }

    TextView tv_team_name;
    ImageView iv_edit_team_name;

    /**
     * Paging state. currentPages is the last page requested, where 0 means none yet. totalPages
     * starts high and is lowered to the last page once a short page arrives. loadingNextData is
     * true while a team-page request is in flight. refreshPending records a refresh asked for
     * during such a request.
     */
    private int totalPages = 1000;
    private int currentPages = 0;
    private boolean loadingNextData = false;
    private boolean refreshPending = false;

    RecyclerView recycler_view;

    LinearLayout ll_view_teams;
    LinearLayout ll_view_teams_download;
    TextView tv_all_teams_title;
    TextView tv_all_rank_title;

    TextView tv_team_compare_msg ;
    ImageView iv_compare_teams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view already created, so coming back to this fragment keeps its inflated
        // layout instead of inflating a new one.
        if(getView() != null){
            return getView();
        }

        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        // The views must be bound before setViewTeams, initializeRecyclerView and refreshData run,
        // since those read the fields set here.
        super.initializeComponent();

        tv_team_compare_msg = (TextView) getView().findViewById(R.id.tv_team_compare_msg);
        iv_compare_teams = (ImageView) getView().findViewById(R.id.iv_compare_teams);

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);

        rl_team_name_edit = (RelativeLayout) getView().findViewById(R.id.rl_team_name_edit);
        tv_team_name = (TextView) getView().findViewById(R.id.tv_team_name);
        iv_edit_team_name = (ImageView) getView().findViewById(R.id.iv_edit_team_name);
        // The edit-name row and the view-teams row start hidden.
        updateViewVisibitity(rl_team_name_edit,View.GONE);

        ll_view_teams = (LinearLayout)getView().findViewById(R.id.ll_view_teams);
        updateViewVisibitity(ll_view_teams,View.GONE);

        ll_view_teams_download = (LinearLayout) getView().findViewById(R.id.ll_view_teams_download);
        tv_all_teams_title = (TextView) getView().findViewById(R.id.tv_all_teams_title);
        tv_all_rank_title = (TextView) getView().findViewById(R.id.tv_all_rank_title);

        setViewTeams();

        initializeRecyclerView();

        // The fragment itself listens for these clicks, which arrive in onClick.
        ll_view_teams_download.setOnClickListener(this);
        iv_compare_teams.setOnClickListener(this);

        // Starts loading page 1 of the teams.
        refreshData();

        // Before the match starts (a fixture), the rank title is made invisible but keeps its
        // space; otherwise it is shown. The compare button is hidden in both cases.
        if(getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(tv_all_rank_title,View.INVISIBLE);
                updateViewVisibitity(iv_compare_teams,View.GONE);
            } else {
                updateViewVisibitity(tv_all_rank_title,View.VISIBLE);
                updateViewVisibitity(iv_compare_teams,View.GONE);
            }
        }
    }

    RelativeLayout rl_team_name_edit;

    /**
     * In a fixture match the edit-name row is hidden when the list is empty, or when the first row
     * belongs to another customer, or when the user's team change flag is set; otherwise this
     * method leaves it as it is. Outside a fixture match it is always hidden. Hiding also clears
     * the edit click listener and stops the pulse. It runs after page 1 loads, so the first row is
     * the top of the leaderboard.
     */
    private void setupEditTeamNameView(){
        if(getMatchModel().isFixtureMatch()){
            if(contestTeamModels == null || contestTeamModels.size() == 0){
                iv_edit_team_name.setOnClickListener(null);
                updateViewVisibitity(rl_team_name_edit,View.GONE);
                animateEditTeamNameView(false);
                return;
            }

            UserModel userModel = getUserModel();
            ContestTeamModel firstTeamModel = contestTeamModels.get(0);
            if(userModel != null && (userModel.getId() != firstTeamModel.getCustomer_id() || userModel.isTeamChange())) {
                iv_edit_team_name.setOnClickListener(null);
                updateViewVisibitity(rl_team_name_edit,View.GONE);
                animateEditTeamNameView(false);
                return;
            }
        }else{
            iv_edit_team_name.setOnClickListener(null);
            updateViewVisibitity(rl_team_name_edit,View.GONE);
            animateEditTeamNameView(false);
        }
    }

    ObjectAnimator animation;
    /**
     * Starts or stops an endless pulse of the edit row: scaleX goes to 1.1 over 1000 ms, then
     * reverses, repeating forever. The animator is created once and reused, and ending it before
     * start restarts a running pulse.
     */
    private void animateEditTeamNameView(boolean start){
        if(start) {
            if (animation != null) {
                animation.end();
            }

            if(animation == null) {
                animation = ObjectAnimator.ofFloat(rl_team_name_edit, "scaleX", 1.1f);
                animation.setDuration(1000);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setRepeatCount(ObjectAnimator.INFINITE);
                animation.setRepeatMode(ObjectAnimator.REVERSE);
            }
            animation.start();
        }else{
            if(animation != null) {
                animation.end();
            }
        }
    }

    /**
     * Does nothing when the user's team change flag is set. It opens the edit-name screen with
     * request code 102 and a fade transition. The transition is skipped if the fragment has lost
     * its activity by then.
     */
    private void goToEditTeamNameActivity(Bundle bundle){
        if(getUserModel().isTeamChange()){
            return;
        }

        Intent intent = new Intent(getActivity(),EditTeamNameActivity.class);
        if(bundle != null){
            intent.putExtras(bundle);
        }

        if(isFinishing()){
            return;
        }
        startActivityForResult(intent,102);

        if(getActivity() == null){
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha,R.anim.exit_alpha);
    }

    @Override
    public void onPageSelected() {
        refreshData();
    }

    public void refreshData(){
        // A load already in flight is left to finish, so repeated refreshes don't start a second
        // request. A refresh during a later page's load runs once that page has arrived.
        if (loadingNextData) {
            if (currentPages != 1) {
                refreshPending = true;
            }
            return;
        }
        // Clearing the pending flag here means a refresh deferred during a page load runs only
        // once.
        refreshPending = false;

        // Setting currentPages to 0 makes loadMoreData ask for page 1, whose reply replaces the
        // list instead of appending to it.
        currentPages = 0;
        totalPages = 1000;
        loadMoreData();
    }

    private void initializeRecyclerView() {
        // The anonymous subclass gives the adapter a 30 dp bottom margin for the last row and the
        // current user. It also gives the live match progress, or the adapter's default when no
        // match is selected.
        adapter = new ContestDetailAdapter(getActivity(),contestTeamModels){
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(30);
            }

            @Override
            public String getMatchProgress() {
                if(LeaderboardFragmentDuo.this.getMatchModel() != null){
                    return LeaderboardFragmentDuo.this.getMatchModel().getMatch_progress();
                }

                return super.getMatchProgress();
            }

            @Override
            public UserModel getUserModel() {
                return LeaderboardFragmentDuo.this.getUserModel();
            }
        };

        // Item animations are turned off, so list changes redraw without animating.
        recycler_view.setItemAnimator(null);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        // One listener handles taps on a row and on its child views, and itemView.getId() tells
        // which was tapped. Any exception inside is caught and ignored, so a bad position simply
        // does nothing.
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View itemView) {
                try{
                    ContestTeamModel contestTeamModel = contestTeamModels.get(position);

                    int id = itemView.getId();
                    // Switch team is ignored in compare mode. Otherwise the switch screen receives
                    // the match id, the first contest's match contest id and joined teams, and the
                    // tapped team's id.
                    if (id == R.id.iv_switch_team) {
                        if(adapter.isCompareTeamActive()){
                            return;
                        }
                        if(getContestDetail() == null){
                            return;
                        }

                        ContestModel contestModel = getContestDetail().getContests().get(0);
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA",getMatchModel().getMatch_id());
                        bundle.putLong("DATA1",contestModel.getMatch_contest_id());
                        bundle.putString("DATA2",contestModel.getJoined_teams());
                        bundle.putString("DATA3",String.valueOf(contestTeamModel.getTeam_id()));
                        goToSwitchTeamActivity(bundle);
                    } else if (id == R.id.rl_player_image) {
                        if(!adapter.isCompareTeamActive()){
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(contestTeamModel.getCustomer_id()));
                            goToUserProfile(bundle);
                        }
                    } else {
                        // For any other tap, stats are refused before the match starts. Outside
                        // compare mode the tapped row's player stats are fetched.
                        MatchModel matchModel = getMatchModel();
                        if(matchModel == null){
                            return;
                        }else if (matchModel.isFixtureMatch()){
                            showErrorMsg("Player stats available not available.");
                            return;
                        }

                        if(!adapter.isCompareTeamActive()){
                            getPlayerStats(contestTeamModel);
                        }else{
                            // In compare mode row 0 is the base team and can't be compared with
                            // itself. Tapping another row hides the hint and opens the compare
                            // screen with row 0's team id as DATA, then the tapped team's id, the
                            // first contest's id, and the tapped team's name and image.
                            if(position == 0){
                                return;
                            }
                            try{
                                tv_team_compare_msg.clearAnimation();
                                updateViewVisibitity(tv_team_compare_msg,View.GONE);
                            }catch (Exception e){}

                            if(getContestDetail() == null){
                                return;
                            }

                            ContestTeamModel tempContestTeamModel = adapter.getPositionData(0);
                            if(tempContestTeamModel == null){
                                return;
                            }else{
                                ContestModel contestModel = getContestDetail().getContests().get(0); //first contest

                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA",tempContestTeamModel.getTeam_id());
                                bundle.putLong("DATA1", contestTeamModel.getTeam_id());
                                bundle.putLong("DATA2",contestModel.getMatch_contest_id());
                                bundle.putString("DATA3", contestTeamModel.getCustomer_teamname());
                                bundle.putString("DATA4", contestTeamModel.getImage());
                                openTeamCompareActivity(bundle);
                            }
                        }
                    }
                }catch (Exception e){}
            }
        });

        // Pagination is attached after the adapter and layout manager are set, so the scroll
        // listener can count items.
        setupPagination();
    }

    /**
     * Dims the view-teams row to half opacity for a fixture match and leaves it opaque otherwise.
     * Nothing changes when no match is selected.
     */
    private void setViewTeams(){
        if(getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                ll_view_teams.setAlpha(0.5f);
            } else {
                ll_view_teams.setAlpha(1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.ll_view_teams_download) {
            handleViewTeamsClick();
        } else if (id == R.id.iv_compare_teams) {
            // Toggles compare mode on the adapter and swaps the icon. Turning it on shows the hint
            // text with a bounce animation; turning it off clears the animation and hides the
            // hint. Errors are ignored.
            try{
                adapter.setCompareTeamActive(!adapter.isCompareTeamActive());

                if(adapter.isCompareTeamActive()){
                    iv_compare_teams.setImageResource(R.drawable.compare_team_active2);

                    updateViewVisibitity(tv_team_compare_msg,View.VISIBLE);
                    tv_team_compare_msg.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_team_compare));
                }else{
                    iv_compare_teams.setImageResource(R.drawable.compare_team_inactive);

                    tv_team_compare_msg.clearAnimation();
                    updateViewVisibitity(tv_team_compare_msg,View.GONE);
                }
            }catch (Exception e){}
        }
    }

    /**
     * Compares the id in DATA with the current user's id as strings. A match opens the user's own
     * profile; anything else, including having no user model, opens the other user's profile.
     */
    private void goToUserProfile(Bundle bundle) {
        UserModel userModel = getUserModel();
        String myId = bundle.getString("DATA", "");
        if (userModel == null || !myId.equals(String.valueOf(userModel.getId()))) {
            ((AppBaseActivity) getActivity()).goToFollowingUserActivity(bundle);
        } else {
            ((AppBaseActivity) getActivity()).gotoMyProfileActivity(bundle);
        }
    }

    /**
     * On every scroll, the host's swipe-to-refresh is enabled only while the first row is fully
     * visible or no row is. The next page is asked for when the last visible row is within 3 of
     * the end. For example, with 20 items loaded and row 17 visible, 20 <= 20 calls loadMoreData.
     */
    private void setupPagination() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if(recycler_view.getLayoutManager() == null){
                    return;
                }

                if(getActivity() == null){
                    return;
                }

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recycler_view.getLayoutManager();
                int firstVisibiltePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

                if (firstVisibiltePosition == 0 || firstVisibiltePosition == RecyclerView.NO_POSITION) {
                    ((ContestDetailActivityDuo)getActivity()).updateSwipeLayoutState(true);
                } else {
                    ((ContestDetailActivityDuo)getActivity()).updateSwipeLayoutState(false);
                }

                int totalItemCount = recycler_view.getLayoutManager().getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // The loading check keeps a fast scroll from firing several requests for the same
                // page.
                if (!loadingNextData) {
                    if (totalItemCount <= (lastVisibleItem + 3)) {
                        loadMoreData();
                    }
                }
            }
        });
    }

    /**
     * Page 0 means nothing has loaded yet, so it starts at page 1. Otherwise it moves on one page
     * only while totalPages is above currentPages. Once a short page sets totalPages equal to
     * currentPages, further calls do nothing until refreshData resets both.
     */
    public void loadMoreData() {
        if (currentPages == 0) {
            this.currentPages = 1;
            totalPages = 1000;
            getContestTeams();
        } else if (totalPages > currentPages) {
            this.currentPages += 1;
            getContestTeams();
        }
    }

    /**
     * Passes the flag to the adapter through setLoadMore as well as storing it, so the list and
     * the paging logic agree on whether a load is running.
     */
    private void setLoadingNextData(boolean loadingNextData) {
        if(adapter != null){
            adapter.setLoadMore(loadingNextData);
        }
        this.loadingNextData = loadingNextData;

    }

    /**
     * Before the match starts the download is refused with a message. Otherwise the server is
     * asked for the contest PDF link.
     */
    private void handleViewTeamsClick(){
        MatchModel matchModel = getMatchModel();
        if(matchModel == null){
            return;
        }

        if(matchModel.isFixtureMatch()){
            showErrorMsg("Hang on! You'll be able to download teams after the deadline.");
            return;
        }

        getContestPdf();
    }

    /**
     * Builds a preview dialog from the bundle and wires its callbacks. Edit sends the team id and
     * its JSON to team creation, share sends the JSON to the share screen, and profile goes
     * through goToUserProfile.
     */
    private void openTeamPreviewDialog(Bundle bundle){
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialog.setCustomerTeamModel(null);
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
                ((AppBaseActivity)getActivity()).goToShareTeamActivity(bundle);
            }

            @Override
            public void needGoToProfile(String id) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", id);
                goToUserProfile(bundle);
            }
        });
        teamPreviewDialog.show(getChildFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    /**
     * Opens the compare screen with the given extras; no result is expected back.
     */
    private void openTeamCompareActivity(Bundle bundle){
        Intent intent = new Intent(getActivity(), TeamCompareActivity.class);
        if(bundle != null){
            intent.putExtras(bundle);
        }

        startActivity(intent);
    }

    /**
     * Opens the switch screen for a result with request code 105. onActivityResult here only
     * forwards to the base class.
     */
    private void goToSwitchTeamActivity(Bundle bundle){
        Intent intent = new Intent(getActivity(),SwitchTeamActivity.class);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        startActivityForResult(intent,105);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_leaderboard;
    }

    /**
     * Marks loading before sending, so the scroll listener and refreshData hold off until the
     * reply clears the flag. It sends the match id, contest id and currentPages, and the reply
     * comes back to this fragment. With no match or no request helper, nothing is sent and the
     * flag is left unchanged.
     */
    private void getContestTeams() {
        MatchModel matchModel = getMatchModel();
        if(matchModel == null){
            return;
        }

        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }
        setLoadingNextData(true);
        webRequestHelper.getContestTeamsDuo(matchModel.getMatch_id(), getMatchContestId(), currentPages, this);
    }

    /**
     * Shows a progress indicator and asks for the stats of the row's player in this match. The
     * reply is handled in handlePlayerStatsResponse.
     */
    private void getPlayerStats(ContestTeamModel contestTeamModel) {
        MatchModel matchModel = getMatchModel();
        if(matchModel == null){
            return;
        }

        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }
        displayProgressBar(false);

        webRequestHelper.getPlayerStats(matchModel.getMatch_id(),String.valueOf(contestTeamModel.getPlayer_id()), this);
    }

    /**
     * Shows a progress indicator and asks for the PDF of this contest and match. The reply is
     * handled in handleContestPdfResponse.
     */
    private void getContestPdf() {
        MatchModel matchModel = getMatchModel();
        if(matchModel == null){
            return;
        }

        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }

        displayProgressBar(false);
        webRequestHelper.getMatchContestPdf(getMatchContestId(),matchModel.getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // 27: contest teams, 47: contest pdf, 89: player stats
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CONTEST_TEAMS) {
            // The loading flag is cleared for any team reply, whatever its status, so a failed
            // page does not block later paging.
            setLoadingNextData(false);
        }

        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CONTEST_PDF
                || webRequest.getWebRequestId() == WebRequestConstants.ID_PLAYER_STATS) {
            dismissProgressBar();
        }

        // The base class sees every reply before the status check.
        super.onWebRequestResponse(webRequest);

        // Replies with status 401 or 412 stop after the base class has handled them. No handler
        // runs, and a pending refresh stays pending.
        if(webRequest.getResponseCode() == 401 ||
                webRequest.getResponseCode() == 412){
            return;
        }

        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_CONTEST_TEAMS:
                handleContestTeamsResponse(webRequest);
                // A refresh asked for while a later page was loading runs now and restarts from
                // page 1.
                if (refreshPending) {
                    refreshData();
                }
                break;
            case WebRequestConstants.ID_CONTEST_PDF:
                handleContestPdfResponse(webRequest);
                break;
            case WebRequestConstants.ID_PLAYER_STATS:{
                handlePlayerStatsResponse(webRequest);
            }
            break;
        }
    }

    /**
     * Shows the server's message on error, unless the fragment is finishing. Otherwise it opens
     * the events dialog with the first stats entry; an empty list shows nothing.
     */
    private void handlePlayerStatsResponse(WebRequest webRequest){
        PlayerStatsResponseModel playerStatsResponseModel = webRequest.getResponsePojo(PlayerStatsResponseModel.class);
        if (playerStatsResponseModel == null) {
            return;
        }

        if(playerStatsResponseModel.isError()){
            if(isFinishing()){
                return;
            }
            showErrorMsg(playerStatsResponseModel.getMessage());
        }else{
            List<PlayerStatsModel> playerStatsModels = playerStatsResponseModel.getData();
            if(playerStatsModels != null){
                try{
                    if(playerStatsModels.size() > 0){
                        openPlayerEventsDialog(playerStatsModels.get(0));
                    }
                }catch (Exception e){}
            }
        }
    }

    /**
     * Marks the stats as duo before handing them to the dialog.
     */
    private void openPlayerEventsDialog(PlayerStatsModel playerStatsModel){
        playerStatsModel.setOpenForDuo(true);
        PlayerEventsDialog playerEventsDialog = PlayerEventsDialog.getInstance(null);
        playerEventsDialog.setPlayerStatsModel(playerStatsModel);
        playerEventsDialog.show(getChildFm(),playerEventsDialog.getClass().getSimpleName());
    }

    /**
     * Error replies leave the list and the paging state unchanged. A page 1 reply also sets the
     * All Teams title from the server's total and re-checks the edit-name row.
     */
    private void handleContestTeamsResponse(WebRequest webRequest) {
        ContestTeamsResponseModel contestTeamsResponseModel = webRequest.getResponsePojo(ContestTeamsResponseModel.class);
        if (contestTeamsResponseModel == null) {
            return;
        }

        if (!contestTeamsResponseModel.isError()) {
            List<ContestTeamModel> newModelList = contestTeamsResponseModel.getData();
            // A page of fewer than 10 rows is taken as the last one. For example, page 3 returning 8
            // rows sets totalPages to 3, so later scrolls stop requesting more.
            if (newModelList == null || newModelList.size() < 10) {
                totalPages = currentPages;
            }

            if (currentPages == 1) {
                tv_all_teams_title.setText("All Teams (" + String.valueOf(contestTeamsResponseModel.getTotal_teams()) + ")");

                addData(newModelList);
                setupEditTeamNameView();
            } else {
                updateData(newModelList);
            }
        }
    }

    /**
     * Replaces the list contents with page 1, and a null page leaves the list empty. The recycler
     * is hidden while notifyDataSetChanged runs and then shown again.
     */
    private void addData(List<ContestTeamModel> contestTeamModels) {
        this.contestTeamModels.clear();
        if (contestTeamModels != null) {
            this.contestTeamModels.addAll(contestTeamModels);
        }
        if (isFinishing() || adapter == null) {
            return;
        }
        updateViewVisibitity(recycler_view,View.GONE);
        adapter.notifyDataSetChanged();
        updateViewVisibitity(recycler_view,View.VISIBLE);
    }

    /**
     * Appends a later page. The old last row is refreshed, then the new rows are reported as a
     * range inserted at the old size. For example, 10 rows plus a page of 10 changes row 9 and
     * inserts 10 rows at position 10. An empty page only refreshes the old last row.
     */
    private void updateData(List<ContestTeamModel> contestTeamModels) {
        int previousSize = this.contestTeamModels.size();
        if (contestTeamModels != null && contestTeamModels.size() > 0) {
            this.contestTeamModels.addAll(contestTeamModels);
            int currentSize = this.contestTeamModels.size();
            if (isFinishing() || adapter == null) {
                return;
            }
            if (previousSize < currentSize) {
                adapter.notifyItemChanged(previousSize - 1);
                adapter.notifyItemRangeInserted(previousSize, contestTeamModels.size());
            }
        } else {
            adapter.notifyItemChanged(previousSize - 1);
        }
    }

    /**
     * Starts a download when the reply carries a non-empty PDF link. Otherwise it shows the
     * server's message, unless the fragment is finishing.
     */
    private void handleContestPdfResponse(WebRequest webRequest){
        ContestPdfResponseModel contestPdfResponseModel = webRequest.getResponsePojo(ContestPdfResponseModel.class);
        if (contestPdfResponseModel == null) {
            return;
        }

        if (!contestPdfResponseModel.isError() && contestPdfResponseModel.getData() != null) {
            ContestModel contestModel = contestPdfResponseModel.getData();

            if(isValidString(contestModel.getContest_pdf())) {
                startFileDownload(contestModel.getContest_pdf());
            }else{
                if(isFinishing()){
                    return;
                }
                showErrorMsg(contestPdfResponseModel.getMessage());
            }
        }else{
            if(isFinishing()){
                return;
            }
            showErrorMsg(contestPdfResponseModel.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks connectivity first and shows the host's network error when there is none. The
     * notification title is the URL's last path segment, or File when it has none. The system
     * DownloadManager then does the download and shows a notification when it finishes.
     */
    private void startFileDownload(String url_) {
        if(!(new ConnectionDetector(getActivity())).isConnectingToInternet()) {
            ((AppBaseActivity) getActivity()).showNetWorkErrorMessage();
            return;
        }

        showCustomToast("Contest pdf downloading...");

        Uri uri = Uri.parse(url_);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        String filename = uri.getLastPathSegment();
        if (filename == null) {
            filename = "File";
        }

        request.setDescription("Downloading - " + filename);
        request.setTitle(filename);

        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    @Override
    public void onDestroy() {
        // Ends the pulse animator so it stops driving the view once the fragment is destroyed.
        if (animation != null) {
            animation.end();
        }
        super.onDestroy();
    }
}
