/*
 * Shows a fantasy kabaddi team as a full-screen dialog with a bottom sheet, laying out the players
 * by role and adding a header with team name, rank, points or credits. The team comes either from
 * setCustomerTeamModel before the dialog is shown, or from a detail request made when no model is
 * set, using the team id in the arguments. initializeComponent binds the views and calls
 * setupView. setupView sizes five PlayerView rows from the role counts once the container has been
 * laid out, then calls setupData, which fills the header and each role row. Taps are routed back
 * through onClick to a TeamPreviewDialogListener or to the team stats screen.
 */
package com.app.ui.main.kabaddi.myteam.playerpreview;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.CustomerTeamDetailResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.dashboard.profile.leaderboard.userstats.UserStatsActivity;
import com.app.ui.main.dashboard.profile.posts.PostsActivity;
import com.app.ui.main.kabaddi.myteam.choosecapitan.ChooseCaptionActivity;
import com.app.ui.main.kabaddi.myteam.createteam.CreateTeamActivity;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.List;

public class TeamPreviewDialog extends AppBaseDialogFragment {

    /**
     * Root of the bottom sheet; collapsing it closes the dialog (see initializeBottomSheet).
     */
    private RelativeLayout bottom_sheet;
    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * Receives share, edit and profile requests from onClick; may be null, and every call site
     * checks for that.
     */
    TeamPreviewDialogListener teamPreviewDialogListener;
    LinearLayout rl_bottom_lay;
    LinearLayout ll_rank;
    TextView tv_team_rank;
    LinearLayout ll_total_points;
    TextView tv_total_points;
    ImageView iv_share_team;
    ImageView iv_edit_team;
    ImageView iv_pts;
    TextView tv_in_sportasy_team;
    ImageView iv_in_sportasy_team;
    ImageView iv_close;
    TextView tv_team_name;
    /**
     * One PlayerView row per role; setupView gives each a per-item width and an item count, and
     * the matching setup…Data method fills the item views it then exposes.
     */
    PlayerView wicket_keeper;
    PlayerView batsman;
    PlayerView allrounder;
    PlayerView bowler;
    PlayerView centers;
    LinearLayout ll_no_player;
    TextView tv_start_selecting;
    /**
     * Team being previewed; null until it is set by the caller or loaded by
     * handleCustomerTeamDetailResponse, and setupView chooses between drawing and fetching based
     * on it.
     */
    CustomerTeamModel customerTeamModel;

    LinearLayout ll_team_data_lay;
    TextView tv_team1;
    TextView tv_team1_count;
    TextView tv_team2;
    TextView tv_team2_count;
    TextView txt_total_credit;
    TextView tv_credit_point;


    /**
     * Callbacks the host supplies; share and edit receive the loaded team, and profile receives
     * the customer id taken from the arguments.
     */
    public interface TeamPreviewDialogListener{
        void needTeamShare(CustomerTeamModel customerTeamModel);
        void needTeamEdit(CustomerTeamModel customerTeamModel);
        void needGoToProfile(String customerId);
    }

    /**
     * Must be set before the user taps share, edit or the team name, otherwise those taps do
     * nothing beyond dismissing.
     */
    public void setTeamPreviewDialogListener(TeamPreviewDialogListener teamPreviewDialogListener) {
        this.teamPreviewDialogListener = teamPreviewDialogListener;
    }

    /**
     * Call before the dialog is shown so setupView draws this model instead of requesting one;
     * updateTeamInfo is run here just as it is after a network load, so both sources reach
     * setupView in the same state.
     */
    public void setCustomerTeamModel(CustomerTeamModel customerTeamModel) {
        this.customerTeamModel = customerTeamModel;
        if(this.customerTeamModel != null) {
            this.customerTeamModel.updateTeamInfo();
        }
    }

    /**
     * A null bundle leaves the fragment without arguments, so every argument getter falls back to
     * its default (-1 or an empty string).
     */
    public static TeamPreviewDialog getInstance(Bundle bundle){
        TeamPreviewDialog teamPreviewDialog = new TeamPreviewDialog();
        if(bundle != null){
            teamPreviewDialog.setArguments(bundle);
        }
        return teamPreviewDialog;
    }

    /**
     * Team id from the arguments, -1 when absent; 0 is treated specially, selecting the dream-team
     * request and the dream-team header layout.
     */
    public long getCustomerTeamId(){
        Bundle bundle = getArguments();
        if(bundle != null){
            return bundle.getLong("DATA1",-1);
        }
        return -1;
    }

    /**
     * Rank from the arguments; -1 (absent) hides the rank block in setupData, and any other value
     * is shown prefixed with "#".
     */
    public long getCustomerTeamRank(){
        Bundle bundle = getArguments();
        if(bundle != null){
            return bundle.getLong("DATA2",-1);
        }
        return -1;
    }

