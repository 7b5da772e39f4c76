/*
 * Runs the soccer squad-building screen. It reads an optional existing team and contest details
 * from intent extras, then requests the match's player pool. When the response arrives, it marks
 * the existing team's players as selected, builds four position tabs of PlayersFragment pages and
 * draws the header bars. Each pick on a page calls back through updateSelectedPlayer, which
 * recounts every selection in calculateData and redraws counts, credits and the progress strip in
 * updateUi. Continue works only when the selection size equals the setting's MAX_PLAYERS: it
 * serializes a freshly built team, forwards it with the received extras to the captain screen, and
 * a successful result there finishes this screen too. The shared state is the selected flag on
 * each PlayerModel inside matchModelWithPlayers, which both the pages and this activity read and
 * write.
 */
package com.app.ui.main.soccer.myteam.createteam;

import android.app.Activity;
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
import com.app.ui.main.soccer.dialogs.clearteamdialog.ClearTeamDialog;
import com.app.ui.main.soccer.myteam.choosecapitan.ChooseCaptionActivity;
import com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the application's match timer while resumed, so the remaining-time text stays
 * current. It handles its own clicks through onClick for the back, clear, preview and continue
 * views.
 */
public class CreateTeamActivity extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;
    /**
     * Tabs and pager are looked up in setupViewPager, not in initializeComponent, so they stay
     * null until players load; createTabs and updateUi check create_team_tabs for that.
     */
    TabLayout create_team_tabs;
    ViewPager view_pager;
    LinearLayout ll_bottom, ll_team_preview;

    /**
     * Team passed in under extra DATA, parsed once in initializeComponent, or null when building a
     * new squad. Its id, name and captain roles seed generateLatestCustomerTeam, and setupData
     * preselects its players.
     */
    CustomerTeamModel customerExistTeam;


    /**
     * Match with its player pool and team settings, set only from a successful match-players
     * response. Until then getTeamSetting returns null, and setupData, calculateData and
     * generateLatestCustomerTeam return early.
     */
    MatchModel matchModelWithPlayers;
    /**
     * Holds the four position pages in tab order; refreshOtherFragmentData,
     * performFilterOnOtherFragment and clearSelectedPlayer index into it from 0 to 3.
     */
    ViewPagerAdapter adapter;
    TextView tv_info, tv_timer_time, tv_continue;

    /**
     * Eleven progress cells that updateCounter lights in order, one per selected player.
     */
    TextView tv_player_count1, tv_player_count2, tv_player_count3,
            tv_player_count4, tv_player_count5, tv_player_count6,
            tv_player_count7, tv_player_count8, tv_player_count9,
            tv_player_count10, tv_player_count11;

    private TextView tv_team1_name, tv_team2_name, tv_max_player_in_a_team, tv_credit_limit,
            tv_team1players, tv_team2players, tv_selected_player, tv_selected_player_max;

    ImageView iv_back_activity, iv_clearTeam;
    private ImageView iv_team_one, iv_team_two;
    LinearLayout ll_team1_players, ll_team2_players;
    /**
     * Numeric ids of the existing team's players, recorded in setupData. needShowPrompt compares
     * the current selection against this baseline to decide whether leaving needs a confirmation.
     */
    List<Integer> previousTeamPlayer = new ArrayList<>();

    /**
     * Sum of credits of all selected players, rebuilt from zero by calculateData; updateUi shows
     * MAX_CREDITS minus this as the remaining budget.
     */
    public float totalSelectedPlayerPoints = 0;

    /**
     * Per-position selection counts, read by page type 1 to 4 through getPlayerCount.
     */
    int totalSelectedWckitKeeper = 0;
    int totalSelectedBetsman = 0;
    int totalSelectedAllrounder = 0;
    int totalSelectedBowler = 0;

    /**
     * Selected players by side. A player counts toward team 1 when its team id equals team 1's id,
     * and toward team 2 otherwise.
     */
    public int totalTeam1Players = 0;
    public int totalTeam2Players = 0;

    /**
     * Sort choice last applied across pages by performFilterOnOtherFragment; it stays at -1 until
     * that runs.
     */
    public int currentSortBy = -1;
    public int currentSortType = 0;


    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_create_team_new;
    }

    /**
     * Deserializes the DATA extra on every call, so each call returns a new object. Returns null
     * when the extra is absent or fails isValidString.
     */
    public CustomerTeamModel getCustomerTeam() {
        if (getIntent().getExtras() != null) {
            String data = getIntent().getExtras().getString("DATA");
            if (isValidString(data))
                return new Gson().fromJson(data, CustomerTeamModel.class);
        }
        return null;
    }

    /**
     * Id of the saved team being edited, from extra DATA1, or -1 when absent; updateTitle treats a
     * supplied team with id -1 as a clone.
     */
    public long getCustomerTeamId() {
        Bundle bundle = getIntent().getExtras();
        long id = -1;
        if (bundle != null)
            id = bundle.getLong("DATA1", -1);
        return id;
    }

    /**
     * Contest id from DATA2, or -1 when missing; it is only forwarded to the captain screen.
     */
    public long getMatchContestId() {
        Bundle bundle = getIntent().getExtras();
        long id = -1;
        if (bundle != null)
            id = bundle.getLong("DATA2", -1);
        return id;
    }

    /**
     * Raw JSON text of the suggested entry fees, kept as a string so onClick can forward it
     * unchanged under the same key.
     */
    public String getEntryFeeSuggestString() {
        Bundle bundle = getIntent().getExtras();
        String data = "";
        if (bundle != null)
            data = bundle.getString("DATA4", "");

        return data;
    }

    /**
     * Parses the same DATA4 extra into a list of strings; a stored value of ["10","25"] gives two
     * entries. An invalid or absent value yields an empty list, not null.
     */
    public List<String> getEntryFeeSuggest() {
        Bundle bundle = getIntent().getExtras();
        String data = "";
        if (bundle != null)
            data = bundle.getString("DATA4", "");
        if (isValidString(data)) {
            return new Gson().fromJson(data, new TypeToken<List<String>>() {
            }.getType());
        }
        return new ArrayList<>();

    }

    /**
     * DATA5 to DATA8 are read here and in the next three methods as plain strings that default to
     * empty, and onClick passes them through unchanged to the captain screen.
     */
    public String getEntryFee() {
        Bundle bundle = getIntent().getExtras();
        String data = "";
        if (bundle != null)
            data = bundle.getString("DATA5", "");
        return data;

    }

    public String getMaxEntryFee() {
        Bundle bundle = getIntent().getExtras();
        String data = "";
        if (bundle != null)
            data = bundle.getString("DATA6", "");
        return data;

    }

    public String getMultiplier() {
        Bundle bundle = getIntent().getExtras();
        String data = "";
        if (bundle != null)
            data = bundle.getString("DATA7", "");
        return data;

    }

    public String getMoreEntryFree() {
        Bundle bundle = getIntent().getExtras();
        String data = "";
        if (bundle != null)
            data = bundle.getString("DATA8", "");
        return data;

    }

    /**
     * Match currently selected app-wide. handleMatchPlayersResponse updates its timing fields in
     * place, and setMatchData reads them.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }


    /**
     * Settings come from the loaded match, so this returns null until the players response has
     * been handled.
     */
    public TeamSettingModel getTeamSetting() {
        if (matchModelWithPlayers != null)
            return matchModelWithPlayers.getTeam_settings();
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering only while resumed keeps onMatchTimeUpdate from running while the screen is
        // in the background; onPause removes the same listener.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void onBackPressed() {
        // A changed or not-yet-loaded selection opens the discard popup instead of leaving
        // directly.
        if (needShowPrompt()) {
            showDiscardTeamPopup();
        } else
            super.onBackPressed();
    }

    /**
     * Returns true when players are not loaded, when the count of selected ids differs from
     * previousTeamPlayer, or when any selected id is missing from it. For example, a previous team
     * of ids 10, 11, 12 against a current 10, 11, 13 has equal sizes, but removing the previous
     * ids leaves 13, so the prompt is needed. A new squad with nothing picked has both lists empty
     * and returns false.
     */
    public boolean needShowPrompt() {
        CustomerTeamModel customerTeamModel = generateLatestCustomerTeam();
        if (customerTeamModel == null)
            return true;

        List<Integer> currentSelectedPlayers = new ArrayList<>();

        List<PlayerModel> wPlayers = customerTeamModel.getWicketkeapers();
        List<PlayerModel> bPlayers = customerTeamModel.getBatsmans();
        List<PlayerModel> aPlayers = customerTeamModel.getAllrounders();
        List<PlayerModel> boPlayers = customerTeamModel.getBowlers();

        for (PlayerModel player : wPlayers) {
            // Player ids are parsed as integers, so a non-numeric id throws NumberFormatException
            // here.
            currentSelectedPlayers.add(Integer.parseInt(player.getPlayer_id()));
        }

        for (PlayerModel player : bPlayers) {
            currentSelectedPlayers.add(Integer.parseInt(player.getPlayer_id()));
        }

        for (PlayerModel player : aPlayers) {
            currentSelectedPlayers.add(Integer.parseInt(player.getPlayer_id()));
        }

        for (PlayerModel player : boPlayers) {
            currentSelectedPlayers.add(Integer.parseInt(player.getPlayer_id()));
        }

        if (currentSelectedPlayers.size() != previousTeamPlayer.size()) {
            return true;
        }

        // unmatchIds is the same list object as currentSelectedPlayers, so removeAll changes it in
        // place; the list is local, so nothing outside sees the change.
        List<Integer> unmatchIds = currentSelectedPlayers;
        unmatchIds.removeAll(previousTeamPlayer);

        if (unmatchIds.size() > 0) {
            return true;
        }
        return false;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();

        iv_back_activity = findViewById(com.R.id.iv_back_activity);
        tv_timer_time = findViewById(com.R.id.tv_timer_time);
        iv_clearTeam = findViewById(com.R.id.iv_clearTeam);
        ll_team1_players = findViewById(com.R.id.ll_team1_players);
        ll_team2_players = findViewById(com.R.id.ll_team2_players);


        iv_back_activity.setOnClickListener(this);
        iv_clearTeam.setOnClickListener(this);

        // Read before the title and the team building below, which both depend on whether a team
        // was passed in.
        customerExistTeam = getCustomerTeam();

        // The toolbar is a fragment embedded in the layout and is configured only when found;
        // updateTitle later calls into toolbarFragment.
        Fragment fragment = getFm().findFragmentById(com.R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        tv_player_count1 = findViewById(com.R.id.tv_player_count1);
        tv_player_count2 = findViewById(com.R.id.tv_player_count2);
        tv_player_count3 = findViewById(com.R.id.tv_player_count3);
        tv_player_count4 = findViewById(com.R.id.tv_player_count4);
        tv_player_count5 = findViewById(com.R.id.tv_player_count5);
        tv_player_count6 = findViewById(com.R.id.tv_player_count6);
        tv_player_count7 = findViewById(com.R.id.tv_player_count7);
        tv_player_count8 = findViewById(com.R.id.tv_player_count8);
        tv_player_count9 = findViewById(com.R.id.tv_player_count9);
        tv_player_count10 = findViewById(com.R.id.tv_player_count10);
        tv_player_count11 = findViewById(com.R.id.tv_player_count11);

        tv_info = findViewById(com.R.id.tv_info);
        // The selected state is what lets a TextView scroll as a marquee when its layout asks for
        // one.
        tv_info.setSelected(true);

        tv_max_player_in_a_team = findViewById(com.R.id.tv_max_player_in_a_team);
        tv_selected_player = findViewById(com.R.id.tv_selected_player);
        tv_selected_player_max = findViewById(com.R.id.tv_selected_player_max);

        tv_team1_name = findViewById(com.R.id.tv_team1_name);
        iv_team_one = findViewById(com.R.id.iv_team_one);
        tv_team1players = findViewById(com.R.id.tv_team1players);
        tv_team2players = findViewById(com.R.id.tv_team2players);
        tv_team2_name = findViewById(com.R.id.tv_team2_name);
        iv_team_two = findViewById(com.R.id.iv_team_two);
        tv_credit_limit = findViewById(com.R.id.tv_credit_limit);

        ll_bottom = findViewById(com.R.id.ll_bottom);
        ll_team_preview = findViewById(com.R.id.ll_team_preview);
        tv_continue = findViewById(com.R.id.tv_continue);


        ll_team_preview.setOnClickListener(this);
        tv_continue.setOnClickListener(this);

        // updateTitle sets the create/clone/update title, setMatchData the remaining-time text.
        // getMatchPlayers starts the request whose response builds the tabs.
        updateTitle();
        setMatchData();
        getMatchPlayers();
    }


    /**
     * Chooses the title from the extras: no team means a new squad, a team with DATA1 of -1 means
     * a clone, and a team with an id means an update.
     */
    private void updateTitle() {
        if (customerExistTeam == null)
            toolbarFragment.setLeftTitle("CREATE YOUR SQUAD");
        else if (getCustomerTeamId() == -1)
            toolbarFragment.setLeftTitle("CLONE YOUR SQUAD");
        else
            toolbarFragment.setLeftTitle("UPDATE YOUR SQUAD");
    }

    /**
     * Called once at start and again on every timer tick. While the selected match reports its
     * time as expired, each call reaches showMatchExpireDialog.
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
     * Runs once the match-player response is in, and its order matters. Selected flags and
     * calculateData must be in place before setupViewPager, because createTabs reads the counts
     * when it builds the tab views. The updateUi call inside calculateData returns early here,
     * since the tabs do not exist yet, and the final updateUi then redraws everything.
     */
    private void setupData() {
        if (matchModelWithPlayers == null)
            return;

        // Mark the players of the existing team as selected
        if (customerExistTeam != null) {
            // Each position list of the saved team is matched against the freshly loaded pool with
            // indexOf, so a match relies on PlayerModel's equals. Saved players that the pool
            // lacks are simply not selected.
            List<PlayerModel> w = customerExistTeam.getWicketkeapers();
            List<PlayerModel> matchPlayers = matchModelWithPlayers.getWicketkeapers();
            if (matchPlayers != null && matchPlayers.size() > 0 && w != null && w.size() > 0) {
                for (PlayerModel matchPlayer : matchPlayers) {
                    if (w.indexOf(matchPlayer) >= 0) {
                        matchPlayer.setSelected(true);
                        // Only ids found in the pool enter the baseline, so the baseline and the
                        // later selection in needShowPrompt are built from the same pool players.
                        previousTeamPlayer.add(Integer.parseInt(matchPlayer.getPlayer_id()));
                    }
                }
            }

            List<PlayerModel> b = customerExistTeam.getBatsmans();
            matchPlayers = matchModelWithPlayers.getBatsmans();
            if (matchPlayers != null && matchPlayers.size() > 0 && b != null && b.size() > 0) {
                for (PlayerModel matchPlayer : matchPlayers) {
                    if (b.indexOf(matchPlayer) >= 0) {
                        matchPlayer.setSelected(true);
                        previousTeamPlayer.add(Integer.parseInt(matchPlayer.getPlayer_id()));
                    }
                }
            }

            List<PlayerModel> a = customerExistTeam.getAllrounders();
            matchPlayers = matchModelWithPlayers.getAllrounders();
            if (matchPlayers != null && matchPlayers.size() > 0 && a != null && a.size() > 0) {
                for (PlayerModel matchPlayer : matchPlayers) {
                    if (a.indexOf(matchPlayer) >= 0) {
                        matchPlayer.setSelected(true);
                        previousTeamPlayer.add(Integer.parseInt(matchPlayer.getPlayer_id()));
                    }
                }
            }

            List<PlayerModel> bw = customerExistTeam.getBowlers();
            matchPlayers = matchModelWithPlayers.getBowlers();
            if (matchPlayers != null && matchPlayers.size() > 0 && bw != null && bw.size() > 0) {
                for (PlayerModel matchPlayer : matchPlayers) {
                    if (bw.indexOf(matchPlayer) >= 0) {
                        matchPlayer.setSelected(true);
                        previousTeamPlayer.add(Integer.parseInt(matchPlayer.getPlayer_id()));
                    }
                }
            }

            // Totals are recomputed only when players were preselected; for a new squad every
            // total is still zero.
            calculateData();
        }

        setHeaderData();
        setupViewPager();
        updateUi();
    }

    /**
     * Fills in the team names and logos, then adds MAX_PLAYERS_PER_TEAM equal-weight 5 dp segments
     * to each team's strip. With a limit of 7, each strip gets seven segments, each a seventh of
     * the width. Every segment starts deactivated.
     */
    private void setHeaderData() {
        TeamModel team1, team2;

        team1 = matchModelWithPlayers.getTeam1();
        team2 = matchModelWithPlayers.getTeam2();

        tv_team1_name.setText(team1.getName(1));
        loadImage(this, iv_team_one, null, team1.getImage(), com.R.drawable.no_image);

        tv_team2_name.setText(team2.getName(1));
        loadImage(this, iv_team_two, null, team2.getImage(), com.R.drawable.no_image);

        TeamSettingModel setting = getTeamSetting();
        if (setting != null) {
            // The %s format turns the numeric limit into text; a limit of 7 gives "Max 7 players
            // from a team".
            String text = String.format("Max %s players from a team", setting.getMAX_PLAYERS_PER_TEAM());
            tv_max_player_in_a_team.setText(text);

            // Any exception while adding segments is printed, and the strips keep whatever
            // segments were added before it.
            try {
                for (int i = 0; i < setting.getMAX_PLAYERS_PER_TEAM(); i++) {
                    View views = new View(this);
                    views.setBackground(getResources().getDrawable(com.R.drawable.selector_create_team_team1));
                    views.setActivated(false);
                    int height = DeviceScreenUtil.getInstance().convertDpToPixel(5.0f);

                    // Width 0 with weight 1.0 makes the LinearLayout split its width evenly among
                    // the segments.
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, height, 1.0f);
                    ll_team1_players.addView(views, param);
                }

                for (int i = 0; i < setting.getMAX_PLAYERS_PER_TEAM(); i++) {
                    View views = new View(this);
                    views.setBackground(getResources().getDrawable(com.R.drawable.selector_create_team_team2));
                    views.setActivated(false);
                    int height = DeviceScreenUtil.getInstance().convertDpToPixel(5.0f);

                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, height, 1.0f);
                    ll_team2_players.addView(views, param);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            tv_max_player_in_a_team.setText("");
    }

    /**
     * Builds one PlayersFragment per position, all sharing the same callback. The type numbers 1
     * to 4 set here are the keys getPlayerCount uses, and the order of the pages fixes the tab
     * indexes 0 to 3 that createTabs and updateUi address.
     */
    private void setupViewPager() {
        create_team_tabs = findViewById(com.R.id.create_team_tabs);

        view_pager = findViewById(com.R.id.view_pager);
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
        // Each page gets its position's minimum and maximum from the team settings; setupData
        // calls this only after matchModelWithPlayers is set.
        wicketkeeperFragment.setMin(getTeamSetting().getMIN_WICKETKEEPER());
        wicketkeeperFragment.setMax(getTeamSetting().getMAX_WICKETKEEPER());
        wicketkeeperFragment.setUpdateSelectedPlayer(updateSelectedPlayer);
        // The "(0)" titles only seed the tabs; createTabs then gives each tab a custom view that
        // shows live counts.
        adapter.addFragment(wicketkeeperFragment, "GK (0)");

        PlayersFragment batsmanFragment = new PlayersFragment();
        batsmanFragment.setPlayersList(matchModelWithPlayers.getBatsmans());
        batsmanFragment.setType(2);
        batsmanFragment.setMin(getTeamSetting().getMIN_BATSMAN());
        batsmanFragment.setMax(getTeamSetting().getMAX_BATSMAN());
        batsmanFragment.setUpdateSelectedPlayer(updateSelectedPlayer);
        adapter.addFragment(batsmanFragment, "DEF (0)");

        PlayersFragment allrounder = new PlayersFragment();
        allrounder.setPlayersList(matchModelWithPlayers.getAllrounders());
        allrounder.setType(3);
        allrounder.setMin(getTeamSetting().getMIN_ALLROUNDER());
        allrounder.setMax(getTeamSetting().getMAX_ALLROUNDER());
        allrounder.setUpdateSelectedPlayer(updateSelectedPlayer);
        adapter.addFragment(allrounder, "MID (0)");

        PlayersFragment bowler = new PlayersFragment();
        bowler.setPlayersList(matchModelWithPlayers.getBowlers());
        bowler.setType(4);
        bowler.setMin(getTeamSetting().getMIN_BOWLER());
        bowler.setMax(getTeamSetting().getMAX_BOWLER());
        bowler.setUpdateSelectedPlayer(updateSelectedPlayer);
        adapter.addFragment(bowler, "ST (0)");


        view_pager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, and those tabs must exist before
        // createTabs fetches tabs 0 to 3.
        create_team_tabs.setupWithViewPager(view_pager);

        createTabs();

        // Only the visible page is sorted now; the other pages receive sort changes through
        // performFilterOnOtherFragment.
        int currentPosition = view_pager.getCurrentItem();
        PlayersFragment fragment = (PlayersFragment) adapter.getItem(currentPosition);
        fragment.performDefaultSort();
    }

    /**
     * Callback shared by all four pages. Pages report a change through updatePlayer and read the
     * activity's live totals, settings and teams through the getters, so each page can see counts
     * across every position and both teams, not only its own list.
     */
    PlayersFragment.UpdateSelectedPlayer updateSelectedPlayer = new PlayersFragment.UpdateSelectedPlayer() {
        @Override
        public void updatePlayer(PlayerModel playerModel) {
            // The changed player is not used. calculateData recounts everything from the selected
            // flags, so the totals come out the same whichever page made the change.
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
     * Maps a page type to its count: 1 is GK, 2 DEF, 3 MID and 4 ST, matching setupViewPager. Any
     * other type gives 0.
     */
    public int getPlayerCount(int type) {
        int count = 0;
        if (type == 1)
            count = totalSelectedWckitKeeper;
        else if (type == 2)
            count = totalSelectedBetsman;
        else if (type == 3)
            count = totalSelectedAllrounder;
        else if (type == 4)
            count = totalSelectedBowler;

        return count;
    }

    /**
     * Resets every total and rebuilds them by scanning all four position lists for selected
     * players, so repeated calls never double count. For example, a selected team-1 keeper with
     * 8.5 credits and a selected team-2 defender with 9 credits give 17.5 points, one each in the
     * GK and DEF counts, and one per team. It ends by calling updateUi.
     */
    private void calculateData() {
        if (matchModelWithPlayers == null)
            return;

        totalSelectedPlayerPoints = 0;

        totalSelectedWckitKeeper = 0;
        totalSelectedBetsman = 0;
        totalSelectedAllrounder = 0;
        totalSelectedBowler = 0;

        totalTeam1Players = 0;
        totalTeam2Players = 0;

        TeamModel team1 = matchModelWithPlayers.getTeam1();

        List<PlayerModel> players = matchModelWithPlayers.getWicketkeapers();
        for (PlayerModel player : players) {
            if (player.isSelected()) {
                totalSelectedWckitKeeper = totalSelectedWckitKeeper + 1;
                totalSelectedPlayerPoints = totalSelectedPlayerPoints + player.getCredits();

                // Any team id not equal to team 1's id falls into team 2's count.
                if (player.getTeam_id() == team1.getId())
                    totalTeam1Players = totalTeam1Players + 1;
                else
                    totalTeam2Players = totalTeam2Players + 1;
            }
        }

        players = matchModelWithPlayers.getBatsmans();
        for (PlayerModel player : players) {
            if (player.isSelected()) {
                totalSelectedBetsman = totalSelectedBetsman + 1;
                totalSelectedPlayerPoints = totalSelectedPlayerPoints + player.getCredits();

                if (player.getTeam_id() == team1.getId())
                    totalTeam1Players = totalTeam1Players + 1;
                else
                    totalTeam2Players = totalTeam2Players + 1;
            }
        }

        players = matchModelWithPlayers.getAllrounders();
        for (PlayerModel player : players) {
            if (player.isSelected()) {
                totalSelectedAllrounder = totalSelectedAllrounder + 1;
                totalSelectedPlayerPoints = totalSelectedPlayerPoints + player.getCredits();

                if (player.getTeam_id() == team1.getId())
                    totalTeam1Players = totalTeam1Players + 1;
                else
                    totalTeam2Players = totalTeam2Players + 1;
            }
        }

        players = matchModelWithPlayers.getBowlers();
        for (PlayerModel player : players) {
            if (player.isSelected()) {
                totalSelectedBowler = totalSelectedBowler + 1;
                totalSelectedPlayerPoints = totalSelectedPlayerPoints + player.getCredits();

                if (player.getTeam_id() == team1.getId())
                    totalTeam1Players = totalTeam1Players + 1;
                else
                    totalTeam2Players = totalTeam2Players + 1;
            }
        }

        updateUi();
    }

    /**
     * Sum of the four position counts, so it reflects the selection as of the last calculateData
     * call.
     */
    private int getTotalSelectedPlayers() {
        int total = totalSelectedWckitKeeper +
                totalSelectedBetsman +
                totalSelectedAllrounder +
                totalSelectedBowler;

        return total;
    }

    /**
     * Gives each of the four tabs an inflated custom view with a label, count and icon. updateUi
     * later finds these same views through getCustomView, so it depends on this having run first.
     * Only the first tab's view starts activated.
     */
    private void createTabs() {
        if (create_team_tabs == null)
            return;

        TabLayout.Tab personalTab = create_team_tabs.getTabAt(0);
        View personalCustomView = LayoutInflater.from(this).inflate(com.R.layout.include_create_team_tab, null);
        personalCustomView.setActivated(true);

        TextView tv_player_type = personalCustomView.findViewById(com.R.id.tv_player_type);
        TextView tv_player_type_count = personalCustomView.findViewById(com.R.id.tv_player_type_count);
        ImageView iv_player_type = personalCustomView.findViewById(com.R.id.iv_player_type);

        tv_player_type.setText("GK");
        tv_player_type_count.setText("(" + totalSelectedWckitKeeper + ")");
        iv_player_type.setImageResource(com.R.drawable.icon_player_type_soccer_gk_3x);
        personalTab.setCustomView(personalCustomView);
        LinearLayout ll_tab_data_lay = personalCustomView.findViewById(com.R.id.ll_tab_data_lay);


        //second item
        TabLayout.Tab kuwaitTab = create_team_tabs.getTabAt(1);
        View kuwaitCustomView = LayoutInflater.from(this).inflate(com.R.layout.include_create_team_tab, null);
        TextView tv_player_type11 = kuwaitCustomView.findViewById(com.R.id.tv_player_type);
        TextView tv_player_type_count11 = kuwaitCustomView.findViewById(com.R.id.tv_player_type_count);
        ImageView iv_player_type11 = kuwaitCustomView.findViewById(com.R.id.iv_player_type);


        tv_player_type11.setText("DEF");
        tv_player_type_count11.setText("(" + totalSelectedBetsman + ")");
        iv_player_type11.setImageResource(com.R.drawable.icon_player_type_soccer_def);
        kuwaitTab.setCustomView(kuwaitCustomView);
        LinearLayout ll_tab_data_lay1 = kuwaitCustomView.findViewById(com.R.id.ll_tab_data_lay);


//third item
        TabLayout.Tab jamaicaTab = create_team_tabs.getTabAt(2);
        View jamaicaCustomView = LayoutInflater.from(this).inflate(com.R.layout.include_create_team_tab, null);
        TextView tv_player_type111 = jamaicaCustomView.findViewById(com.R.id.tv_player_type);
        TextView tv_player_type_count111 = jamaicaCustomView.findViewById(com.R.id.tv_player_type_count);
        ImageView iv_player_type111 = jamaicaCustomView.findViewById(com.R.id.iv_player_type);


        tv_player_type111.setText("MID");
        tv_player_type_count111.setText("(" + totalSelectedAllrounder + ")");
        iv_player_type111.setImageResource(com.R.drawable.icon_player_type_soccer_mid);
        jamaicaTab.setCustomView(jamaicaCustomView);
        LinearLayout ll_tab_data_lay111 = jamaicaCustomView.findViewById(com.R.id.ll_tab_data_lay);

        //fourth item
        TabLayout.Tab dominicaTab = create_team_tabs.getTabAt(3);
        View dominicaCustomView = LayoutInflater.from(this).inflate(com.R.layout.include_create_team_tab, null);
        TextView tv_player_type1111 = dominicaCustomView.findViewById(com.R.id.tv_player_type);
        TextView tv_player_type_count1111 = dominicaCustomView.findViewById(com.R.id.tv_player_type_count);
        ImageView iv_player_type1111 = dominicaCustomView.findViewById(com.R.id.iv_player_type);


        tv_player_type1111.setText("ST");
        tv_player_type_count1111.setText("(" + totalSelectedBowler + ")");
        iv_player_type1111.setImageResource(com.R.drawable.icon_player_type_soccer_st);
        dominicaTab.setCustomView(dominicaCustomView);
        LinearLayout ll_tab_data_lay1111 = dominicaCustomView.findViewById(com.R.id.ll_tab_data_lay);


    }

    /**
     * Returns early until setupViewPager has set the tabs. It then rewrites each tab's label,
     * count and icon, the per-team counts, the remaining credit, the selected count against
     * MAX_PLAYERS and the continue button state, and finally refreshes the progress strip.
     */
    private void updateUi() {
        if (create_team_tabs == null)
            return;

        TabLayout.Tab personalTab = create_team_tabs.getTabAt(0);
        View personalCustomView = personalTab.getCustomView();
        TextView tv_player_type = personalCustomView.findViewById(com.R.id.tv_player_type);
        TextView tv_player_type_count = personalCustomView.findViewById(com.R.id.tv_player_type_count);
        ImageView iv_player_type = personalCustomView.findViewById(com.R.id.iv_player_type);

        tv_player_type.setText("GK");
        tv_player_type_count.setText("(" + totalSelectedWckitKeeper + ")");
        iv_player_type.setImageResource(com.R.drawable.icon_player_type_soccer_gk_3x);


        //second item
        TabLayout.Tab kuwaitTab = create_team_tabs.getTabAt(1);
        View kuwaitCustomView = kuwaitTab.getCustomView();
        TextView tv_player_type11 = kuwaitCustomView.findViewById(com.R.id.tv_player_type);
        TextView tv_player_type_count11 = kuwaitCustomView.findViewById(com.R.id.tv_player_type_count);
        ImageView iv_player_type11 = kuwaitCustomView.findViewById(com.R.id.iv_player_type);


        tv_player_type11.setText("DEF");
        tv_player_type_count11.setText("(" + totalSelectedBetsman + ")");
        iv_player_type11.setImageResource(com.R.drawable.icon_player_type_soccer_def);


//third item
        TabLayout.Tab jamaicaTab = create_team_tabs.getTabAt(2);
        View jamaicaCustomView = jamaicaTab.getCustomView();
        TextView tv_player_type111 = jamaicaCustomView.findViewById(com.R.id.tv_player_type);
        TextView tv_player_type_count111 = jamaicaCustomView.findViewById(com.R.id.tv_player_type_count);
        ImageView iv_player_type111 = jamaicaCustomView.findViewById(com.R.id.iv_player_type);


        tv_player_type111.setText("MID");
        tv_player_type_count111.setText("(" + totalSelectedAllrounder + ")");
        iv_player_type111.setImageResource(com.R.drawable.icon_player_type_soccer_mid);


        //fourth item
        TabLayout.Tab dominicaTab = create_team_tabs.getTabAt(3);
        View dominicaCustomView = dominicaTab.getCustomView();


        TextView tv_player_type1111 = dominicaCustomView.findViewById(com.R.id.tv_player_type);
        TextView tv_player_type_count1111 = dominicaCustomView.findViewById(com.R.id.tv_player_type_count);
        ImageView iv_player_type1111 = dominicaCustomView.findViewById(com.R.id.iv_player_type);


        tv_player_type1111.setText("ST");
        tv_player_type_count1111.setText("(" + totalSelectedBowler + ")");
        iv_player_type1111.setImageResource(com.R.drawable.icon_player_type_soccer_st);

        tv_team1players.setText(String.valueOf(totalTeam1Players));
        tv_team2players.setText(String.valueOf(totalTeam2Players));

        // Remaining credit is MAX_CREDITS minus the selected credits, trimmed for display.
        // Formatted text of "12.00" becomes "12" because ".00" is removed, and "12.50" becomes
        // "12.5" because a trailing zero after a decimal point is cut.
        String str = getValidDecimalFormat(getTeamSetting().getMAX_CREDITS() - totalSelectedPlayerPoints);
        str = str.replaceAll("\\.00", "");
        if (str.contains(".") && str.endsWith("0")) {
            str = str.substring(0, str.length() - 1);
        }

        String str2 = getValidDecimalFormat(getTeamSetting().getMAX_CREDITS());
        str2 = str2.replaceAll("\\.00", "");
        if (str2.contains(".") && str2.endsWith("0")) {
            str2 = str2.substring(0, str2.length() - 1);
        }

        tv_credit_limit.setText(str);

        // For a limit of 11, this shows "/11" next to the selected count.
        tv_selected_player_max.setText("/" + getTeamSetting().getMAX_PLAYERS());

        tv_selected_player.setText(getTotalSelectedPlayers() + "");


        // Continue looks active only when the count equals MAX_PLAYERS exactly; onClick repeats
        // the same check before moving on.
        if ((getTotalSelectedPlayers() == getTeamSetting().getMAX_PLAYERS())) {
            tv_continue.setActivated(true);
            tv_continue.setBackground(getResources().getDrawable(com.R.drawable.bg_activebtn_5radius));
        } else {
            tv_continue.setActivated(false);
            tv_continue.setBackground(getResources().getDrawable(com.R.drawable.bg_unactivebtn_5radius));
        }

        updateCounter();
    }


    /**
     * Lights the first n cells for n selected players, for n from 0 to 11; 3 selected lights cells
     * 1 to 3 and clears cells 4 to 11. A count above 11 matches no branch and leaves the cells as
     * they were.
     */
    private void updateCounter() {

        int count = getTotalSelectedPlayers();

        if (count == 0) {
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
        } else if (count == 1) {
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
        } else if (count == 2) {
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
        } else if (count == 3) {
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
        } else if (count == 4) {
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
        } else if (count == 5) {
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
        } else if (count == 6) {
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
        } else if (count == 7) {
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
        } else if (count == 8) {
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
        } else if (count == 9) {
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
        } else if (count == 10) {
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
        } else if (count == 11) {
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
     * Builds a new team object from the current selected flags rather than from customerExistTeam.
     * It keeps the existing team's id and name, or uses 0 and an empty name for a new squad. It
     * returns null before players load, which callers use to skip their work.
     */
    private CustomerTeamModel generateLatestCustomerTeam() {
        if (matchModelWithPlayers == null)
            return null;

        CustomerTeamModel model = new CustomerTeamModel();
        model.setTeam1(matchModelWithPlayers.getTeam1());
        model.setTeam2(matchModelWithPlayers.getTeam2());
        model.setId(customerExistTeam != null ? customerExistTeam.getId() : 0);
        model.setName(customerExistTeam != null ? customerExistTeam.getName() : "");

        PlayerModel captin = null;
        PlayerModel viseCaptin = null;
        PlayerModel trump = null;

        // The saved team's captain, vice captain and trump are carried over only if that player is
        // still among the selected ones; otherwise the new model leaves the role unset.
        if (customerExistTeam != null) {
            captin = customerExistTeam.getCaptain();
            viseCaptin = customerExistTeam.getVise_captain();
            trump = customerExistTeam.getTrump();
        }

        // Starting with empty lists means a position with no selection is empty rather than null,
        // so needShowPrompt can iterate all four lists without checks.
        model.setWicketkeapers(new ArrayList<>());
        model.setBatsmans(new ArrayList<>());
        model.setAllrounders(new ArrayList<>());
        model.setBowlers(new ArrayList<>());


        List<PlayerModel> players = matchModelWithPlayers.getWicketkeapers();
        if (players != null && players.size() > 0) {
            for (PlayerModel player : players) {
                // Every pool player gets its position type, selected or not; these are the same
                // lists handed to the pages in setupViewPager.
                player.setPlayerType(1);
                if (player.isSelected()) {
                    model.getWicketkeapers().add(player);
                    // Roles are matched by player id string; the saved team's role players come
                    // from the DATA extra, while the pool players come from the response.
                    if (captin != null && player.getPlayer_id().equals(captin.getPlayer_id()))
                        model.setCaptain(customerExistTeam.getCaptain());
                    if (viseCaptin != null && player.getPlayer_id().equals(viseCaptin.getPlayer_id()))
                        model.setVise_captain(customerExistTeam.getVise_captain());
                    if (trump != null && player.getPlayer_id().equals(trump.getPlayer_id()))
                        model.setTrump(customerExistTeam.getTrump());

                }
            }
        }

        players = matchModelWithPlayers.getBatsmans();
        if (players != null && players.size() > 0) {
            for (PlayerModel player : players) {
                player.setPlayerType(2);
                if (player.isSelected()) {
                    model.getBatsmans().add(player);
                    if (captin != null && player.getPlayer_id().equals(captin.getPlayer_id()))
                        model.setCaptain(customerExistTeam.getCaptain());
                    if (viseCaptin != null && player.getPlayer_id().equals(viseCaptin.getPlayer_id()))
                        model.setVise_captain(customerExistTeam.getVise_captain());
                    if (trump != null && player.getPlayer_id().equals(trump.getPlayer_id()))
                        model.setTrump(customerExistTeam.getTrump());
                }
            }
        }

        players = matchModelWithPlayers.getAllrounders();
        if (players != null && players.size() > 0) {
            for (PlayerModel player : players) {
                player.setPlayerType(3);
                if (player.isSelected()) {
                    model.getAllrounders().add(player);
                    if (captin != null && player.getPlayer_id().equals(captin.getPlayer_id()))
                        model.setCaptain(customerExistTeam.getCaptain());
                    if (viseCaptin != null && player.getPlayer_id().equals(viseCaptin.getPlayer_id()))
                        model.setVise_captain(customerExistTeam.getVise_captain());
                    if (trump != null && player.getPlayer_id().equals(trump.getPlayer_id()))
                        model.setTrump(customerExistTeam.getTrump());
                }
            }
        }

        players = matchModelWithPlayers.getBowlers();
        if (players != null && players.size() > 0) {
            for (PlayerModel player : players) {
                player.setPlayerType(4);
                if (player.isSelected()) {
                    model.getBowlers().add(player);
                    if (captin != null && player.getPlayer_id().equals(captin.getPlayer_id()))
                        model.setCaptain(customerExistTeam.getCaptain());
                    if (viseCaptin != null && player.getPlayer_id().equals(viseCaptin.getPlayer_id()))
                        model.setVise_captain(customerExistTeam.getVise_captain());
                    if (trump != null && player.getPlayer_id().equals(trump.getPlayer_id()))
                        model.setTrump(customerExistTeam.getTrump());
                }
            }
        }

        return model;
    }


    /**
     * Routes the four clickable views; the clear icon opens the confirmation without extra
     * arguments.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.R.id.iv_back_activity:
                onBackPressed();
                break;
            case com.R.id.iv_clearTeam:
                goToClearTeamDialog(null);
                break;
            case com.R.id.ll_team_preview:
                openTeamPreviewDialog();
                break;
            case com.R.id.tv_continue:
                // Without settings, meaning players are not loaded, continue shows a generic error
                // instead of proceeding.
                if (getTeamSetting() == null) {
                    showErrorMsg("Something went wrong.");
                    return;
                }


                // With the team full, the freshly built team replaces the DATA extra, and every
                // other extra received is forwarded under its original key so the captain screen
                // gets the same contest context. Otherwise the message states how many players are
                // missing; a limit of 11 with 8 selected asks for 3 more.
                if (getTotalSelectedPlayers() == getTeamSetting().getMAX_PLAYERS()) {
                    CustomerTeamModel model = generateLatestCustomerTeam();
                    if (model == null)
                        return;

                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", new Gson().toJson(model));
                    bundle.putLong("DATA1", getCustomerTeamId());
                    bundle.putLong("DATA2", getMatchContestId());
                    bundle.putString("DATA4", getEntryFeeSuggestString());
                    bundle.putString("DATA5", getEntryFee());
                    bundle.putString("DATA6", getMaxEntryFee());
                    bundle.putString("DATA7", getMultiplier());
                    bundle.putString("DATA8", getMoreEntryFree());
                    goToChooseCaptionActivity(bundle);
                } else
                    showErrorMsg(String.format("Pick %s more players to complete your team",
                            (getTeamSetting().getMAX_PLAYERS() - getTotalSelectedPlayers())));

                break;
        }
    }


    /**
     * Request code 103 must match the check in onActivityResult, or the captain screen's result
     * would not finish this screen.
     */
    private void goToChooseCaptionActivity(Bundle bundle) {
        Intent newIntent = new Intent(this, ChooseCaptionActivity.class);
        if (bundle != null)
            newIntent.putExtras(bundle);

        startActivityForResult(newIntent, 103);
        overridePendingTransition(com.R.anim.enter_alpha, com.R.anim.exit_alpha);
    }


    /**
     * Previews the current selection, built fresh each time; nothing opens before the players are
     * loaded.
     */
    private void openTeamPreviewDialog() {
        CustomerTeamModel model = generateLatestCustomerTeam();
        if (model == null)
            return;

        TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(null);
        dialog.setCustomerTeamModel(model);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }


    /**
     * Starts the players request for the selected match. The match id string is parsed as a long,
     * and the response arrives in onWebRequestResponse.
     */
    private void getMatchPlayers() {
        if (getMatchModel() == null)
            return;

        displayProgressBar(false);
        getWebRequestHelper().getMatchPlayers(Long.parseLong(getMatchModel().getMatch_id()), this);
    }


    /**
     * The progress bar is dismissed before anything else, so it closes for every response,
     * including errors and ignored status codes. Responses with HTTP status 401 or 412 get only
     * the base class handling.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);

        if (webRequest.getResponseCode() == 401 ||
                webRequest.getResponseCode() == 412) {
            return;
        }

        // 9: match players request
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_MATCH_PLAYERS) {
            handleMatchPlayersResponse(webRequest);
        }
    }

    /**
     * A successful response stores the loaded match and then stops if the activity is finishing.
     * Otherwise it sets the server date, copies timing onto the shared selected match and builds
     * the screen through setupData. An error response shows its message, and a null response model
     * is ignored.
     */
    private void handleMatchPlayersResponse(WebRequest webRequest) {
        MatchPlayersResponseModel responseData = webRequest.getResponsePojo(MatchPlayersResponseModel.class);
        if (responseData == null)
            return;

        if (!responseData.isError()) {
            matchModelWithPlayers = responseData.getData();
            // The data is stored before this check, so it is kept even when the activity is
            // finishing and no UI is built.
            if (isFinishing())
                return;

            MyApplication.getInstance().setServerDate(responseData.getServer_date());

            // Only the close date, match date and note are copied onto the shared selected match
            // that setMatchData reads; its other fields stay as they were.
            MatchModel timeData = responseData.getMatch_data();
            if (timeData != null && getMatchModel() != null) {
                MatchModel model = getMatchModel();
                model.setClose_date(timeData.getClose_date());
                model.setMatch_date(timeData.getMatch_date());
                model.setNote(timeData.getNote());
            }

            setupData();
        } else {
            if (isFinishing())
                return;

            showErrorMsg(responseData.getMessage());
        }
    }

    /**
     * Timer callback from MyApplication; it is skipped once the activity is finishing, so no
     * expiry dialog is raised on a closing screen.
     */
    @Override
    public void onMatchTimeUpdate() {
        if (isFinishing())
            return;

        setMatchData();
    }

    /**
     * A successful captain-screen result is passed back unchanged to this screen's caller, and
     * this screen closes, so both leave the stack together.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK,data);
            supportFinishAfterTransition();
        }
    }


    /**
     * Asks the three pages other than the visible one to run their onPageSelected refresh; the
     * count of 4 matches the pages added in setupViewPager.
     */
    public void refreshOtherFragmentData() {
        int currentPosition = view_pager.getCurrentItem();
        int totalCount = 4;
        for (int i = 0; i < totalCount; i++) {
            if (currentPosition != i) {
                adapter.getItem(i).onPageSelected();
            }
        }
    }

    /**
     * Remembers the chosen sort, then applies it to every page except the visible one, so the tabs
     * stay sorted the same way when the user switches.
     */
    public void performFilterOnOtherFragment(int filterBy, int filterType) {
        currentSortBy = filterBy;
        currentSortType = filterType;
        int currentPosition = view_pager.getCurrentItem();
        int totalCount = 4;
        for (int i = 0; i < totalCount; i++) {
            if (currentPosition != i) {
                PlayersFragment fragment = (PlayersFragment) adapter.getItem(i);
                fragment.perFormFilter(filterBy, filterType);
            }
        }
    }

    /**
     * Clears selections on all four pages, the visible one included.
     */
    public void clearSelectedPlayer() {
        int totalCount = 4;
        for (int i = 0; i < totalCount; i++) {

            PlayersFragment fragment = (PlayersFragment) adapter.getItem(i);
            fragment.clearSelectedPlayer();

        }
    }

    /**
     * Does nothing when no player is selected. The positive button clears all pages and dismisses,
     * and the negative button only dismisses.
     */
    public void goToClearTeamDialog(Bundle bundle) {
        if (getTotalSelectedPlayers() == 0)
            return;

        ClearTeamDialog clearTeamDialog = ClearTeamDialog.getInstance(bundle);
        clearTeamDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        clearSelectedPlayer();
                        dialog.dismiss();
                        break;
                }
            }
        });
        clearTeamDialog.show(getFm(), clearTeamDialog.getClass().getSimpleName());
    }
}
