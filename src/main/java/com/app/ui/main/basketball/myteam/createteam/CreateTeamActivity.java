/*
 * Lets the user pick a squad for one match from five player groups, shown on tabs labeled PG, SG,
 * SF, PF and C, then hands the finished squad to the captain-choosing screen. Startup binds the
 * views and sends a match-players request. When the response arrives, setupData marks players from
 * any saved team passed in the intent and then builds the header, the five PlayersFragment tabs
 * and the counters. Selection state lives in the isSelected flag of the PlayerModel objects inside
 * matchModelWithPlayers. The fragments change those flags and report back through
 * updateSelectedPlayer, and calculateData then recounts everything from the flags and redraws. The
 * squad snapshot used for the back prompt, the preview and Continue is rebuilt from the same flags
 * each time it is needed.
 */
package com.app.ui.main.basketball.myteam.createteam;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.TeamModel;
import com.app.model.TeamSettingModel;
import com.app.model.webresponsemodel.MatchPlayersResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.basketball.dialogs.clearteamdialog.ClearTeamDialog;
import com.app.ui.main.basketball.myteam.choosecapitan.ChooseCaptionActivity;
import com.app.ui.main.basketball.myteam.playerpreview.TeamPreviewDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as a MatchTimerListener only while resumed, so countdown ticks refresh the
 * timer text only while this screen is in front. Intent extras under the keys DATA to DATA8 are
 * read here and passed on unchanged to the next screen, except DATA, which is replaced by the new
 * squad.
 */
@SuppressWarnings("FieldCanBeLocal")
public class CreateTeamActivity extends AppBaseActivity implements MatchTimerListener {
    /**
     * Null until the match-players response succeeds. Its PlayerModel lists are shared with the
     * five fragments, and their selected flags are the single source of the current squad.
     */
    MatchModel matchModelWithPlayers;
    /**
     * Parsed once from the "DATA" extra. When it is non-null the screen edits or clones a saved
     * squad: it sets the title, decides which players start selected, and supplies the captain,
     * vice-captain and trump to carry over.
     */
    CustomerTeamModel customerExistTeam;
    /**
     * Ids of the players that setupData preselected from the saved squad. needShowPrompt compares
     * the current squad against this list to decide whether leaving needs confirmation. It stays
     * empty for a new squad.
     */
    List<Integer> previousTeamPlayer = new ArrayList<>();
    ImageView iv_back_activity;
    TextView tv_timer_time;
    ImageView iv_clearTeam;
    TabLayout create_team_tabs;
    ViewPager view_pager;
    ToolbarFragment toolbarFragment;

    /**
     * The two rows get one thin bar per allowed player from each side when setHeaderData runs.
     */
    LinearLayout ll_team1_players, ll_team2_players, ll_team_preview;

    ViewPagerAdapter adapter;
    private ImageView iv_team_one, iv_team_two;
    /**
     * Eleven progress segments, lit from the left by updateCounter. Segments 9 to 11 are hidden in
     * initializeComponent but are still toggled.
     */
    TextView tv_player_count1, tv_player_count2, tv_player_count3, tv_player_count4, tv_player_count5;
    TextView tv_player_count6, tv_player_count7, tv_player_count8, tv_player_count9, tv_player_count10;
    TextView tv_player_count11, tv_info, tv_max_player_in_a_team, tv_selected_player, tv_selected_player_max, tv_continue;
    /**
     * Sum of getCredits over all selected players. It is reset to zero and rebuilt on every
     * calculateData call, so it never drifts from the flags.
     */
    public float totalSelectedPlayerPoints = 0f;
    /**
     * Selected counts per group. Type codes 1 to 5 map to these five fields in getPlayerCount, in
     * the same order as the tabs.
     */
    int totalSelectedWckitKeeper = 0, totalSelectedBetsman = 0, totalSelectedAllrounder = 0;
    int totalSelectedBowler = 0, totalSelectedCenter = 0;

    /**
     * Selected players per side. A player counts for team 1 only when its team id equals team 1's
     * id; every other selected player counts for team 2.
     */
    public int totalTeam1Players = 0;
    public int totalTeam2Players = 0;

    private TextView tv_team1_name, tv_team1players, tv_team2players, tv_team2_name, tv_credit_limit;
    LinearLayout ll_bottom;
    /**
     * The last sort chosen on any tab, stored by performFilterOnOtherFragment. The value -1 means
     * no sort has been chosen yet.
     */
    public int currentSortBy = -1;
    public int currentSortType = 0;

    /**
     * Returns null when there are no extras or the "DATA" string fails isValidString. Otherwise
     * Gson builds a new CustomerTeamModel on each call, so repeated calls never share one object.
     */
    public CustomerTeamModel getCustomerTeam() {
        if (getIntent().getExtras() != null) {
            String data = getIntent().getExtras().getString("DATA");
            if (isValidString(data)) {
                return new Gson().fromJson(data, CustomerTeamModel.class);
            }
        }
        return null;
    }

