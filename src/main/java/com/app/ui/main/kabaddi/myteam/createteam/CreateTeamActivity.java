/*
 * Runs the squad-building screen for one match: it reads an optional existing team and
 * pass-through values from the launching intent, then asks the server for the match's players.
 * When the players response arrives, handleMatchPlayersResponse stores it in matchModelWithPlayers
 * and setupData builds the header and three PlayersFragment pages. Those pages share the
 * updateSelectedPlayer callback, so each selection change recounts the totals held in this
 * activity's fields and repaints the tabs, counters and credit label. Once exactly MAX_PLAYERS are
 * picked, continue serialises the rebuilt team and forwards it with the original extras to
 * ChooseCaptionActivity. If that screen returns RESULT_OK, this activity hands the result to its
 * own caller and finishes.
 */
package com.app.ui.main.kabaddi.myteam.createteam;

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
import com.app.ui.main.kabaddi.dialogs.clearteamdialog.ClearTeamDialog;
import com.app.ui.main.kabaddi.myteam.choosecapitan.ChooseCaptionActivity;
import com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MatchTimerListener so onMatchTimeUpdate can refresh the countdown, but only while
 * registered, which is between onResume and onPause.
 */
public class CreateTeamActivity extends AppBaseActivity implements MatchTimerListener {
    TextView tv_continue;
    TextView tv_timer_time;
    LinearLayout ll_bottom;
    LinearLayout ll_team_preview;
    ViewPager view_pager;
    TabLayout create_team_tabs;
    ImageView iv_back_activity;
    ImageView iv_clearTeam;
    ViewPagerAdapter adapter;

    /**
     * Eleven indicator views that updateCounter activates in order, one per selected player;
     * counts 8 to 11 are hidden in initializeComponent but still have their activated state
     * switched.
     */
    TextView tv_player_count1;
    TextView tv_player_count2;
    TextView tv_player_count3;
    TextView tv_player_count4;
    TextView tv_player_count5;
    TextView tv_player_count6;
    TextView tv_player_count7;
    TextView tv_info;

    TextView tv_player_count8;
    TextView tv_player_count9;
    TextView tv_player_count10;
    TextView tv_player_count11;

    private TextView tv_max_player_in_a_team;

    LinearLayout ll_team1_players;
    LinearLayout ll_team2_players;


    /**
     * Team decoded from the "DATA" extra in initializeComponent; null means a brand-new squad,
     * otherwise it drives the title, the preselected players and the captain, vice-captain and
     * trump carried into the rebuilt team.
     */
    CustomerTeamModel customerExistTeam;
    /**
     * Ids of the players preselected from the existing team, filled by calculatepreviouteam during
     * setupData; needShowPrompt compares the current selection against this list, and it stays
     * empty for a new squad.
     */
    List<Integer> previousTeamPlayer = new ArrayList<>();


    private TextView tv_selected_player;
    private TextView tv_selected_player_max;
    private TextView tv_credit_limit;
    private TextView tv_team1_name;
    private ImageView iv_team_one;
    private TextView tv_team2_name;
    private ImageView iv_team_two;
    private TextView tv_team1players;
    private TextView tv_team2players;

    /**
     * Sum of getCredits() over every selected player in the three counted lists; calculateData
     * rebuilds it from zero, and updateUi subtracts it from MAX_CREDITS to show the credits left.
     */
    public float totalSelectedPlayerPoints = 0;
    /**
     * Per-type selection counts for types 1, 2 and 3, returned by getPlayerCount and summed by
     * getTotalSelectedPlayers.
     */
    int totalSelectedWckitKeeper = 0;
    int totalSelectedBetsman = 0;
    int totalSelectedAllrounder = 0;


    /**
     * A selected player counts toward team 1 when its team id equals team 1's id, and toward team
     * 2 in every other case.
     */
    public int totalTeam1Players = 0;
    public int totalTeam2Players = 0;

    /**
     * Last sort choice passed to performFilterOnOtherFragment; -1 and 0 are the values before any
     * choice has been made.
     */
    public int currentSortBy = -1;
    public int currentSortType = 0;

    /**
     * Null until a successful players response; calculateData, generateLatestCustomerTeam and
     * setupData return early while it is null, and the player lists inside it hold the selection
     * flags that all counting reads.
     */
    MatchModel matchModelWithPlayers;

    ToolbarFragment toolbarFragment;

    /**
     * Parses the "DATA" extra as JSON each time it is called, so every call yields a new object;
     * returns null when there are no extras or when isValidString rejects the string.
     */
    public CustomerTeamModel getCustomerTeam() {
        if (getIntent().getExtras() != null) {
            String data = getIntent().getExtras().getString("DATA");
            if (isValidString(data)) {
                CustomerTeamModel customerTeamModel = new Gson().fromJson(data, CustomerTeamModel.class);
                return customerTeamModel;
            }
        }
        return null;
    }

