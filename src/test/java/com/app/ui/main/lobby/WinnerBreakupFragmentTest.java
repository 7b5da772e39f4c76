/*
 * Hosts the kabaddi WinnerBreakupFragment in a RedeemCodeActivity, passing the contest id as the
 * long argument "DATA1". The test waits until the fragment's list has five ranks, then checks the
 * rank label and prize of the first and last rows.
 */
package com.app.ui.main.lobby;

import static com.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.ServerRule;
import com.app.ui.main.dashboard.more.redeemcode.RedeemCodeActivity;
import com.app.ui.main.kabaddi.contest.contestdetail.fragments.WinnerBreakupFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The contest detail's Prize Breakup tab lists the ranks through WinnerBreakupAdapter (request 11). */
@RunWith(RobolectricTestRunner.class)
public class WinnerBreakupFragmentTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void prizeBreakupTabListsTheContestsRanks() throws Exception {
        // The activity only provides a window and fragment manager; its own content does not
        // matter to this test.
        RedeemCodeActivity host = Robolectric.buildActivity(RedeemCodeActivity.class).setup().get();
        WinnerBreakupFragment fragment = new WinnerBreakupFragment();
        Bundle args = new Bundle();
        // Mega contest of kabaddi's first fixture.
        args.putLong("DATA1", 106);
        // Arguments must be set before the fragment is added, so it can read the contest id when
        // it is created.
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so getView() below is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView ranks = fragment.getView().findViewById(R.id.recycler_view);
        // The adapter may be set only after the server answers, so it is checked for null before
        // its count is read.
        await(() -> ranks.getAdapter() != null && ranks.getAdapter().getItemCount() == 5);
        // Runs pending layout so that getChildAt finds the first and fifth rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("# 1", ((TextView) ranks.getChildAt(0).findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("₹5000", ((TextView) ranks.getChildAt(0).findViewById(R.id.tv_rank_price)).getText().toString());
        // Child 4 is the fifth and last row, whose rank label is a range.
        assertEquals("# 11-400", ((TextView) ranks.getChildAt(4).findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("₹68.42", ((TextView) ranks.getChildAt(4).findViewById(R.id.tv_rank_price)).getText().toString());
    }
}