    /**
     * Falls back to -1 when the extra is missing. updateTitle treats -1 with a saved squad present
     * as a clone, and any other value as an update.
     */
    public long getCustomerTeamId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return extras.getLong("DATA1", -1);
        }
        return -1L;
    }
    /**
     * Defaults to -1 when no contest id was passed. The value is only forwarded to the next
     * screen.
     */
    public long getMatchContestId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return extras.getLong("DATA2", -1);
        }
        return -1L;
    }

    /**
     * Returns the raw JSON text rather than the parsed list, so onClick can forward "DATA4"
     * exactly as it was received.
     */
    public String getEntryFeeSuggestString() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return extras.getString("DATA4", "");
        }
        return "";
    }
    /**
     * Parses the same "DATA4" extra as a JSON array of strings. A missing or invalid string gives
     * an empty mutable list rather than null.
     */
    public List<String> getEntryFeeSuggest() {
        Bundle extras = getIntent().getExtras();
        String data = "";
        if (extras != null) {
            data = extras.getString("DATA4", "");
        }
        if (isValidString(data)) {
            return (List<String>) new Gson().fromJson(data, new TypeToken<List<String>>() {
            }.getType());
        } else {
            return new ArrayList<>();
        }

    }
    /**
     * Like the other string getters below, returns an empty string when there are no extras or the
     * key is absent, so forwarding never puts null into the bundle.
     */
    public String getEntryFee() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return extras.getString("DATA5", "");
        }
        return "";
    }

    /**
     * Forwarded unchanged under "DATA6" when Continue is pressed.
     */
    public String getMaxEntryFee() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return extras.getString("DATA6", "");
        }
        return "";
    }
    /**
     * Forwarded unchanged under "DATA7" when Continue is pressed.
     */
    public String getMultiplier() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return extras.getString("DATA7", "");
        }
        return "";
    }
    /**
     * Forwarded unchanged under "DATA8" when Continue is pressed.
     */
    public String getMoreEntryFree() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return extras.getString("DATA8", "");
        }
        return "";
    }

    /**
     * The match chosen elsewhere in the app, held by the application object. It may be null, and
     * in that case neither the timer text nor the players request runs.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * The squad rules (player limits, credits, per-group minimums and maximums) come with the
     * players response, so this returns null before that response arrives.
     */
    public TeamSettingModel getTeamSetting() {
        if (matchModelWithPlayers != null) {
            return matchModelWithPlayers.getTeam_settings();
        }
        return null;
    }

    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_create_team_new;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void onBackPressed() {
        if (needShowPrompt()) {
            showDiscardTeamPopup();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns true before data loads, and otherwise when the selected ids differ from
     * previousTeamPlayer. Example: previous [3,7,9] and current [9,3,7] have equal size, and
     * removeAll leaves nothing, so the result is false. Current [3,7,12] leaves [12], so the
     * result is true. A new squad with nothing picked compares empty with empty and leaves without
     * a prompt. Ids go through Integer.parseInt, so a non-numeric player id throws.
     */
    public boolean needShowPrompt() {
        CustomerTeamModel customerTeamModel = generateLatestCustomerTeam();
        if (customerTeamModel == null) {
            return true;//Show prompt unable to generate change
        }
        // Ids are gathered from all five groups of the rebuilt snapshot, which holds only selected
        // players.
        List<Integer> currentTeamPlayers = new ArrayList<>();
        List<PlayerModel> list = customerTeamModel.getWicketkeapers();
        List<PlayerModel> list1 = customerTeamModel.getBatsmans();
        List<PlayerModel> list2 = customerTeamModel.getAllrounders();
        List<PlayerModel> list3 = customerTeamModel.getBowlers();
        List<PlayerModel> list4 = customerTeamModel.getCenters();

        for (PlayerModel playerModel : list) {
            currentTeamPlayers.add(Integer.parseInt(playerModel.getPlayer_id()));
        }

        for (PlayerModel playerModel : list1) {
            currentTeamPlayers.add(Integer.parseInt(playerModel.getPlayer_id()));
        }

        for (PlayerModel playerModel : list2) {
            currentTeamPlayers.add(Integer.parseInt(playerModel.getPlayer_id()));
        }
        for (PlayerModel playerModel : list3) {
            currentTeamPlayers.add(Integer.parseInt(playerModel.getPlayer_id()));
        }

        for (PlayerModel playerModel : list4) {
            currentTeamPlayers.add(Integer.parseInt(playerModel.getPlayer_id()));
        }

        //Check if team player different then older
        if (currentTeamPlayers.size() != previousTeamPlayer.size()) {
            return true;
        }

        // Order does not matter. The sizes already match, so any id left after removing the
        // previous ids means a player was swapped.
        currentTeamPlayers.removeAll(previousTeamPlayer);

        //Same team
        if (currentTeamPlayers.size() <= 0) {
            return false;
        }
        return true;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        iv_back_activity = findViewById(R.id.iv_back_activity);
        tv_timer_time = findViewById(R.id.tv_timer_time);
        iv_clearTeam = findViewById(R.id.iv_clearTeam);
        ll_team1_players = findViewById(R.id.ll_team1_players);
        ll_team2_players = findViewById(R.id.ll_team2_players);
        iv_back_activity.setOnClickListener(this);
        iv_clearTeam.setOnClickListener(this);
        customerExistTeam = getCustomerTeam();
        // updateTitle writes into toolbarFragment without a null check, so this lookup has to run
        // before it.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        tv_player_count1 = findViewById(R.id.tv_player_count1);
        tv_player_count2 = findViewById(R.id.tv_player_count2);
        tv_player_count3 = findViewById(R.id.tv_player_count3);
        tv_player_count4 = findViewById(R.id.tv_player_count4);
        tv_player_count5 = findViewById(R.id.tv_player_count5);
        tv_player_count6 = findViewById(R.id.tv_player_count6);
        tv_player_count7 = findViewById(R.id.tv_player_count7);
        tv_player_count8 = findViewById(R.id.tv_player_count8);
        tv_player_count9 = findViewById(R.id.tv_player_count9);
        tv_player_count10 = findViewById(R.id.tv_player_count10);
        tv_player_count11 = findViewById(R.id.tv_player_count11);
        tv_info = findViewById(R.id.tv_info);
        tv_info.setSelected(true);
        // Only eight segments stay visible. updateCounter still sets the activated state of the
        // hidden ones.
        updateViewVisibitity(tv_player_count9, View.GONE);
        updateViewVisibitity(tv_player_count10, View.GONE);
        updateViewVisibitity(tv_player_count11, View.GONE);

        tv_max_player_in_a_team = findViewById(R.id.tv_max_player_in_a_team);
        tv_selected_player = findViewById(R.id.tv_selected_player);
        tv_selected_player_max = findViewById(R.id.tv_selected_player_max);
        tv_team1_name = findViewById(R.id.tv_team1_name);
        iv_team_one = findViewById(R.id.iv_team_one);
        tv_team1players = findViewById(R.id.tv_team1players);
        tv_team2players = findViewById(R.id.tv_team2players);
        tv_team2_name = findViewById(R.id.tv_team2_name);
        iv_team_two = findViewById(R.id.iv_team_two);
        tv_credit_limit = findViewById(R.id.tv_credit_limit);
        ll_bottom = findViewById(R.id.ll_bottom);
        ll_team_preview = findViewById(R.id.ll_team_preview);
        tv_continue = findViewById(R.id.tv_continue);
        ll_team_preview.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        // Title first, then the timer text, then the network call, whose response drives the rest
        // of the setup.
        updateTitle();
        setMatchData();
        getMatchPlayers();
    }

    /**
     * Three cases: no saved squad gives the create title; a saved squad with id -1 gives the clone
     * title; a saved squad with a real id gives the update title.
     */
    private void updateTitle() {
        if (customerExistTeam == null) {
            toolbarFragment.setLeftTitle("CREATE YOUR SQUAD");
        } else {
            if (getCustomerTeamId() == -1) {
                toolbarFragment.setLeftTitle("CLONE YOUR SQUAD");
            } else {
                toolbarFragment.setLeftTitle("UPDATE YOUR SQUAD");
            }
        }
    }

    /**
     * Shows the remaining-time text whenever a match is selected. It also runs on each timer tick,
     * so expiry is checked repeatedly.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }
    }

    /**
     * Does nothing until the players arrive. With a saved squad, every fresh player that indexOf
     * finds in the matching saved list (so equality follows PlayerModel.equals) is flagged
     * selected and its id is recorded. Its calculateData call fills the counters, but its updateUi
     * returns early because the tabs do not exist yet. The updateUi at the end, after
     * setupViewPager, draws them.
     */
    private void setupData() {
        if (matchModelWithPlayers == null) {
            return;
        }
        if (customerExistTeam != null) {
            //Arrange player from previous team to new team
            List<PlayerModel> playerModels = customerExistTeam.getWicketkeapers();
            List<PlayerModel> playerModels2 = matchModelWithPlayers.getWicketkeapers();
            // A group is skipped when either side's list is null or empty, so a saved squad with
            // no players in that group preselects nothing there.
            if (playerModels2 != null && playerModels2.size() > 0 && playerModels != null && playerModels.size() > 0) {
                for (PlayerModel playerModel2 : playerModels2) {
                    int index = playerModels.indexOf(playerModel2);
                    if (index >= 0) {
                        playerModel2.setSelected(true);
                        previousTeamPlayer.add(Integer.parseInt(playerModel2.getPlayer_id()));
                    }
                }
            }

            //Arrange player from previous team to new team
            List<PlayerModel> playerModels3 = customerExistTeam.getBatsmans();
            List<PlayerModel> playerModels4 = matchModelWithPlayers.getBatsmans();
            if (playerModels4 != null && playerModels4.size() > 0 && playerModels3 != null && playerModels3.size() > 0) {
                for (PlayerModel playerModel2 : playerModels4) {
                    int index = playerModels3.indexOf(playerModel2);
                    if (index >= 0) {
                        playerModel2.setSelected(true);
                        previousTeamPlayer.add(Integer.parseInt(playerModel2.getPlayer_id()));
                    }
                }
            }

            //Arrange player from previous team to new team
            List<PlayerModel> playerModels5 = customerExistTeam.getAllrounders();
            List<PlayerModel> playerModels6 = matchModelWithPlayers.getAllrounders();
            if (playerModels6 != null && playerModels6.size() > 0 && playerModels5 != null && playerModels5.size() > 0) {
                for (PlayerModel playerModel2 : playerModels6) {
                    int index = playerModels5.indexOf(playerModel2);
                    if (index >= 0) {
                        playerModel2.setSelected(true);
                        previousTeamPlayer.add(Integer.parseInt(playerModel2.getPlayer_id()));
                    }
                }
            }

            //Arrange player from previous team to new team
            List<PlayerModel> playerModels7 = customerExistTeam.getBowlers();
            List<PlayerModel> playerModels8 = matchModelWithPlayers.getBowlers();
            if (playerModels8 != null && playerModels8.size() > 0 && playerModels7 != null && playerModels7.size() > 0) {
                for (PlayerModel playerModel2 : playerModels8) {
                    int index = playerModels7.indexOf(playerModel2);
                    if (index >= 0) {
                        playerModel2.setSelected(true);
                        previousTeamPlayer.add(Integer.parseInt(playerModel2.getPlayer_id()));
                    }
                }
            }

            //Arrange player from previous team to new team
            List<PlayerModel> playerModels01 = customerExistTeam.getCenters();
            List<PlayerModel> playerModels02 = matchModelWithPlayers.getCenters();
            if (playerModels02 != null && playerModels02.size() > 0 && playerModels01 != null && playerModels01.size() > 0) {
                for (PlayerModel playerModel2 : playerModels02) {
                    int index = playerModels01.indexOf(playerModel2);
                    if (index >= 0) {
                        playerModel2.setSelected(true);
                        previousTeamPlayer.add(Integer.parseInt(playerModel2.getPlayer_id()));
                    }
                }
            }
            // Counts must be ready before setupViewPager, because createTabs prints them into the
            // new tab views.
            calculateData();
        }

        // Header, then pager and tabs, then updateUi; updateUi needs the tab custom views that
        // createTabs makes.
        setHeaderData();
        setupViewPager();
        updateUi();
    }

    /**
     * Shows both team names and logos, falling back to the no_image drawable, and builds the
     * per-side bar rows from the settings. Without settings, the max-per-team label is blanked and
     * no bars are added.
     */
    private void setHeaderData() {
        TeamModel team1 = matchModelWithPlayers.getTeam1();
        TeamModel team2 = matchModelWithPlayers.getTeam2();
        tv_team1_name.setText(team1.getName(1));
        loadImage(this, iv_team_one, null, team1.getImage(), R.drawable.no_image);
        tv_team2_name.setText(team2.getName(1));
        loadImage(this, iv_team_two, null, team2.getImage(), R.drawable.no_image);
        TeamSettingModel teamSettingModel = getTeamSetting();
        if (teamSettingModel != null) {
            // The limit is formatted with %s, so a limit of 7 reads "Max 7 players from a team".
            String text = String.format("Max %s players from a team", teamSettingModel.getMAX_PLAYERS_PER_TEAM());
            tv_max_player_in_a_team.setText(text);
            try {
                // One bar per allowed player. With a limit of 7, each row gets 7 bars, each 5dp
                // tall, that start not activated.
                for (int i = 0; i < teamSettingModel.getMAX_PLAYERS_PER_TEAM(); i++) {
                    View view = new View(this);
                    view.setBackground(getResources().getDrawable(R.drawable.selector_create_team_team1));
                    view.setActivated(false);
                    int height = DeviceScreenUtil.getInstance().convertDpToPixel(5);
                    // A width of 0 with weight 1 makes every bar take an equal share of the row
                    // width whatever the limit is.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, height);
                    layoutParams.weight = 1;
                    ll_team1_players.addView(view, layoutParams);
                }

                for (int i = 0; i < teamSettingModel.getMAX_PLAYERS_PER_TEAM(); i++) {
                    View view = new View(this);
                    view.setBackground(getResources().getDrawable(R.drawable.selector_create_team_team2));
                    view.setActivated(false);
                    int height = DeviceScreenUtil.getInstance().convertDpToPixel(5);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, height);
                    layoutParams.weight = 1;
                    ll_team2_players.addView(view, layoutParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tv_max_player_in_a_team.setText("");
        }
    }

    /**
     * Creates one PlayersFragment per group, with type codes 1 to 5 matching getPlayerCount and
     * limits from the team settings. All five share the same updateSelectedPlayer callback. The
     * page-change listener does nothing on any event.
     */
    private void setupViewPager() {
        create_team_tabs = findViewById(R.id.create_team_tabs);
        view_pager = findViewById(R.id.view_pager);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        adapter = new ViewPagerAdapter(getFm());
        PlayersFragment wicketKeepers = new PlayersFragment();
        wicketKeepers.setPlayersList(matchModelWithPlayers.getWicketkeapers());
        wicketKeepers.setType(1);
        wicketKeepers.setMin(getTeamSetting().getMIN_WICKETKEEPER());
        wicketKeepers.setMax(getTeamSetting().getMAX_WICKETKEEPER());
        wicketKeepers.setUpdateSelectedPlayer(updateSelectedPlayer);
        // The "(0)" titles are only placeholders; createTabs replaces each tab with a custom view
        // that shows the real count.
        adapter.addFragment(wicketKeepers, "PG (0)");

        PlayersFragment bastsman = new PlayersFragment();
        bastsman.setPlayersList(matchModelWithPlayers.getBatsmans());
        bastsman.setType(2);
        bastsman.setMin(getTeamSetting().getMIN_BATSMAN());
        bastsman.setMax(getTeamSetting().getMAX_BATSMAN());
        bastsman.setUpdateSelectedPlayer(updateSelectedPlayer);
        adapter.addFragment(bastsman, "SG (0)");

        PlayersFragment arl = new PlayersFragment();
        arl.setPlayersList(matchModelWithPlayers.getAllrounders());
        arl.setType(3);
        arl.setMin(getTeamSetting().getMIN_ALLROUNDER());
        arl.setMax(getTeamSetting().getMAX_ALLROUNDER());
        arl.setUpdateSelectedPlayer(updateSelectedPlayer);
        adapter.addFragment(arl, "SF (0)");

        PlayersFragment bowler = new PlayersFragment();
        bowler.setPlayersList(matchModelWithPlayers.getBowlers());
        bowler.setType(4);
        bowler.setMin(getTeamSetting().getMIN_BOWLER());
        bowler.setMax(getTeamSetting().getMAX_BOWLER());
        bowler.setUpdateSelectedPlayer(updateSelectedPlayer);
        adapter.addFragment(bowler, "PF (0)");

        PlayersFragment centers = new PlayersFragment();
        centers.setPlayersList(matchModelWithPlayers.getCenters());
        centers.setType(5);
        centers.setMin(getTeamSetting().getMIN_CENTER());
        centers.setMax(getTeamSetting().getMAX_CENTER());
        centers.setUpdateSelectedPlayer(updateSelectedPlayer);
        adapter.addFragment(centers, "C (0)");

        view_pager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, so createTabs, which fetches tabs 0
        // to 4 by index, has to run after it.
        create_team_tabs.setupWithViewPager(view_pager);
        createTabs();
        // Only the fragment on the current page (page 0 right after setup) gets its default sort
        // here.
        int pager = view_pager.getCurrentItem();
        PlayersFragment returnedFragment = ((PlayersFragment) adapter.getItem(pager));
        returnedFragment.performDefaultSort();
    }

    /**
     * Maps the type codes given to the fragments onto the counters. Any code outside 1 to 5 gives
     * 0.
     */
    public int getPlayerCount(int type) {
        if (type == 1) {
            return totalSelectedWckitKeeper;
        } else if (type == 2) {
            return totalSelectedBetsman;
        } else if (type == 3) {
            return totalSelectedAllrounder;
        } else if (type == 4) {
            return totalSelectedBowler;
        } else if (type == 5) {
            return totalSelectedCenter;
        }
        return 0;
    }

    /**
     * The fragments report each toggle through updatePlayer and read limits and totals through the
     * getters. The activity recounts everything from the flags instead of adjusting for the one
     * player passed in.
     */
    PlayersFragment.UpdateSelectedPlayer updateSelectedPlayer = new PlayersFragment.UpdateSelectedPlayer() {
        @Override
        public void updatePlayer(PlayerModel playerModel) {
            calculateData();
        }

        @Override
        public int getTotalTeam1Players() {
            return totalTeam1Players;
        }

        @Override
        public int getTotalTeam2Players() {
            return totalTeam2Players;
        }

        @Override
        public int getPlayerCountByType(int type) {
            return getPlayerCount(type);
        }

        @Override
        public float getSelectedPlayerTotalPoints() {
            return totalSelectedPlayerPoints;
        }

        @Override
        public int getSelectedPlayer() {
            return getTotalSelectedPlayers();
        }

        // The call is qualified with CreateTeamActivity.this; without it, the name would resolve
        // to this anonymous method itself and recurse forever.
        @Override
        public TeamSettingModel getTeamSetting() {
            return CreateTeamActivity.this.getTeamSetting();
        }

        @Override
        public TeamModel getTeam1() {
            return matchModelWithPlayers.getTeam1();
        }

        @Override
        public TeamModel getTeam2() {
            return matchModelWithPlayers.getTeam2();
        }
    };

    /**
     * Resets every counter and rebuilds them from the selected flags across all five groups, then
     * redraws. Example: team-1 players with credits 8.5 and 9.0 plus one team-2 player with 7.0
     * give 24.5 points, team 1 = 2 and team 2 = 1.
     */
    private void calculateData() {
        if (matchModelWithPlayers == null) {
            return;
        }
        totalSelectedPlayerPoints = 0f;
        totalSelectedWckitKeeper = 0;
        totalSelectedBetsman = 0;
        totalSelectedAllrounder = 0;
        totalSelectedBowler = 0;
        totalSelectedCenter = 0;

        totalTeam1Players = 0;
        totalTeam2Players = 0;

        // Only team 1's id is looked up. Every selected player that does not match it is counted
        // for team 2.
        TeamModel team1 = matchModelWithPlayers.getTeam1();

        List<PlayerModel> wicketkeapers = matchModelWithPlayers.getWicketkeapers();
        for (PlayerModel playerModel : wicketkeapers) {
            if (playerModel.isSelected()) {
                totalSelectedWckitKeeper++;
                totalSelectedPlayerPoints += playerModel.getCredits();
                if (playerModel.getTeam_id() == team1.getId()) {
                    totalTeam1Players++;
                } else {
                    totalTeam2Players++;
                }
            }
        }

        List<PlayerModel> batsmans = matchModelWithPlayers.getBatsmans();
        for (PlayerModel playerModel : batsmans) {
            if (playerModel.isSelected()) {
                totalSelectedBetsman++;
                totalSelectedPlayerPoints += playerModel.getCredits();
                if (playerModel.getTeam_id() == team1.getId()) {
                    totalTeam1Players++;
                } else {
                    totalTeam2Players++;
                }
            }
        }


        List<PlayerModel> allrounders = matchModelWithPlayers.getAllrounders();
        for (PlayerModel playerModel : allrounders) {
            if (playerModel.isSelected()) {
                totalSelectedAllrounder++;
                totalSelectedPlayerPoints += playerModel.getCredits();
                if (playerModel.getTeam_id() == team1.getId()) {
                    totalTeam1Players++;
                } else {
                    totalTeam2Players++;
                }
            }
        }

        List<PlayerModel> bowlers = matchModelWithPlayers.getBowlers();
        for (PlayerModel playerModel : bowlers) {
            if (playerModel.isSelected()) {
                totalSelectedBowler++;
                totalSelectedPlayerPoints += playerModel.getCredits();
                if (playerModel.getTeam_id() == team1.getId()) {
                    totalTeam1Players++;
                } else {
                    totalTeam2Players++;
                }
            }
        }

        List<PlayerModel> centers = matchModelWithPlayers.getCenters();
        for (PlayerModel playerModel : centers) {
            if (playerModel.isSelected()) {
                totalSelectedCenter++;
                totalSelectedPlayerPoints += playerModel.getCredits();
                if (playerModel.getTeam_id() == team1.getId()) {
                    totalTeam1Players++;
                } else {
                    totalTeam2Players++;
                }
            }
        }

        // Redrawing happens here, so each fragment toggle updates the tabs, credits, Continue
        // button and segments in one pass.
        updateUi();
    }

    /**
     * The total is always derived from the five group counters, never stored separately.
     */
    private int getTotalSelectedPlayers() {
        return totalSelectedWckitKeeper + totalSelectedBetsman + totalSelectedAllrounder + totalSelectedBowler + totalSelectedCenter;
    }

    /**
     * Inflates one custom view per tab, in the same order as the fragments were added, setting
     * label, current count and icon. Only the first tab's view starts activated. It is skipped
     * when the tab layout has not been found yet.
     */
    private void createTabs() {
        if (create_team_tabs == null) {
            return;
        }
        TabLayout.Tab tabOne = create_team_tabs.getTabAt(0);
        View tabOneBind = LayoutInflater.from(this).inflate(R.layout.include_create_team_tab, null);
        tabOneBind.setActivated(true);
        TextView tv_player_typePG = tabOneBind.findViewById(R.id.tv_player_type);
        TextView tv_player_type_countPG = tabOneBind.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_typePG = tabOneBind.findViewById(R.id.iv_player_type);
        tv_player_typePG.setText("PG");
        tv_player_type_countPG.setText("(" + totalSelectedWckitKeeper + ")");
        iv_player_typePG.setImageResource(R.drawable.icon_player_type_wkt_3x);
        tabOne.setCustomView(tabOneBind);
        LinearLayout ll_tab_data_layPG = tabOneBind.findViewById(R.id.ll_tab_data_lay);


        TabLayout.Tab tabTwo = create_team_tabs.getTabAt(1);
        View tabTBind = LayoutInflater.from(this).inflate(R.layout.include_create_team_tab, null);
        TextView tv_player_typeSG = tabTBind.findViewById(R.id.tv_player_type);
        TextView tv_player_type_countSG = tabTBind.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_typeSG = tabTBind.findViewById(R.id.iv_player_type);
        tv_player_typeSG.setText("SG");
        tv_player_type_countSG.setText("(" + totalSelectedBetsman + ")");
        iv_player_typeSG.setImageResource(R.drawable.icon_player_type_bat_3x);
        tabTwo.setCustomView(tabTBind);
        LinearLayout ll_tab_data_laySG = tabTBind.findViewById(R.id.ll_tab_data_lay);


        TabLayout.Tab tabThree = create_team_tabs.getTabAt(2);
        View tabTreeBind = LayoutInflater.from(this).inflate(R.layout.include_create_team_tab, null);
        TextView tv_player_typeSF = tabTreeBind.findViewById(R.id.tv_player_type);
        TextView tv_player_type_countSF = tabTreeBind.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_typeSF = tabTreeBind.findViewById(R.id.iv_player_type);
        tv_player_typeSF.setText("SF");
        tv_player_type_countSF.setText("(" + totalSelectedAllrounder + ")");
        iv_player_typeSF.setImageResource(R.drawable.icon_player_type_ar_3x);
        tabThree.setCustomView(tabTreeBind);
        LinearLayout ll_tab_data_laySF = tabTreeBind.findViewById(R.id.ll_tab_data_lay);

        TabLayout.Tab tabfour = create_team_tabs.getTabAt(3);
        View tabfourBind = LayoutInflater.from(this).inflate(R.layout.include_create_team_tab, null);
        TextView tv_player_typePF = tabfourBind.findViewById(R.id.tv_player_type);
        TextView tv_player_type_countPF = tabfourBind.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_typePF = tabfourBind.findViewById(R.id.iv_player_type);
        tv_player_typePF.setText("PF");
        tv_player_type_countPF.setText("(" + totalSelectedBowler + ")");
        iv_player_typePF.setImageResource(R.drawable.icon_player_type_bowl_3x);
        tabfour.setCustomView(tabfourBind);
        LinearLayout ll_tab_data_lay = tabfourBind.findViewById(R.id.ll_tab_data_lay);

        TabLayout.Tab tabfive = create_team_tabs.getTabAt(4);
        View tabfiveBind = LayoutInflater.from(this).inflate(R.layout.include_create_team_tab, null);
        TextView tv_player_typeC = tabfiveBind.findViewById(R.id.tv_player_type);
        TextView tv_player_typeC_count = tabfiveBind.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_typeC = tabfiveBind.findViewById(R.id.iv_player_type);
        tv_player_typeC.setText("C");
        tv_player_typeC_count.setText("(" + totalSelectedCenter + ")");
        iv_player_typeC.setImageResource(R.drawable.icon_player_type_bowl_3x);
        tabfive.setCustomView(tabfiveBind);
        LinearLayout ll_tab_data_lay_c = tabfiveBind.findViewById(R.id.ll_tab_data_lay);
    }

    /**
     * Returns until setupViewPager has run. After that it rewrites labels and counts into the
     * existing tab views, updates side counts, remaining credits and the selected-of-max text,
     * sets the Continue style and refreshes the segments.
     */
    private void updateUi() {
        if (create_team_tabs == null) {
            return;
        }
        TabLayout.Tab tabOne = create_team_tabs.getTabAt(0);
        // getCustomView returns the view attached by createTabs, so this assumes createTabs has
        // already run for all five tabs.
        View tabOneBind = tabOne.getCustomView();

        TextView tv_player_typePG = tabOneBind.findViewById(R.id.tv_player_type);
        TextView tv_player_type_countPG = tabOneBind.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_typePG = tabOneBind.findViewById(R.id.iv_player_type);
        tv_player_typePG.setText("PG");
        tv_player_type_countPG.setText("(" + totalSelectedWckitKeeper + ")");
        iv_player_typePG.setImageResource(R.drawable.icon_player_type_wkt_3x);


        TabLayout.Tab tabTwo = create_team_tabs.getTabAt(1);
        View tabTBind = tabTwo.getCustomView();
        TextView tv_player_typeSG = tabTBind.findViewById(R.id.tv_player_type);
        TextView tv_player_type_countSG = tabTBind.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_typeSG = tabTBind.findViewById(R.id.iv_player_type);
        tv_player_typeSG.setText("SG");
        tv_player_type_countSG.setText("(" + totalSelectedBetsman + ")");
        iv_player_typeSG.setImageResource(R.drawable.icon_player_type_bat_3x);


        TabLayout.Tab tabThree = create_team_tabs.getTabAt(2);
        View tabTreeBind = tabThree.getCustomView();
        TextView tv_player_typeSF = tabTreeBind.findViewById(R.id.tv_player_type);
        TextView tv_player_type_countSF = tabTreeBind.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_typeSF = tabTreeBind.findViewById(R.id.iv_player_type);
        tv_player_typeSF.setText("SF");
        tv_player_type_countSF.setText("(" + totalSelectedAllrounder + ")");
        iv_player_typeSF.setImageResource(R.drawable.icon_player_type_ar_3x);


        TabLayout.Tab tabfour = create_team_tabs.getTabAt(3);
        View tabfourBind = tabfour.getCustomView();
        TextView tv_player_typePF = tabfourBind.findViewById(R.id.tv_player_type);
        TextView tv_player_type_countPF = tabfourBind.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_typePF = tabfourBind.findViewById(R.id.iv_player_type);
        tv_player_typePF.setText("PF");
        tv_player_type_countPF.setText("(" + totalSelectedBowler + ")");
        iv_player_typePF.setImageResource(R.drawable.icon_player_type_bowl_3x);


        TabLayout.Tab tabfive = create_team_tabs.getTabAt(4);
        View tabfiveBind = tabfive.getCustomView();

        TextView tv_player_typeC = tabfiveBind.findViewById(R.id.tv_player_type);
        TextView tv_player_typeC_count = tabfiveBind.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_typeC = tabfiveBind.findViewById(R.id.iv_player_type);
        tv_player_typeC.setText("C");
        tv_player_typeC_count.setText("(" + totalSelectedCenter + ")");
        iv_player_typeC.setImageResource(R.drawable.icon_player_type_bowl_3x);


        // Side counts come straight from the last calculateData pass.
        tv_team1players.setText(String.valueOf(totalTeam1Players));
        tv_team2players.setText(String.valueOf(totalTeam2Players));

        // Remaining credits are MAX_CREDITS minus the selected total, with every ".00" removed. If
        // the formatter returns "100.00" the result is "100"; if it returns "75.50" the
        // trailing-zero step below turns it into "75.5".
        String intStr = getValidDecimalFormat(getTeamSetting().getMAX_CREDITS() - totalSelectedPlayerPoints).replaceAll("\\.00", "");
        String intStrMax = getValidDecimalFormat(getTeamSetting().getMAX_CREDITS()).replaceAll("\\.00", "");
        //Drop a trailing zero after the decimal point
        if (intStr.contains(".")) {
            if (intStr.endsWith("0")) {
                intStr = intStr.substring(0, intStr.length() - 1);
            }
        }

        if (intStrMax.contains(".")) {
            if (intStrMax.endsWith("0")) {
                intStrMax.substring(0, intStrMax.length() - 1);
            }
        }

        // Only the remaining-credits string is shown; the max-credits string is not placed in any
        // view here.
        tv_credit_limit.setText(intStr);

        // The selected count and the "/max" text are separate views, giving a display such as "5"
        // and "/8".
        tv_selected_player_max.setText("/" + getTeamSetting().getMAX_PLAYERS());
        tv_selected_player.setText("" + getTotalSelectedPlayers());

        // Continue looks active only at exactly MAX_PLAYERS selected. onClick checks the same
        // condition itself rather than reading the activated state.
        if (getTotalSelectedPlayers() == getTeamSetting().getMAX_PLAYERS()) {
            tv_continue.setActivated(true);
            tv_continue.setBackground(getResources().getDrawable(R.drawable.bg_activebtn_5radius));
        } else {
            tv_continue.setActivated(false);
            tv_continue.setBackground(getResources().getDrawable(R.drawable.bg_unactivebtn_5radius));
        }
        updateCounter();
    }

    /**
     * Lights the first N segments for N selected players. Example: 4 selected activates segments 1
     * to 4 and clears 5 to 11. A count above 11 matches no branch, so the segments keep their
     * previous state.
     */
    private void updateCounter() {
        int playerCount = getTotalSelectedPlayers();
        if (playerCount == 0) {
            tv_player_count1.setActivated(false);
            tv_player_count2.setActivated(false);
            tv_player_count3.setActivated(false);
            tv_player_count4.setActivated(false);
            tv_player_count5.setActivated(false);
            tv_player_count6.setActivated(false);
            tv_player_count7.setActivated(false);
            tv_player_count8.setActivated(false);
            tv_player_count9.setActivated(false);
            tv_player_count10.setActivated(false);
            tv_player_count11.setActivated(false);
        } else if (playerCount == 1) {
            tv_player_count1.setActivated(true);
            tv_player_count2.setActivated(false);
            tv_player_count3.setActivated(false);
            tv_player_count4.setActivated(false);
            tv_player_count5.setActivated(false);
            tv_player_count6.setActivated(false);
            tv_player_count7.setActivated(false);
            tv_player_count8.setActivated(false);
            tv_player_count9.setActivated(false);
            tv_player_count10.setActivated(false);
            tv_player_count11.setActivated(false);
        } else if (playerCount == 2) {
            tv_player_count1.setActivated(true);
            tv_player_count2.setActivated(true);
            tv_player_count3.setActivated(false);
            tv_player_count4.setActivated(false);
            tv_player_count5.setActivated(false);
            tv_player_count6.setActivated(false);
            tv_player_count7.setActivated(false);
            tv_player_count8.setActivated(false);
            tv_player_count9.setActivated(false);
            tv_player_count10.setActivated(false);
            tv_player_count11.setActivated(false);
        } else if (playerCount == 3) {
            tv_player_count1.setActivated(true);
            tv_player_count2.setActivated(true);
            tv_player_count3.setActivated(true);
            tv_player_count4.setActivated(false);
            tv_player_count5.setActivated(false);
            tv_player_count6.setActivated(false);
            tv_player_count7.setActivated(false);
            tv_player_count8.setActivated(false);
            tv_player_count9.setActivated(false);
            tv_player_count10.setActivated(false);
            tv_player_count11.setActivated(false);
        } else if (playerCount == 4) {
            tv_player_count1.setActivated(true);
            tv_player_count2.setActivated(true);
            tv_player_count3.setActivated(true);
            tv_player_count4.setActivated(true);
            tv_player_count5.setActivated(false);
            tv_player_count6.setActivated(false);
            tv_player_count7.setActivated(false);
            tv_player_count8.setActivated(false);
            tv_player_count9.setActivated(false);
            tv_player_count10.setActivated(false);
            tv_player_count11.setActivated(false);
        } else if (playerCount == 5) {
            tv_player_count1.setActivated(true);
            tv_player_count2.setActivated(true);
            tv_player_count3.setActivated(true);
            tv_player_count4.setActivated(true);
            tv_player_count5.setActivated(true);
            tv_player_count6.setActivated(false);
            tv_player_count7.setActivated(false);
            tv_player_count8.setActivated(false);
            tv_player_count9.setActivated(false);
            tv_player_count10.setActivated(false);
            tv_player_count11.setActivated(false);
        } else if (playerCount == 6) {
            tv_player_count1.setActivated(true);
            tv_player_count2.setActivated(true);
            tv_player_count3.setActivated(true);
            tv_player_count4.setActivated(true);
            tv_player_count5.setActivated(true);
            tv_player_count6.setActivated(true);
            tv_player_count7.setActivated(false);
            tv_player_count8.setActivated(false);
            tv_player_count9.setActivated(false);
            tv_player_count10.setActivated(false);
            tv_player_count11.setActivated(false);
        } else if (playerCount == 7) {
            tv_player_count1.setActivated(true);
            tv_player_count2.setActivated(true);
            tv_player_count3.setActivated(true);
            tv_player_count4.setActivated(true);
            tv_player_count5.setActivated(true);
            tv_player_count6.setActivated(true);
            tv_player_count7.setActivated(true);
            tv_player_count8.setActivated(false);
            tv_player_count9.setActivated(false);
            tv_player_count10.setActivated(false);
            tv_player_count11.setActivated(false);
        } else if (playerCount == 8) {
            tv_player_count1.setActivated(true);
            tv_player_count2.setActivated(true);
            tv_player_count3.setActivated(true);
            tv_player_count4.setActivated(true);
            tv_player_count5.setActivated(true);
            tv_player_count6.setActivated(true);
            tv_player_count7.setActivated(true);
            tv_player_count8.setActivated(true);
            tv_player_count9.setActivated(false);
            tv_player_count10.setActivated(false);
            tv_player_count11.setActivated(false);
        } else if (playerCount == 9) {
            tv_player_count1.setActivated(true);
            tv_player_count2.setActivated(true);
            tv_player_count3.setActivated(true);
            tv_player_count4.setActivated(true);
            tv_player_count5.setActivated(true);
            tv_player_count6.setActivated(true);
            tv_player_count7.setActivated(true);
            tv_player_count8.setActivated(true);
            tv_player_count9.setActivated(true);
            tv_player_count10.setActivated(false);
            tv_player_count11.setActivated(false);
        } else if (playerCount == 10) {
            tv_player_count1.setActivated(true);
            tv_player_count2.setActivated(true);
            tv_player_count3.setActivated(true);
            tv_player_count4.setActivated(true);
            tv_player_count5.setActivated(true);
            tv_player_count6.setActivated(true);
            tv_player_count7.setActivated(true);
            tv_player_count8.setActivated(true);
            tv_player_count9.setActivated(true);
            tv_player_count10.setActivated(true);
            tv_player_count11.setActivated(false);
        } else if (playerCount == 11) {
            tv_player_count1.setActivated(true);
            tv_player_count2.setActivated(true);
            tv_player_count3.setActivated(true);
            tv_player_count4.setActivated(true);
            tv_player_count5.setActivated(true);
            tv_player_count6.setActivated(true);
            tv_player_count7.setActivated(true);
            tv_player_count8.setActivated(true);
            tv_player_count9.setActivated(true);
            tv_player_count10.setActivated(true);
            tv_player_count11.setActivated(true);
        }
    }

    /**
     * Builds a new squad from the current flags. Team 1 and team 2 come from the match data; id
     * and name come from the saved squad, or 0 and "" without one. Selected players are added by
     * reference, so the snapshot holds the same PlayerModel objects the fragments use. Returns
     * null before the players arrive.
     */
    private CustomerTeamModel generateLatestCustomerTeam() {
        if (matchModelWithPlayers == null) {
            return null;
        }
        CustomerTeamModel customerTeamModel = new CustomerTeamModel();
        customerTeamModel.setTeam1(matchModelWithPlayers.getTeam1());
        customerTeamModel.setTeam2(matchModelWithPlayers.getTeam2());
        customerTeamModel.setId(customerExistTeam != null ? customerExistTeam.getId() : 0);
        customerTeamModel.setName(customerExistTeam != null ? customerExistTeam.getName() : "");
        PlayerModel captain = null;
        PlayerModel vice_captain = null;
        PlayerModel trump = null;
        // Captain, vice-captain and trump are only candidates. Each one is kept below only if a
        // selected player has the same player_id, so a dropped player's role is not carried over.
        if (customerExistTeam != null) {
            captain = customerExistTeam.getCaptain();
            vice_captain = customerExistTeam.getVise_captain();
            trump = customerExistTeam.getTrump();
        }
        // Fresh lists ensure the snapshot holds only currently selected players and not the saved
        // squad's lists.
        customerTeamModel.setWicketkeapers(new ArrayList<>());
        customerTeamModel.setBatsmans(new ArrayList<>());
        customerTeamModel.setAllrounders(new ArrayList<>());
        customerTeamModel.setBowlers(new ArrayList<>());
        customerTeamModel.setCenters(new ArrayList<>());
        List<PlayerModel> wicketkeapers = matchModelWithPlayers.getWicketkeapers();
        if (wicketkeapers != null && wicketkeapers.size() > 0) {
            for (PlayerModel playerModel : wicketkeapers) {
                // The group code is written onto every player in the list, selected or not. This
                // changes the shared match models, not just the snapshot.
                playerModel.setPlayerType(1);
                if (playerModel.isSelected()) {
                    customerTeamModel.getWicketkeapers().add(playerModel);
                    if (captain != null) {
                        if (playerModel.getPlayer_id().equals(captain.getPlayer_id())) {
                            // The role is taken from the saved squad's object rather than from the
                            // fresh match player with the same id.
                            customerTeamModel.setCaptain(customerExistTeam.getCaptain());
                        }
                    }
                    if (vice_captain != null) {
                        if (playerModel.getPlayer_id().equals(vice_captain.getPlayer_id())) {
                            customerTeamModel.setVise_captain(customerExistTeam.getVise_captain());
                        }
                    }
                    if (trump != null) {
                        if (playerModel.getPlayer_id().equals(trump.getPlayer_id())) {
                            customerTeamModel.setTrump(customerExistTeam.getTrump());
                        }
                    }

                }
            }
        }

        List<PlayerModel> batsmans = matchModelWithPlayers.getBatsmans();
        if (batsmans != null && batsmans.size() > 0) {
            for (PlayerModel playerModel : batsmans) {
                // Code 2 matches the type given to this group's fragment in setupViewPager.
                playerModel.setPlayerType(2);
                if (playerModel.isSelected()) {
                    customerTeamModel.getBatsmans().add(playerModel);
                    if (captain != null) {
                        if (playerModel.getPlayer_id().equals(captain.getPlayer_id())) {
                            customerTeamModel.setCaptain(customerExistTeam.getCaptain());
                        }
                    }
                    if (vice_captain != null) {
                        if (playerModel.getPlayer_id().equals(vice_captain.getPlayer_id())) {
                            customerTeamModel.setVise_captain(customerExistTeam.getVise_captain());
                        }
                    }
                    if (trump != null) {
                        if (playerModel.getPlayer_id().equals(trump.getPlayer_id())) {
                            customerTeamModel.setTrump(customerExistTeam.getTrump());
                        }
                    }
                }
            }
        }

        List<PlayerModel> allrounders = matchModelWithPlayers.getAllrounders();
        if (allrounders != null && allrounders.size() > 0) {
            for (PlayerModel playerModel : allrounders) {
                // Code 3 matches the type given to this group's fragment in setupViewPager.
                playerModel.setPlayerType(3);
                if (playerModel.isSelected()) {
                    customerTeamModel.getAllrounders().add(playerModel);
                    if (captain != null) {
                        if (playerModel.getPlayer_id().equals(captain.getPlayer_id())) {
                            customerTeamModel.setCaptain(customerExistTeam.getCaptain());
                        }
                    }
                    if (vice_captain != null) {
                        if (playerModel.getPlayer_id().equals(vice_captain.getPlayer_id())) {
                            customerTeamModel.setVise_captain(customerExistTeam.getVise_captain());
                        }
                    }
                    if (trump != null) {
                        if (playerModel.getPlayer_id().equals(trump.getPlayer_id())) {
                            customerTeamModel.setTrump(customerExistTeam.getTrump());
                        }
                    }
                }
            }
        }

        List<PlayerModel> bowlers = matchModelWithPlayers.getBowlers();
        if (bowlers != null && bowlers.size() > 0) {
            for (PlayerModel playerModel : bowlers) {
                // Code 4 matches the type given to this group's fragment in setupViewPager.
                playerModel.setPlayerType(4);
                if (playerModel.isSelected()) {
                    customerTeamModel.getBowlers().add(playerModel);
                    if (captain != null) {
                        if (playerModel.getPlayer_id().equals(captain.getPlayer_id())) {
                            customerTeamModel.setCaptain(customerExistTeam.getCaptain());
                        }
                    }
                    if (vice_captain != null) {
                        if (playerModel.getPlayer_id().equals(vice_captain.getPlayer_id())) {
                            customerTeamModel.setVise_captain(customerExistTeam.getVise_captain());
                        }
                    }
                    if (trump != null) {
                        if (playerModel.getPlayer_id().equals(trump.getPlayer_id())) {
                            customerTeamModel.setTrump(customerExistTeam.getTrump());
                        }
                    }
                }
            }
        }


        List<PlayerModel> centers = matchModelWithPlayers.getCenters();
        if (centers != null && centers.size() > 0) {
            for (PlayerModel playerModel : centers) {
                // Code 5 matches the type given to this group's fragment in setupViewPager.
                playerModel.setPlayerType(5);
                if (playerModel.isSelected()) {
                    customerTeamModel.getCenters().add(playerModel);
                    if (captain != null) {
                        if (playerModel.getPlayer_id().equals(captain.getPlayer_id())) {
                            customerTeamModel.setCaptain(customerExistTeam.getCaptain());
                        }
                    }
                    if (vice_captain != null) {
                        if (playerModel.getPlayer_id().equals(vice_captain.getPlayer_id())) {
                            customerTeamModel.setVise_captain(customerExistTeam.getVise_captain());
                        }
                    }
                    if (trump != null) {
                        if (playerModel.getPlayer_id().equals(trump.getPlayer_id())) {
                            customerTeamModel.setTrump(customerExistTeam.getTrump());
                        }
                    }
                }
            }
        }
        return customerTeamModel;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_activity:
                onBackPressed();
                break;
            case R.id.iv_clearTeam:
                goToClearTeamDialog(null);
                break;
            case R.id.ll_team_preview:
                openTeamPreviewDialog();
                break;
            case R.id.tv_continue:
                // Before the players arrive there are no settings, so Continue only shows an
                // error.
                if (getTeamSetting() == null) {
                    showErrorMsg("Something went wrong.");
                    return;
                }
                // Continue needs exactly MAX_PLAYERS selected. Otherwise the message gives the
                // shortfall; for example, a limit of 8 with 5 selected asks for 3 more.
                if (getTotalSelectedPlayers() == getTeamSetting().getMAX_PLAYERS()) {
                    CustomerTeamModel customerTeamModel = generateLatestCustomerTeam();
                    if (customerTeamModel == null) {
                        return;
                    }
                    // The keys mirror those read by the getters above, so the next screen reads
                    // the same extras this one received. "DATA" now carries the newly built squad
                    // as JSON.
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                    bundle.putLong("DATA1", getCustomerTeamId());
                    bundle.putLong("DATA2", getMatchContestId());
                    bundle.putString("DATA4", getEntryFeeSuggestString());
                    bundle.putString("DATA5", getEntryFee());
                    bundle.putString("DATA6", getMaxEntryFee());
                    bundle.putString("DATA7", getMultiplier());
                    bundle.putString("DATA8", getMoreEntryFree());
                    goToChooseCaptionActivity(bundle);
                } else {
                    showErrorMsg(String.format("Pick %s more players to complete your team", getTeamSetting().getMAX_PLAYERS() - getTotalSelectedPlayers()));
                }
                break;
        }
    }

    /**
     * Request code 103 is the one onActivityResult checks before passing the result back and
     * closing.
     */
    private void goToChooseCaptionActivity(Bundle bundle) {
        Intent intent = new Intent(this, ChooseCaptionActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Preview works with any partial selection; it only needs the players to be loaded, since the
     * snapshot is null before that.
     */
    private void openTeamPreviewDialog() {
        CustomerTeamModel customerTeamModel = generateLatestCustomerTeam();
        if (customerTeamModel == null) {
            return;
        }
        //Open dialog of team preview
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(null);
        teamPreviewDialog.setCustomerTeamModel(customerTeamModel);
        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    /**
     * Does nothing without a selected match. The match id goes through Long.parseLong, so a
     * non-numeric id throws. The reply comes back through onWebRequestResponse.
     */
    private void getMatchPlayers() {
        if (getMatchModel() != null) {
            displayProgressBar(false);
            getWebRequestHelper().getMatchPlayers(Long.parseLong(getMatchModel().getMatch_id()), this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed before any status check, so it closes for error responses
        // too.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // Responses with status 401 or 412 stop after the base class has seen them; no handler
        // here runs for them.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_MATCH_PLAYERS:
                handleMatchPlayersResponse(webRequest);
                break;
        }
    }

    /**
     * A response that cannot be parsed is ignored. An error shows its message unless the screen is
     * closing. On success the data is stored, and the server date and the selected match's close
     * date, match date and note are refreshed, so the timer text uses the new values before
     * setupData builds the screen.
     */
    private void handleMatchPlayersResponse(WebRequest webRequest) {
        MatchPlayersResponseModel responsePojo = webRequest.getResponsePojo(MatchPlayersResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (responsePojo.isError()) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        } else {
            // The field is assigned before the isFinishing check, so it holds the new data even
            // when the rest of the setup is skipped.
            matchModelWithPlayers = responsePojo.getData();
            if (isFinishing()) {
                return;
            }
            MyApplication.getInstance().setServerDate(responsePojo.getServer_date());
            MatchModel matchModel = responsePojo.getMatch_data();
            if (matchModel != null && getMatchModel() != null) {
                MatchModel m = getMatchModel();
                m.setClose_date(matchModel.getClose_date());
                m.setMatch_date(matchModel.getMatch_date());
                m.setNote(matchModel.getNote());
            }
            setupData();
        }
    }

    @Override
    public void onMatchTimeUpdate() {
        if (isFinishing()) {
            return;
        }
        setMatchData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                supportFinishAfterTransition();
            }
        }
    }

    /**
     * Asks the four fragments not on screen to refresh through onPageSelected. The bound of 5
     * equals the number of fragments added in setupViewPager.
     */
    public void refreshOtherFragmentData() {
        int pager = view_pager.getCurrentItem();
        for (int i = 0; i < 5; i++) {
            if (pager != i) {
                PlayersFragment returnedFragment = (PlayersFragment) adapter.getItem(i);
                returnedFragment.onPageSelected();
            }
        }
    }

    /**
     * Stores the sort choice and applies it to the four tabs not on screen. The current page is
     * skipped.
     */
    public void performFilterOnOtherFragment(int currentSortBy, int currentSortType) {
        this.currentSortBy = currentSortBy;
        this.currentSortType = currentSortType;
        int pager = view_pager.getCurrentItem();
        for (int i = 0; i < 5; i++) {
            if (pager != i) {
                PlayersFragment returnedFragment = (PlayersFragment) adapter.getItem(i);
                returnedFragment.perFormFilter(currentSortBy, currentSortType);
            }
        }
    }

    /**
     * Each of the five fragments clears its own group. The adapter only exists after
     * setupViewPager.
     */
    public void clearSelectedPlayer() {
        for (int i = 0; i < 5; i++) {
            PlayersFragment returnedFragment = (PlayersFragment) adapter.getItem(i);
            returnedFragment.clearSelectedPlayer();
        }
    }

    /**
     * No dialog is shown when nothing is selected. The positive button clears every group and
     * dismisses; the negative button only dismisses. The click handler passes a null bundle to
     * getInstance.
     */
    public void goToClearTeamDialog(Bundle bundle) {
        if (getTotalSelectedPlayers() == 0) {
            return;
        }
        ClearTeamDialog clearTeamDialog = ClearTeamDialog.getInstance(bundle);
        clearTeamDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        clearSelectedPlayer();
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        });
        clearTeamDialog.show(getFm(), clearTeamDialog.getClass().getSimpleName());
    }
}