    /**
     * Falls back to -1 when the extra or the extras bundle is missing; updateTitle uses -1 to tell
     * a cloned team from one being updated.
     */
    public long getCustomerTeamId() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getLong("DATA1", -1);
        }
        return -1;
    }

    /**
     * Falls back to -1 like getCustomerTeamId; the value is not used here except to forward it
     * unchanged under "DATA2".
     */
    public long getMatchContestId() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getLong("DATA2", -1);
        }
        return -1;
    }

    /**
     * Returns the raw "DATA4" text without parsing so onClick can forward it exactly as it was
     * received.
     */
    public String getEntryFeeSuggestString() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getString("DATA4", "");
        }
        return "";
    }


    /**
     * Decodes the same "DATA4" extra as a JSON array of strings; returns an empty list when there
     * are no extras or isValidString rejects the text. The inner extras check repeats the outer
     * one and never changes the outcome.
     */
    public List<String> getEntryFeeSuggest() {
        if (getIntent().getExtras() != null) {
            String data = "";
            if (getIntent().getExtras() != null) {
                data = getIntent().getExtras().getString("DATA4", "");
            }
            if (isValidString(data)) {
                Gson gson = new Gson();
                return gson.fromJson(data, new TypeToken<List<String>>() {
                }.getType());
            }
        }
        return new ArrayList<>();
    }

    /**
     * This and the three getters below each return one string extra ("DATA5" to "DATA8"), or ""
     * when extras are absent; onClick forwards all of them to the captain screen under the same
     * keys.
     */
    public String getEntryFee() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getString("DATA5", "");
        }
        return "";
    }

    public String getMaxEntryFee() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getString("DATA6", "");
        }
        return "";
    }

    public String getMultiplier() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getString("DATA7", "");
        }
        return "";
    }

    public String getMoreEntryFree() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getString("DATA8", "");
        }
        return "";
    }


    /**
     * Comes from the application singleton and may be null; setMatchData and getMatchPlayers check
     * for null before using it.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Team rules arrive with the players response, so this returns null before that;
     * setupViewPager and updateUi call its getters directly, which relies on them running only
     * after the load.
     */
    public TeamSettingModel getTeamSetting() {
        if (matchModelWithPlayers != null) return matchModelWithPlayers.getTeam_settings();
        return null;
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
     * Rebuilds the current team and flattens its ids from all five position lists, then compares
     * them with previousTeamPlayer. It returns true when the team cannot be built, as before
     * players load, when the counts differ, or when any current id is missing from the earlier
     * team. Integer.parseInt throws for a non-numeric player id.
     */
    public boolean needShowPrompt() {
        CustomerTeamModel customerTeamModel = generateLatestCustomerTeam();
        if (customerTeamModel == null) return true; //on error

        List<Integer> newTeamsPlayers = new ArrayList<>();
        //add all id in new team
        List<PlayerModel> wicketkeepList = customerTeamModel.getWicketkeapers();
        List<PlayerModel> batsmanList = customerTeamModel.getBatsmans();
        List<PlayerModel> allrounderList = customerTeamModel.getAllrounders();
        List<PlayerModel> bowlerList = customerTeamModel.getBowlers();
        List<PlayerModel> centerlist = customerTeamModel.getCenters();

        //WICKETKEAPER
        for (PlayerModel playerModel : wicketkeepList)
            newTeamsPlayers.add(Integer.parseInt(playerModel.getPlayer_id()));

        //BATSMAN
        for (PlayerModel playerModel : batsmanList)
            newTeamsPlayers.add(Integer.parseInt(playerModel.getPlayer_id()));

        //ALLROUNDER
        for (PlayerModel playerModel : allrounderList)
            newTeamsPlayers.add(Integer.parseInt(playerModel.getPlayer_id()));

        //BOWLER
        for (PlayerModel playerModel : bowlerList)
            newTeamsPlayers.add(Integer.parseInt(playerModel.getPlayer_id()));

        //Center
        for (PlayerModel playerModel : centerlist)
            newTeamsPlayers.add(Integer.parseInt(playerModel.getPlayer_id()));

        //check two team same or not.
        if (newTeamsPlayers.size() != previousTeamPlayer.size()) {
            return true;
        }

        //team size is equal, check team is same or not.

        newTeamsPlayers.removeAll(previousTeamPlayer);
        // With equal sizes, removeAll strips every id that was in the earlier team, so anything
        // left is a new pick; for example earlier [4, 7] and now [4, 9] leaves [9] and returns
        // true, while [7, 4] leaves nothing and returns false.
        return newTeamsPlayers.size() > 0;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        iv_back_activity = findViewById(R.id.iv_back_activity);
        tv_timer_time = findViewById(R.id.tv_timer_time);
        iv_clearTeam = findViewById(R.id.iv_clearTeam);
        ll_team1_players = findViewById(R.id.ll_team1_players);
        ll_team2_players = findViewById(R.id.ll_team2_players);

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
        // The selected state is what lets a TextView with marquee ellipsizing scroll its text.
        tv_info.setSelected(true);


        // Only counters 1 to 7 are shown; updateCounter still toggles the hidden ones, so they
        // track the count if made visible.
        updateViewVisibitity(tv_player_count8, View.GONE);
        updateViewVisibitity(tv_player_count9, View.GONE);
        updateViewVisibitity(tv_player_count10, View.GONE);
        updateViewVisibitity(tv_player_count11, View.GONE);

        iv_back_activity.setOnClickListener(this);
        iv_clearTeam.setOnClickListener(this);
        customerExistTeam = getCustomerTeam();

        // toolbarFragment is assigned only when this lookup returns an AppBaseFragment;
        // updateTitle calls it right after initializeComponent without a null check, so it depends
        // on this assignment having happened.
        Fragment f = getFm().findFragmentById(R.id.fragment_toolbar);
        if (f instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) f;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }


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

        // Title and timer can be shown from intent data and the singleton match alone; everything
        // that needs players waits for the web response.
        updateTitle();
        setMatchData();
        getMatchPlayers();
    }

    /**
     * Chooses among three titles: no existing team means a new squad; an existing team with id -1
     * means a clone; an existing team with any other id means an update.
     */
    private void updateTitle() {
        if (customerExistTeam == null) {
            //CREATE A NEW TEAM
            toolbarFragment.setLeftTitle("CREATE YOUR SQUAD");
        } else {
            if (getCustomerTeamId() == -1) {
                //CLONE EXISTING TEAM
                toolbarFragment.setLeftTitle("CLONE YOUR SQUAD");
            } else {
                //UPDATE EXISTING TEAM
                toolbarFragment.setLeftTitle("UPDATE YOUR SQUAD");
            }
        }
    }

    /**
     * Called from initializeComponent and on every timer tick, so once the match has expired
     * showMatchExpireDialog is called again on each later tick.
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
     * Runs after a successful players response. For an existing team, it marks the matching
     * players selected and records their ids, then calls calculateData. updateUi returns early
     * inside calculateData because the tabs do not exist yet. setupViewPager then creates the tabs
     * with those counts, and the final updateUi fills in the credit, team and counter views.
     */
    private void setupData() {
        if (matchModelWithPlayers == null) return;
        if (customerExistTeam != null) {

            calculatepreviouteam(matchModelWithPlayers.getWicketkeapers(), customerExistTeam.getWicketkeapers(), previousTeamPlayer);
            calculatepreviouteam(matchModelWithPlayers.getBatsmans(), customerExistTeam.getBatsmans(), previousTeamPlayer);
            calculatepreviouteam(matchModelWithPlayers.getAllrounders(), customerExistTeam.getAllrounders(), previousTeamPlayer);
            calculatepreviouteam(matchModelWithPlayers.getBowlers(), customerExistTeam.getBowlers(), previousTeamPlayer);
            calculatepreviouteam(matchModelWithPlayers.getCenters(), customerExistTeam.getCenters(), previousTeamPlayer);

            calculateData();
        }

        setHeaderData();
        setupViewPager();
        updateUi();
    }

    /**
     * Shows both teams' names and logos, with no_image as the fallback, and the per-team limit
     * text. It then adds MAX_PLAYERS_PER_TEAM thin bars for each team, all starting not activated.
     * When settings are missing, only the limit text is cleared and no bars are added.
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

            String text = String.format("Max %s players from a team", teamSettingModel.getMAX_PLAYERS_PER_TEAM());
            tv_max_player_in_a_team.setText(text);


            // Any exception while building the bars is printed and swallowed, so the names, logos
            // and limit text already set remain on screen.
            try {
                for (int i = 0; i < teamSettingModel.getMAX_PLAYERS_PER_TEAM(); i++) {
                    View teamplayer = new View(this);

                    teamplayer.setBackground(getResources().getDrawable(R.drawable.selector_create_team_team1));
                    teamplayer.setActivated(false);

                    int height = DeviceScreenUtil.getInstance().convertDpToPixel(5);
                    // Zero width with weight 1 makes the bars split the row equally; with a limit
                    // of 7, each bar takes one seventh of the row, at 5 dp high.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, height, 1);

                    ll_team1_players.addView(teamplayer, layoutParams);
                }

                for (int i = 0; i < teamSettingModel.getMAX_PLAYERS_PER_TEAM(); i++) {
                    View teamplayer = new View(this);
                    teamplayer.setBackground(getResources().getDrawable(R.drawable.selector_create_team_team2));
                    teamplayer.setActivated(false);
                    int height = DeviceScreenUtil.getInstance().convertDpToPixel(5);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, height, 1);


                    ll_team2_players.addView(teamplayer, layoutParams);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tv_max_player_in_a_team.setText("");
        }
    }


    /**
     * Creates three pages for the wicket-keeper, batsman and all-rounder lists with types 1 to 3,
     * which match getPlayerCount. Each page gets its min and max from the team settings and the
     * shared callback. Bowler and center lists get no page here. The page-change listener does
     * nothing.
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
        PlayersFragment wicketkeeperFragment = new PlayersFragment();
        wicketkeeperFragment.setPlayersList(matchModelWithPlayers.getWicketkeapers());
        wicketkeeperFragment.setType(1);
        wicketkeeperFragment.setMin(getTeamSetting().getMIN_WICKETKEEPER());
        wicketkeeperFragment.setMax(getTeamSetting().getMAX_WICKETKEEPER());
        wicketkeeperFragment.setUpdateSelectedPlayer(updateSelectedPlayer);
        // The "(0)" titles are placeholders; createTabs replaces each tab's content with a custom
        // view showing the live count.
        adapter.addFragment(wicketkeeperFragment, "DEF (0)");

        PlayersFragment batsmanFragment = new PlayersFragment();
        batsmanFragment.setPlayersList(matchModelWithPlayers.getBatsmans());
        batsmanFragment.setType(2);
        batsmanFragment.setMin(getTeamSetting().getMIN_BATSMAN());
        batsmanFragment.setMax(getTeamSetting().getMAX_BATSMAN());
        batsmanFragment.setUpdateSelectedPlayer(updateSelectedPlayer);
        adapter.addFragment(batsmanFragment, "ALL (0)");


        PlayersFragment allrounderFragment = new PlayersFragment();
        allrounderFragment.setPlayersList(matchModelWithPlayers.getAllrounders());
        allrounderFragment.setType(3);
        allrounderFragment.setMin(getTeamSetting().getMIN_ALLROUNDER());
        allrounderFragment.setMax(getTeamSetting().getMAX_ALLROUNDER());
        allrounderFragment.setUpdateSelectedPlayer(updateSelectedPlayer);
        adapter.addFragment(allrounderFragment, "RAI (0)");

        view_pager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter, so createTabs must run after it or
        // getTabAt would have no tabs to decorate.
        create_team_tabs.setupWithViewPager(view_pager);

        createTabs();

        // Only the visible page, the first one on creation, is sorted here; the others are sorted
        // when performFilterOnOtherFragment passes a choice to them.
        int pos = view_pager.getCurrentItem();
        ((PlayersFragment) adapter.getItem(pos)).performDefaultSort();
    }

    /**
     * One callback shared by all three pages: any selection change recounts everything through
     * calculateData, and the getters hand the pages the activity's current totals, settings and
     * teams.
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
     * Maps types 1 to 3 onto their counters; any other type, including 4 and 5 set by
     * generateLatestCustomerTeam, returns 0.
     */
    public int getPlayerCount(int type) {
        if (type == 1) return totalSelectedWckitKeeper;
        else if (type == 2) return totalSelectedBetsman;
        if (type == 3) return totalSelectedAllrounder;
        return 0;
    }

    /**
     * Rebuilds every total from the isSelected flags on the three counted lists instead of
     * adjusting them incrementally, so repeated calls give the same result. For example, two
     * selected team 1 players worth 8.5 and 9 credits in the first list give a count of 2, points
     * of 17.5 and totalTeam1Players of 2. It ends by repainting through updateUi.
     */
    private void calculateData() {
        if (matchModelWithPlayers == null) return;
        totalSelectedPlayerPoints = 0;

        totalSelectedWckitKeeper = 0;
        totalSelectedBetsman = 0;
        totalSelectedAllrounder = 0;

        totalTeam1Players = 0;
        totalTeam2Players = 0;

        TeamModel team1 = matchModelWithPlayers.getTeam1();

        for (PlayerModel playerModel : matchModelWithPlayers.getWicketkeapers()) {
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

        for (PlayerModel playerModel : matchModelWithPlayers.getBatsmans()) {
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

        for (PlayerModel playerModel : matchModelWithPlayers.getAllrounders()) {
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

        updateUi();
    }


    /**
     * Counts only the three paged lists, and this total is what the continue check, the counter
     * bar and the clear dialog use.
     */
    private int getTotalSelectedPlayers() {
        return totalSelectedWckitKeeper + totalSelectedBetsman + totalSelectedAllrounder;
    }


    /**
     * Installs a custom view in each of the three tabs with label, count and icon; only the first
     * tab's view starts activated. It assumes getTabAt finds three tabs, which holds because
     * setupViewPager added three pages.
     */
    private void createTabs() {
        if (create_team_tabs == null) return;

        TabLayout.Tab tab = create_team_tabs.getTabAt(0);

        View view = LayoutInflater.from(this).inflate(R.layout.include_create_team_tab, null);
        view.setActivated(true);
        TextView tv_player_type = view.findViewById(R.id.tv_player_type);
        TextView tv_player_type_count = view.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_type = view.findViewById(R.id.iv_player_type);


        tv_player_type.setText("DEF");
        tv_player_type_count.setText("(" + totalSelectedWckitKeeper + ")");
        iv_player_type.setImageResource(R.drawable.icon_player_type_wkt_3x);

        tab.setCustomView(view);
        LinearLayout ll_tab_data_lay = view.findViewById(R.id.ll_tab_data_lay);


        TabLayout.Tab tab1 = create_team_tabs.getTabAt(1);

        View view1 = LayoutInflater.from(this).inflate(R.layout.include_create_team_tab, null);
        TextView tv_player_type1 = view1.findViewById(R.id.tv_player_type);
        TextView tv_player_type_count1 = view1.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_type1 = view1.findViewById(R.id.iv_player_type);


        tv_player_type1.setText("ALL");
        tv_player_type_count1.setText("(" + totalSelectedBetsman + ")");
        iv_player_type1.setImageResource(R.drawable.icon_player_type_bat_3x);

        tab1.setCustomView(view1);
        LinearLayout ll_tab_data_lay1 = view1.findViewById(R.id.ll_tab_data_lay);


        TabLayout.Tab tab2 = create_team_tabs.getTabAt(2);
        View view2 = LayoutInflater.from(this).inflate(R.layout.include_create_team_tab, null);
        TextView tv_player_type2 = view2.findViewById(R.id.tv_player_type);
        TextView tv_player_type_count2 = view2.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_type2 = view2.findViewById(R.id.iv_player_type);


        tv_player_type2.setText("RAI");
        tv_player_type_count2.setText("(" + totalSelectedAllrounder + ")");
        iv_player_type2.setImageResource(R.drawable.icon_player_type_ar_3x);

        tab2.setCustomView(view2);
        LinearLayout ll_tab_data_lay2 = view2.findViewById(R.id.ll_tab_data_lay);


    }

    /**
     * Returns early until createTabs has run, then rewrites the label, count and icon in each
     * tab's custom view and updates the team counts, credits, selection count and continue button.
     * getCustomView must return a view here, which createTabs guarantees.
     */
    private void updateUi() {
        if (create_team_tabs == null) return;
        TabLayout.Tab tab = create_team_tabs.getTabAt(0);

        View view = tab.getCustomView();
        TextView tv_player_type = view.findViewById(R.id.tv_player_type);
        TextView tv_player_type_count = view.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_type = view.findViewById(R.id.iv_player_type);

        tv_player_type.setText("DEF");
        tv_player_type_count.setText("(" + totalSelectedWckitKeeper + ")");
        iv_player_type.setImageResource(R.drawable.icon_player_type_wkt_3x);


        TabLayout.Tab tab1 = create_team_tabs.getTabAt(1);
        View view1 = tab1.getCustomView();
        TextView tv_player_type1 = view1.findViewById(R.id.tv_player_type);
        TextView tv_player_type_count1 = view1.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_type1 = view1.findViewById(R.id.iv_player_type);

        tv_player_type1.setText("ALL");
        tv_player_type_count1.setText("(" + totalSelectedBetsman + ")");
        iv_player_type1.setImageResource(R.drawable.icon_player_type_bat_3x);


        TabLayout.Tab tab2 = create_team_tabs.getTabAt(2);
        View view2 = tab2.getCustomView();
        TextView tv_player_type2 = view2.findViewById(R.id.tv_player_type);
        TextView tv_player_type_count2 = view2.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_type2 = view2.findViewById(R.id.iv_player_type);


        tv_player_type2.setText("RAI");
        tv_player_type_count2.setText("(" + totalSelectedAllrounder + ")");
        iv_player_type2.setImageResource(R.drawable.icon_player_type_ar_3x);


        tv_team1players.setText(String.valueOf(totalTeam1Players));
        tv_team2players.setText(String.valueOf(totalTeam2Players));


        // Trims the formatted credits: ".00" is removed, and a decimal ending in 0 loses that
        // zero. If the formatter yields "100.00" the text becomes "100"; if it yields "12.50" it
        // becomes "12.5".
        String creditLeft = getValidDecimalFormat(getTeamSetting().getMAX_CREDITS() - totalSelectedPlayerPoints);
        creditLeft = creditLeft.replaceAll("\\.00", "");
        if (creditLeft.contains(".")) {
            if (creditLeft.endsWith("0")) {
                creditLeft = creditLeft.substring(0, creditLeft.length() - 1);
            }
        }

        String MaxCredit = getValidDecimalFormat(getTeamSetting().getMAX_CREDITS());
        MaxCredit = MaxCredit.replaceAll("\\.00", "");
        if (MaxCredit.contains(".")) {
            if (MaxCredit.endsWith("0")) {
                MaxCredit = MaxCredit.substring(0, MaxCredit.length() - 1);
            }
        }

        tv_credit_limit.setText(creditLeft);
        tv_selected_player_max.setText("/" + getTeamSetting().getMAX_PLAYERS());
        tv_selected_player.setText(getTotalSelectedPlayers() + "");


        // Continue looks active only at exactly MAX_PLAYERS; onClick repeats the same equality
        // check before moving on.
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
     * Activates the first N indicators and deactivates the rest for N from 0 to 11; for example 3
     * selected lights counters 1 to 3. A total outside 0 to 11 matches no branch and leaves every
     * indicator as it was.
     */
    private void updateCounter() {
        int totalSelect = getTotalSelectedPlayers();

        if (totalSelect == 0) {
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

        } else if (totalSelect == 1) {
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

        } else if (totalSelect == 2) {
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

        } else if (totalSelect == 3) {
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

        } else if (totalSelect == 4) {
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

        } else if (totalSelect == 5) {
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

        } else if (totalSelect == 6) {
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

        } else if (totalSelect == 7) {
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

        } else if (totalSelect == 8) {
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

        } else if (totalSelect == 9) {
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

        } else if (totalSelect == 10) {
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

        } else if (totalSelect == 11) {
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
     * Builds a new CustomerTeamModel from the current selection across all five lists, reusing the
     * same PlayerModel objects. It takes id and name from the existing team, or 0 and "" for a new
     * one. It returns null until players have loaded, which needShowPrompt treats as changed and
     * the click handlers treat as nothing to do.
     */
    private CustomerTeamModel generateLatestCustomerTeam() {
        if (matchModelWithPlayers == null) return null;
        CustomerTeamModel customerTeam = new CustomerTeamModel();
        customerTeam.setTeam1(matchModelWithPlayers.getTeam1());
        customerTeam.setTeam2(matchModelWithPlayers.getTeam2());

        customerTeam.setId(customerExistTeam != null ? customerExistTeam.getId() : 0);
        customerTeam.setName(customerExistTeam != null ? customerExistTeam.getName() : "");

        // captain, vice captain and trump of the existing team
        PlayerModel oldcaptain = null;
        PlayerModel old_vise_captain = null;
        PlayerModel oldtrump = null;

        if (customerExistTeam != null) {
            oldcaptain = customerExistTeam.getCaptain();
            old_vise_captain = customerExistTeam.getVise_captain();
            oldtrump = customerExistTeam.getTrump();
        }

        customerTeam.setWicketkeapers(new ArrayList<>());
        customerTeam.setBatsmans(new ArrayList<>());
        customerTeam.setAllrounders(new ArrayList<>());
        customerTeam.setBowlers(new ArrayList<>());
        customerTeam.setCenters(new ArrayList<>());


        //WICKETKEEPERS
        List<PlayerModel> wicketkeepList = matchModelWithPlayers.getWicketkeapers();
        // Every player in a list gets its position type stamped, 1 for this list up to 5 for
        // centers, whether selected or not, so this call also mutates the shared models.
        if (wicketkeepList != null && wicketkeepList.size() > 0) {
            for (PlayerModel playerModel : wicketkeepList) {
                playerModel.setPlayerType(1);
                if (playerModel.isSelected()) {
                    customerTeam.getWicketkeapers().add(playerModel);
                    // Players are matched by player id string rather than by object, and the
                    // player object copied into the slot is the one stored in the existing team.
                    if (oldcaptain != null && playerModel.getPlayer_id().equals(oldcaptain.getPlayer_id())) {
                        customerTeam.setCaptain(customerExistTeam.getCaptain());
                    }

                    if (old_vise_captain != null && playerModel.getPlayer_id().equals(old_vise_captain.getPlayer_id())) {
                        customerTeam.setVise_captain(customerExistTeam.getVise_captain());
                    }

                    if (oldtrump != null && playerModel.getPlayer_id().equals(oldtrump.getPlayer_id())) {
                        customerTeam.setTrump(customerExistTeam.getTrump());
                    }
                }
            }
        }

        //BATSMANS
        List<PlayerModel> batsmanList = matchModelWithPlayers.getBatsmans();
        if (batsmanList != null && batsmanList.size() > 0) {
            for (PlayerModel playerModel : batsmanList) {
                playerModel.setPlayerType(2);
                if (playerModel.isSelected()) {
                    customerTeam.getBatsmans().add(playerModel);

                    if (oldcaptain != null && playerModel.getPlayer_id().equals(oldcaptain.getPlayer_id())) {
                        customerTeam.setCaptain(customerExistTeam.getCaptain());
                    }

                    if (old_vise_captain != null && playerModel.getPlayer_id().equals(old_vise_captain.getPlayer_id())) {
                        customerTeam.setVise_captain(customerExistTeam.getVise_captain());
                    }

                    if (oldtrump != null && playerModel.getPlayer_id().equals(oldtrump.getPlayer_id())) {
                        customerTeam.setTrump(customerExistTeam.getTrump());
                    }
                }
            }
        }


        //ALLROUNDER
        List<PlayerModel> allrounderList = matchModelWithPlayers.getAllrounders();
        if (allrounderList != null && allrounderList.size() > 0) {
            for (PlayerModel playerModel : allrounderList) {
                playerModel.setPlayerType(3);
                if (playerModel.isSelected()) {
                    customerTeam.getAllrounders().add(playerModel);

                    if (oldcaptain != null && playerModel.getPlayer_id().equals(oldcaptain.getPlayer_id())) {
                        customerTeam.setCaptain(customerExistTeam.getCaptain());
                    }

                    if (old_vise_captain != null && playerModel.getPlayer_id().equals(old_vise_captain.getPlayer_id())) {
                        customerTeam.setVise_captain(customerExistTeam.getVise_captain());
                    }

                    if (oldtrump != null && playerModel.getPlayer_id().equals(oldtrump.getPlayer_id())) {
                        customerTeam.setTrump(customerExistTeam.getTrump());
                    }
                }
            }
        }

        //BOWLER
        List<PlayerModel> bowlerList = matchModelWithPlayers.getBowlers();
        if (bowlerList != null && bowlerList.size() > 0) {
            for (PlayerModel playerModel : bowlerList) {
                playerModel.setPlayerType(4);
                if (playerModel.isSelected()) {
                    customerTeam.getBowlers().add(playerModel);

                    if (oldcaptain != null && playerModel.getPlayer_id().equals(oldcaptain.getPlayer_id())) {
                        customerTeam.setCaptain(customerExistTeam.getCaptain());
                    }

                    if (old_vise_captain != null && playerModel.getPlayer_id().equals(old_vise_captain.getPlayer_id())) {
                        customerTeam.setVise_captain(customerExistTeam.getVise_captain());
                    }

                    if (oldtrump != null && playerModel.getPlayer_id().equals(oldtrump.getPlayer_id())) {
                        customerTeam.setTrump(customerExistTeam.getTrump());
                    }
                }
            }
        }

        //Center
        List<PlayerModel> centerlist = matchModelWithPlayers.getCenters();
        if (centerlist != null && centerlist.size() > 0) {
            for (PlayerModel playerModel : centerlist) {
                playerModel.setPlayerType(5);
                if (playerModel.isSelected()) {
                    customerTeam.getCenters().add(playerModel);

                    if (oldcaptain != null && playerModel.getPlayer_id().equals(oldcaptain.getPlayer_id())) {
                        customerTeam.setCaptain(customerExistTeam.getCaptain());
                    }

                    if (old_vise_captain != null && playerModel.getPlayer_id().equals(old_vise_captain.getPlayer_id())) {
                        customerTeam.setVise_captain(customerExistTeam.getVise_captain());
                    }

                    if (oldtrump != null && playerModel.getPlayer_id().equals(oldtrump.getPlayer_id())) {
                        customerTeam.setTrump(customerExistTeam.getTrump());
                    }
                }
            }
        }

        return customerTeam;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_activity:
                onBackPressed();
                break;

            case R.id.tv_continue:
                if (getTeamSetting() == null) {
                    showErrorMsg("Something went wrong.");
                    return;
                }
                if (getTotalSelectedPlayers() == getTeamSetting().getMAX_PLAYERS()) {
                    CustomerTeamModel team = generateLatestCustomerTeam();
                    if (team == null) return;

                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", new Gson().toJson(team));
                    bundle.putLong("DATA1", getCustomerTeamId());
                    bundle.putLong("DATA2", getMatchContestId());
                    bundle.putString("DATA4", getEntryFeeSuggestString());
                    bundle.putString("DATA5", getEntryFee());
                    bundle.putString("DATA6", getMaxEntryFee());
                    bundle.putString("DATA7", getMultiplier());
                    bundle.putString("DATA8", getMoreEntryFree());
                    goToChooseCaptionActivity(bundle);
                } else {
                    showErrorMsg(String.format("Pick %s more players to complete your team", (getTeamSetting().getMAX_PLAYERS() - getTotalSelectedPlayers())));
                }
                break;

            case R.id.ll_team_preview:
                openTeamPreviewDialog();
                break;

            case R.id.iv_clearTeam:
                goToClearTeamDialog(null);
                break;
        }
    }

    /**
     * Request code 103 is the one onActivityResult checks to pass the outcome back to this
     * activity's caller.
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
     * Previews the team as it would be built right now, selected but unsaved; does nothing until
     * players have loaded.
     */
    private void openTeamPreviewDialog() {
        CustomerTeamModel generateLatestCustomerTeam = generateLatestCustomerTeam();
        if (generateLatestCustomerTeam == null)
            return;
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(null);
        teamPreviewDialog.setCustomerTeamModel(generateLatestCustomerTeam);
        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
    }


    /**
     * Does nothing without a selected match; otherwise shows progress and starts the request,
     * whose result arrives in onWebRequestResponse. Long.parseLong throws if the match id is not
     * numeric.
     */
    private void getMatchPlayers() {
        if (getMatchModel() == null) return;
        displayProgressBar(false);
        getWebRequestHelper().getMatchPlayers(Long.parseLong(getMatchModel().getMatch_id()), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);

        // 401 unauthorized, 412 precondition failed
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
            return;

        if (webRequest.getWebRequestId() == WebRequestConstants.ID_MATCH_PLAYERS) {
            handleMatchPlayersResponse(webRequest);
        }
    }

    /**
     * A null response body is ignored. On success, the players are stored before the isFinishing
     * check, then the server date and the match's close date, match date and note are copied onto
     * the shared match so the countdown uses the fresh values. setupData then builds the screen.
     * On error, the server message is shown unless the activity is finishing.
     */
    private void handleMatchPlayersResponse(WebRequest webRequest) {
        MatchPlayersResponseModel pojo = webRequest.getResponsePojo(MatchPlayersResponseModel.class);

        if (pojo == null) return;

        if (!pojo.isError()) {
            matchModelWithPlayers = pojo.getData();

            if (isFinishing()) return;
            MyApplication.getInstance().setServerDate(pojo.getServer_date());
            MatchModel newMatch = pojo.getMatch_data();
            if (newMatch != null) {
                MatchModel currentMatch = getMatchModel();
                if (currentMatch != null) {
                    currentMatch.setClose_date(newMatch.getClose_date());
                    currentMatch.setMatch_date(newMatch.getMatch_date());
                    currentMatch.setNote(newMatch.getNote());
                }
            }

            setupData();
        } else {
            if (isFinishing()) return;
            showErrorMsg(pojo.getMessage());
        }
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_create_team_new;
    }

    @Override
    public void onMatchTimeUpdate() {
        if (isFinishing()) return;
        setMatchData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            supportFinishAfterTransition();
        }
    }


    /**
     * Uses indexOf, which relies on PlayerModel equality, to find players from the match list that
     * appear in the saved list. Each match is marked selected and its parsed id appended to
     * pastplayerid. Nothing happens when either list is null or empty.
     */
    private void calculatepreviouteam(List<PlayerModel> matchteam, List<PlayerModel> existingcustmerteam, List<Integer> pastplayerid) {
        if (matchteam != null && matchteam.size() > 0 && existingcustmerteam != null && existingcustmerteam.size() > 0) {
            for (PlayerModel playerModel : matchteam) {
                if (existingcustmerteam.indexOf(playerModel) >= 0) {
                    playerModel.setSelected(true);
                    pastplayerid.add(Integer.parseInt(playerModel.getPlayer_id()));
                }
            }
        }
    }


    /**
     * Calls onPageSelected on each page except the visible one; the fixed bound of 3 matches the
     * three pages added in setupViewPager.
     */
    public void refreshOtherFragmentData() {
        int curentPostion = view_pager.getCurrentItem();
        for (int i = 0; i < 3; i++) {
            if (curentPostion != i) {
                adapter.getItem(i).onPageSelected();
            }
        }
    }

    /**
     * Stores the sort choice, then applies it to the pages not currently shown.
     */
    public void performFilterOnOtherFragment(int currentSortBy, int currentSortType) {
        this.currentSortBy = currentSortBy;
        this.currentSortType = currentSortType;
        int curentPostion = view_pager.getCurrentItem();
        for (int i = 0; i < 3; i++) {
            if (curentPostion != i) {
                PlayersFragment playersFragment = ((PlayersFragment) adapter.getItem(i));
                playersFragment.perFormFilter(currentSortBy, currentSortType);
            }
        }
    }

    /**
     * Asks every page to clear its selection; it is called only from the clear dialog's positive
     * button.
     */
    public void clearSelectedPlayer() {
        for (int i = 0; i < 3; i++) {
            PlayersFragment playersFragment = ((PlayersFragment) adapter.getItem(i));
            playersFragment.clearSelectedPlayer();
        }
    }


    /**
     * Does nothing while no player is selected; otherwise shows the dialog, where the positive
     * button clears all pages and dismisses, and the negative button only dismisses.
     */
    public void goToClearTeamDialog(Bundle bundle) {
        if (getTotalSelectedPlayers() == 0) return;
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
