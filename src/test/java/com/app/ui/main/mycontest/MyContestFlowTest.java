/*
 * Walks each sport from the dashboard: myMatches picks the sport tab and opens My Matches, then
 * openFromMyMatches picks a pager page, taps its only match and builds the MyContestActivity named
 * in the started intent. liveMatch and finishedMatch check the joined contests through teamRows,
 * which binds view holders directly, so results do not depend on what is laid out. liveMatch also
 * checks the short scorecard, the Player Stats sorting, a player's events dialog and the full
 * scoreboard. Each test reuses one dashboard, running the live page before the finished page.
 */
package com.app.ui.main.mycontest;

import static com.ServerRule.await;
import static com.app.ui.main.contestdetail.SwitchTeamTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.ServerRule;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.fullscoreboard.FullScoreboardActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * From the start, per sport, My Matches opens My Contests of a live and of a finished match: the
 * joined contests with the user's teams (rank, and the winnings once finished), the score card,
 * Player Stats sorted both ways, a player's points per event and the full scoreboard.
 */
@RunWith(RobolectricTestRunner.class)
public class MyContestFlowTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** The launcher with the sport of tab `sportTab` chosen, showing My Matches. */
    static DashboardActivityNew myMatches(int sportTab) throws InterruptedException {
        // setup() runs the full lifecycle, but the sport tabs still fill in later, hence the wait
        // below.
        DashboardActivityNew dashboard = Robolectric.buildActivity(DashboardActivityNew.class).setup().get();
        TabLayout sports = dashboard.findViewById(R.id.tab_sports);
        await(() -> sports.getTabCount() == 4);
        // Tab indexes follow the tests: 0 is cricket, 1 soccer, 2 basketball and 3 kabaddi.
        sports.getTabAt(sportTab).select();
        dashboard.findViewById(R.id.ll_my_matches).performClick();
        return dashboard;
    }

    /** Taps the first match on page `page` of My Matches and opens the screen that tap starts. */
    static Activity openFromMyMatches(DashboardActivityNew dashboard, String sport, int page) throws Exception {
        Class<?> host = Class.forName("com.app.ui.main." + sport + ".dashboard.mymatches.MyMatchesFragment");
        // Waits until the container holds this sport's My Matches fragment; the class is built
        // from the sport name.
        await(() -> host.isInstance(dashboard.getFm().findFragmentById(R.id.fl_container)));
        ViewPager pager = dashboard.getFm().findFragmentById(R.id.fl_container).getView().findViewById(R.id.viewpager_match);
        pager.setCurrentItem(page);
        // The fragment for the page is taken from the adapter, so its view may still be null, and
        // the await checks for that.
        Fragment matches = ((ViewPagerAdapter) pager.getAdapter()).getItem(page);
        // Exactly one match must be listed on the chosen page.
        await(() -> matches.getView() != null
                && ((RecyclerView) matches.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1);
        View root = dashboard.getWindow().getDecorView();
        // Forces a measure and layout of the whole window at 1080 by 1920 pixels so the list has a
        // laid-out first row for getChildAt(0) to return.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ((RecyclerView) matches.getView().findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        // The started intent must name the sport's own MyContestActivity.
        assertEquals("com.app.ui.main." + sport + ".mycontest.MyContestActivity", next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // A visible score card shows the match data has arrived.
        await(() -> activity.findViewById(R.id.ll_score_card).getVisibility() == View.VISIBLE);
        return activity;
    }

    static Fragment page(Activity activity, int index) {
        return ((ViewPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager_match)).getAdapter()).getItem(index);
    }

    /**
     * Creates and binds a holder outside the RecyclerView's layout, so any adapter position can be
     * read whether it is on screen or not; each call makes a new holder.
     */
    static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Each of the user's team rows under the joined contests: rank, then the win message when shown. */
    static List<String> teamRows(RecyclerView categories) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < categories.getAdapter().getItemCount(); i++) {
            RecyclerView contests = bind(categories, i).itemView.findViewById(R.id.recycler_view);
            for (int j = 0; j < contests.getAdapter().getItemCount(); j++) {
                RecyclerView teams = bind(contests, j).itemView.findViewById(R.id.recycler_view_my_team);
                for (int k = 0; k < teams.getAdapter().getItemCount(); k++) {
                    View row = bind(teams, k).itemView;
                    boolean won = row.findViewById(R.id.ll_winner_trophy).getVisibility() == View.VISIBLE;
                    // A winning row yields, for example, "#1 YOU WON ₹5000"; a row whose trophy is
                    // hidden yields only its rank, such as "#2".
                    rows.add(text(row, R.id.tv_player_rank) + (won ? " " + text(row, R.id.tv_won_msg) : ""));
                }
            }
        }
        return rows;
    }

    /** Column `id` of every Player Stats row as a number ("45.5%" -> 45.5). */
    static List<Float> column(RecyclerView stats, int id) {
        List<Float> values = new ArrayList<>();
        for (int i = 0; i < stats.getAdapter().getItemCount(); i++) {
            // Text that is not a number after removing "%" throws NumberFormatException.
            values.add(Float.parseFloat(text(bind(stats, i).itemView, id).replace("%", "")));
        }
        return values;
    }

    /**
     * Equal neighbours count as sorted either way, and a list with zero or one value is always
     * sorted; for example, [5, 5, 3] is sorted descending.
     */
    static boolean sorted(List<Float> values, boolean descending) {
        for (int i = 1; i < values.size(); i++) {
            float before = values.get(i - 1), after = values.get(i);
            if (descending ? before < after : before > after) return false;
        }
        return true;
    }

    /** The short scorecard: batsman, batsman, bowler as "name score", or hidden when none are given. */
    static void shortScorecard(Activity activity, String... rows) {
        View card = activity.findViewById(R.id.rl_small_scorecard);
        // Passing no rows means the card must be GONE; passing rows means it must be VISIBLE with
        // exactly three rows.
        assertEquals(rows.length > 0 ? View.VISIBLE : View.GONE, card.getVisibility());
        if (rows.length > 0) {
            assertEquals(Arrays.asList(rows), Arrays.asList(
                    text(card, R.id.iv_player1_name) + " " + text(card, R.id.iv_player1_run_ball),
                    text(card, R.id.iv_player2_name) + " " + text(card, R.id.iv_player2_run_ball),
                    text(card, R.id.iv_player3_name) + " " + text(card, R.id.iv_player3_run_ball)));
        }
    }

    /** Taps the first joined contest of My Contests and opens its contest detail. */
    static Activity openContestDetail(Activity activity, String sport, RecyclerView categories) throws Exception {
        // Scrolls to the top and idles so that a holder exists for position 0.
        categories.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Taps row 0 of the first category's inner contest list.
        clickRow(categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_view), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.app.ui.main." + sport + ".contest.contestdetail.ContestDetailActivity", next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // Waits for the detail's score card, as openFromMyMatches does for My Contests.
        await(() -> detail.findViewById(R.id.ll_score_card).getVisibility() == View.VISIBLE);
        return detail;
    }

    /**
     * A live match: the joined contests with the user's teams ranked, the score card, Player Stats
     * by points (high first, then low first) and by selected-by, a player's events, the full scoreboard;
     * the short scorecard here and in a joined contest's detail.
     */
    static void liveMatch(DashboardActivityNew dashboard, String sport, int page, String team1Score, String... shortScore) throws Exception {
        Activity activity = openFromMyMatches(dashboard, sport, page);
        // The first team's score on the My Contests card must match the expected text.
        assertEquals(team1Score, text(activity.findViewById(R.id.ll_score_card), R.id.tv_team1_score));

        RecyclerView contests = page(activity, 0).getView().findViewById(R.id.recycler_view);
        // Three joined-contest categories are expected on page 0.
        await(() -> contests.getAdapter().getItemCount() == 3);
        List<String> teams = teamRows(contests);
        assertEquals(4, teams.size());
        for (String team : teams) {
            // On a live match no win message is shown, so each row is only a rank such as "#3".
            assertTrue(team, team.matches("#\\d+"));
        }
        shortScorecard(activity, shortScore);
        // The same short scorecard must also appear in the first joined contest's detail screen.
        shortScorecard(openContestDetail(activity, sport, contests), shortScore);

        ViewPager pager = activity.findViewById(R.id.viewpager_match);
        // Page 2 is Player Stats.
        pager.setCurrentItem(2);
        Fragment statsPage = page(activity, 2);
        await(() -> statsPage.getView() != null
                && ((RecyclerView) statsPage.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 10);
        RecyclerView stats = statsPage.getView().findViewById(R.id.recycler_view);
        // The page asks again when selected, and each answer replaces the list; the sort runs on a
        // worker thread (the adapter's Filter): wait for both answers, then for the whole order.
        ServerRule.settle();
        // Points start highest first; each later click toggles the order, and the first tap on
        // selected-by gives highest first.
        await(() -> sorted(column(stats, R.id.tv_points), true));
        statsPage.getView().findViewById(R.id.ll_sort_points).performClick();
        await(() -> sorted(column(stats, R.id.tv_points), false));
        statsPage.getView().findViewById(R.id.ll_sort_players).performClick();
        await(() -> sorted(column(stats, R.id.tv_selected_by), true));
        statsPage.getView().findViewById(R.id.ll_sort_players).performClick();
        await(() -> sorted(column(stats, R.id.tv_selected_by), false));

        // A player with the most points: the events add up to the player's points.
        statsPage.getView().findViewById(R.id.ll_sort_points).performClick();
        await(() -> sorted(column(stats, R.id.tv_points), true));
        float points = column(stats, R.id.tv_points).get(0);
        clickRow(stats, 0);
        DialogFragment events = (DialogFragment) statsPage.getChildFragmentManager().findFragmentByTag("PlayerEventsDialog");
        assertNotNull(events);
        // A tolerance of 0.01 allows for float rounding in the shown text.
        assertEquals(points, Float.parseFloat(text(events.getView(), R.id.tv_points)), 0.01f);
        LinearLayout eventRows = events.getView().findViewById(R.id.ll_events);
        // More than one event row is required, so the sum below really adds several values.
        assertTrue(eventRows.getChildCount() > 1);
        float sum = 0;
        for (int i = 0; i < eventRows.getChildCount(); i++) {
            sum += Float.parseFloat(text(eventRows.getChildAt(i), R.id.tv_value));
        }
        assertEquals(points, sum, 0.01f);
        // Closes the dialog before the full-scoreboard tap.
        events.getView().findViewById(R.id.tv_close).performClick();

        activity.findViewById(R.id.tv_full_scoreboard).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScoreboardActivity.class.getName(), next.getComponent().getClassName());
        Activity board = Robolectric.buildActivity(FullScoreboardActivity.class, next).setup().get();
        // Waits until the scoreboard shows the same first-team score as My Contests.
        await(() -> team1Score.equals(text(board.getWindow().getDecorView(), R.id.tv_team1_score)));
    }

    /** A finished match: each joined team's rank, with what it won; no short scorecard. */
    static void finishedMatch(DashboardActivityNew dashboard, String sport, int page, String... expectedRows) throws Exception {
        Activity activity = openFromMyMatches(dashboard, sport, page);
        RecyclerView contests = page(activity, 0).getView().findViewById(R.id.recycler_view);
        await(() -> contests.getAdapter().getItemCount() == 3);
        // The finished rows must match exactly and in order, ranks with any win message.
        assertEquals(Arrays.asList(expectedRows), teamRows(contests));
        // With no rows given, both checks expect the short scorecard to be GONE.
        shortScorecard(activity);
        shortScorecard(openContestDetail(activity, sport, contests));
    }

    @Test
    public void cricket() throws Exception {
        DashboardActivityNew dashboard = myMatches(0);
        // Cricket's live match is on page 0 and is the only one with short scorecard rows.
        liveMatch(dashboard, "cricket", 0, "182/6 (20.0)", "A. Das 58 (39)", "R. Bose 23 (17)", "R. Patel 2/31 (3.3)");
        finishedMatch(dashboard, "cricket", 1,
                "#1 YOU WON ₹5000", "#7 YOU WON ₹500", "#1 YOU WON ₹45", "#1 YOU WON ₹45");
    }

    @Test
    public void soccer() throws Exception {
        DashboardActivityNew dashboard = myMatches(1);
        // Soccer's live match is on page 1 and its finished match on page 2; with no short rows,
        // the scorecard must be hidden.
        liveMatch(dashboard, "soccer", 1, "2");
        finishedMatch(dashboard, "soccer", 2,
                "#1 YOU WON ₹5000", "#8 YOU WON ₹500", "#2", "#1 YOU WON ₹45");
    }

    @Test
    public void basketball() throws Exception {
        DashboardActivityNew dashboard = myMatches(2);
        liveMatch(dashboard, "basketball", 1, "88");
        finishedMatch(dashboard, "basketball", 2,
                "#1 YOU WON ₹5000", "#3 YOU WON ₹2000", "#1 YOU WON ₹45", "#2 YOU WON ₹25");
    }

    @Test
    public void kabaddi() throws Exception {
        DashboardActivityNew dashboard = myMatches(3);
        liveMatch(dashboard, "kabaddi", 1, "31");
        finishedMatch(dashboard, "kabaddi", 2,
                "#2 YOU WON ₹3000", "#3 YOU WON ₹2000", "#1 YOU WON ₹45", "#2 YOU WON ₹25");
    }
}
