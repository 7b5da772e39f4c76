/*
 * Shows a fantasy cricket team as a full-screen, draggable sheet, with each team's player count,
 * total points or credits, and a card per player grouped in four rows. The team arrives either
 * through setCustomerTeamModel before showing, or is fetched by id from the fragment arguments
 * once the views exist. Either way, the model reaches setupView, which waits for layout to size
 * the rows and then calls setupData to fill the header and each row. Clicks on the close, edit,
 * share, team name and player views are routed through onClick, and edit, share and profile go out
 * through TeamPreviewDialogListener. The selected match is read from the application singleton, so
 * the dialog's labels depend on that shared state at the time it renders.
 */
package com.app.ui.main.cricket.myteam.playerpreview;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
import com.app.model.TeamModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.CustomerTeamDetailResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.dashboard.profile.leaderboard.userstats.UserStatsActivity;
import com.app.ui.main.dashboard.profile.posts.PostsActivity;
import com.app.ui.main.cricket.myteam.choosecapitan.ChooseCaptionActivity;
import com.app.ui.main.cricket.myteam.createteam.CreateTeamActivity;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.List;

/**
 * Reads its inputs from string-keyed arguments, and each getter falls back to -1 or an empty
 * string when there are no arguments. The team model field is the single source that every setup
 * method renders from.
 */
public class TeamPreviewDialog extends AppBaseDialogFragment {

    /**
     * Is created in initializeBottomSheet and drives the drag-to-dismiss behaviour of
     * bottom_sheet.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    private RelativeLayout bottom_sheet;

    ImageView iv_close;
    ImageView iv_pts;
    ImageView iv_edit_team;
    ImageView iv_share_team;
    TextView tv_team_name;
    TextView tv_total_points, tv_team_rank;

    /**
     * Holds one row per player role; setupView gives each the same item width and item count
     * before setupData fills their item views.
     */
    PlayerView wicket_keeper;
    PlayerView batsman;
    PlayerView allrounder;
    PlayerView bowler;

    LinearLayout ll_team_data_lay;


    /**
     * Stays null unless the host sets it, and every callback is guarded against that, so edit,
     * share and profile clicks do nothing without a listener.
     */
    TeamPreviewDialog.TeamPreviewDialogListener teamPreviewDialogListener;
    /**
     * Is null until it is passed in or a detail response arrives; setupView picks between
     * rendering and fetching on this value.
     */
    CustomerTeamModel customerTeamModel;
    TextView tv_start_selecting;
    LinearLayout rl_bottom_lay, ll_rank;
    LinearLayout ll_total_points, ll_no_player;

    TextView tv_team1, tv_team1_count;
    TextView tv_team2, tv_team2_count;

    TextView txt_total_credit;
    TextView tv_credit_point;
    TextView tv_in_sportasy_team;
    ImageView iv_in_sportasy_team;


    public void setTeamPreviewDialogListener(TeamPreviewDialog.TeamPreviewDialogListener teamPreviewDialogListener) {
        this.teamPreviewDialogListener = teamPreviewDialogListener;
    }

    /**
     * Calls updateTeamInfo on the model here, so a team passed in is prepared the same way as one
     * parsed from a detail response before setupView reads its role lists. Must be called before
     * the view is built to skip the network fetch.
     */
    public void setCustomerTeamModel(CustomerTeamModel customerTeamModel) {
        this.customerTeamModel = customerTeamModel;
        if (this.customerTeamModel != null) {
            this.customerTeamModel.updateTeamInfo();
        }
    }

    /**
     * With a null bundle no arguments are set, so every argument getter returns its default: -1
     * for id and rank, and an empty string for name and profile id.
     */
    public static TeamPreviewDialog getInstance(Bundle bundle) {
        TeamPreviewDialog f = new TeamPreviewDialog();
        if (bundle != null) {
            f.setArguments(bundle);
        }
        return f;
    }

    /**
     * -1 means no id was given, and getCustomerTeamDetail then skips the fetch when no match is
     * selected. 0 selects the getDreamTeamDetail request and the "All" label path in setupData.
     */
    public long getCustomerTeamId() {
        long data = -1;
        if (getArguments() != null) {
            data = getArguments().getLong("DATA1", -1);
        }
        return data;
    }

