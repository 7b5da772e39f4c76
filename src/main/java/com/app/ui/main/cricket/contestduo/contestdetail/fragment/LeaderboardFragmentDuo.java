/*
 * Shows the paged leaderboard of teams in one duo contest and the actions a user can take from it.
 * initializeComponent binds the views, builds the adapter and scroll listener, then calls
 * refreshData, which leads through loadMoreData and getContestTeams to a web request;
 * onWebRequestResponse sends each reply to a handler, where page 1 replaces the list through
 * addData and later pages append through updateData. The contestTeamModels list is shared with the
 * adapter, and currentPages, totalPages, loadingNextData and refreshPending together decide when
 * another page may be requested. Row taps open a profile, the switch-team screen, player stats or
 * a team comparison, and the download button fetches a contest PDF address and queues it with the
 * system DownloadManager.
 */
package com.app.ui.main.cricket.contestduo.contestdetail.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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

import androidx.annotation.NonNull;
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
import com.app.ui.main.cricket.contest.contestdetail.adapter.ContestDetailAdapter;
import com.app.ui.main.cricket.contestduo.contestdetail.ContestDetailActivityDuo;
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
 * Must be hosted by ContestDetailActivityDuo, because getContestDetail and the scroll listener
 * cast the activity to that type.
 */
public class LeaderboardFragmentDuo extends AppBaseFragment {

    RelativeLayout rl_team_name_edit;
    TextView tv_team_name;
    ImageView iv_edit_team_name;
    ImageView iv_compare_teams;
    LinearLayout ll_view_teams;
    LinearLayout ll_view_teams_download;
    RecyclerView recycler_view;
    ContestDetailAdapter adapter;
    TextView tv_team_compare_msg;

    ObjectAnimator animation;
    TextView tv_all_teams_title;
    TextView tv_all_rank_title;
    /**
     * This same list instance is handed to the adapter, so it is only ever changed in place with
     * clear and addAll; assigning a new list would leave the adapter showing the old one.
     */
    List<ContestTeamModel> contestTeamModels = new ArrayList<>();
    /**
     * This is an upper bound on pages. It stays at 1000 until a response with fewer than 10 teams
     * lowers it to the current page.
     */
    private int totalPages = 1000;
    /**
     * Page number of the latest teams request, which is sent to the server; 0 means nothing has
     * been requested yet, and loadMoreData turns it into 1.
     */
    private int currentPages = 0;

    /**
     * True from the moment getContestTeams sends a request until its ID_CONTEST_TEAMS reply
     * arrives; it is changed only through setLoadingNextData and stops the scroll listener from
     * firing overlapping requests.
     */
    private boolean loadingNextData = false;

    /**
     * Set by refreshData when a refresh is asked for while a later page is in flight, and checked
     * in onWebRequestResponse right after that page's reply is handled.
     */
    private boolean refreshPending = false;

    public LeaderboardFragmentDuo() {

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_leaderboard;
    }