    /**
     * Optional display name; when empty or invalid, setupData builds one from the model's name
     * instead.
     */
    public String getCustomerTeamName(){
        Bundle bundle = getArguments();
        if(bundle != null){
            return bundle.getString("DATA3", "");
        }
        return "";
    }
    /**
     * Customer id passed to needGoToProfile when the team name is tapped; empty disables that tap.
     */
    public String getCustomerIdForProfile(){
        Bundle bundle = getArguments();
        if(bundle != null){
            return bundle.getString("DATA9", "");
        }
        return "";
    }

    /**
     * Reads the match held by the application singleton, so the preview depends on whatever match
     * is currently selected app-wide rather than on the arguments; this can be null.
     */
    public MatchModel getMatchModel(){
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * This dialog hosts no child fragments, so no container id is returned.
     */
    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void onWebRequestResponse(final WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // Both the customer-team and dream-team requests made by getCustomerTeamDetail are
            // expected to arrive under this id.
            case WebRequestConstants.ID_CUSTOMER_TEAM_DETAIL:
                handleCustomerTeamDetailResponse(webRequest);
                break;
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog,style);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.FullScreenDialogStyle;
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_team_preview_kabaddi;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        bottom_sheet =  getView().findViewById(R.id.bottom_sheet);
        initializeBottomSheet();
        iv_pts =  getView().findViewById(R.id.iv_pts);
        tv_in_sportasy_team =  getView().findViewById(R.id.tv_in_sportasy_team);
        iv_in_sportasy_team =  getView().findViewById(R.id.iv_in_sportasy_team);
        tv_team_name =  getView().findViewById(R.id.tv_team_name);
        tv_team_name.setOnClickListener(this);
        iv_edit_team =  getView().findViewById(R.id.iv_edit_team);
        // Edit is only made visible later by setupData, for the current user's own team in an
        // upcoming match.
        updateViewVisibitity(iv_edit_team,View.GONE);
        iv_share_team = getView().findViewById(R.id.iv_share_team);
        updateViewVisibitity(iv_share_team,View.GONE); // share team is disabled.
        iv_edit_team.setOnClickListener(this);
        iv_share_team.setOnClickListener(this);
        iv_close =  getView().findViewById(R.id.iv_close);
        wicket_keeper = getView().findViewById(R.id.wicket_keeper);
        batsman =  getView().findViewById(R.id.batsman);
        allrounder =  getView().findViewById(R.id.allrounder);
        bowler =  getView().findViewById(R.id.bowler);
        centers =  getView().findViewById(R.id.centers);
        rl_bottom_lay = getView().findViewById(R.id.rl_bottom_lay);
        ll_total_points = getView().findViewById(R.id.ll_total_points);
        ll_rank = getView().findViewById(R.id.ll_rank);
        tv_team_rank = getView().findViewById(R.id.tv_team_rank);
        tv_total_points = getView().findViewById(R.id.tv_total_points);
        ll_no_player = getView().findViewById(R.id.ll_no_player);
        // Hidden until setupView has counted players, so an empty-team message does not flash
        // while a team is loading.
        updateViewVisibitity(ll_no_player,View.GONE);
        tv_start_selecting = getView().findViewById(R.id.tv_start_selecting);
        iv_close.setOnClickListener(this);
        tv_start_selecting.setOnClickListener(this);
        ll_team_data_lay = getView().findViewById(R.id.ll_team_data_lay);
        tv_team1 = getView().findViewById(R.id.tv_team1);
        tv_team1_count = getView().findViewById(R.id.tv_team1_count);
        tv_team2 = getView().findViewById(R.id.tv_team2);
        tv_team2_count = getView().findViewById(R.id.tv_team2_count);
        txt_total_credit = getView().findViewById(R.id.txt_total_credit);
        tv_credit_point = getView().findViewById(R.id.tv_credit_point);
        setupView();
    }

