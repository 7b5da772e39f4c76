/*
 * Shows one fantasy team in a full-screen bottom-sheet dialog. Its players are laid out in five
 * rows of PlayerView items, with the team name, rank, points or credit totals and per-player
 * badges filled in around them. The team comes from setCustomerTeamModel if it was set before the
 * view was built; otherwise a team-detail web request fetches it, and the response handler stores
 * the model and runs setupView again. Arguments under DATA1, DATA2, DATA3 and DATA9 carry the team
 * id, rank, display name and profile customer id, while the selected match is read from the
 * application object at each use. Clicks on close, edit, share, the team name and player items all
 * go through one onClick, and edit, share and profile actions are handed back to the host through
 * TeamPreviewDialogListener.
 */
package com.app.ui.main.basketball.myteam.playerpreview;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.TeamModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.CustomerTeamDetailResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.basketball.myteam.choosecapitan.ChooseCaptionActivity;
import com.app.ui.main.basketball.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.dashboard.profile.leaderboard.userstats.UserStatsActivity;
import com.app.ui.main.dashboard.profile.posts.PostsActivity;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.List;

/**
 * Passes itself as the callback to the web request helper, so team-detail responses arrive in
 * onWebRequestResponse, and it is the click listener for every clickable view bound below.
 */
public class TeamPreviewDialog extends AppBaseDialogFragment {

    /**
     * Root of the sheet inside the dialog layout; initializeBottomSheet attaches the behavior to
     * it, so it must be found before that call.
     */
    private RelativeLayout bottom_sheet;
    private BottomSheetBehavior bottomSheetBehavior;
    ImageView iv_pts;
    TextView tv_in_sportasy_team;
    ImageView iv_in_sportasy_team;
    TextView tv_team_name;
    ImageView iv_edit_team;
    ImageView iv_share_team;
    ImageView iv_close;

    /**
     * Five rows of player items. setupView sets each row's item size and item count, and the
     * matching setup...Data method then reads the created item views back through getItemViews.
     */
    PlayerView wicket_keeper;
    PlayerView batsman;
    PlayerView allrounder;
    PlayerView bowler;
    PlayerView centers;

    /**
     * Hidden in every branch of setupData, whatever the rank and points.
     */
    LinearLayout rl_bottom_lay;

    LinearLayout ll_total_points;
    LinearLayout ll_rank;
    TextView tv_team_rank;
    TextView tv_total_points;

    /**
     * Notice shown by setupView only when all five player lists are empty.
     */
    LinearLayout ll_no_player;
    TextView tv_start_selecting;

    LinearLayout ll_team_data_lay;
    TextView tv_team1;
    TextView tv_team1_count;
    TextView tv_team2;
    TextView tv_team2_count;

    TextView txt_total_credit;
    TextView tv_credit_point;

    /**
     * May stay null; every callback call in onClick checks it first, so the dialog works without a
     * listener and just dismisses.
     */
    TeamPreviewDialogListener teamPreviewDialogListener;
    /**
     * Team being shown. It is set either through setCustomerTeamModel or from a successful
     * team-detail response, and null at setup time is what triggers the request.
     */
    CustomerTeamModel customerTeamModel;

    /**
     * Stored only; the dialog calls it from onClick for edit, share and profile.
     */
    public void setTeamPreviewDialogListener(final TeamPreviewDialogListener teamPreviewDialogListener) {
        this.teamPreviewDialogListener = teamPreviewDialogListener;
    }

    /**
     * The model must be set before initializeComponent runs to be shown without a request, because
     * setupView reads it only there and this setter does not re-render. A non-null model gets
     * updateTeamInfo here, the same step the response handler takes, so setupView always receives
     * a prepared model.
     */
    public void setCustomerTeamModel(final CustomerTeamModel customerTeamModel) {
        this.customerTeamModel = customerTeamModel;
        if (customerTeamModel != null)  this.customerTeamModel.updateTeamInfo();
    }

    /**
     * A null bundle leaves the arguments unset, so each argument getter below returns its default
     * (-1 or an empty string).
     */
    public static TeamPreviewDialog getInstance(final Bundle bundle) {
        TeamPreviewDialog dialog = new TeamPreviewDialog();
        if (bundle != null) {
            dialog.setArguments(bundle);
        }
        return dialog;
    }

