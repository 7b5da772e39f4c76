/*
 * Walks the contest detail screens of four sports against the stub server held by the rule. Each
 * flow signs in, marks the contest's match as selected, opens that sport's detail activity with
 * the contest id, and waits for its pager. Static helpers reach the pager's fragments and their
 * lists, read rows through the adapter's getPositionData by reflection, and advance the main
 * looper. liveContest, switchTeam and dreamTeam each check one flow and run once per sport with
 * that sport's activities and seeded ids. Started activities are captured as intents on the
 * activity shadow, and a follow-up screen is built from that intent when it must be driven.
 */
package com.app.ui.main.contestdetail;

import static com.ServerRule.await;
import static com.app.ui.main.contestdetail.SwitchTeamTest.clickRow;
import static com.app.ui.main.contestdetail.SwitchTeamTest.selectMatchOfContest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.ServerRule;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.ContestTeamModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.profile.userprofile.UserProfileActivity;
import com.app.ui.main.editteamname.EditTeamNameActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import stubs.server.Json;

/**
 * Contest detail per sport: a live contest shows the score, the prize breakup and the teams ranked
 * by points, opens a team's preview, a profile, the teams PDF and the comparison of two teams; in a
 * fixture contest the user's joined team is switched and the leaderboard shows the new team.
 */
@RunWith(RobolectricTestRunner.class)
public class ContestDetailFlowTest {