    /**
     * The sheet opens expanded with a peek height of 0, and dragging it down to the collapsed
     * state closes the whole dialog.
     */
    private void initializeBottomSheet(){
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // peek height is 0, so a collapsed sheet is no longer visible
                if(newState == BottomSheetBehavior.STATE_COLLAPSED){
                    // Any exception thrown by dismiss here is caught and ignored, so a collapse
                    // that happens while the fragment can no longer be dismissed does not
                    // propagate.
                    try {
                        dismiss();
                    }catch (Exception ex){

                    }
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Either starts a fetch (no model yet) or lays out the role rows; after a successful fetch
     * handleCustomerTeamDetailResponse calls this again with a model set, so it takes the layout
     * branch and does not request again.
     */
    private void setupView(){
        if(customerTeamModel == null) {
            getCustomerTeamDetail();
        }else {
            // The view can already be gone when this runs after a network response, in which case
            // nothing is drawn.
            if(getView() == null){
                return;
            }
            final View viewById = getView().findViewById(R.id.ll_data_lay);
            // Posted to the container so its width is read after layout; read directly during
            // initializeComponent, getWidth could still be 0 and every item size would collapse.
            viewById.post(new Runnable() {
                @Override
                public void run() {
                    int viewWidth = viewById.getWidth();
                    int totalWSize = customerTeamModel.getWicketkeapers().size();
                    int totalBSize = customerTeamModel.getBatsmans().size();
                    int totalAsize = customerTeamModel.getAllrounders().size();
                    int totalBowlSize = customerTeamModel.getBowlers().size();
                    int totalCenSize = customerTeamModel.getCenters().size();

                    // The empty-team message shows only when all five role lists are empty; one
                    // player in any role hides it.
                    if(totalWSize <= 0 && totalBSize <=0 && totalAsize <=0 && totalBowlSize <=0 && totalCenSize <= 0){
                        updateViewVisibitity(ll_no_player,View.VISIBLE);
                    }else {
                        updateViewVisibitity(ll_no_player,View.GONE);
                    }

                    // Every row shares one item width based on the longest row, with a floor of 5
                    // slots so small rows do not stretch. Example: counts 1, 2, 3, 2, 7 give
                    // maxCount 7, and a 1080 px width gives 1080/7 = 154.28, rounded to 154;
                    // counts 1, 3, 2, 1, 0 give maxCount 5 and items 216 px wide.
                    int maxCount = Math.max(5,Math.max(Math.max(Math.max(Math.max(totalWSize,totalBSize),totalAsize),totalBowlSize),totalCenSize));
                    int perItemSize = Math.round((float)viewWidth/(float)maxCount);
                    // Widths are applied before setupItems so the items each row builds use the
                    // new size.
                    wicket_keeper.setPerItemSize(perItemSize);
                    batsman.setPerItemSize(perItemSize);
                    allrounder.setPerItemSize(perItemSize);
                    bowler.setPerItemSize(perItemSize);
                    centers.setPerItemSize(perItemSize);
                    wicket_keeper.setupItems(totalWSize);
                    batsman.setupItems(totalBSize);
                    allrounder.setupItems(totalAsize);
                    bowler.setupItems(totalBowlSize);
                    centers.setupItems(totalCenSize);
                    // Data is filled only after the rows have built their item views, since the
                    // setup…Data loops walk those views.
                    setupData();
                }
            });
        }
    }

    /**
     * Fills the header for the current model, or resets it to a bare "TEAM" placeholder when the
     * model is null, which is the state shown while getCustomerTeamDetail is loading.
     */
    private void setupData(){
        if(customerTeamModel != null){
            // Edit is offered only outside the five listed host activities, only for an upcoming
            // (fixture) match, and only when the team's customer id equals the signed-in user's
            // id; share stays hidden in every case.
            if(!(getActivity() instanceof CreateTeamActivity) && !(getActivity() instanceof ChooseCaptionActivity) && !(getActivity() instanceof PostsActivity) && !(getActivity() instanceof DashboardActivityNew)
                    && !(getActivity() instanceof UserStatsActivity)){
                if(getMatchModel() != null && getMatchModel().isFixtureMatch()){
                    UserModel userModel = getUserModel();
                    if(this.customerTeamModel.getCustomer_id() == userModel.getId()){
                        updateViewVisibitity(iv_edit_team,View.VISIBLE);
                        updateViewVisibitity(iv_share_team,View.GONE); // share team is disabled.
                    }
                }
            }

            // For a live match the text next to the team icon is cleared.
            if(getMatchModel() != null && getMatchModel().isLiveMatch()){
                tv_in_sportasy_team.setText("");
            }

            String teamName = getCustomerTeamName();
            // Example: with no name argument and a model name of "2", the header reads "TEAM 2".
            if(!isValidString(teamName)){
                teamName = "TEAM "+customerTeamModel.getName();
            }
            tv_team_name.setText(teamName);
            long teamRank = getCustomerTeamRank();
            // Without a rank argument the points block depends on the case: team id 0 always shows
            // total points with the dream-team label and hides the points and team icons;
            // otherwise points show only when they are above zero.
            if(teamRank == -1){
                updateViewVisibitity(ll_rank,View.GONE);
                tv_team_rank.setText("");
                if(getCustomerTeamId() == 0){
                    updateViewVisibitity(ll_total_points,View.VISIBLE);
                    updateViewVisibitity(rl_bottom_lay,View.GONE);
                    tv_total_points.setText(customerTeamModel.getTeam_total_pointsText());
                    updateViewVisibitity(iv_pts,View.INVISIBLE);
                    tv_in_sportasy_team.setText("All FANWALL TEAM");
                    updateViewVisibitity(iv_in_sportasy_team,View.GONE);
                }else if(customerTeamModel.getTeam_total_points() > 0){
                    tv_total_points.setText(customerTeamModel.getTeam_total_pointsText());
                    updateViewVisibitity(ll_total_points,View.VISIBLE);
                    updateViewVisibitity(rl_bottom_lay,View.GONE);
                }else {
                    tv_total_points.setText("");
                    updateViewVisibitity(ll_total_points,View.GONE);
                    updateViewVisibitity(rl_bottom_lay,View.GONE);
                }
            }else {
                // With a rank argument, e.g. 3, the header shows "#3" together with the team's
                // total points.
                updateViewVisibitity(ll_rank,View.VISIBLE);
                tv_team_rank.setText("#"+String.valueOf(teamRank));
                updateViewVisibitity(ll_total_points,View.VISIBLE);
                tv_total_points.setText(customerTeamModel.getTeam_total_pointsText());
                updateViewVisibitity(rl_bottom_lay,View.GONE);
            }
            // The role fillers read customerTeamModel without a null check, so they are reached
            // only from the branch where a model exists.
            setupTeamsData();
            setupWicketKepperData();
            setupBatsmanData();
            setupAllrounderData();
            setupBowlerData();
            setupCentreData();
        } else {
            tv_team_name.setText("TEAM");
            tv_total_points.setText("");
            tv_team_rank.setText("");
            tv_in_sportasy_team.setText("");
            updateViewVisibitity(ll_rank,View.GONE);
            updateViewVisibitity(ll_total_points,View.GONE);
            updateViewVisibitity(rl_bottom_lay,View.GONE);
        }
    }

    /**
     * Fills the two sides' names and player counts, then the summary line: live and past matches
     * show total points, other matches show total credit, and with no selected match it falls back
     * to total points.
     */
    private void setupTeamsData(){
        if(customerTeamModel != null){
            tv_team1.setText(customerTeamModel.getTeam1().getName(1));
            tv_team2.setText(customerTeamModel.getTeam2().getName(1));
            tv_team1_count.setText(String.valueOf(customerTeamModel.getTeam1Players()));
            tv_team2_count.setText(String.valueOf(customerTeamModel.getTeam2Players()));
        }else {
            tv_team1.setText("");
            tv_team2.setText("");
            tv_team1_count.setText("");
            tv_team2_count.setText("");
        }


        if(getMatchModel() != null) {
            if (getMatchModel().isLiveMatch()) {
                txt_total_credit.setText("Total Points");
                tv_credit_point.setText(""+customerTeamModel.getTeam_total_pointsText());

            } else if (getMatchModel().isPastMatch()) {
                txt_total_credit.setText("Total Points");
                tv_credit_point.setText(""+customerTeamModel.getTeam_total_pointsText());

            } else {
                txt_total_credit.setText("Total Credit");
                tv_credit_point.setText(""+customerTeamModel.getTeam_total_CreditsText());
            }
        }else {
            txt_total_credit.setText("Total Points");
            tv_credit_point.setText(""+customerTeamModel.getTeam_total_pointsText());
        }
    }

    /**
     * Pairs each item view of the wicket_keeper row with the player at the same index in that
     * role's list, relying on the row holding no more views than the list has players.
     */
    private void setupWicketKepperData(){
        List<PlayerModel> models = this.customerTeamModel.getWicketkeapers();
        List<View> playerViews = wicket_keeper.getItemViews();
        for (int i = 0; i < playerViews.size(); i++) {
            View view = playerViews.get(i);
            ImageView iv_players_image = view.findViewById(R.id.iv_players_image);
            TextView tv_players_name = view.findViewById(R.id.tv_players_name);
            TextView tv_players_points = view.findViewById(R.id.tv_players_points);
            TextView tv_player_type = view.findViewById(R.id.tv_player_type);
            ImageView iv_top_player = view.findViewById(R.id.iv_top_player);
            View view_now_playing = view.findViewById(R.id.view_now_playing);
            View view_line = view.findViewById(R.id.view_line);
            PlayerModel playerModel = models.get(i);
            view.setOnClickListener(this);
            // The player id stored as the tag is read back in onClick, where it is sent to the
            // team stats screen as a string.
            view.setTag(playerModel.getPlayer_id());
            tv_players_name.setText(playerModel.getName());
            LinearLayout ll_name_point = view.findViewById(R.id.ll_name_point);
            RelativeLayout rl_image = view.findViewById(R.id.rl_image);
            // Players from team 1 are marked activated and all others not, so the name, points and
            // line can be told apart by side through view state.
            if(playerModel.getTeam_id() == customerTeamModel.getTeam1().getId()){
                tv_players_name.setActivated(true);
                tv_players_points.setActivated(true);
                view_line.setActivated(true);
            }else {
                tv_players_name.setActivated(false);
                tv_players_points.setActivated(false);
                view_line.setActivated(false);
            }

            // Reset for every item, so the not-in-squad marker appears only when the fixture
            // branch below sets it.
            updateViewVisibitity(view_now_playing,View.GONE);

            // The host activity decides the figure shown: posts and dashboard hosts show credits,
            // the user-stats host shows points, an upcoming match shows credits, and anything else
            // shows points. For example, a credit text of 9.5 becomes "9.5 Cr".
            if(getActivity() instanceof PostsActivity || getActivity() instanceof DashboardActivityNew) {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            }else if(getActivity() instanceof UserStatsActivity){
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            } else if(getMatchModel() != null && getMatchModel().isFixtureMatch()){
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
                // The marker is shown only once the playing squad has been updated and this player
                // is not in it; before any squad update, nobody is marked.
                if(playerModel.isInPlayingSquadUpdated()){
                    if(!playerModel.isInPlayingSquad()){
                        updateViewVisibitity(view_now_playing,View.VISIBLE);
                    }
                }
            } else {
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            }
            // Multipliers 2.0 and 5.0 label the player "C" on the accent oval, 1.5 and 4.5 label
            // "VC" on the black oval, and any other value hides the label.
            if (playerModel.getPlayer_multiplier()  == 2.0F || playerModel.getPlayer_multiplier()  == 5.0F) {
                tv_player_type.setText("C");
                updateViewVisibitity(tv_player_type,View.VISIBLE);
                tv_player_type.setBackgroundResource(R.drawable.bg_accent_oval);
            } else if (playerModel.getPlayer_multiplier()  == 1.5F || playerModel.getPlayer_multiplier()  == 4.5) {
                tv_player_type.setText("VC");
                updateViewVisibitity(tv_player_type,View.VISIBLE);
                tv_player_type.setBackgroundResource(R.drawable.bg_black_oval);
            }else {
                updateViewVisibitity(tv_player_type,View.GONE);
            }
            // The top-player icon follows isDreamTeamPlayer for each item independently.
            if(playerModel.isDreamTeamPlayer()){
                updateViewVisibitity(iv_top_player,View.VISIBLE);
            }else {
                updateViewVisibitity(iv_top_player,View.GONE);
            }
            ((AppBaseActivity)getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);
        }
    }

    /**
     * Same per-item binding for the batsman row: item views and the batsmen list are matched by
     * index, so their order and counts must line up.
     */
    private void setupBatsmanData(){
        List<PlayerModel> models = this.customerTeamModel.getBatsmans();
        List<View> playerViews = batsman.getItemViews();
        for (int i = 0; i < playerViews.size(); i++) {
            View view = playerViews.get(i);
            ImageView iv_players_image = view.findViewById(R.id.iv_players_image);
            TextView tv_players_name = view.findViewById(R.id.tv_players_name);
            TextView tv_players_points = view.findViewById(R.id.tv_players_points);
            TextView tv_player_type = view.findViewById(R.id.tv_player_type);
            ImageView iv_top_player = view.findViewById(R.id.iv_top_player);
            View view_now_playing = view.findViewById(R.id.view_now_playing);
            View view_line = view.findViewById(R.id.view_line);
            LinearLayout ll_name_point = view.findViewById(R.id.ll_name_point);
            RelativeLayout rl_image = view.findViewById(R.id.rl_image);
            PlayerModel playerModel = models.get(i);
            view.setOnClickListener(this);
            // Tag holds the player id for the stats lookup made in onClick.
            view.setTag(playerModel.getPlayer_id());
            tv_players_name.setText(playerModel.getName());
            if(playerModel.getTeam_id() == customerTeamModel.getTeam1().getId()){
                tv_players_name.setActivated(true);
                tv_players_points.setActivated(true);
                view_line.setActivated(true);
            }else {
                tv_players_name.setActivated(false);
                tv_players_points.setActivated(false);
                view_line.setActivated(false);
            }

            // Cleared first so a view never keeps the marker unless the current player needs it.
            updateViewVisibitity(view_now_playing,View.GONE);

            // Checks run in this order, so a posts, dashboard or user-stats host wins over the
            // match state, even for a fixture match.
            if(getActivity() instanceof PostsActivity || getActivity() instanceof DashboardActivityNew) {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            }else if(getActivity() instanceof UserStatsActivity){
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            }
            else if(getMatchModel() != null && getMatchModel().isFixtureMatch()){
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
                if(playerModel.isInPlayingSquadUpdated()){
                    if(!playerModel.isInPlayingSquad()){
                        updateViewVisibitity(view_now_playing,View.VISIBLE);
                    }
                }
            } else {
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            }
            // Here the background is set before the label is made visible, which gives the same
            // result as the wicket-keeper row.
            if (playerModel.getPlayer_multiplier()  == 2.0F || playerModel.getPlayer_multiplier()  == 5.0F) {
                tv_player_type.setText("C");
                tv_player_type.setBackgroundResource(R.drawable.bg_accent_oval);
                updateViewVisibitity(tv_player_type,View.VISIBLE);
            } else if (playerModel.getPlayer_multiplier()  == 1.5F || playerModel.getPlayer_multiplier()  == 4.5) {
                tv_player_type.setText("VC");
                tv_player_type.setBackgroundResource(R.drawable.bg_black_oval);
                updateViewVisibitity(tv_player_type,View.VISIBLE);
            }else {
                updateViewVisibitity(tv_player_type,View.GONE);
            }
            if(playerModel.isDreamTeamPlayer()){
                updateViewVisibitity(iv_top_player,View.VISIBLE);
            }else {
                updateViewVisibitity(iv_top_player,View.GONE);
            }
            ((AppBaseActivity)getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);
        }
    }

    /**
     * Binds the allrounder row in the same way, index by index against the allrounders list.
     */
    private void setupAllrounderData(){
        List<PlayerModel> models = this.customerTeamModel.getAllrounders();
        List<View> playerViews = allrounder.getItemViews();
        for (int i = 0; i < playerViews.size(); i++) {
            View view = playerViews.get(i);
            ImageView iv_players_image = view.findViewById(R.id.iv_players_image);
            TextView tv_players_name = view.findViewById(R.id.tv_players_name);
            TextView tv_players_points = view.findViewById(R.id.tv_players_points);
            TextView tv_player_type = view.findViewById(R.id.tv_player_type);
            ImageView iv_top_player = view.findViewById(R.id.iv_top_player);
            View view_now_playing = view.findViewById(R.id.view_now_playing);
            View view_line = view.findViewById(R.id.view_line);
            LinearLayout ll_name_point = view.findViewById(R.id.ll_name_point);
            RelativeLayout rl_image = view.findViewById(R.id.rl_image);
            PlayerModel playerModel = models.get(i);
            view.setOnClickListener(this);
            // Same player-id tag used by the stats tap in onClick.
            view.setTag(playerModel.getPlayer_id());
            tv_players_name.setText(playerModel.getName());
            if(playerModel.getTeam_id() == customerTeamModel.getTeam1().getId()){
                tv_players_name.setActivated(true);
                tv_players_points.setActivated(true);
                view_line.setActivated(true);
            }else {
                tv_players_name.setActivated(false);
                tv_players_points.setActivated(false);
                view_line.setActivated(false);
            }

            updateViewVisibitity(view_now_playing,View.GONE);

            // The label suffix matches the source: " Cr" with credit text, " Pts" with points
            // text.
            if(getActivity() instanceof PostsActivity || getActivity() instanceof DashboardActivityNew) {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            }else if(getActivity() instanceof UserStatsActivity){
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            }
            else if(getMatchModel() != null && getMatchModel().isFixtureMatch()){
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
                if(playerModel.isInPlayingSquadUpdated()){
                    if(!playerModel.isInPlayingSquad()){
                        updateViewVisibitity(view_now_playing,View.VISIBLE);
                    }
                }
            } else {
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            }
            // Only exact multiplier values produce a label; any value outside the four listed
            // leaves the label hidden.
            if (playerModel.getPlayer_multiplier()  == 2.0F || playerModel.getPlayer_multiplier()  == 5.0F) {
                tv_player_type.setText("C");
                tv_player_type.setBackgroundResource(R.drawable.bg_accent_oval);
                updateViewVisibitity(tv_player_type,View.VISIBLE);
            } else if (playerModel.getPlayer_multiplier()  == 1.5F || playerModel.getPlayer_multiplier()  == 4.5) {
                tv_player_type.setText("VC");
                tv_player_type.setBackgroundResource(R.drawable.bg_black_oval);
                updateViewVisibitity(tv_player_type,View.VISIBLE);
            }else {
                updateViewVisibitity(tv_player_type,View.GONE);
            }
            if(playerModel.isDreamTeamPlayer()){
                updateViewVisibitity(iv_top_player,View.VISIBLE);
            }else {
                updateViewVisibitity(iv_top_player,View.GONE);
            }
            ((AppBaseActivity)getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);
        }
    }

    /**
     * Binds the bowler row, pairing item views with the bowlers list by position.
     */
    private void setupBowlerData(){
        List<PlayerModel> models = this.customerTeamModel.getBowlers();
        List<View> playerViews = bowler.getItemViews();
        for (int i = 0; i < playerViews.size(); i++) {
            View view = playerViews.get(i);
            ImageView iv_players_image = view.findViewById(R.id.iv_players_image);
            TextView tv_players_name = view.findViewById(R.id.tv_players_name);
            TextView tv_players_points = view.findViewById(R.id.tv_players_points);
            TextView tv_player_type = view.findViewById(R.id.tv_player_type);
            ImageView iv_top_player = view.findViewById(R.id.iv_top_player);
            View view_now_playing = view.findViewById(R.id.view_now_playing);
            View view_line = view.findViewById(R.id.view_line);
            LinearLayout ll_name_point = view.findViewById(R.id.ll_name_point);
            RelativeLayout rl_image = view.findViewById(R.id.rl_image);
            PlayerModel playerModel = models.get(i);
            view.setOnClickListener(this);
            view.setTag(playerModel.getPlayer_id());
            tv_players_name.setText(playerModel.getName());
            if(playerModel.getTeam_id() == customerTeamModel.getTeam1().getId()){
                tv_players_name.setActivated(true);
                tv_players_points.setActivated(true);
                view_line.setActivated(true);
            }else {
                tv_players_name.setActivated(false);
                tv_players_points.setActivated(false);
                view_line.setActivated(false);
            }

            // Reset before the host and match checks, so the marker state from an earlier bind
            // does not carry over.
            updateViewVisibitity(view_now_playing,View.GONE);

            if(getActivity() instanceof PostsActivity || getActivity() instanceof DashboardActivityNew) {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            }else if(getActivity() instanceof UserStatsActivity){
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            }
            else if(getMatchModel() != null && getMatchModel().isFixtureMatch()){
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
                if(playerModel.isInPlayingSquadUpdated()){
                    if(!playerModel.isInPlayingSquad()){
                        updateViewVisibitity(view_now_playing,View.VISIBLE);
                    }
                }
            } else {
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            }
            // Captain-style labels use the same four multiplier values as every other row.
            if (playerModel.getPlayer_multiplier()  == 2.0F || playerModel.getPlayer_multiplier()  == 5.0F) {
                tv_player_type.setText("C");
                tv_player_type.setBackgroundResource(R.drawable.bg_accent_oval);
                updateViewVisibitity(tv_player_type,View.VISIBLE);
            } else if (playerModel.getPlayer_multiplier()  == 1.5F || playerModel.getPlayer_multiplier()  == 4.5) {
                tv_player_type.setText("VC");
                tv_player_type.setBackgroundResource(R.drawable.bg_black_oval);
                updateViewVisibitity(tv_player_type,View.VISIBLE);
            }else {
                updateViewVisibitity(tv_player_type,View.GONE);
            }
            if(playerModel.isDreamTeamPlayer()){
                updateViewVisibitity(iv_top_player,View.VISIBLE);
            }else {
                updateViewVisibitity(iv_top_player,View.GONE);
            }
            ((AppBaseActivity)getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);
        }
    }

    /**
     * Binds the centers row like the others, with an extra rotate animation applied to each item's
     * name-and-points block.
     */
    private void setupCentreData(){
        List<PlayerModel> models = this.customerTeamModel.getCenters();
        List<View> playerViews = centers.getItemViews();
        for (int i = 0; i < playerViews.size(); i++) {
            View view = playerViews.get(i);
            ImageView iv_players_image = view.findViewById(R.id.iv_players_image);
            TextView tv_players_name = view.findViewById(R.id.tv_players_name);
            TextView tv_players_points = view.findViewById(R.id.tv_players_points);
            TextView tv_player_type = view.findViewById(R.id.tv_player_type);
            ImageView iv_top_player = view.findViewById(R.id.iv_top_player);
            View view_now_playing = view.findViewById(R.id.view_now_playing);
            View view_line = view.findViewById(R.id.view_line);
            LinearLayout ll_name_point = view.findViewById(R.id.ll_name_point);
            RelativeLayout rl_image = view.findViewById(R.id.rl_image);
            // A new animation instance is loaded for each item rather than shared across the row.
            RotateAnimation rotateAnimation= (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.rotate_animation);
            ll_name_point.setAnimation(rotateAnimation);
            PlayerModel playerModel = models.get(i);
            view.setOnClickListener(this);
            view.setTag(playerModel.getPlayer_id());
            tv_players_name.setText(playerModel.getName());
            if(playerModel.getTeam_id() == customerTeamModel.getTeam1().getId()){
                tv_players_name.setActivated(true);
                tv_players_points.setActivated(true);
                view_line.setActivated(true);
            }else {
                tv_players_name.setActivated(false);
                tv_players_points.setActivated(false);
                view_line.setActivated(false);
            }

            updateViewVisibitity(view_now_playing,View.GONE);

            // Display rules match the other four rows: host activity first, then match state.
            if(getActivity() instanceof PostsActivity || getActivity() instanceof DashboardActivityNew) {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            }else if(getActivity() instanceof UserStatsActivity){
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            }
            else if(getMatchModel() != null && getMatchModel().isFixtureMatch()){
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
                if(playerModel.isInPlayingSquadUpdated()){
                    if(!playerModel.isInPlayingSquad()){

                        updateViewVisibitity(view_now_playing,View.VISIBLE);
                    }
                }
            } else {
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            }
            // Same multiplier-to-label mapping as the other rows.
            if (playerModel.getPlayer_multiplier()  == 2.0F || playerModel.getPlayer_multiplier()  == 5.0F) {
                tv_player_type.setText("C");
                tv_player_type.setBackgroundResource(R.drawable.bg_accent_oval);
                updateViewVisibitity(tv_player_type,View.VISIBLE);
            } else if (playerModel.getPlayer_multiplier()  == 1.5F || playerModel.getPlayer_multiplier()  == 4.5) {
                tv_player_type.setText("VC");
                tv_player_type.setBackgroundResource(R.drawable.bg_black_oval);
                updateViewVisibitity(tv_player_type,View.VISIBLE);
            }else {
                updateViewVisibitity(tv_player_type,View.GONE);
            }
            if(playerModel.isDreamTeamPlayer()){
                updateViewVisibitity(iv_top_player,View.VISIBLE);
            }else {
                updateViewVisibitity(iv_top_player,View.GONE);
            }
            ((AppBaseActivity)getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);
        }
    }

    @Override
    public void onClick(View v) {
        // Share, edit and close all dismiss the dialog, and share and edit do so before notifying
        // the listener; the player and team-name taps keep it open.
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_share_team:
                // Nothing happens until a team is loaded, since the listener needs the model.
                if(customerTeamModel == null){
                    return;
                }
                dismiss();
                if(teamPreviewDialogListener != null) {
                    teamPreviewDialogListener.needTeamShare(customerTeamModel);
                }
                break;
            case R.id.iv_edit_team:
                if(customerTeamModel == null){
                    return;
                }
                dismiss();
                if(teamPreviewDialogListener != null) {
                    teamPreviewDialogListener.needTeamEdit(customerTeamModel);
                }
                break;
            // Player taps open team stats only after a match has started: they need a loaded team,
            // an attached activity and a selected match, and upcoming matches show a message
            // instead.
            case R.id.rl_player_view:
                if(customerTeamModel == null){
                    return;
                }
                if(getActivity() == null || getMatchModel() == null){
                    return;
                }
                if(getMatchModel() != null && getMatchModel().isFixtureMatch()){
                    ((AppBaseActivity)getActivity()).showErrorMsg("Player stats available after match start.");
                    return;
                }
                if (v.getTag() == null) {
                    return;
                }else if (getActivity() != null) {
                    Bundle bundle = new Bundle();
                    // Stats are requested with the team's id and the tapped player's id taken from
                    // the view tag set during binding.
                    bundle.putLong("DATA1",customerTeamModel.getId());
                    bundle.putString("DATA2",String.valueOf(v.getTag()));
                    ((AppBaseActivity)getActivity()).goToTeamStatsActivity(bundle);
                }
                break;
            case R.id.tv_start_selecting:
                dismiss();
                break;
                // Opens a profile only when a customer id was passed in the arguments; without
                // one, tapping the name does nothing.
                case R.id.tv_team_name:
                if(customerTeamModel == null){
                    return;
                }
                String customer_id = getCustomerIdForProfile();
                if(isValidString(customer_id)){
                    if(teamPreviewDialogListener != null){
                        teamPreviewDialogListener.needGoToProfile(customer_id);
                    }
                }
                break;
        }
    }

    /**
     * With a selected match, the placeholder header is drawn first and a progress bar is shown,
     * then id 0 requests the dream team for that match and any other id, including -1, requests
     * that customer team. Without a match the team is fetched only for a real id, and no progress
     * bar is shown.
     */
    private void getCustomerTeamDetail(){
        if(getMatchModel() != null) {
            setupData();
            displayProgressBar(false);
            if (getCustomerTeamId() == 0) {
                getWebRequestHelper().getDreamTeamDetail(this.getMatchModel().getMatch_id(), this);
            } else {
                getWebRequestHelper().getGetCustomerTeamDetail(getCustomerTeamId(),this);
            }
        }else if(getCustomerTeamId() != -1){
            getWebRequestHelper().getGetCustomerTeamDetail(getCustomerTeamId(),this);
        }
    }

    /**
     * A response that cannot be parsed is dropped without feedback; an error flag or missing data
     * shows the server message as a toast when the dialog is still attached.
     */
    private void handleCustomerTeamDetailResponse(final WebRequest webRequest){
        CustomerTeamDetailResponseModel getTeamResponseModel = webRequest.getResponsePojo(CustomerTeamDetailResponseModel.class);
        if (getTeamResponseModel == null) {
            return;
        }else if(getTeamResponseModel.isError() || getTeamResponseModel.getData() == null){
            if(getActivity() != null){
                showCustomToast(getTeamResponseModel.getMessage());
            }
            return;
        }
        // The model is stored before the attachment check, so it is kept even if the dialog has
        // already been detached; only the drawing is skipped.
        this.customerTeamModel = getTeamResponseModel.getData();
        if(getActivity() == null){
            return;
        }
        if(this.customerTeamModel != null) {
            // Prepared the same way as in setCustomerTeamModel before setupView lays it out.
            this.customerTeamModel.updateTeamInfo();
        }
        // The model is now set, so setupView takes the layout branch and does not issue another
        // request.
        setupView();
    }
}
