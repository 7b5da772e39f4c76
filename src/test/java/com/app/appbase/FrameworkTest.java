/*
 * Drives shared base-activity and application behaviour through RedeemCodeActivity with no server:
 * toolbar title and back button, the empty-code toast, the match-expired dialog, the application's
 * one-second match timer and ItemClickSupport row clicks. Only the main looper is advanced, by
 * hand, so every timing here follows the fake clock.
 */
package com.app.appbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.model.SeriesWeekModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.MatchExpireDialog;
import com.app.ui.main.dashboard.more.redeemcode.RedeemCodeActivity;
import com.app.ui.main.dashboard.profile.leaderboard.adapter.WeekAdapter;
import com.google.gson.Gson;
import com.utilities.ItemClickSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The base classes carry first-commit screens: lifecycle, toolbar, messages, timer, list clicks. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    @Test
    public void redeemScreenShowsToolbarAndRejectsEmptyCode() {
        RedeemCodeActivity activity = Robolectric.buildActivity(RedeemCodeActivity.class).setup().get();

        TextView title = activity.findViewById(R.id.tv_title_left);
        assertEquals("Redeem Code", title.getText().toString());

        // No code was typed, so the click is refused on the screen with a toast and no request is
        // sent; this class has no ServerRule.
        activity.findViewById(R.id.tv_join_contest).performClick();
        assertEquals("Please enter coupon code.", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void matchExpiredNoticeShowsOnceAndItsOkClosesTheScreen() {
        RedeemCodeActivity activity = Robolectric.buildActivity(RedeemCodeActivity.class).setup().get();
        // Calling twice checks that the dialog is not stacked: after idling, exactly one
        // MatchExpireDialog fragment is expected.
        activity.showMatchExpireDialog();
        activity.showMatchExpireDialog();
        // Showing a dialog fragment commits a transaction that runs later on the looper, so the
        // looper must run before the tag can be found.
        shadowOf(Looper.getMainLooper()).idle();

        MatchExpireDialog dialog = (MatchExpireDialog) activity.getFm().findFragmentByTag("MatchExpireDialog");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(1, activity.getFm().getFragments().stream().filter(f -> f instanceof MatchExpireDialog).count());
        // The message is read from the first child of the dialog's root view.
        assertEquals("The deadline for this match has passed.", ((TextView) ((ViewGroup) dialog.getView()).getChildAt(0)).getText().toString());

        dialog.getView().findViewById(R.id.tv_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timerTicksListenersEverySecondAndServerClockAdvances() {
        MyApplication app = MyApplication.getInstance();
        final int[] ticks = {0};
        MatchTimerListener listener = new MatchTimerListener() {
            @Override
            public void onMatchTimeUpdate() {
                ticks[0]++;
            }
        };
        // The server date counts in seconds, so three ticks take 1_700_000_000 to 1_700_000_003.
        app.setServerDate(1_700_000_000L);
        app.addMatchTimerListener(listener);
        // Starting twice must not double the ticks: two running timers would give six callbacks in
        // 3.5 s, not three.
        app.startTimer();
        app.startTimer();

        // 3.5 s of fake time covers the ticks at 1, 2 and 3 s, and the extra half second keeps the
        // count away from the exact boundary of a fourth tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(3, ticks[0]);
        assertEquals(1_700_000_003L, app.getServerDate());

        // After removal the listener gets no more callbacks, so the count stays at 3 over two more
        // seconds.
        app.removeMatchTimerListener(listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, ticks[0]);
    }

    @Test
    public void rowTapReachesItemClickSupportWithItsPosition() {
        RedeemCodeActivity activity = Robolectric.buildActivity(RedeemCodeActivity.class).setup().get();
        // Empty JSON gives models with default fields. The row name expected below follows from
        // position alone: the second row reads WeeK 2, spelled as the adapter writes it.
        List<SeriesWeekModel> weeks = Arrays.asList(
                new Gson().fromJson("{}", SeriesWeekModel.class),
                new Gson().fromJson("{}", SeriesWeekModel.class));
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(activity.getVerticalLinearLayoutManager());
        recyclerView.setAdapter(new WeekAdapter(activity, weeks));
        final int[] clicked = {-1};
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView rv, int position, View v) {
                clicked[0] = position;
            }
        });
        activity.addContentView(recyclerView, new FrameLayout.LayoutParams(600, 800));
        // Idling lets the RecyclerView lay out and bind its rows; getChildAt(1) needs the second
        // row attached.
        shadowOf(Looper.getMainLooper()).idle();

        View secondRow = recyclerView.getChildAt(1);
        assertEquals("WeeK 2", ((TextView) secondRow.findViewById(R.id.tv_week_name)).getText().toString());
        // The click lands on an inner view of the row, yet it must reach the ItemClickSupport
        // listener with adapter position 1.
        secondRow.findViewById(R.id.ll_date).performClick();
        assertEquals(1, clicked[0]);
    }
}