    public MatchModel getMatchModel(){
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Reads the long stored under "DATA1" in the fragment arguments; gives -1 when there are no
     * arguments or the key is absent.
     */
    public long getMatchContestId(){
        Bundle bundle = getArguments();
        return bundle !=null ? bundle.getLong("DATA1",-1):-1;
    }

    /**
     * Gives null while the fragment is detached; otherwise the host is cast to
     * ContestDetailActivityDuo, so any other host throws ClassCastException.
     */
    public ContestCategoryModel getContestDetail() {
        if(getActivity() == null){
            return null;
        }
        ContestCategoryModel categoryModel = ((ContestDetailActivityDuo)getActivity()).getContestCategoryModel();
        return categoryModel;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Hands back the view already built for this fragment instead of inflating a new one, so
        // fields bound in initializeComponent keep pointing at the views on screen.
        if(getView() != null){
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Order matters here: the views are bound and initializeRecyclerView runs before refreshData,
     * so the first reply finds an adapter to notify and setLoadingNextData can show the load-more
     * row.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_team_compare_msg = (TextView) getView().findViewById(R.id.tv_team_compare_msg);
        iv_compare_teams = (ImageView) getView().findViewById(R.id.iv_compare_teams);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        rl_team_name_edit = (RelativeLayout) getView().findViewById(R.id.rl_team_name_edit);
        tv_team_name = (TextView) getView().findViewById(R.id.tv_team_name);
        iv_edit_team_name = (ImageView) getView().findViewById(R.id.iv_edit_team_name);
        updateViewVisibitity(rl_team_name_edit,View.GONE);

        ll_view_teams = (LinearLayout) getView().findViewById(R.id.ll_view_teams);
        updateViewVisibitity(ll_view_teams,View.GONE);
        ll_view_teams_download = (LinearLayout) getView().findViewById(R.id.ll_view_teams_download);
        tv_all_teams_title = (TextView) getView().findViewById(R.id.tv_all_teams_title);
        tv_all_rank_title = (TextView) getView().findViewById(R.id.tv_all_rank_title);

        setViewTeams();

        initializeRecyclerView();

        ll_view_teams_download.setOnClickListener(this);
        iv_compare_teams.setOnClickListener(this);
        refreshData();

        // Both branches hide the compare button; only the rank title differs, and INVISIBLE keeps
        // its space in the layout for fixture matches, where ranks don't exist yet.
        if(getMatchModel() != null){
            if(getMatchModel().isFixtureMatch()){
                updateViewVisibitity(tv_all_rank_title,View.INVISIBLE);
                updateViewVisibitity(iv_compare_teams,View.GONE);
            }
            else{
                updateViewVisibitity(tv_all_rank_title,View.VISIBLE);
                updateViewVisibitity(iv_compare_teams,View.GONE);
            }
        }
    }

    /**
     * Runs after page 1 loads. It hides the edit-name row, clears its click listener and stops the
     * pulse when the match is not a fixture, when there are no teams, or when row 0 belongs to
     * someone else or the user has already changed the team name.
     */
    private void setupEditTeamNameView(){
        if(!getMatchModel().isFixtureMatch() || contestTeamModels == null || contestTeamModels.size()==0){
            iv_edit_team_name.setOnClickListener(null);
            updateViewVisibitity(rl_team_name_edit,View.GONE);
            animateEditTeamNameView(false);
            return;
        }

        UserModel userModel = getUserModel();
        // Row 0 is taken as the current user's own team; its customer id is compared with the
        // user's id below.
        ContestTeamModel myContestTeamModel = contestTeamModels.get(0);

        // A null user model skips this check entirely.
        if(userModel !=null && (userModel.getId() != myContestTeamModel.getCustomer_id()
                || userModel.isTeamChange())){
            iv_edit_team_name.setOnClickListener(null);
            updateViewVisibitity(rl_team_name_edit,View.GONE);
            animateEditTeamNameView(false);
            return;
        }
    }



    /**
     * The ObjectAnimator is built once and then reused: it scales rl_team_name_edit on X to 1.1
     * and back over one second, repeating forever in REVERSE mode. Ending any running pulse before
     * start means a second call restarts it from the beginning, and passing false only ends it.
     */
    private void animateEditTeamNameView(boolean isToStart) {
        if (isToStart) {
            if (animation != null) {
                animation.end();
            }

            if (animation == null) {
                animation = ObjectAnimator.ofFloat(rl_team_name_edit, "scaleX", 1.100f);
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
     * Does nothing when the user has already changed the team name. It starts the screen with
     * request code 102 only while the activity is not finishing, and it sets the fade transition
     * only if an activity is still attached.
     */
    private void goToEditTeamNameActivity(Bundle bundle) {
        if(getUserModel().isTeamChange()){
            return;
        }
        Intent intent = new Intent(getActivity(), EditTeamNameActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);

        }
        if(isFinishing()){
            return;
        }
        startActivityForResult(intent, 102);
        if(getActivity() == null){
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

    }

    /**
     * Each time this page is selected in the host, the leaderboard reloads from page 1, subject to
     * the guard in refreshData.
     */
    @Override
    public void onPageSelected() {
        refreshData();
    }

    public void refreshData(){
        // Skips a refresh while page 1 is still loading, so repeated page selections don't fire a
        // second first-page request. While a later page is loading, the refresh runs once that
        // page's reply has been handled. Any other state restarts paging from page 1.
        if(loadingNextData){
            if(currentPages != 1){
                refreshPending = true;
            }
            return;
        }
        // The list is not cleared here; old rows stay on screen until the page 1 reply replaces
        // them in addData.
        refreshPending = false;
        currentPages = 0;
        totalPages = 1000;
        loadMoreData();
    }


    private void initializeRecyclerView() {
        // The anonymous adapter subclass adds a 30dp bottom margin under the last row, takes the
        // match progress from the selected match (or the adapter default when there is none), and
        // asks this fragment for the user model.
        adapter = new ContestDetailAdapter(getActivity(), contestTeamModels) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(30);
            }

            @Override
            public String getMatchProgress() {
                if (LeaderboardFragmentDuo.this.getMatchModel() != null) {
                    return LeaderboardFragmentDuo.this.getMatchModel().getMatch_progress();
                }
                return super.getMatchProgress();
            }

            @Override
            public UserModel getUserModel() {
                return LeaderboardFragmentDuo.this.getUserModel();
            }
        };
        // Without an item animator, the notifyItemChanged and range-insert calls made while
        // appending pages redraw at once, with no change animation.
        recycler_view.setItemAnimator(null);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        // The switch below picks the action by the id of the view passed as v: the player image,
        // the switch-team icon, or any other part of the row.
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    // The whole handler sits inside a try with an empty catch, so any exception
                    // here (a bad position or an empty contest list, for example) is swallowed and
                    // the tap does nothing.
                    ContestTeamModel contestTeamModel = contestTeamModels.get(position);

                    switch (v.getId()) {
                        case R.id.rl_player_image:
                            if (!adapter.isCompareTeamActive()) {
                                Bundle bundle = new Bundle();
                                // The customer id goes in as a string under "DATA";
                                // goToUserProfile compares it with the current user's id to choose
                                // a screen.
                                bundle.putString("DATA", String.valueOf(contestTeamModel.getCustomer_id()));
                                goToUserProfile(bundle);
                            }
                            break;
                        case R.id.iv_switch_team:
                            if (!adapter.isCompareTeamActive()) {
                                if (getContestDetail() == null) {
                                    return;
                                }


                                // The first contest of the category is used. The bundle carries
                                // the match id, the match contest id, the joined teams and the id
                                // of the team being switched, and the screen starts with request
                                // code 105.
                                ContestModel contestModel = getContestDetail().getContests().get(0);
                                Bundle bundle = new Bundle();
                                bundle.putString("DATA", getMatchModel().getMatch_id());
                                bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                                bundle.putString("DATA2", contestModel.getJoined_teams());
                                bundle.putString("DATA3", String.valueOf(contestTeamModel.getTeam_id()));
                                goToSwitchTeamActivity(bundle);

                            }

                            break;
                        default:
                            // A tap on the rest of the row shows a message for fixture matches.
                            // Otherwise it loads player stats for the row's player id, or, in
                            // compare mode, opens a comparison against the user's own team.
                            MatchModel matchModel = getMatchModel();
                            if (matchModel == null) {
                                return;
                            }

                            if (matchModel.isFixtureMatch()) {
                                showErrorMsg("Player stats available not available.");
                                return;
                            }

                            if (!adapter.isCompareTeamActive()) {
                                getPlayerStats(contestTeamModel);
                            } else {

                                // the first row is the user's own team, which can't be compared with itself
                                if (position == 0) {
                                    return;
                                }

                                try {
                                    tv_team_compare_msg.clearAnimation();
                                    updateViewVisibitity(tv_team_compare_msg, View.GONE);
                                } catch (Exception ignored) {

                                }

                                if (getContestDetail() == null) {
                                    return;
                                }

                                // The user's own team is read from adapter row 0. DATA and DATA1
                                // carry the two team ids, DATA2 the match contest id, and DATA3
                                // and DATA4 the name and image of the tapped team.
                                ContestTeamModel myContestTeamModel = adapter.getPositionData(0);
                                if (myContestTeamModel != null) {
                                    ContestModel contestModel = getContestDetail().getContests().get(0);
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("DATA", myContestTeamModel.getTeam_id());
                                    bundle.putLong("DATA1", contestTeamModel.getTeam_id());
                                    bundle.putLong("DATA2", contestModel.getMatch_contest_id());
                                    bundle.putString("DATA3", contestTeamModel.getCustomer_teamname());
                                    bundle.putString("DATA4", contestTeamModel.getImage());
                                    openTeamCompareActivity(bundle);
                                }

                            }
                            break;
                    }
                }
                catch (Exception e){}
            }
        });