    /**
     * Team id from DATA1, or -1 when absent. -1 with no selected match stops getCustomerTeamDetail
     * before any request. 0 selects the dream-team request and, when rank is also -1, the
     * all-teams layout in setupData.
     */
    public long getCustomerTeamId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getLong("DATA1", -1);
        }
        return -1;
    }

    /**
     * Rank from DATA2, or -1 when absent; -1 is the value setupData tests to hide the rank row.
     */
    public long getCustomerTeamRank() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getLong("DATA2", -1);
        }
        return -1;
    }

    /**
     * Display name from DATA3. When it is not a valid string, setupData falls back to "TEAM "
     * followed by the model's name.
     */
    public String getCustomerTeamName() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getString("DATA3", "");
        }
        return "";
    }

    /**
     * Customer id from DATA9. When it is not a valid string, a click on the team name does
     * nothing.
     */
    public String getCustomerIdForProfile() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getString("DATA9", "");
        }
        return "";
    }

    /**
     * Read on every call instead of being cached, so each binding step sees the current selected
     * match; callers check it for null themselves.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_team_preview_basketball;
    }

    /**
     * No child fragments are hosted, so no container id is given.
     */
    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    /**
     * After the base setup, edits the window's attribute object to use the FullScreenDialogStyle
     * animations, centre gravity and match-parent width and height.
     */
    @Override
    public void setupDialog(final Dialog dialog, final int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        params.gravity = Gravity.CENTER;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Binds every view, then calls setupView last, because setupView and everything it reaches
     * write into these fields. Requires getView() to be non-null at this point.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Found first because initializeBottomSheet attaches its behavior to this view.
        bottom_sheet = getView().findViewById(R.id.bottom_sheet);
        initializeBottomSheet();

        iv_pts = getView().findViewById(R.id.iv_pts);
        tv_in_sportasy_team = getView().findViewById(R.id.tv_in_sportasy_team);
        iv_in_sportasy_team = getView().findViewById(R.id.iv_in_sportasy_team);
        tv_team_name = getView().findViewById(R.id.tv_team_name);
        tv_team_name.setOnClickListener(this);
        iv_edit_team = getView().findViewById(R.id.iv_edit_team);
        // Edit and share start hidden. setupData can show edit for the team's owner, and share is
        // never made visible in this dialog.
        updateViewVisibitity(iv_edit_team, View.GONE);
        iv_share_team = getView().findViewById(R.id.iv_share_team);
        updateViewVisibitity(iv_share_team, View.GONE);
        iv_edit_team.setOnClickListener(this);
        iv_share_team.setOnClickListener(this);
        iv_close = getView().findViewById(R.id.iv_close);
        wicket_keeper = getView().findViewById(R.id.wicket_keeper);
        batsman = getView().findViewById(R.id.batsman);
        allrounder = getView().findViewById(R.id.allrounder);
        bowler = getView().findViewById(R.id.bowler);
        centers = getView().findViewById(R.id.centers);

        rl_bottom_lay = getView().findViewById(R.id.rl_bottom_lay);

        ll_total_points = getView().findViewById(R.id.ll_total_points);

        ll_rank = getView().findViewById(R.id.ll_rank);
        tv_team_rank = getView().findViewById(R.id.tv_team_rank);
        tv_total_points = getView().findViewById(R.id.tv_total_points);

        ll_no_player = getView().findViewById(R.id.ll_no_player);
        // Starts hidden until setupView has counted the players.
        updateViewVisibitity(ll_no_player, View.GONE);
        tv_start_selecting = getView().findViewById(R.id.tv_start_selecting);

        // Close and start-selecting both end in dismiss in onClick.
        iv_close.setOnClickListener(this);
        tv_start_selecting.setOnClickListener(this);

        ll_team_data_lay = getView().findViewById(R.id.ll_team_data_lay);
        tv_team1 = getView().findViewById(R.id.tv_team1);
        tv_team1_count = getView().findViewById(R.id.tv_team1_count);
        tv_team2 = getView().findViewById(R.id.tv_team2);
        tv_team2_count = getView().findViewById(R.id.tv_team2_count);
        txt_total_credit = getView().findViewById(R.id.txt_total_credit);
        tv_credit_point = getView().findViewById(R.id.tv_credit_point);

        // Either draws the given model or starts fetching one.
        setupView();
    }

    /**
     * With a peek height of 0 the collapsed state leaves nothing of the sheet on screen, so
     * reaching STATE_COLLAPSED, for example by dragging the sheet down, is treated as closing the
     * dialog.
     */
    private void initializeBottomSheet() {
        // init the bottom sheet behavior
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);

        // change the state of the bottom sheet
        bottomSheetBehavior.setPeekHeight(0);
        // Opens fully expanded so the whole team is visible at once.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // set callback for changes
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // Exceptions from dismiss are caught and ignored, so a collapse never throws
                    // out of the callback.
                    try {
                        dismiss();
                    } catch (Exception ex) {

                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    /**
     * Two paths. With no model it fetches one, and the response handler calls this method again
     * once the model is stored. With a model it sizes and fills the five rows after the data
     * layout has been measured.
     */
    private void setupView() {
        if (customerTeamModel == null) {
            getCustomerTeamDetail();
        } else {
            // The view can be gone when a response arrives after the dialog was destroyed, so
            // nothing is drawn then.
            if (getView() == null) {
                return;
            }
            final View dataLayout = getView().findViewById(R.id.ll_data_lay);
            // Before layout the width is 0. Posting runs the body after the layout pass, so
            // getWidth returns the measured width the item sizes are based on.
            dataLayout.post(new Runnable() {
                @Override
                public void run() {
                    int parentWidth = dataLayout.getWidth();
                    int w_k = customerTeamModel.getWicketkeapers().size();
                    int b = customerTeamModel.getBatsmans().size();
                    int a = customerTeamModel.getAllrounders().size();
                    int bl = customerTeamModel.getBowlers().size();
                    int c = customerTeamModel.getCenters().size();
                    // The no-player notice shows only when all five lists are empty; a single
                    // player in any row hides it.
                    if (w_k <= 0 && b <= 0 && a <= 0 && bl <= 0 && c <= 0) {
                        updateViewVisibitity(ll_no_player, View.VISIBLE);
                    } else {
                        updateViewVisibitity(ll_no_player, View.GONE);
                    }

                    // Uses the largest row count with a floor of 5, so short rows never get wider
                    // items. Example: counts 1, 3, 2, 1, 0 give 5; a row of 7 gives 7.
                    int maxCount = Math.max(w_k, b);
                    maxCount = Math.max(maxCount, a);
                    maxCount = Math.max(maxCount, bl);
                    maxCount = Math.max(maxCount, c);
                    maxCount = Math.max(5, maxCount);

                    // Item size is the width divided evenly by that count and rounded. Example:
                    // 1000 px with count 5 gives 200; with count 7, 1000/7 = 142.86, which rounds
                    // to 143.
                    int psize = Math.round(parentWidth / (float) maxCount);
                    wicket_keeper.setPerItemSize(psize);
                    batsman.setPerItemSize(psize);
                    allrounder.setPerItemSize(psize);
                    bowler.setPerItemSize(psize);
                    centers.setPerItemSize(psize);

                    // Creates the item views before setupData runs, since each per-row method
                    // loops over getItemViews and pairs view i with player i.
                    wicket_keeper.setupItems(w_k);
                    batsman.setupItems(b);
                    allrounder.setupItems(a);
                    bowler.setupItems(bl);
                    centers.setupItems(c);

                    setupData();
                }
            });
        }
    }

    /**
     * Writes team-level text and visibility, then binds each player row. When no model exists
     * (before a response arrives), it resets the header to placeholder text and hides rank, points
     * and the bottom layout.
     */
    private void setupData() {
        if (customerTeamModel != null) {
            // The edit icon can appear only when the host activity is none of the five listed
            // types, a match is selected and that match is a fixture.
            if (!(getActivity() instanceof CreateTeamActivity) && !(getActivity() instanceof ChooseCaptionActivity) && !(getActivity() instanceof PostsActivity) &&
                    !(getActivity() instanceof DashboardActivityNew) && !(getActivity() instanceof UserStatsActivity) &&
                    getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                UserModel userModel = getUserModel();
                // Within that case, edit is shown only if the team's customer id equals the
                // current user's id; share is kept hidden.
                if (customerTeamModel.getCustomer_id() == userModel.getId()) {
                    updateViewVisibitity(iv_edit_team, View.VISIBLE);
                    updateViewVisibitity(iv_share_team, View.GONE);
                }
            }

            // For a live match the label under the header is cleared.
            if (getMatchModel() != null && getMatchModel().isLiveMatch()) {
                tv_in_sportasy_team.setText("");
            }

            String tname = getCustomerTeamName();
            if (!isValidString(tname)) {
                tname = "TEAM " + customerTeamModel.getName();
            }
            tv_team_name.setText(tname);
            // Rank -1 hides the rank row and then branches on team id and points; any other rank
            // shows it as "#" plus the number, for example rank 3 gives "#3", together with total
            // points.
            long trank = getCustomerTeamRank();
            if (trank == -1) {
                updateViewVisibitity(ll_rank, View.GONE);
                tv_team_rank.setText("");
                // Team id 0 with no rank shows total points, hides the points icon and the label's
                // icon, and sets the fixed all-teams label.
                if (getCustomerTeamId() == 0) {
                    updateViewVisibitity(ll_total_points, View.VISIBLE);
                    updateViewVisibitity(rl_bottom_lay, View.GONE);
                    tv_total_points.setText(customerTeamModel.getTeam_total_pointsText());
                    updateViewVisibitity(iv_pts, View.INVISIBLE);
                    tv_in_sportasy_team.setText("All FANWALL TEAM");
                    updateViewVisibitity(iv_in_sportasy_team, View.GONE);
                } else if (customerTeamModel.getTeam_total_points() > 0) {
                    tv_total_points.setText(customerTeamModel.getTeam_total_pointsText());
                    updateViewVisibitity(ll_total_points, View.VISIBLE);
                    updateViewVisibitity(rl_bottom_lay, View.GONE);
                } else {
                    tv_total_points.setText("");
                    updateViewVisibitity(ll_total_points, View.GONE);
                    updateViewVisibitity(rl_bottom_lay, View.GONE);
                }
            } else {
                updateViewVisibitity(ll_rank, View.VISIBLE);
                tv_team_rank.setText("#" + String.valueOf(trank));
                updateViewVisibitity(ll_total_points, View.VISIBLE);
                tv_total_points.setText(customerTeamModel.getTeam_total_pointsText());
                updateViewVisibitity(rl_bottom_lay, View.GONE);
            }

            // Team names and counts first, then the five rows, in the same order the rows were
            // created in setupView.
            setupTeamsData();
            setupWicketKepperData();
            setupBatsmanData();
            setupAllrounderData();
            setupBowlerData();
            setupCentreData();
        } else {
            // Reached from getCustomerTeamDetail before the response arrives, so the header shows
            // placeholders while the request runs.
            tv_team_name.setText("TEAM");
            tv_total_points.setText("");
            tv_team_rank.setText("");
            tv_in_sportasy_team.setText("");
            updateViewVisibitity(ll_rank, View.GONE);
            updateViewVisibitity(ll_total_points, View.GONE);
            updateViewVisibitity(rl_bottom_lay, View.GONE);
        }
    }

    /**
     * Fills both team names and the per-team player counts from the model, or clears them when
     * there is no model.
     */
    private void setupTeamsData() {
        if (customerTeamModel != null) {
            tv_team1.setText(customerTeamModel.getTeam1().getName(1));
            tv_team2.setText(customerTeamModel.getTeam2().getName(1));

            tv_team1_count.setText(String.valueOf(customerTeamModel.getTeam1Players()));
            tv_team2_count.setText(String.valueOf(customerTeamModel.getTeam2Players()));
        } else {
            tv_team1.setText("");
            tv_team2.setText("");

            tv_team1_count.setText("");
            tv_team2_count.setText("");
        }

        // The footer total depends on the match state. A live or past match shows "Total Points"
        // with the team's points; any other selected match shows "Total Credit" with its credits;
        // no selected match falls back to points.
        if (getMatchModel() != null && (getMatchModel().isLiveMatch() || getMatchModel().isPastMatch())) {
            txt_total_credit.setText("Total Points");
            tv_credit_point.setText("" + customerTeamModel.getTeam_total_pointsText());
        } else {
            if (getMatchModel() != null) {
                txt_total_credit.setText("Total Credit");
                tv_credit_point.setText("" + customerTeamModel.getTeam_total_CreditsText());
            } else {
                txt_total_credit.setText("Total Points");
                tv_credit_point.setText("" + customerTeamModel.getTeam_total_pointsText());
            }
        }
    }

    /**
     * Binds each item view in this row to the player at the same index in getWicketkeapers. The
     * row was given that list's size in setupView, so indices match. Each item gets name, points
     * or credit text, team highlight, badges and image.
     */
    private void setupWicketKepperData() {
        List<PlayerModel> playerModels = customerTeamModel.getWicketkeapers();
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

            PlayerModel playerModel = playerModels.get(i);

            // Each item's tag holds the player id, which onClick sends on when opening player
            // stats.
            view.setOnClickListener(this);
            view.setTag(playerModel.getPlayer_id());

            tv_players_name.setText(playerModel.getName());
            LinearLayout ll_name_point = view.findViewById(R.id.ll_name_point);
            RelativeLayout rl_image = view.findViewById(R.id.rl_image);

            // Players whose team id equals team 1's id are marked activated on name, points and
            // line, and all others are explicitly deactivated, so the two teams are styled apart.
            TeamModel teamModel = customerTeamModel.getTeam1();
            if (playerModel.getTeam_id() == teamModel.getId()) {
                tv_players_name.setActivated(true);
                tv_players_points.setActivated(true);
                view_line.setActivated(true);
            } else {
                tv_players_name.setActivated(false);
                tv_players_points.setActivated(false);
                view_line.setActivated(false);
            }
            // The not-playing marker is hidden first; only the fixture branch below can show it
            // again.
            updateViewVisibitity(view_now_playing, View.GONE);
            // Posts and dashboard hosts always show credit with " Cr", and the user-stats host
            // always shows points with " Pts". Other hosts choose by match state.
            if ((getActivity() instanceof PostsActivity) || (getActivity() instanceof  DashboardActivityNew)) {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            } else if (getActivity() instanceof UserStatsActivity) {
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            } else {
                // For a fixture, credit is shown, and the marker appears once the playing squad
                // has been updated and this player is not in it. Any other match state, or no
                // match, shows points.
                if (getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                    tv_players_points.setText(playerModel.getCreditText() + " Cr");
                    if (playerModel.isInPlayingSquadUpdated() && !playerModel.isInPlayingSquad()) {
                        updateViewVisibitity(view_now_playing, View.VISIBLE);
                    }
                } else {
                    tv_players_points.setText(playerModel.getPointsText() + " Pts");
                }
            }
            // The multiplier picks the badge. Exactly 2.0 or 5.0 shows "C" on the accent oval,
            // exactly 1.5 or 4.5 shows "VC" on the black oval, and any other value hides the
            // badge.
            if (playerModel.getPlayer_multiplier() == 2.0f || playerModel.getPlayer_multiplier() == 5.0f) {
                tv_player_type.setText("C");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
                tv_player_type.setBackgroundResource(R.drawable.bg_accent_oval);
            } else if (playerModel.getPlayer_multiplier() == 1.5f || playerModel.getPlayer_multiplier() == 4.5f) {
                tv_player_type.setText("VC");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
                tv_player_type.setBackgroundResource(R.drawable.bg_black_oval);
            } else {
                updateViewVisibitity(tv_player_type, View.GONE);
            }

            // The top-player icon follows isDreamTeamPlayer; the image load below casts the host
            // to AppBaseActivity and falls back to no_image.
            if (playerModel.isDreamTeamPlayer()) {
                updateViewVisibitity(iv_top_player, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_top_player, View.GONE);
            }

            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);
        }
    }

    /**
     * Same per-item binding for getBatsmans against the batsman row's views, with the same index
     * pairing, tag, text and badge rules.
     */
    private void setupBatsmanData() {
        List<PlayerModel> playerModels = customerTeamModel.getBatsmans();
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


            // The list must hold at least as many players as the row has views; setupView
            // guarantees this by passing the list's size to setupItems.
            PlayerModel playerModel = playerModels.get(i);

            view.setOnClickListener(this);
            view.setTag(playerModel.getPlayer_id());

            tv_players_name.setText(playerModel.getName());
            TeamModel teamModel = customerTeamModel.getTeam1();
            if (playerModel.getTeam_id() == teamModel.getId()) {
                tv_players_name.setActivated(true);
                tv_players_points.setActivated(true);
                view_line.setActivated(true);
            } else {
                tv_players_name.setActivated(false);
                tv_players_points.setActivated(false);
                view_line.setActivated(false);
            }
            updateViewVisibitity(view_now_playing, View.GONE);
            if ((getActivity() instanceof PostsActivity) || (getActivity() instanceof  DashboardActivityNew)) {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            } else if (getActivity() instanceof UserStatsActivity) {
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            } else {
                if (getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                    tv_players_points.setText(playerModel.getCreditText() + " Cr");
                    if (playerModel.isInPlayingSquadUpdated() && !playerModel.isInPlayingSquad()) {
                        updateViewVisibitity(view_now_playing, View.VISIBLE);
                    }
                } else {
                    tv_players_points.setText(playerModel.getPointsText() + " Pts");
                }
            }
            if (playerModel.getPlayer_multiplier() == 2.0f || playerModel.getPlayer_multiplier() == 5.0f) {
                tv_player_type.setText("C");
                tv_player_type.setBackgroundResource(R.drawable.bg_accent_oval);
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (playerModel.getPlayer_multiplier() == 1.5f || playerModel.getPlayer_multiplier() == 4.5f) {
                tv_player_type.setText("VC");
                tv_player_type.setBackgroundResource(R.drawable.bg_black_oval);
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type, View.GONE);
            }

            if (playerModel.isDreamTeamPlayer()) {
                updateViewVisibitity(iv_top_player, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_top_player, View.GONE);
            }

            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);
        }
    }

    /**
     * Same per-item binding for getAllrounders against the allrounder row's views.
     */
    private void setupAllrounderData() {
        List<PlayerModel> playerModels = customerTeamModel.getAllrounders();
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

            PlayerModel playerModel = playerModels.get(i);

            view.setOnClickListener(this);
            view.setTag(playerModel.getPlayer_id());

            tv_players_name.setText(playerModel.getName());
            TeamModel teamModel = customerTeamModel.getTeam1();
            if (playerModel.getTeam_id() == teamModel.getId()) {
                tv_players_name.setActivated(true);
                tv_players_points.setActivated(true);
                view_line.setActivated(true);
            } else {
                tv_players_name.setActivated(false);
                tv_players_points.setActivated(false);
                view_line.setActivated(false);
            }
            updateViewVisibitity(view_now_playing, View.GONE);
            if ((getActivity() instanceof PostsActivity) || (getActivity() instanceof  DashboardActivityNew)) {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            } else if (getActivity() instanceof UserStatsActivity) {
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            } else {
                if (getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                    tv_players_points.setText(playerModel.getCreditText() + " Cr");
                    if (playerModel.isInPlayingSquadUpdated() && !playerModel.isInPlayingSquad()) {
                        updateViewVisibitity(view_now_playing, View.VISIBLE);
                    }
                } else {
                    tv_players_points.setText(playerModel.getPointsText() + " Pts");
                }
            }
            if (playerModel.getPlayer_multiplier() == 2.0f || playerModel.getPlayer_multiplier() == 5.0f) {
                tv_player_type.setText("C");
                tv_player_type.setBackgroundResource(R.drawable.bg_accent_oval);
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (playerModel.getPlayer_multiplier() == 1.5f || playerModel.getPlayer_multiplier() == 4.5f) {
                tv_player_type.setText("VC");
                tv_player_type.setBackgroundResource(R.drawable.bg_black_oval);
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type, View.GONE);
            }

            if (playerModel.isDreamTeamPlayer()) {
                updateViewVisibitity(iv_top_player, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_top_player, View.GONE);
            }

            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);
        }
    }

    /**
     * Same per-item binding for getBowlers against the bowler row's views.
     */
    private void setupBowlerData() {
        List<PlayerModel> playerModels = customerTeamModel.getBowlers();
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


            PlayerModel playerModel = playerModels.get(i);

            view.setOnClickListener(this);
            view.setTag(playerModel.getPlayer_id());

            tv_players_name.setText(playerModel.getName());
            TeamModel teamModel = customerTeamModel.getTeam1();
            if (playerModel.getTeam_id() == teamModel.getId()) {
                tv_players_name.setActivated(true);
                tv_players_points.setActivated(true);
                view_line.setActivated(true);
            } else {
                tv_players_name.setActivated(false);
                tv_players_points.setActivated(false);
                view_line.setActivated(false);
            }
            updateViewVisibitity(view_now_playing, View.GONE);
            if ((getActivity() instanceof PostsActivity) || (getActivity() instanceof  DashboardActivityNew)) {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            } else if (getActivity() instanceof UserStatsActivity) {
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            } else {
                if (getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                    tv_players_points.setText(playerModel.getCreditText() + " Cr");
                    if (playerModel.isInPlayingSquadUpdated() && !playerModel.isInPlayingSquad()) {
                        updateViewVisibitity(view_now_playing, View.VISIBLE);
                    }
                } else {
                    tv_players_points.setText(playerModel.getPointsText() + " Pts");
                }
            }
            if (playerModel.getPlayer_multiplier() == 2.0f || playerModel.getPlayer_multiplier() == 5.0f) {
                tv_player_type.setText("C");
                tv_player_type.setBackgroundResource(R.drawable.bg_accent_oval);
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (playerModel.getPlayer_multiplier() == 1.5f || playerModel.getPlayer_multiplier() == 4.5f) {
                tv_player_type.setText("VC");
                tv_player_type.setBackgroundResource(R.drawable.bg_black_oval);
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type, View.GONE);
            }

            if (playerModel.isDreamTeamPlayer()) {
                updateViewVisibitity(iv_top_player, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_top_player, View.GONE);
            }

            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);
        }
    }

    /**
     * Same per-item binding for getCenters against the centers row's views, the row added last in
     * setupView.
     */
    private void setupCentreData() {
        List<PlayerModel> playerModels = customerTeamModel.getCenters();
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


            PlayerModel playerModel = playerModels.get(i);

            view.setOnClickListener(this);
            view.setTag(playerModel.getPlayer_id());

            tv_players_name.setText(playerModel.getName());
            TeamModel teamModel = customerTeamModel.getTeam1();
            if (playerModel.getTeam_id() == teamModel.getId()) {
                tv_players_name.setActivated(true);
                tv_players_points.setActivated(true);
                view_line.setActivated(true);
            } else {
                tv_players_name.setActivated(false);
                tv_players_points.setActivated(false);
                view_line.setActivated(false);
            }
            updateViewVisibitity(view_now_playing, View.GONE);
            if ((getActivity() instanceof PostsActivity) || (getActivity() instanceof  DashboardActivityNew)) {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            } else if (getActivity() instanceof UserStatsActivity) {
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            } else {
                if (getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                    tv_players_points.setText(playerModel.getCreditText() + " Cr");
                    if (playerModel.isInPlayingSquadUpdated() && !playerModel.isInPlayingSquad()) {
                        updateViewVisibitity(view_now_playing, View.VISIBLE);
                    }
                } else {
                    tv_players_points.setText(playerModel.getPointsText() + " Pts");
                }
            }
            if (playerModel.getPlayer_multiplier() == 2.0f || playerModel.getPlayer_multiplier() == 5.0f) {
                tv_player_type.setText("C");
                tv_player_type.setBackgroundResource(R.drawable.bg_accent_oval);
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (playerModel.getPlayer_multiplier() == 1.5f || playerModel.getPlayer_multiplier() == 4.5f) {
                tv_player_type.setText("VC");
                tv_player_type.setBackgroundResource(R.drawable.bg_black_oval);
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type, View.GONE);
            }

            if (playerModel.isDreamTeamPlayer()) {
                updateViewVisibitity(iv_top_player, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_top_player, View.GONE);
            }

            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);
        }
    }

    /**
     * One handler for all clickable views, dispatched on view id; player items arrive here because
     * the setup...Data methods register this dialog as their listener.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            // Edit and share do nothing without a model. Otherwise they dismiss first and then
            // pass the model to the listener, if one is set.
            case R.id.iv_edit_team:
                if (customerTeamModel == null) {
                    return;
                }
                dismiss();
                if (teamPreviewDialogListener != null) {
                    teamPreviewDialogListener.needTeamEdit(customerTeamModel);
                }
                break;
            case R.id.iv_share_team:
                if (customerTeamModel == null) {
                    return;
                }
                dismiss();
                if (teamPreviewDialogListener != null) {
                    teamPreviewDialogListener.needTeamShare(customerTeamModel);
                }
                break;

            // Opening player stats needs a model, a host activity and a selected match.
            case R.id.rl_player_view:

                if (customerTeamModel == null) {
                    return;
                }
                if (getActivity() == null || getMatchModel() == null) {
                    return;
                }

                // Before the match starts, an error message is shown and no screen opens.
                if (getMatchModel().isFixtureMatch()) {
                    ((AppBaseActivity) getActivity()).showErrorMsg("Player stats available after match start.");
                    return;
                }

                // The stats screen receives the team id under DATA1 and the player id, taken from
                // the tag as a string, under DATA2.
                if (v.getTag() != null && getActivity() != null) {//the tag is player id
                    Bundle bundle = new Bundle();
                    bundle.putLong("DATA1", customerTeamModel.getId());
                    bundle.putString("DATA2", String.valueOf(v.getTag()));
                    ((AppBaseActivity) getActivity()).goToTeamStatsActivity(bundle);
                }
                break;
            // Only closes the dialog; any next step belongs to the host.
            case R.id.tv_start_selecting:
                dismiss();
                break;

            // Profile navigation needs both a model and a valid DATA9 customer id; the id is
            // handed to the listener.
            case R.id.tv_team_name:
                if (customerTeamModel == null) {
                    return;
                }
                String customerId = getCustomerIdForProfile();
                if (!isValidString(customerId)) {
                    return;
                }
                if (teamPreviewDialogListener != null) {
                    teamPreviewDialogListener.needGoToProfile(customerId);
                }
                break;
        }
    }

    /**
     * Called only when no model is set. With a selected match it first resets the header through
     * setupData, then requests either the dream team for that match (team id 0) or the customer
     * team by id. Without a match, a missing id (-1) stops here, so the dialog keeps its
     * placeholder-free initial state.
     */
    private void getCustomerTeamDetail() {

        if (getMatchModel() != null) {

            // customerTeamModel is still null here, so setupData takes its placeholder branch.
            setupData();
            displayProgressBar(false);

            if (getCustomerTeamId() == 0) {//team id 0 is the dream team of the match
                getWebRequestHelper().getDreamTeamDetail(getMatchModel().getMatch_id(), this);
            } else {
                getWebRequestHelper().getGetCustomerTeamDetail(getCustomerTeamId(), this);
            }
        } else {
            if (getCustomerTeamId() == -1) {
                return;
            }
            getWebRequestHelper().getGetCustomerTeamDetail(getCustomerTeamId(), this);
        }
    }

    /**
     * The progress indicator is dismissed before anything else, so it closes whether or not the
     * response is parsed.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // Responses with code 401 or 412 are not parsed here; only the customer-team-detail id is
        // routed on.
        if (webRequest.getResponseCode() != 401 && webRequest.getResponseCode() != 412) {
            switch (webRequest.getWebRequestId()) {
                case WebRequestConstants.ID_CUSTOMER_TEAM_DETAIL: // customer team detail
                    handleCustomerTeamDetailResponse(webRequest);
                    break;

            }
        }
    }

    /**
     * Parses the team-detail response. A null body returns silently. On success the model is
     * stored, prepared and drawn through setupView. On an error flag or missing data the server
     * message is shown as a toast.
     */
    private void handleCustomerTeamDetailResponse(final WebRequest webRequest) {
        CustomerTeamDetailResponseModel responceModel = webRequest.getResponsePojo(CustomerTeamDetailResponseModel.class);
        if (responceModel == null) {
            return;
        }
        if (!responceModel.isError() && responceModel.getData() != null) {
            customerTeamModel = responceModel.getData();
            // The model is kept even when the dialog has no activity, but nothing is drawn then.
            if (getActivity() == null) {
                return;
            }

            // Prepares the model the same way setCustomerTeamModel does before setupView reads its
            // player lists.
            if (customerTeamModel != null) {
                customerTeamModel.updateTeamInfo();
            }

            setupView();
        } else {
            // No toast is shown once the dialog is detached from its activity.
            if (getActivity() == null) {
                return;
            }
            showCustomToast(responceModel.getMessage());
        }
    }

    /**
     * Callbacks to the host. Edit and share receive the shown team after the dialog has been
     * dismissed, and profile receives the DATA9 customer id while the dialog stays open.
     */
    public interface TeamPreviewDialogListener {
        void needTeamEdit(final CustomerTeamModel customerTeamModel);

        void needTeamShare(final CustomerTeamModel customerTeamModel);

        void needGoToProfile(final String customerId);
    }
}