    /**
     * -1 is the marker setupData uses to hide the rank row; any other value is shown as "#" plus
     * the number, for example 3 becomes "#3".
     */
    public long getCustomerTeamRank() {
        long data = -1;
        if (getArguments() != null) {
            data = getArguments().getLong("DATA2", -1);
        }
        return data;
    }

    /**
     * An empty result makes setupData fall back to "TEAM " followed by the model's name.
     */
    public String getCustomerTeamName() {
        String data = "";
        if (getArguments() != null) {
            data = getArguments().getString("DATA3", "");
        }
        return data;
    }

    /**
     * The profile callback fires only when isValidString accepts this value, so an empty default
     * means tapping the team name does nothing.
     */
    public String getCustomerIdForProfile() {
        String data = "";
        if (getArguments() != null) {
            data = getArguments().getString("DATA9", "");
        }
        return data;
    }

    /**
     * Can return null when no match is selected, and every caller in this class checks for that
     * before using it.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Changes the window attributes so the dialog fills the screen in both directions and uses
        // the full-screen animation style.
        WindowManager.LayoutParams mParams = dialog.getWindow().getAttributes();
        mParams.windowAnimations = R.style.FullScreenDialogStyle;
        mParams.gravity = Gravity.CENTER;
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * Runs once the fragment's view exists, because every lookup goes through getView(). setupView
     * must be called last, since setupData writes to almost every view found above.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // The sheet has to be found first because initializeBottomSheet reads this field.
        bottom_sheet = getView().findViewById(R.id.bottom_sheet);
        initializeBottomSheet();

        iv_pts = getView().findViewById(R.id.iv_pts);

        tv_in_sportasy_team = getView().findViewById(R.id.tv_in_sportasy_team);
        iv_in_sportasy_team = getView().findViewById(R.id.iv_in_sportasy_team);
        tv_team_name = getView().findViewById(R.id.tv_team_name);
        tv_team_name.setOnClickListener(this);
        iv_edit_team = getView().findViewById(R.id.iv_edit_team);
        // The edit and share icons start hidden; only setupData can reveal edit, and no code here
        // shows share.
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

        rl_bottom_lay = getView().findViewById(R.id.rl_bottom_lay);
        ll_total_points = getView().findViewById(R.id.ll_total_points);

        ll_rank = getView().findViewById(R.id.ll_rank);
        tv_team_rank = getView().findViewById(R.id.tv_team_rank);
        tv_total_points = getView().findViewById(R.id.tv_total_points);

        ll_no_player = getView().findViewById(R.id.ll_no_player);
        // Starts hidden; setupView shows it only after counting the role lists and finding all
        // four empty.
        updateViewVisibitity(ll_no_player, View.GONE);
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


        // Either lays out the known team or starts a fetch whose response calls setupView again.
        setupView();
    }

    /**
     * Sets up a sheet that opens fully expanded and has a zero peek height, so the only resting
     * states are expanded and off-screen.
     */
    private void initializeBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        int peakHeight = 0;
        bottomSheetBehavior.setPeekHeight(peakHeight);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // With a zero peek height, collapsing means the sheet was swiped away
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // Any exception thrown by dismiss here is caught and dropped, so a failed
                    // dismiss inside the callback does not propagate.
                    try {
                        dismiss();
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * With a model, this defers the layout work to a posted Runnable, and without one it starts a
     * fetch. The handler for a successful fetch calls this method again, which then takes the
     * first branch.
     */
    private void setupView() {

        if (customerTeamModel != null) {
            // Returns when the view is gone, which happens if a response comes in after the view
            // is destroyed.
            if (getView() == null) {
                return;
            }
            final View viewById = getView().findViewById(R.id.ll_data_lay);
            // Posting runs the block after the pending layout pass, so getWidth() gives the
            // measured width rather than 0.
            viewById.post(new Runnable() {
                public void run() {

                    int itemWidth = viewById.getWidth();
                    int wicketkeeperSize = customerTeamModel.getWicketkeapers().size();
                    int batsmanSize = customerTeamModel.getBatsmans().size();
                    int allrounderSize = customerTeamModel.getAllrounders().size();
                    int bowlerSize = customerTeamModel.getBowlers().size();

                    // The "no player" panel shows only when all four role lists are empty; a
                    // single player in any row hides it.
                    if (wicketkeeperSize <= 0 && batsmanSize <= 0 && allrounderSize <= 0 && bowlerSize <= 0) {
                        updateViewVisibitity(ll_no_player, View.VISIBLE);
                    } else {
                        updateViewVisibitity(ll_no_player, View.GONE);
                    }

                    // Every row uses one shared divisor of at least 5, so a short row keeps the
                    // same card width as the others. For example, counts of 1, 4, 2 and 4 give a
                    // divisor of 5, while a row of 6 raises it to 6 for all rows.
                    int maxItems = 5;
                    maxItems = Math.max(maxItems, wicketkeeperSize);
                    maxItems = Math.max(maxItems, batsmanSize);
                    maxItems = Math.max(maxItems, allrounderSize);
                    maxItems = Math.max(maxItems, bowlerSize);

                    // Rounded to whole pixels: a 1080 px wide row with divisor 5 gives 216 per
                    // card, and with divisor 7 gives 1080/7 = 154.29, which rounds to 154.
                    int perItemwidth = Math.round(((float) itemWidth / (float) maxItems));

                    wicket_keeper.setPerItemSize(perItemwidth);
                    batsman.setPerItemSize(perItemwidth);
                    allrounder.setPerItemSize(perItemwidth);
                    bowler.setPerItemSize(perItemwidth);


                    // Each row is told how many players it holds, and the setup loops later index
                    // that role's list by the position of each item view from getItemViews().
                    wicket_keeper.setupItems(wicketkeeperSize);
                    batsman.setupItems(batsmanSize);
                    allrounder.setupItems(allrounderSize);
                    bowler.setupItems(bowlerSize);

                    // Runs inside the posted block, so the data is bound only after the item views
                    // above exist.
                    setupData();
                }
            });
        } else {
            getCustomerTeamDetail();
        }
    }

    /**
     * Fills the header, rank, points and team counts, then each role row. With a null model it
     * only resets the header to "TEAM" and hides the rank and points, which is the placeholder
     * state shown while a fetch is pending.
     */
    private void setupData() {
        if (customerTeamModel != null) {
            // Edit is offered only when the host is none of these five activities, the selected
            // match is a fixture, and the team's customer id equals the current user's id. Other
            // cases keep the icon hidden as set in initializeComponent.
            if (!(getActivity() instanceof CreateTeamActivity) && !(getActivity() instanceof ChooseCaptionActivity) && !(getActivity() instanceof PostsActivity) && !(getActivity() instanceof DashboardActivityNew) && !(getActivity() instanceof UserStatsActivity)) {
                if (getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                    UserModel userModel = getUserModel();
                    if (customerTeamModel.getCustomer_id() == userModel.getId()) {
                        updateViewVisibitity(iv_edit_team, View.VISIBLE);
                        updateViewVisibitity(iv_share_team, View.GONE);
                    }
                }
            }


            // For a live match the subtitle is cleared; it can still be set again by the id-0
            // branch below.
            if (getMatchModel() != null && getMatchModel().isLiveMatch()) {
                tv_in_sportasy_team.setText("");
            }


            String customerTeamName = getCustomerTeamName();


            // The name from the arguments wins; the model's own name is used with a "TEAM " prefix
            // only when the argument is empty or rejected by isValidString.
            if (!isValidString(customerTeamName)) {
                customerTeamName = "TEAM " + customerTeamModel.getName();
            }
            tv_team_name.setText(customerTeamName);


            long customerTeamRank = getCustomerTeamRank();

            // No rank (-1): the points row depends on the id. Id 0 always shows points and the
            // "All …" subtitle, a positive total shows points, and otherwise the points row is
            // hidden. The bottom layout is hidden in every branch.
            if (customerTeamRank == -1) {
                updateViewVisibitity(ll_rank, View.GONE);
                tv_team_rank.setText("");

                if (getCustomerTeamId() == 0) {
                    updateViewVisibitity(ll_total_points, View.VISIBLE);
                    updateViewVisibitity(rl_bottom_lay, View.GONE);
                    tv_total_points.setText(customerTeamModel.getTeam_total_pointsText());

                    updateViewVisibitity(iv_pts, View.INVISIBLE);
                    tv_in_sportasy_team.setText("All " + getCustomerTeamName());
                    updateViewVisibitity(iv_in_sportasy_team, View.VISIBLE);

                } else if (customerTeamModel.getTeam_total_points() > 0) {
                    // A total of 0 or less falls through to the next branch, which hides the
                    // points row entirely.
                    tv_total_points.setText(customerTeamModel.getTeam_total_pointsText());
                    updateViewVisibitity(ll_total_points, View.VISIBLE);
                    updateViewVisibitity(rl_bottom_lay, View.GONE);
                } else {
                    // With no rank and no points the points text is cleared as well as hidden, so
                    // a stale value does not remain.
                    tv_total_points.setText("");
                    updateViewVisibitity(ll_total_points, View.GONE);
                    updateViewVisibitity(rl_bottom_lay, View.GONE);
                }
            } else {
                // With a rank, the rank and the total points are both shown, whatever the total
                // is.
                updateViewVisibitity(ll_rank, View.VISIBLE);
                tv_team_rank.setText("#" + String.valueOf(customerTeamRank));

                updateViewVisibitity(ll_total_points, View.VISIBLE);
                tv_total_points.setText(customerTeamModel.getTeam_total_pointsText());
                updateViewVisibitity(rl_bottom_lay, View.GONE);
            }

            setupTeamsData();

            setupWicketKepperData();
            setupBatsmanData();
            setupAllrounderData();
            setupBowlerData();
        } else {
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
     * Writes both teams' names and player counts, then picks the footer label. Live and past
     * matches show "Total Points", and other matches show "Total Credit". With no selected match
     * it also shows points. Only called from the non-null branch of setupData.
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

        // The else branch covers matches that are neither live nor past, and the credit total is
        // shown for those.
        if (getMatchModel() != null) {
            if (getMatchModel().isLiveMatch() || getMatchModel().isPastMatch()) {
                txt_total_credit.setText("Total Points");
                tv_credit_point.setText("" + customerTeamModel.getTeam_total_pointsText());
            } else {
                txt_total_credit.setText("Total Credit");
                tv_credit_point.setText("" + customerTeamModel.getTeam_total_CreditsText());
            }
        }else {
            txt_total_credit.setText("Total Points");
            tv_credit_point.setText("" + customerTeamModel.getTeam_total_pointsText());
        }
    }


    /**
     * Binds each wicketkeeper item view to the player at the same index. This is the first of four
     * row binders that run the same steps on different role lists; a change made in one usually
     * needs the same change in the others.
     */
    private void setupWicketKepperData() {

        List<PlayerModel> wicketkeapers = customerTeamModel.getWicketkeapers();

        List<View> itemViews = wicket_keeper.getItemViews();
        // Loops over the item views rather than the players, so the index is valid only while the
        // row holds no more views than the list has players; setupView sets the count from this
        // list's size.
        for (int i = 0; i < itemViews.size(); i++) {
            View itemView = itemViews.get(i);
            ImageView iv_players_image = itemView.findViewById(R.id.iv_players_image);
            TextView tv_players_name = itemView.findViewById(R.id.tv_players_name);
            TextView tv_players_points = itemView.findViewById(R.id.tv_players_points);
            TextView tv_player_type = itemView.findViewById(R.id.tv_player_type);
            ImageView iv_top_player = itemView.findViewById(R.id.iv_top_player);
            View view_now_playing = itemView.findViewById(R.id.view_now_playing);
            View view_line = itemView.findViewById(R.id.view_line);


            // The view is tagged with the player id, and onClick reads that tag back to open the
            // player's stats.
            PlayerModel playerModel = wicketkeapers.get(i);
            itemView.setOnClickListener(this);
            itemView.setTag(playerModel.getPlayer_id());

            tv_players_name.setText(playerModel.getName());

            LinearLayout ll_name_point = itemView.findViewById(R.id.ll_name_point);
            RelativeLayout rl_image = itemView.findViewById(R.id.rl_image);

            // Players from the first team get the activated state on name, points and line, so the
            // layout can style the two sides differently; players from any other team id are
            // deactivated.
            TeamModel team1 = customerTeamModel.getTeam1();
            if (playerModel.getTeam_id() == team1.getId()) {
                tv_players_name.setActivated(true);
                tv_players_points.setActivated(true);
                view_line.setActivated(true);
            } else {
                tv_players_name.setActivated(false);
                tv_players_points.setActivated(false);
                view_line.setActivated(false);
            }


            // The "not playing" marker is reset on every bind, so a reused view does not keep an
            // earlier state.
            updateViewVisibitity(view_now_playing, View.GONE);
            // The host activity comes first: Posts and Dashboard always show credits, and
            // UserStats always shows points. Only other hosts look at the match state, where a
            // fixture shows credits and anything else, including no match, shows points.
            if (getActivity() instanceof PostsActivity || getActivity() instanceof DashboardActivityNew) {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            } else if (getActivity() instanceof UserStatsActivity) {
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            } else {
                if (getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                    tv_players_points.setText(playerModel.getCreditText() + " Cr");
                    // The marker appears only for a fixture whose squad has been updated and which
                    // leaves this player out; before the update nobody is marked.
                    if (playerModel.isInPlayingSquadUpdated()) {
                        if (!playerModel.isInPlayingSquad()) {
                            updateViewVisibitity(view_now_playing, View.VISIBLE);
                        }
                    }
                } else {
                    tv_players_points.setText(playerModel.getPointsText() + " Pts");
                }
            }


            // Multipliers of 2 or 5 get the "C" badge on the accent oval, and 1.5 or 4.5 get "VC"
            // on the black oval. These are exact equality checks, so any other value, such as 1,
            // hides the badge.
            if (playerModel.getPlayer_multiplier() == 2 || playerModel.getPlayer_multiplier() == 5) {
                tv_player_type.setText("C");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
                tv_player_type.setBackgroundResource(R.drawable.bg_accent_oval);
            } else if (playerModel.getPlayer_multiplier() == 1.5 || playerModel.getPlayer_multiplier() == 4.5) {
                tv_player_type.setText("VC");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
                tv_player_type.setBackgroundResource(R.drawable.bg_black_oval);
            } else {
                updateViewVisibitity(tv_player_type, View.GONE);
            }


            // The top-player icon follows isDreamTeamPlayer for each player and is reset on every
            // bind.
            if (playerModel.isDreamTeamPlayer()) {
                updateViewVisibitity(iv_top_player, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_top_player, View.GONE);
            }


            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);
        }
    }

    /**
     * Does the same per-player binding for the batsman row: tag, team colouring, points or credits
     * by host and match state, captain badge, top-player icon and image.
     */
    private void setupBatsmanData() {
        List<PlayerModel> batsmans = customerTeamModel.getBatsmans();

        List<View> itemViews = batsman.getItemViews();
        for (int i = 0; i < itemViews.size(); i++) {
            View itemView = itemViews.get(i);
            ImageView iv_players_image = itemView.findViewById(R.id.iv_players_image);
            TextView tv_players_name = itemView.findViewById(R.id.tv_players_name);
            TextView tv_players_points = itemView.findViewById(R.id.tv_players_points);
            TextView tv_player_type = itemView.findViewById(R.id.tv_player_type);
            ImageView iv_top_player = itemView.findViewById(R.id.iv_top_player);
            View view_now_playing = itemView.findViewById(R.id.view_now_playing);
            View view_line = itemView.findViewById(R.id.view_line);

            LinearLayout ll_name_point = itemView.findViewById(R.id.ll_name_point);
            RelativeLayout rl_image = itemView.findViewById(R.id.rl_image);


            // Uses the same index pairing between item views and the batsman list as the
            // wicketkeeper row.
            PlayerModel playerModel = batsmans.get(i);
            itemView.setOnClickListener(this);
            itemView.setTag(playerModel.getPlayer_id());

            tv_players_name.setText(playerModel.getName());

            TeamModel team1 = customerTeamModel.getTeam1();
            if (playerModel.getTeam_id() == team1.getId()) {
                tv_players_name.setActivated(true);
                tv_players_points.setActivated(true);
                view_line.setActivated(true);
            } else {
                tv_players_name.setActivated(false);
                tv_players_points.setActivated(false);
                view_line.setActivated(false);
            }

            updateViewVisibitity(view_now_playing, View.GONE);
            if (getActivity() instanceof PostsActivity || getActivity() instanceof DashboardActivityNew) {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            } else if (getActivity() instanceof UserStatsActivity) {
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            } else {
                if (getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                    tv_players_points.setText(playerModel.getCreditText() + " Cr");
                    if (playerModel.isInPlayingSquadUpdated()) {
                        if (!playerModel.isInPlayingSquad()) {
                            updateViewVisibitity(view_now_playing, View.VISIBLE);
                        }
                    }
                } else {
                    tv_players_points.setText(playerModel.getPointsText() + " Pts");
                }
            }

            // The badge rules match the wicketkeeper row, but here the background is set before
            // the badge becomes visible.
            if (playerModel.getPlayer_multiplier() == 2 || playerModel.getPlayer_multiplier() == 5) {
                tv_player_type.setText("C");
                tv_player_type.setBackgroundResource(R.drawable.bg_accent_oval);
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (playerModel.getPlayer_multiplier() == 1.5 || playerModel.getPlayer_multiplier() == 4.5) {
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
     * Does the same per-player binding for the all-rounder row and its list.
     */
    private void setupAllrounderData() {
        List<PlayerModel> allrounder_playerModels = customerTeamModel.getAllrounders();

        List<View> itemViews = allrounder.getItemViews();
        for (int i = 0; i < itemViews.size(); i++) {
            View itemView = itemViews.get(i);
            ImageView iv_players_image = itemView.findViewById(R.id.iv_players_image);
            TextView tv_players_name = itemView.findViewById(R.id.tv_players_name);
            TextView tv_players_points = itemView.findViewById(R.id.tv_players_points);
            TextView tv_player_type = itemView.findViewById(R.id.tv_player_type);
            ImageView iv_top_player = itemView.findViewById(R.id.iv_top_player);
            View view_now_playing = itemView.findViewById(R.id.view_now_playing);
            View view_line = itemView.findViewById(R.id.view_line);

            LinearLayout ll_name_point = itemView.findViewById(R.id.ll_name_point);
            RelativeLayout rl_image = itemView.findViewById(R.id.rl_image);


            // Pairs each view with the all-rounder at the same position; the view count was set
            // from this list's size.
            PlayerModel playerModel = allrounder_playerModels.get(i);
            itemView.setOnClickListener(this);
            itemView.setTag(playerModel.getPlayer_id());

            tv_players_name.setText(playerModel.getName());

            TeamModel team1 = customerTeamModel.getTeam1();
            if (playerModel.getTeam_id() == team1.getId()) {
                tv_players_name.setActivated(true);
                tv_players_points.setActivated(true);
                view_line.setActivated(true);
            } else {
                tv_players_name.setActivated(false);
                tv_players_points.setActivated(false);
                view_line.setActivated(false);
            }

            updateViewVisibitity(view_now_playing, View.GONE);
            if (getActivity() instanceof PostsActivity || getActivity() instanceof DashboardActivityNew) {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            } else if (getActivity() instanceof UserStatsActivity) {
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            } else {
                if (getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                    tv_players_points.setText(playerModel.getCreditText() + " Cr");
                    if (playerModel.isInPlayingSquadUpdated()) {
                        if (!playerModel.isInPlayingSquad()) {
                            updateViewVisibitity(view_now_playing, View.VISIBLE);
                        }
                    }
                } else {
                    tv_players_points.setText(playerModel.getPointsText() + " Pts");
                }
            }

            // Uses the same multiplier thresholds as the other rows, so a change to the badge
            // values must be made in all four binders.
            if (playerModel.getPlayer_multiplier() == 2 || playerModel.getPlayer_multiplier() == 5) {
                tv_player_type.setText("C");
                tv_player_type.setBackgroundResource(R.drawable.bg_accent_oval);
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (playerModel.getPlayer_multiplier() == 1.5 || playerModel.getPlayer_multiplier() == 4.5) {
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
     * Does the same per-player binding for the bowler row, the last one setupData fills.
     */
    private void setupBowlerData() {
        List<PlayerModel> bowlers = customerTeamModel.getBowlers();

        List<View> itemViews = bowler.getItemViews();
        for (int i = 0; i < itemViews.size(); i++) {
            View itemView = itemViews.get(i);
            ImageView iv_players_image = itemView.findViewById(R.id.iv_players_image);
            TextView tv_players_name = itemView.findViewById(R.id.tv_players_name);
            TextView tv_players_points = itemView.findViewById(R.id.tv_players_points);
            TextView tv_player_type = itemView.findViewById(R.id.tv_player_type);
            ImageView iv_top_player = itemView.findViewById(R.id.iv_top_player);
            View view_now_playing = itemView.findViewById(R.id.view_now_playing);
            View view_line = itemView.findViewById(R.id.view_line);

            LinearLayout ll_name_point = itemView.findViewById(R.id.ll_name_point);
            RelativeLayout rl_image = itemView.findViewById(R.id.rl_image);


            // Pairs each view with the bowler at the same position, as the other rows do.
            PlayerModel playerModel = bowlers.get(i);
            itemView.setOnClickListener(this);
            itemView.setTag(playerModel.getPlayer_id());

            tv_players_name.setText(playerModel.getName());

            TeamModel team1 = customerTeamModel.getTeam1();
            if (playerModel.getTeam_id() == team1.getId()) {
                tv_players_name.setActivated(true);
                tv_players_points.setActivated(true);
                view_line.setActivated(true);
            } else {
                tv_players_name.setActivated(false);
                tv_players_points.setActivated(false);
                view_line.setActivated(false);
            }

            updateViewVisibitity(view_now_playing, View.GONE);
            if (getActivity() instanceof PostsActivity || getActivity() instanceof DashboardActivityNew) {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            } else if (getActivity() instanceof UserStatsActivity) {
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            } else {
                if (getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                    tv_players_points.setText(playerModel.getCreditText() + " Cr");
                    if (playerModel.isInPlayingSquadUpdated()) {
                        if (!playerModel.isInPlayingSquad()) {
                            updateViewVisibitity(view_now_playing, View.VISIBLE);
                        }
                    }
                } else {
                    tv_players_points.setText(playerModel.getPointsText() + " Pts");
                }
            }

            // Uses the same "C" and "VC" rules as the other rows.
            if (playerModel.getPlayer_multiplier() == 2 || playerModel.getPlayer_multiplier() == 5) {
                tv_player_type.setText("C");
                tv_player_type.setBackgroundResource(R.drawable.bg_accent_oval);
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (playerModel.getPlayer_multiplier() == 1.5 || playerModel.getPlayer_multiplier() == 4.5) {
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
     * Close and "start selecting" only dismiss. Edit and share dismiss first and then hand the
     * model to the listener, while the team-name tap keeps the dialog open. Clicks other than
     * close and start selecting are ignored while no team model is loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_start_selecting:
                dismiss();
                break;
            // Braced cases give each branch its own scope; the early return leaves the dialog open
            // when no team has loaded yet.
            case R.id.iv_edit_team: {
                if (customerTeamModel == null) {
                    return;
                }
                dismiss();
                if (this.teamPreviewDialogListener != null) {
                    this.teamPreviewDialogListener.needTeamEdit(customerTeamModel);
                }
                break;
            }
            case R.id.iv_share_team: {
                if (customerTeamModel == null) {
                    return;
                }
                dismiss();
                if (this.teamPreviewDialogListener != null) {
                    this.teamPreviewDialogListener.needTeamShare(customerTeamModel);
                }
                break;
            }
            // Opens a profile only when a customer id was passed in the arguments and a listener
            // is set; otherwise the tap does nothing.
            case R.id.tv_team_name: {
                if (customerTeamModel == null) {
                    return;
                }
                String customerId = getCustomerIdForProfile();
                if (isValidString(customerId)) {
                    if (this.teamPreviewDialogListener != null) {
                        this.teamPreviewDialogListener.needGoToProfile(customerId);
                    }
                }
                break;
            }
            // Player item views register this listener and carry the player id as their tag. A
            // fixture match shows a message instead of stats, and otherwise the team id and player
            // id are sent to the stats screen.
            case R.id.rl_player_view: {
                if (customerTeamModel == null) {
                    return;
                }
                if (getActivity() != null && getMatchModel() != null) {
                    if (getMatchModel().isFixtureMatch()) {
                        ((AppBaseActivity) getActivity()).showErrorMsg("Player stats available after match start.");
                        return;
                    }
                    if (v.getTag() != null && getActivity() != null) {
                        Bundle bundle = new Bundle();
                        // In this outgoing bundle DATA1 holds the team's model id and DATA2 holds
                        // the player id as a string, unlike this dialog's own arguments, where
                        // DATA2 is the rank.
                        bundle.putLong("DATA1", customerTeamModel.getId());
                        bundle.putString("DATA2", String.valueOf(v.getTag()));
                        ((AppBaseActivity) (getActivity())).goToTeamStatsActivity(bundle);
                    }
                }
                break;
            }
        }
    }

    /**
     * Called when no model is set. With a selected match it first draws the placeholder header,
     * then id 0 requests getDreamTeamDetail for the match id and any other id requests the team
     * detail. Without a match it requests the team detail unless the id is -1.
     */
    private void getCustomerTeamDetail() {
        if (getMatchModel() != null) {
            // Here the model is still null, so this only resets the header to the placeholder
            // state while the request runs.
            setupData();
            displayProgressBar(false);
            if (getCustomerTeamId() == 0) {
                getWebRequestHelper().getDreamTeamDetail(getMatchModel().getMatch_id(), this);
            } else {
                getWebRequestHelper().getGetCustomerTeamDetail(getCustomerTeamId(), this);
            }
        } else {
            // Without a match and without an id there is nothing to load, and the dialog stays in
            // its initial empty state.
            if (getCustomerTeamId() == -1) {
                return;
            }
            getWebRequestHelper().getGetCustomerTeamDetail(getCustomerTeamId(), this);
        }
    }

    /**
     * The progress bar is dismissed on every response before any filtering. A 401 or 412 response
     * goes to the base class and then stops here, and only responses with the team-detail request
     * id are parsed.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        } else if (webRequest.getWebRequestId() == WebRequestConstants.ID_CUSTOMER_TEAM_DETAIL) {
            handleCustomerTeamDetailResponse(webRequest);
        }
    }

    /**
     * Parses the team detail and, on success, stores it and runs setupView again, which now takes
     * the layout branch. A null body is ignored, and an error flag or missing data shows the
     * server message as a toast instead.
     */
    private void handleCustomerTeamDetailResponse(WebRequest webRequest) {
        CustomerTeamDetailResponseModel responseModel = webRequest.getResponsePojo(CustomerTeamDetailResponseModel.class);

        if (responseModel == null) {
            return;
        }
        if (responseModel.isError() || responseModel.getData() == null) {
            // The toast needs an attached activity, so a response that comes in after the dialog
            // has been detached is dropped.
            if (getActivity() == null) {
                return;
            }
            showCustomToast(responseModel.getMessage());
        } else {
            // The model is stored before the attachment check, so a detached dialog still keeps
            // the parsed team even though it does not render it.
            customerTeamModel = responseModel.getData();
            if (getActivity() == null) {
                return;
            }
            if (customerTeamModel != null) {
                // Prepares the parsed model the same way setCustomerTeamModel does before
                // setupView reads its role lists.
                customerTeamModel.updateTeamInfo();
            }
            setupView();
        }

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_team_preview;
    }

    /**
     * Returns 0 rather than a layout id for any fragment passed in.
     */
    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    /**
     * Lets the host react to the dialog's actions; edit and share are called after the dialog
     * dismisses, and the profile callback is called while it stays open.
     */
    public interface TeamPreviewDialogListener {
        void needTeamEdit(CustomerTeamModel customerTeamModel);

        void needTeamShare(CustomerTeamModel customerTeamModel);

        /**
         * Receives the customer id from the dialog's arguments, not an id taken from the team
         * model.
         */
        void needGoToProfile(String customerId);
    }

}
