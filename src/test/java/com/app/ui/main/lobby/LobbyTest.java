/*
 * Drives each sport's contest lobby in Robolectric against the ServerRule server.
 * selectFirstFixture sets the current game in the application singleton and fetches upcoming
 * matches, then stores the server date and the first fixture there; only after that does openLobby
 * build the sport's ContestActivity1, found by class name. Helpers find fragments by simple class
 * name, lists by R.id.recycler_view, and gather the visible text of a view depth first. The tests
 * tap rows and check the intents Robolectric records, dialog fragments looked up by tag, and the
 * server's "favourites" state.
 */
package com.app.ui.main.lobby;

import static com.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.ServerRule;
import com.app.model.GameModel;
import com.app.model.webresponsemodel.UpcomingMatchesResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.soccer.contest.ContestActivity1;
import com.app.ui.main.soccer.contest.contestfav.ContestFavActivity;
import com.app.ui.main.soccer.contest.contestfilter.ContestFilterActivity;
import com.app.ui.main.soccer.contest.fragments.ContestsFragment;
import com.app.ui.main.soccer.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.soccer.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.google.gson.Gson;
import com.google.gson.JsonPrimitive;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A fixture's contest lobby against the stand-in server; a tall screen shows every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class LobbyTest {

    /**
     * Indexed by game id, so ids 1 to 4 pick a package segment directly; for example, id 2 gives
     * "soccer" and the class com.app.ui.main.soccer.contest.ContestActivity1. The tests never use
     * index 0.
     */
    private static final String[] SPORTS = {"", "cricket", "soccer", "basketball", "kabaddi"};

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own rule; its
     * state() is what the favourite tests read back.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    /** Selects the sport and its first fixture, as the match list does before opening the lobby. */
    private static void selectFirstFixture(int gameId) throws InterruptedException {
        // Builds a GameModel from JSON that holds only the id, so every other field keeps its Gson
        // default; for example, gameId 2 gives {"id":2}.
        MyApplication.getInstance().setCurrentGame(new Gson().fromJson("{\"id\":" + gameId + "}", GameModel.class));
        // A one-element array lets the anonymous listener hand back its result, because captured
        // locals must be effectively final.
        final UpcomingMatchesResponseModel[] answer = new UpcomingMatchesResponseModel[1];
        new WebRequestHelper(RuntimeEnvironment.getApplication()).getUpcomingMatches("F", new WebServiceResponseListener() {
            @Override
            public void onWebRequestPreResponse(WebRequest webRequest) {
            }

            @Override
            public void onWebRequestResponse(WebRequest webRequest) {
                // This callback is the only place that sets answer[0], so the await below cannot
                // end until the response has been parsed here.
                answer[0] = webRequest.getResponsePojo(UpcomingMatchesResponseModel.class);
            }
        });
        // Polls until the callback has stored a value; without it, the next two lines would
        // dereference null.
        await(() -> answer[0] != null);
        MyApplication.getInstance().setServerDate(answer[0].getServer_date());
        // Takes the first fixture of the list, so an empty data list throws
        // IndexOutOfBoundsException here rather than inside the lobby.
        MyApplication.getInstance().setSelectedMatch(answer[0].getData().get(0));
    }

    private static Activity openLobby(int gameId) throws Exception {
        selectFirstFixture(gameId);
        // asSubclass throws ClassCastException if the named class is not an Activity, and
        // Class.forName throws if the sport has no such class.
        Class<? extends Activity> lobby = Class.forName("com.app.ui.main." + SPORTS[gameId] + ".contest.ContestActivity1")
                .asSubclass(Activity.class);
        // setup() drives the activity through its create, start and resume lifecycle, so its
        // fragments exist when this returns.
        return Robolectric.buildActivity(lobby).setup().get();
    }

    /**
     * Searches only the activity's top-level support fragments, not child fragments, and returns
     * the first match by simple name; the cast is unchecked, so a wrong T fails with
     * ClassCastException at the caller.
     */
    private static <T extends Fragment> T fragment(Activity activity, String simpleName) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(simpleName)) return (T) f;
        }
        throw new AssertionError(simpleName + " not found");
    }

    private static RecyclerView list(View root) {
        // findViewById checks the view itself and then searches depth first, so on a category row
        // this finds that row's inner contest list.
        return root.findViewById(R.id.recycler_view);
    }

    /** Visible texts of a view, depth first. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is INVISIBLE or GONE cuts off its whole subtree, so text inside hidden
        // containers never appears.
        if (view.getVisibility() != View.VISIBLE) return;
        // Any TextView subclass, such as a Button, counts; text is trimmed and blank strings are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Reads only the laid-out children, not the adapter's items, which is why the class asks for a
     * very tall screen.
     */
    private static List<String> categoryNames(RecyclerView categories) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < categories.getChildCount(); i++) {
            View row = categories.getChildAt(i);
            // Each expected name, such as "Head To Head", is these two texts joined by one space.
            names.add(((TextView) row.findViewById(R.id.tv_contest_cat_nameone)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_contest_cat_name)).getText());
        }
        return names;
    }

    /** Contest row {@code index} of category row {@code category}. */
    private static View contestRow(RecyclerView categories, int category, int index) {
        // Both indexes are child positions in the layout, not adapter positions.
        return list(categories.getChildAt(category)).getChildAt(index);
    }

    private static String tabText(Activity activity, int tab) {
        // Each tab uses a custom view; a tab without one would throw NullPointerException here.
        View tabView = ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.mymatches_tabs)).getTabAt(tab).getCustomView();
        return ((TextView) tabView.findViewById(R.id.tv_player_type)).getText() + " "
                + ((TextView) tabView.findViewById(R.id.tv_player_type_count)).getText();
    }

    @Test
    public void eachSportsLobbyShowsTheSeededContestsByCategoryWithMyContestsAndMyTeams() throws Exception {
        // Runs game ids 1 to 4, opening a fresh lobby for each and finishing it at the end of the
        // loop body.
        for (int game = 1; game <= 4; game++) {
            Activity lobby = openLobby(game);
            RecyclerView categories = list(fragment(lobby, "ContestsFragment").getView());
            // Waits until all four category rows are laid out before reading their names.
            await(() -> categories.getChildCount() == 4);
            // The sport name is the assertion message, so a failure shows which sport broke.
            assertEquals(SPORTS[game], Arrays.asList("Mega Contest", "Head To Head", "Hot Contests", "Practice Contest"),
                    categoryNames(categories));
            // containsAll ignores order and extra texts in the first Mega Contest row.
            assertTrue(texts(contestRow(categories, 0, 0)).containsAll(Arrays.asList("₹40000", "₹49", "JOIN+", "Upto 6")));

            // Waits on the My Teams title first; My Contests is read only after that title has
            // updated.
            await(() -> tabText(lobby, 2).equals("My Teams (2)"));
            assertEquals("My Contests (2)", tabText(lobby, 1));
            ((ViewPager) lobby.findViewById(R.id.viewpager_match)).setCurrentItem(1);
            // The fragment is looked up after the page switch, so its view is read for the page
            // now shown.
            RecyclerView myContests = list(fragment(lobby, "MyContestsFragment").getView());
            await(() -> myContests.getChildCount() == 2);
            assertEquals(Arrays.asList("Mega Contest", "Hot Contests"), categoryNames(myContests));

            ((ViewPager) lobby.findViewById(R.id.viewpager_match)).setCurrentItem(2);
            RecyclerView myTeams = list(fragment(lobby, "MyTeamsFragment").getView());
            await(() -> myTeams.getChildCount() == 2);
            assertTrue(texts(myTeams).containsAll(Arrays.asList("TEAM 1", "TEAM 2")));
            // Finishing keeps this lobby's work separate; the next iteration's selectFirstFixture
            // overwrites the singleton's game and match.
            lobby.finish();
        }
    }

    @Test
    public void favouriteIsMarkedInTheLobbyListedAndUnmarkedInTheFavourites() throws Exception {
        // Game id 2 is soccer in SPORTS.
        Activity lobby = openLobby(2);
        RecyclerView categories = list(fragment(lobby, "ContestsFragment").getView());
        await(() -> categories.getChildCount() == 4);
        // Head To Head of soccer's first fixture is contest 37.
        contestRow(categories, 1, 0).findViewById(R.id.iv_fav_contest).performClick();
        // Waits until the server state records contest 37 as a favourite, which proves the tap
        // reached the server.
        await(() -> server.state().arr("favourites").contains(new JsonPrimitive(37)));

        // Robolectric records the intent instead of starting the screen, so the test builds it by
        // hand below.
        lobby.findViewById(R.id.rl_favrita).performClick();
        // getNextStartedActivity removes the intent it returns, so a later call sees only newer
        // intents.
        Intent started = shadowOf(lobby).getNextStartedActivity();
        assertEquals(ContestFavActivity.class.getName(), started.getComponent().getClassName());
        // Built with the recorded intent so that its extras reach the favourites screen.
        ContestFavActivity favourites = Robolectric.buildActivity(ContestFavActivity.class, started).setup().get();
        // Searches the whole window, because the list sits in the activity layout and not in a
        // fragment.
        RecyclerView favList = list(favourites.getWindow().getDecorView());
        // Only contest 37 has been favourited, so exactly one row is expected.
        await(() -> favList.getChildCount() == 1);
        assertTrue(texts(favList).containsAll(Arrays.asList("₹45", "₹25")));

        // Tapping the heart again in the favourites list unmarks the contest.
        favList.getChildAt(0).findViewById(R.id.iv_fav_contest).performClick();
        // Waits on the adapter count, not on laid-out children, since a removed row can remain a
        // child until the next layout.
        await(() -> favList.getAdapter().getItemCount() == 0);
        // The server is checked only after the list is empty, so the removal has already been
        // answered.
        assertFalse(server.state().arr("favourites").contains(new JsonPrimitive(37)));
        // With no favourites left, the empty-state layout must be visible.
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.ll_no_item).getVisibility());
    }

    @Test
    public void sharingTheMegaContestGivesACodeThatTheInviteEntryOpensItsTeamChooserBy() throws Exception {
        // Cast up front because the share dialog is looked up in the activity's support fragment
        // manager.
        FragmentActivity lobby = (FragmentActivity) openLobby(2);
        RecyclerView categories = list(fragment(lobby, "ContestsFragment").getView());
        await(() -> categories.getChildCount() == 4);
        contestRow(categories, 0, 0).findViewById(R.id.iv_contest_share).performClick();
        // Runs the pending fragment transaction so the dialog can be found by its tag; without
        // this, the lookup returns null.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment share = (DialogFragment) lobby.getSupportFragmentManager().findFragmentByTag("SharePrivateContestDialog");
        TextView shownCode = share.getView().findViewById(R.id.tv_refer_code);
        // The code arrives later than the dialog, so the test waits for non-empty text before
        // reading it.
        await(() -> shownCode.getText().length() > 0);
        String code = shownCode.getText().toString();
        share.getView().findViewById(R.id.iv_whatsapp).performClick();
        // The WhatsApp tap must start an intent whose EXTRA_TEXT is the fixed prefix followed by
        // the shown code.
        assertEquals("Share this code: " + code, shadowOf(lobby).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // Soccer's first fixture's Mega contest is 36; its code opens the team chooser for it.
        lobby.findViewById(R.id.ll_enter_invite_code).performClick();
        // The invite screen's class is taken from the intent, so the test does not name it.
        Intent inviteIntent = shadowOf(lobby).getNextStartedActivity();
        Activity invite = Robolectric.buildActivity(Class.forName(inviteIntent.getComponent().getClassName()).asSubclass(Activity.class),
                inviteIntent).setup().get();
        ((EditText) invite.findViewById(R.id.et_invite_code)).setText(code);
        // Joining with the code makes a server call, hence the wait. peekNextStartedActivity
        // leaves the intent in place for getNextStartedActivity to take.
        invite.findViewById(R.id.tv_join_contest).performClick();
        await(() -> shadowOf(invite).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(com.app.ui.main.soccer.myteam.chooseteam.ChooseTeamActivity.class.getName(), chooser.getComponent().getClassName());
        // getLongExtra returns the default 0 when "DATA1" is missing, so a missing extra fails
        // with 0 rather than 36.
        assertEquals(36, chooser.getLongExtra("DATA1", 0));
    }

    @Test
    public void staggerBonusAndWinnerBreakupDialogsShowTheirTables() throws Exception {
        Activity lobby = openLobby(2);
        // Kept because both dialogs are shown in this fragment's child fragment manager, not the
        // activity's.
        ContestsFragment contests = fragment(lobby, "ContestsFragment");
        RecyclerView categories = list(contests.getView());
        await(() -> categories.getChildCount() == 4);
        View mega = contestRow(categories, 0, 0);

        mega.findViewById(R.id.ll_sbbonus_lay).performClick();
        // Runs the dialog's pending transaction so the tag lookup below finds it.
        shadowOf(Looper.getMainLooper()).idle();
        StaggerBonusDialog stagger = (StaggerBonusDialog) contests.getChildFragmentManager().findFragmentByTag("StaggerBonusDialog");
        // Depth-first order gives the header, the two column titles, one "Team N" and bonus pair
        // per tier, then the close button.
        assertEquals(Arrays.asList("Entry Fee ₹49", "Team", "Bonus", "Team 2", "10% Bonus", "Team 3", "20% Bonus", "Close"),
                texts(stagger.getView()));
        // Dismissed first so only the breakup dialog is open for the next lookup.
        stagger.dismiss();

        mega.findViewById(R.id.ll_winners).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WinnerBreakupDialog breakup = (WinnerBreakupDialog) contests.getChildFragmentManager().findFragmentByTag("WinnerBreakupDialog");
        RecyclerView ranks = list(breakup.getView());
        // Five rank rows are expected in the winner breakup for the Mega contest.
        await(() -> ranks.getChildCount() == 5);
        // The first visible text, in depth-first order, is the prize pool heading.
        assertEquals("Prize Pool ₹40000", texts(breakup.getView()).get(0));
    }

    @Test
    public void viewMoreOpensTheCategorySortedByPrizeAndTheEntryFeeSortTurnsIt() throws Exception {
        Activity lobby = openLobby(2);
        RecyclerView categories = list(fragment(lobby, "ContestsFragment").getView());
        await(() -> categories.getChildCount() == 4);
        // Child 2 is Hot Contests, by the category order the first test asserts.
        TextView viewMore = categories.getChildAt(2).findViewById(R.id.tv_view_more);
        assertEquals("View 1 More >", viewMore.getText().toString());
        viewMore.performClick();
        Intent started = shadowOf(lobby).getNextStartedActivity();
        assertEquals(ContestFilterActivity.class.getName(), started.getComponent().getClassName());

        ContestFilterActivity hot = Robolectric.buildActivity(ContestFilterActivity.class, started).setup().get();
        RecyclerView contests = list(hot.getWindow().getDecorView());
        await(() -> contests.getChildCount() == 4);
        // The default order is by prize, highest first, with the non-cash "Smart watch" last.
        assertEquals(Arrays.asList("₹600", "₹170", "₹85", "Smart watch"), prizes(contests));

        hot.findViewById(R.id.ll_sort_entry_fee).performClick();
        // Polls until the list shows the new order, since it does not change within the click
        // call.
        await(() -> prizes(contests).equals(Arrays.asList("₹170", "₹85", "₹600", "Smart watch")));
    }

    /**
     * Reads the prize text of each laid-out row in child order.
     */
    private static List<String> prizes(RecyclerView contests) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < contests.getChildCount(); i++) {
            out.add(((TextView) contests.getChildAt(i).findViewById(R.id.tv_price_pool)).getText().toString());
        }
        return out;
    }

    /** Favouriting a row redraws it; the second redraw reuses the view the first row had. */
    @Test
    public void plainContestRowShowsTheEntryFeeWhenRedrawnAfterADiscountedOne() throws Exception {
        Activity lobby = openLobby(2);
        RecyclerView categories = list(fragment(lobby, "ContestsFragment").getView());
        await(() -> categories.getChildCount() == 4);
        RecyclerView hot = list(categories.getChildAt(2));
        // Hot Contests lists 38 (₹2 off, no bonus) and then 39 (neither).
        int[] contests = {38, 39};
        for (int row = 0; row < contests.length; row++) {
            int contest = contests[row];
            // Looks the row up by adapter position, not child index, so the right contest is
            // tapped even if views have been reordered; the holder is null if that row is not laid
            // out.
            hot.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_fav_contest).performClick();
            // Waits for this contest's favourite to be stored before the next row is tapped.
            await(() -> server.state().arr("favourites").contains(new JsonPrimitive(contest)));
            // Moves the main looper's clock ahead one second so any delayed redraw posted by the
            // tap runs before the next step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        // Row 1 is contest 39, which has neither a discount nor a bonus, read after both redraws.
        List<String> plain = texts(hot.findViewHolderForAdapterPosition(1).itemView);
        // The message prints the row's texts so a failure shows what was drawn instead.
        assertTrue(plain.toString(), plain.contains("ENTRY FEE"));
        assertFalse(plain.toString(), plain.contains("₹2 Off"));
    }
}