    /**
     * Supplies the stub server for each test; its state() is what the screens load, and the PDF
     * and pagination checks read or change it.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // Every test needs a logged-in user; liveContest reads that user's id to tell the user's
        // own rows apart.
        SwitchTeamTest.signIn();
    }

    static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs what was queued up to then, so
        // delayed UI work such as row binding happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Fragment page(Activity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewpager_match);
        // Takes the fragment from the app's ViewPagerAdapter by position; in these flows, index 1
        // is the leaderboard.
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(index);
    }

    static RecyclerView list(Fragment fragment) {
        // Each page keeps its list under the same recycler_view id; this needs the fragment's view
        // to exist, which is why the pagination test waits for getView first.
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    static ContestTeamModel row(RecyclerView recyclerView, int position) throws Exception {
        // The adapter class differs per sport and screen, so getPositionData is looked up on its
        // runtime class; getMethod finds only public methods.
        Method getPositionData = recyclerView.getAdapter().getClass().getMethod("getPositionData", int.class);
        return (ContestTeamModel) getPositionData.invoke(recyclerView.getAdapter(), position);
    }

    /** The team on the first row, -1 while the list is empty. */
    static long firstTeam(RecyclerView recyclerView) {
        // Reflection's checked exceptions are wrapped so this helper can run inside await lambdas.
        try {
            ContestTeamModel first = row(recyclerView, 0);
            return first == null ? -1 : first.getTeam_id();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Activity openDetail(Class<? extends Activity> screen, long matchContestId) throws Exception {
        // The contest's match is selected first, because only the contest id travels in DATA1.
        selectMatchOfContest(matchContestId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("DATA1", matchContestId);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The pager gets its adapter after setup, so the activity is handed back only once that
        // adapter is set.
        await(() -> ((ViewPager) activity.findViewById(R.id.viewpager_match)).getAdapter() != null);
        return activity;
    }

    /** A live contest: score, prize breakup, teams ranked by points, preview, profile, PDF, compare. */
    void liveContest(Class<? extends Activity> screen, long matchContestId, int teams, String team1Score,
                     Class<? extends Activity> compareScreen) throws Exception {
        Activity activity = openDetail(screen, matchContestId);
        ViewPager pager = activity.findViewById(R.id.viewpager_match);
        // A live contest has three tabs, against two in the fixture case of switchTeam.
        assertEquals(3, pager.getAdapter().getCount());
        await(() -> activity.findViewById(R.id.ll_score_card).getVisibility() == View.VISIBLE);
        assertEquals(team1Score, ((TextView) activity.findViewById(R.id.tv_team1_score)).getText().toString());

        // Page 0 is only waited on until its list has rows; those rows are not inspected.
        await(() -> list(page(activity, 0)).getAdapter() != null && list(page(activity, 0)).getAdapter().getItemCount() > 0);

        Fragment leaderboard = page(activity, 1);
        RecyclerView teamsList = list(leaderboard);
        await(() -> teamsList.getAdapter().getItemCount() == teams);
        assertEquals("All Teams (" + teams + ")", ((TextView) leaderboard.getView().findViewById(R.id.tv_all_teams_title)).getText().toString());
        long userId = MyApplication.getInstance().getUserPrefs().getLoggedInUser().getId();
        // Pairwise check: any row with a smaller new_rank must have strictly more points, so tied
        // ranks go unchecked. Adjacent rows must also run in non-decreasing rank unless either one
        // belongs to the signed-in user. For example, ranks 1, 2, 2 with points 90, 80, 80 pass.
        for (int i = 0; i < teams; i++) {
            for (int j = 0; j < teams; j++) {
                ContestTeamModel a = row(teamsList, i), b = row(teamsList, j);
                if (a.getNew_rank() < b.getNew_rank()) {
                    assertTrue(Float.parseFloat(a.getTotalPointstext()) > Float.parseFloat(b.getTotalPointstext()));
                }
            }
            if (i > 0 && !row(teamsList, i).isMyTeam(userId) && !row(teamsList, i - 1).isMyTeam(userId)) {
                assertTrue(row(teamsList, i - 1).getNew_rank() <= row(teamsList, i).getNew_rank());
            }
        }

        // A tap on another user's row previews that team.
        int other = teams - 1;
        // The tapped row is the last one, and the preview dialog is found on the leaderboard's
        // child fragment manager, not the activity's.
        clickRow(teamsList, other);
        assertNotNull(leaderboard.getChildFragmentManager().findFragmentByTag("TeamPreviewDialog"));

        // Scrolling and idling bind the row's view holder; findViewHolderForAdapterPosition
        // returns null for a position that is not laid out.
        teamsList.scrollToPosition(other);
        idle(50);
        teamsList.findViewHolderForAdapterPosition(other).itemView.findViewById(R.id.rl_player_image).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen receives the row's customer id as a String in DATA.
        assertEquals(String.valueOf(row(teamsList, other).getCustomer_id()), profile.getStringExtra("DATA"));

        leaderboard.getView().findViewById(R.id.ll_view_teams_download).performClick();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download tap enqueues one DownloadManager request, which the shadow records without
        // running it.
        await(() -> shadowOf(downloads).getRequestCount() == 1);
        String url = shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
        assertTrue(url.contains("match_contest_id=" + matchContestId));
        // The file is a PDF of every entry: its team name and number, then its players, captain (C), vice captain (VC).
        HttpURLConnection file = (HttpURLConnection) new URL(url).openConnection();
        // The request's URL is opened directly against the stub server so its content type and
        // body can be checked.
        assertEquals("application/pdf", file.getContentType());
        String pdf;
        // PDFBox loads the whole body and extracts its text; try-with-resources closes the
        // document.
        try (PDDocument document = Loader.loadPDF(file.getInputStream().readAllBytes())) {
            pdf = new PDFTextStripper().getText(document);
        }
        for (int i = 0; i < teams; i++) {
            // Builds the expected text for each row from server state, e.g. "name (T2)", then one
            // player per line. Multiplier 2 adds " (C)", 1.5 adds " (VC)", and any other value
            // adds nothing. The block must appear as one run, so the player order follows the
            // stored players array.
            StringBuilder block = new StringBuilder(row(teamsList, i).getCustomer_teamname() + " (T" + row(teamsList, i).getTeamname() + ")");
            JsonObject team = Json.find(server.state().arr("customer_teams"), "id", row(teamsList, i).getTeam_id());
            for (JsonObject pick : Json.objects(team.getAsJsonArray("players"))) {
                double multiplier = pick.get("player_multiplier").getAsDouble();
                JsonObject player = Json.find(server.state().arr("players"), "player_id", pick.get("player_id").getAsString());
                block.append('\n').append(player.get("name").getAsString()).append(multiplier == 2 ? " (C)" : multiplier == 1.5 ? " (VC)" : "");
            }
            // The extracted PDF text is the failure message, so a mismatch shows what was actually
            // found.
            assertTrue(pdf, pdf.contains(block));
        }

        // In compare mode a row tap starts the compare screen, pairing the first row's team with
        // the tapped one for this contest.
        leaderboard.getView().findViewById(R.id.iv_compare_teams).performClick();
        clickRow(teamsList, other);
        Intent compare = shadowOf(activity).getNextStartedActivity();
        assertEquals(compareScreen.getName(), compare.getComponent().getClassName());
        assertEquals(row(teamsList, 0).getTeam_id(), compare.getLongExtra("DATA", 0));
        assertEquals(row(teamsList, other).getTeam_id(), compare.getLongExtra("DATA1", 0));
        assertEquals(matchContestId, compare.getLongExtra("DATA2", 0));
    }

    /**
     * A fixture contest the user joined with joinedTeam: switching to freeTeam reloads the
     * leaderboard with the new team; the edit-name banner opens the team name screen.
     */
    static void switchTeam(Class<? extends Activity> screen, Class<? extends Activity> switchScreen, long matchContestId,
                           long joinedTeam, long freeTeam) throws Exception {
        Activity activity = openDetail(screen, matchContestId);
        // A fixture contest has two tabs; the leaderboard on page 1 is made current before it is
        // read.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager_match)).getAdapter().getCount());
        ((ViewPager) activity.findViewById(R.id.viewpager_match)).setCurrentItem(1);
        Fragment leaderboard = page(activity, 1);
        RecyclerView teamsList = list(leaderboard);
        // Waits until the joined team sits on the first row, where its switch icon is checked.
        await(() -> firstTeam(teamsList) == joinedTeam);

        teamsList.scrollToPosition(0);
        idle(50);
        View switchIcon = teamsList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_switch_team);
        assertEquals(View.VISIBLE, switchIcon.getVisibility());
        switchIcon.performClick();
        Intent switchIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(switchScreen.getName(), switchIntent.getComponent().getClassName());
        // The switch screen gets the currently joined team's id as a String in DATA3.
        assertEquals(String.valueOf(joinedTeam), switchIntent.getStringExtra("DATA3"));

        // The recorded intent is not launched by Robolectric, so the switch screen is built from
        // it here.
        Activity switchActivity = Robolectric.buildActivity(switchScreen, switchIntent).setup().get();
        RecyclerView yourTeams = switchActivity.findViewById(R.id.recycler_view);
        // The user has two teams here, and both rows are tapped in turn before confirming.
        await(() -> yourTeams.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            clickRow(yourTeams, i);
        }
        switchActivity.findViewById(R.id.tv_switch_team).performClick();
        await(switchActivity::isFinishing);
        // The switch screen must finish with RESULT_OK, and that result is then handed to the
        // detail activity with receiveResult, as the framework would deliver it.
        assertEquals(Activity.RESULT_OK, shadowOf(switchActivity).getResultCode());

        shadowOf(activity).receiveResult(switchIntent, Activity.RESULT_OK, null);
        // Advances 600 ms of queued work, then polls until the reloaded first row is freeTeam.
        idle(600);
        await(() -> firstTeam(teamsList) == freeTeam);

        // After the switch, the edit-name banner shows and its icon starts EditTeamNameActivity.
        View editName = leaderboard.getView().findViewById(R.id.rl_team_name_edit);
        assertEquals(View.VISIBLE, editName.getVisibility());
        leaderboard.getView().findViewById(R.id.iv_edit_team_name).performClick();
        assertEquals(EditTeamNameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A completed match's contest offers the dream team preview. */
    static void dreamTeam(Class<? extends Activity> screen, long matchContestId) throws Exception {
        Activity activity = openDetail(screen, matchContestId);
        View dreamTeam = activity.findViewById(R.id.ll_dream_team);
        assertEquals(View.VISIBLE, dreamTeam.getVisibility());
        dreamTeam.performClick();
        idle(50);
        // This dialog is on the activity's own fragment manager, unlike the row preview, which
        // uses the leaderboard fragment's child manager.
        assertNotNull(((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("TeamPreviewDialog"));
    }




    @Test
    public void joinedContestOpensFromTheMatchsContests() throws Exception {
        // Opens the cricket lobby for the match of contest 3 and moves to its second tab, where
        // each category row holds its own contest list.
        selectMatchOfContest(3);
        Activity lobby = Robolectric.buildActivity(com.app.ui.main.cricket.contest.ContestActivity1.class).setup().get();
        ViewPager pager = lobby.findViewById(R.id.viewpager_match);
        pager.setCurrentItem(1);
        RecyclerView categories = list(((ViewPagerAdapter) pager.getAdapter()).getItem(1));
        await(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 0);
        categories.scrollToPosition(0);
        idle(50);
        // The contest list is a RecyclerView nested in the first category's item view, so that row
        // is scrolled to and bound first.
        RecyclerView contests = categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_view);
        clickRow(contests, 0);
        Intent detail = shadowOf(lobby).getNextStartedActivity();
        assertEquals(com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Only checks that a positive contest id reaches the detail screen in DATA1.
        assertTrue(detail.getLongExtra("DATA1", 0) > 0);
    }

    /** More teams than a page of 10, in a soccer contest and a soccer Duo contest: scrolling down the leaderboard loads the rest. */
    @Test
    public void leaderboardLoadsThePagesAfterAFullFirstPage() throws Exception {
        for (long contestId : new long[]{57, 62}) {
            // Server state is changed before the screen opens: each joined entry of the contest
            // gets three deep copies, so 3 entries become 12 rows.
            JsonArray joined = server.state().arr("joined");
            List<JsonObject> entries = Json.filter(joined, e -> e.get("match_contest_id").getAsLong() == contestId);
            for (JsonObject entry : entries) {
                for (int i = 0; i < 3; i++) joined.add(entry.deepCopy());
            }
            int teams = entries.size() * 4;
            // Contest 57 uses the soccer detail activity and 62 the soccer Duo one.
            Activity activity = openDetail(contestId == 57 ? com.app.ui.main.soccer.contest.contestdetail.ContestDetailActivity.class
                    : com.app.ui.main.soccer.contestduo.contestdetail.ContestDetailActivityDuo.class, contestId);
            await(() -> page(activity, 1).getView() != null);
            RecyclerView board = list(page(activity, 1));
            // Each poll scrolls to the current last row so the list requests the next page, and
            // the wait ends once every copied team is listed.
            await(() -> {
                board.scrollToPosition(board.getAdapter().getItemCount() - 1);
                return board.getAdapter().getItemCount() == teams;
            });
        }
    }

    @Test
    public void cricket() throws Exception {
        // Each sport test runs the live, dream team and switch flows with that sport's screens,
        // contest ids, expected team count and score text.
        liveContest(com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity.class, 22, 8, "182/6 (20.0)",
                com.app.ui.main.cricket.myteam.compare.TeamCompareActivity.class);
        dreamTeam(com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity.class, 29);
        switchTeam(com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity.class,
                com.app.ui.main.cricket.myteam.switchteam.SwitchTeamActivity.class, 3, 1, 2);
    }

    @Test
    public void soccer() throws Exception {
        liveContest(com.app.ui.main.soccer.contest.contestdetail.ContestDetailActivity.class, 57, 8, "2",
                com.app.ui.main.soccer.myteam.compare.TeamCompareActivity.class);
        dreamTeam(com.app.ui.main.soccer.contest.contestdetail.ContestDetailActivity.class, 64);
        switchTeam(com.app.ui.main.soccer.contest.contestdetail.ContestDetailActivity.class,
                com.app.ui.main.soccer.myteam.switchteam.SwitchTeamActivity.class, 38, 28, 29);
    }

    @Test
    public void basketball() throws Exception {
        liveContest(com.app.ui.main.basketball.contest.contestdetail.ContestDetailActivity.class, 92, 8, "88",
                com.app.ui.main.basketball.myteam.compare.TeamCompareActivity.class);
        dreamTeam(com.app.ui.main.basketball.contest.contestdetail.ContestDetailActivity.class, 99);
        switchTeam(com.app.ui.main.basketball.contest.contestdetail.ContestDetailActivity.class,
                com.app.ui.main.basketball.myteam.switchteam.SwitchTeamActivity.class, 73, 55, 56);
    }

    @Test
    public void kabaddi() throws Exception {
        liveContest(com.app.ui.main.kabaddi.contest.contestdetail.ContestDetailActivity.class, 127, 8, "31",
                com.app.ui.main.kabaddi.myteam.compare.TeamCompareActivity.class);
        dreamTeam(com.app.ui.main.kabaddi.contest.contestdetail.ContestDetailActivity.class, 134);
        switchTeam(com.app.ui.main.kabaddi.contest.contestdetail.ContestDetailActivity.class,
                com.app.ui.main.kabaddi.myteam.switchteam.SwitchTeamActivity.class, 108, 82, 83);
    }
}
