/*
 * Robolectric tests that drive DashboardActivityNew through its sport tabs and bottom bar against
 * the ServerRule server. start builds the activity and waits for four sport tabs. list finds the
 * fragment in fl_container, turns its ViewPager to a page and waits for that page's RecyclerView
 * to hold an exact row count. rowText binds one row off-screen to read a view's text. tapFirstRow
 * lays out the window, clicks row 0 and returns the Intent it started. assertMatchLists chains
 * these over Home and My Matches, building class names from the sport's package, so one check
 * covers all four sports.
 */
package com.app.ui.main.dashboard;

import static com.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.ServerRule;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.GameModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.feeds.FeedsFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The launcher against the stand-in server: sign-in, games, the sport switch, each sport's match
 * lists and the screens their rows open, Feeds and back to Home (the profile sheet is tested in
 * UserProfileDialogServerTest).
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityNewTest {

    @Rule
    public final ServerRule server = new ServerRule();

    static DashboardActivityNew start() throws InterruptedException {
        DashboardActivityNew activity = Robolectric.buildActivity(DashboardActivityNew.class).setup().get();
        TabLayout sports = activity.findViewById(R.id.tab_sports);
        // Four tabs means the games list has been loaded and bound; the tests then select tabs 1
        // to 3 by position.
        await(() -> sports.getTabCount() == 4);
        return activity;
    }

    /** The list of page `page` of the shown Home or My Matches, once it holds `rows` rows. */
    static RecyclerView list(DashboardActivityNew activity, Class<?> host, int page, int rows) throws InterruptedException {
        // A bottom-bar click or a sport switch may still be replacing the fragment, so the wait
        // runs until the shown fragment is of the requested class.
        await(() -> host.isInstance(activity.getFm().findFragmentById(R.id.fl_container)));
        Fragment shown = activity.getFm().findFragmentById(R.id.fl_container);
        ViewPager pager = shown.getView().findViewById(R.id.viewpager_match);
        pager.setCurrentItem(page);
        // The page fragment comes from the adapter. The wait then needs both its view and the
        // exact row count, so a list that is still loading or holds another page's rows keeps the
        // wait going.
        AppBaseFragment pageFragment = ((ViewPagerAdapter) pager.getAdapter()).getItem(page);
        await(() -> pageFragment.getView() != null
                && ((RecyclerView) pageFragment.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() == rows);
        return pageFragment.getView().findViewById(R.id.recycler_view);
    }

    /** The text of view `id` in row `position`, bound by the list's own adapter. */
    static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder, created with the adapter's own view type for the position, can read any
        // row, including one that was never laid out on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** Taps the first row of the list and returns the screen it started. */
    static Intent tapFirstRow(DashboardActivityNew activity, RecyclerView list) {
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out the whole window at 1080 by 1920 gives the RecyclerView a size,
        // so it creates child views and getChildAt(0) is not null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        // Robolectric records started activities instead of launching them; this takes the next
        // recorded Intent, or null if the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The current sport's Home (Fixture / Live / Results) and My Matches (its Fixture page when
     * the sport has one, Live, Completed): rows, and the screens their first rows open.
     */
    static void assertMatchLists(DashboardActivityNew activity, String sport, String fixtureId, boolean myFixtures) throws Exception {
        // For cricket the prefix is com.app.ui.main.cricket., so Home resolves to
        // com.app.ui.main.cricket.dashboard.homenew.HomeFragment; every sport must keep the same
        // package layout.
        String pkg = "com.app.ui.main." + sport + ".";
        Class<?> home = Class.forName(pkg + "dashboard.homenew.HomeFragment");
        // Home's Fixture page is expected to hold three rows for every sport.
        RecyclerView fixtures = list(activity, home, 0, 3);
        Intent lobby = tapFirstRow(activity, fixtures);
        assertEquals(pkg + "contest.ContestActivity1", lobby.getComponent().getClassName());
        // The tapped fixture's match id must travel as DATA and must also become the app-wide
        // selected match.
        assertEquals(fixtureId, lobby.getStringExtra("DATA"));
        assertEquals(fixtureId, MyApplication.getInstance().getSelectedMatch().getMatch_id());
        RecyclerView live = list(activity, home, 1, 1);
        // On Home the status text sits in tv_match_squad; on My Matches the same text is read from
        // tv_timer_time.
        assertEquals("Live", rowText(live, 0, R.id.tv_match_squad));
        assertEquals(pkg + "mycontest.MyContestActivity", tapFirstRow(activity, live).getComponent().getClassName());
        assertEquals("Completed", rowText(list(activity, home, 2, 1), 0, R.id.tv_match_squad));

        activity.findViewById(R.id.ll_my_matches).performClick();
        Class<?> myMatches = Class.forName(pkg + "dashboard.mymatches.MyMatchesFragment");
        // page counts up as the pages are checked. Without a fixture page, Live is page 0 and
        // Completed is page 1; with one, Fixture is 0, Live is 1 and Completed is 2.
        int page = 0;
        if (myFixtures) {
            RecyclerView myFixture = list(activity, myMatches, page++, 1);
            assertEquals(pkg + "contest.ContestActivity1", tapFirstRow(activity, myFixture).getComponent().getClassName());
        }
        assertEquals("Live", rowText(list(activity, myMatches, page++, 1), 0, R.id.tv_timer_time));
        RecyclerView completed = list(activity, myMatches, page, 1);
        assertEquals("Completed", rowText(completed, 0, R.id.tv_timer_time));
        assertEquals(pkg + "mycontest.MyContestActivity", tapFirstRow(activity, completed).getComponent().getClassName());
        // The bottom-bar item is checked after all the taps, so starting other screens must not
        // clear the My Matches selection.
        assertTrue(activity.findViewById(R.id.ll_my_matches).isSelected());
    }

    @Test
    public void cricketIsShownFromTheStart() throws Exception {
        DashboardActivityNew activity = start();
        // The header's team name is read only after the user model has loaded.
        await(() -> activity.getUserModel() != null);
        assertEquals("AshaAces", ((TextView) activity.findViewById(R.id.tv_team_name)).getText().toString());
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tab_sports)).getSelectedTabPosition());
        assertTrue(MyApplication.getInstance().getCurrentGame().isCricket());
        // Reads the first fixture's first team name through rowText, using the three-row Home list
        // as its source.
        assertEquals("MUM", rowText(list(activity, com.app.ui.main.cricket.dashboard.homenew.HomeFragment.class, 0, 3), 0, R.id.tv_team1_name));

        // Cricket passes false because its My Matches has no Fixture page.
        assertMatchLists(activity, "cricket", "1101", false);
    }

    @Test
    public void soccerAfterTheSportSwitch() throws Exception {
        DashboardActivityNew activity = start();

        ((TabLayout) activity.findViewById(R.id.tab_sports)).getTabAt(1).select();
        // This is asserted straight after select, with no wait.
        assertTrue(MyApplication.getInstance().getCurrentGame().isSoccer());
        assertMatchLists(activity, "soccer", "1106", true);
    }

    @Test
    public void basketballAfterTheSportSwitch() throws Exception {
        DashboardActivityNew activity = start();

        ((TabLayout) activity.findViewById(R.id.tab_sports)).getTabAt(2).select();
        assertTrue(MyApplication.getInstance().getCurrentGame().isBasketBall());
        assertMatchLists(activity, "basketball", "1111", true);
    }

    @Test
    public void kabaddiChosenLastTimeIsShownAtTheNextStart() throws Exception {
        // The game stored before start decides the tab: id 4 must come up as position 3.
        MyApplication.getInstance().setCurrentGame(new Gson().fromJson("{\"id\":4,\"name\":\"Kabaddi\"}", GameModel.class));
        DashboardActivityNew activity = start();

        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tab_sports)).getSelectedTabPosition());
        assertMatchLists(activity, "kabaddi", "1116", true);
    }

    @Test
    public void joinContestFromMyMatchesGoesBackToHomesFixtures() throws Exception {
        DashboardActivityNew activity = start();
        Class<?> home = com.app.ui.main.cricket.dashboard.homenew.HomeFragment.class;
        // Loads Home's Completed page (index 2) first, so the pager is away from Fixture; the
        // later check that it shows page 0 then proves that the join-contest tap reset it.
        list(activity, home, 2, 1);

        activity.findViewById(R.id.ll_my_matches).performClick();
        RecyclerView live = list(activity, com.app.ui.main.cricket.dashboard.mymatches.MyMatchesFragment.class, 0, 1);
        ((View) live.getParent().getParent()).findViewById(R.id.tv_join_contest).performClick();
        // Waits for both Home and its view, because the pager is read from that view next.
        await(() -> home.isInstance(activity.getFm().findFragmentById(R.id.fl_container))
                && activity.getFm().findFragmentById(R.id.fl_container).getView() != null);
        ViewPager pager = activity.getFm().findFragmentById(R.id.fl_container).getView().findViewById(R.id.viewpager_match);
        assertEquals(0, pager.getCurrentItem());
        // The flag must be cleared once the first tab has been shown.
        assertTrue(!activity.needShowFirstTab);
        assertTrue(activity.findViewById(R.id.ll_home).isSelected());
    }

    @Test
    public void feedsOpenAboveHomeAndBackReturnsHome() throws Exception {
        DashboardActivityNew activity = start();
        Class<?> home = com.app.ui.main.cricket.dashboard.homenew.HomeFragment.class;
        // Home is loaded first so that it is the screen under Feeds when back is pressed.
        list(activity, home, 0, 3);

        activity.findViewById(R.id.ll_feeds).performClick();
        await(() -> activity.getFm().findFragmentById(R.id.fl_container) instanceof FeedsFragment);
        Fragment feeds = activity.getFm().findFragmentById(R.id.fl_container);
        // Feeds is counted as open only once its list has rows.
        await(() -> ((RecyclerView) feeds.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
        assertTrue(activity.findViewById(R.id.ll_feeds).isSelected());

        activity.onBackPressed();
        await(() -> home.isInstance(activity.getFm().findFragmentById(R.id.fl_container)));
        assertTrue(activity.findViewById(R.id.ll_home).isSelected());
    }

    @Test
    public void sportSwitchOnMyMatchesThenBackShowsTheNewSportsHome() throws Exception {
        DashboardActivityNew activity = start();
        list(activity, com.app.ui.main.cricket.dashboard.homenew.HomeFragment.class, 0, 3);
        activity.findViewById(R.id.ll_my_matches).performClick();
        list(activity, com.app.ui.main.cricket.dashboard.mymatches.MyMatchesFragment.class, 0, 1);

        ((TabLayout) activity.findViewById(R.id.tab_sports)).getTabAt(1).select();
        // After the sport switch, My Matches is replaced by the soccer version of it, not by Home.
        list(activity, com.app.ui.main.soccer.dashboard.mymatches.MyMatchesFragment.class, 0, 1);
        activity.onBackPressed();
        // Idling lets the back press finish its fragment change before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        // An exact class check, so the cricket HomeFragment that was shown earlier would fail it.
        assertEquals(com.app.ui.main.soccer.dashboard.homenew.HomeFragment.class,
                activity.getFm().findFragmentById(R.id.fl_container).getClass());
        assertTrue(activity.findViewById(R.id.ll_home).isSelected());
    }
}