        // Added only after the adapter and layout manager are set, because the scroll listener
        // reads both.
        setupPagination();
    }

    /**
     * Before the deadline the view-teams block is drawn at half opacity; with no selected match
     * its alpha is left unchanged.
     */
    private void setViewTeams() {
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                ll_view_teams.setAlpha(.5f);
            } else {
                ll_view_teams.setAlpha(1f);
            }
        }
    }


    /**
     * The download row goes to handleViewTeamsClick. The compare icon flips the adapter's compare
     * mode, swaps the icon and shows the bouncing hint; switching off clears that animation before
     * hiding the hint.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_view_teams_download:
                handleViewTeamsClick();
                break;
            case R.id.iv_compare_teams:
                try {
                    adapter.setCompareTeamActive(!adapter.isCompareTeamActive());
                    if (adapter.isCompareTeamActive()) {
                        iv_compare_teams.setImageResource(R.drawable.compare_team_active2);
                        updateViewVisibitity(tv_team_compare_msg, View.VISIBLE);
                        Animation animShake = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_team_compare);
                        tv_team_compare_msg.startAnimation(animShake);

                    } else {
                        iv_compare_teams.setImageResource(R.drawable.compare_team_inactive);
                        tv_team_compare_msg.clearAnimation();
                        updateViewVisibitity(tv_team_compare_msg, View.GONE);

                    }
                }catch (Exception e){}
                break;
        }
    }

    /**
     * Goes to the user's own profile when the "DATA" id equals the current user's id, and to the
     * following-user screen otherwise; a missing id becomes "" and a null user model also leads to
     * the following-user screen.
     */
    private void goToUserProfile(Bundle bundle) {
        UserModel userModel = getUserModel();
        String user_Id = bundle.getString("DATA", "");
        if (userModel != null && user_Id.equals(String.valueOf(userModel.getId()))) {
            ((AppBaseActivity) getActivity()).gotoMyProfileActivity(bundle);
        } else {
            ((AppBaseActivity) getActivity()).goToFollowingUserActivity(bundle);
        }
    }

    /**
     * On every scroll, swipe-to-refresh in the host is enabled only while row 0 is fully visible
     * or no row is fully visible, and then the next page is requested near the end. For example,
     * with 20 items and the last visible index at 17, 20 <= 20 triggers a load; at index 16, 20 <=
     * 19 does not.
     */
    private void setupPagination() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recycler_view.getLayoutManager() == null) {
                    return;
                }
                if(getActivity() == null){
                    return;
                }

                int m = (((LinearLayoutManager) recycler_view.getLayoutManager())).findFirstCompletelyVisibleItemPosition();
                if (m == 0 || m == RecyclerView.NO_POSITION) {
                    ((ContestDetailActivityDuo)getActivity()).updateSwipeLayoutState(true);
                } else {
                    ((ContestDetailActivityDuo)getActivity()).updateSwipeLayoutState(false);
                }

                int totalItemCount = recycler_view.getLayoutManager().getItemCount();
                int lastVisibleItem = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();

                // This check comes after the swipe update, so the swipe state keeps tracking the
                // scroll even while a page is loading.
                if (loadingNextData) {
                    return;
                }

                if (totalItemCount <= (lastVisibleItem + 3)) {
                    loadMoreData();
                }
            }
        });
    }

    /**
     * From state 0 this requests page 1; otherwise it moves to the next page only while totalPages
     * is above currentPages. For example, if page 3 brings back 7 teams, totalPages becomes 3, and
     * later calls do nothing until refreshData resets both values.
     */
    public void loadMoreData(){
        if(currentPages == 0 ){
            currentPages = 1;
            totalPages = 1000;
            getContestTeams();
        }
        else {
            if (totalPages > currentPages) {
                currentPages++;
                getContestTeams();
            }
        }
    }

    /**
     * Keeps the adapter's load-more row and the loadingNextData flag in step; the adapter may
     * still be null before initializeRecyclerView runs.
     */
    private void setLoadingNextData(boolean showLoadingMore) {
        if (adapter != null) {
            adapter.setLoadMore(showLoadingMore);
        }
        loadingNextData = showLoadingMore;
    }

    /**
     * Before the deadline it only shows a message; after it, it asks the server for the contest
     * PDF address.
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

    /**
     * Shows the team preview with no team model set. Its listener opens team editing (the team id
     * under DATA1 and the team as Gson JSON under DATA), team sharing, or a profile through
     * goToUserProfile.
     */
    private void openTeamPreviewDialog(Bundle bundle) {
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

    /**
     * Started without a request code, so nothing comes back to this fragment from the comparison
     * screen.
     */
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
        startActivityForResult(intent, 105);
    }



    /**
     * When there is no match or no request helper, it returns before setting the loading flag.
     * Otherwise the flag is set before sending, so the scroll listener can't send the same page
     * twice; the reply reaches onWebRequestResponse through this.
     */
    private void getContestTeams() {
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if(webRequestHelper == null){
            return;
        }
        setLoadingNextData(true);
        webRequestHelper.getContestTeamsDuo(getMatchModel().getMatch_id(),getMatchContestId(), currentPages, this);
    }

    /**
     * The progress bar shown here is dismissed in onWebRequestResponse when the ID_PLAYER_STATS
     * reply arrives.
     */
    private void getPlayerStats(ContestTeamModel contestTeamModel) {
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if(webRequestHelper == null){
            return;
        }
        displayProgressBar(false);
        webRequestHelper.getPlayerStats(getMatchModel().getMatch_id(), String.valueOf(contestTeamModel.getPlayer_id()), this);
    }

    /**
     * The match contest id and match id are sent; the reply comes back as ID_CONTEST_PDF and is
     * handled by handleContestPdfResponse.
     */
    private void getContestPdf() {
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if(webRequestHelper == null){
            return;
        }
        displayProgressBar(false);
        webRequestHelper.getMatchContestPdf(getMatchContestId(), getMatchModel().getMatch_id(),this);

    }



    /**
     * The loading flag and progress bar are cleared before the super call and before the 401/412
     * return, so they reset whatever the response code. refreshPending is checked only after the
     * page is handled, and since loadingNextData is false by then, refreshData goes ahead and
     * requests page 1.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if(webRequest.getWebRequestId() == WebRequestConstants.ID_CONTEST_TEAMS){
            setLoadingNextData(false);
        }

        if(webRequest.getWebRequestId() == WebRequestConstants.ID_CONTEST_PDF
                || webRequest.getWebRequestId() == WebRequestConstants.ID_PLAYER_STATS){
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);

        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_CONTEST_TEAMS:
                handleContestTeamsResponse(webRequest);
                if(refreshPending){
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
     * Only the first stats entry opens a dialog; an empty or null list does nothing, and an error
     * reply shows its message unless the activity is finishing.
     */
    private void handlePlayerStatsResponse(WebRequest webRequest) {
        PlayerStatsResponseModel responsePojo = webRequest.getResponsePojo(PlayerStatsResponseModel.class);
        if (responsePojo == null) {
            return;
        }

        if (!responsePojo.isError()) {
            List<PlayerStatsModel> playerStatsModels = responsePojo.getData();
            if (playerStatsModels != null) {

                try {
                    if (playerStatsModels.size() > 0) {
                        openPlayerEventsDialog(playerStatsModels.get(0));
                    }
                }catch (Exception e){}

            }
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }
    }

    /**
     * The model is flagged for duo before it is handed to the dialog, which is shown through the
     * child fragment manager.
     */
    private void openPlayerEventsDialog(PlayerStatsModel playerStatsModel) {
        playerStatsModel.setOpenForDuo(true);
        PlayerEventsDialog playerEventsDialog = PlayerEventsDialog.getInstance(null);
        playerEventsDialog.setPlayerStatsModel(playerStatsModel);
        playerEventsDialog.show(getChildFm(), playerEventsDialog.getClass().getSimpleName());
    }

    /**
     * An error reply changes nothing, so the current rows stay. A null data list counts as size 0
     * and so also ends paging.
     */
    private void handleContestTeamsResponse(WebRequest webRequest) {
        ContestTeamsResponseModel responsePojo = webRequest.getResponsePojo(ContestTeamsResponseModel.class);
        if (responsePojo == null) {
            return;
        }

        if (!responsePojo.isError()) {

            List<ContestTeamModel> filterList = responsePojo.getData();
            int size = filterList == null ? 0 : filterList.size();
            // A page of fewer than 10 teams is taken as the last one. Setting totalPages to the
            // current page stops loadMoreData from going further.
            if (size < 10) {
                totalPages = currentPages;
            }

            // Only page 1 sets the total-teams title, replaces the list and checks the edit-name
            // row; later pages are appended.
            if (currentPages == 1) {
                tv_all_teams_title.setText("All Teams (" + String.valueOf(responsePojo.getTotal_teams()) + ")");
                addData(filterList);
                setupEditTeamNameView();
            } else{
                updateData(filterList);
            }
        }
    }

    /**
     * The shared list is cleared and refilled even while finishing; only the adapter update is
     * skipped then. The recycler is hidden during notifyDataSetChanged and shown again right
     * after.
     */
    private void addData(List<ContestTeamModel> contestTeamModels) {
        this.contestTeamModels.clear();
        if(contestTeamModels !=null){
            this.contestTeamModels.addAll(contestTeamModels);
        }

        if(isFinishing()){
            return;
        }
        if(adapter !=null){
            updateViewVisibitity(recycler_view,View.GONE);
            adapter.notifyDataSetChanged();
            updateViewVisibitity(recycler_view,View.VISIBLE);
        }

    }

    /**
     * Example: with 10 rows and a page of 10, row 9 is rebound and rows 10 to 19 are inserted. The
     * rebind lets the old last row redraw, for instance to drop its bottom margin. An empty page
     * only rebinds the old last row.
     */
    private void updateData(List<ContestTeamModel> contestTeamModels) {
        int oldSize = this.contestTeamModels.size();
        if (contestTeamModels != null && contestTeamModels.size() > 0) {
            this.contestTeamModels.addAll(contestTeamModels);
            int newSize = this.contestTeamModels.size();
            if(isFinishing()){
                return;
            }
            if(adapter !=null && oldSize < newSize){
                adapter.notifyItemChanged(oldSize-1);
                adapter.notifyItemRangeInserted(oldSize, contestTeamModels.size());
            }
        } else {
            adapter.notifyItemChanged(oldSize - 1);
        }
    }

    /**
     * The download starts only when the returned contest has a valid PDF string; an error reply or
     * an empty address shows the server message unless the activity is finishing.
     */
    private void handleContestPdfResponse(WebRequest webRequest) {
        ContestPdfResponseModel responsePojo = webRequest.getResponsePojo(ContestPdfResponseModel.class);
        if (responsePojo == null) {
            return;
        }

        if (!responsePojo.isError() && responsePojo.getData() != null) {
            ContestModel contestModel = responsePojo.getData();
            if(isValidString(contestModel.getContest_pdf())){
                startFileDownload(contestModel.getContest_pdf());
            }
            else{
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

    /**
     * Only passes to super, so the results of request codes 102 and 105 are not handled in this
     * fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stops with the network error message when offline. The title is the URL's last path segment,
     * so a path ending in /teams.pdf gives "teams.pdf", and "File" is used when there is none. The
     * system downloads the file and keeps a notification after it completes.
     */
    private void startFileDownload(String fileUrl) {
        if (!new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            ((AppBaseActivity) getActivity()).showNetWorkErrorMessage();
            return;
        }
        showCustomToast("Contest pdf downloading...");

        Uri uri = Uri.parse(fileUrl);

        DownloadManager.Request request = new DownloadManager.Request(uri);

        String title = uri.getLastPathSegment();
        if(title == null){
            title ="File";
        }
        request.setDescription("Downloading - " + title);
        request.setTitle(title);

        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * Ends the endlessly repeating pulse so it doesn't keep running after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        if (animation != null) {
            animation.end();
        }
        super.onDestroy();
    }

}
