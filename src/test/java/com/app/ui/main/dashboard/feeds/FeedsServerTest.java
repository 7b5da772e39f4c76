/*
 * Exercises the dashboard's feeds end to end. It opens the dashboard, switches to FeedsFragment,
 * and reads posts both from the fragment's customerPostModels list and from rows rendered in its
 * RecyclerView. After checking posts of four sports with their teams and reaction counts, it
 * reacts to the first post, opens the list of who reacted, shows one team preview per sport, and
 * follows the second post's author to their profile and posts. The steps share one fragment and
 * list, so later checks depend on state left by earlier ones, such as the first post's added
 * reaction.
 */
package com.app.ui.main.dashboard.feeds;

import static com.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.ServerRule;
import com.app.model.CustomerPostModel;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.dashboard.feeds.reactions.ReactionsActivity;
import com.app.ui.main.dashboard.profile.posts.PostsActivity;
import com.app.ui.main.dashboard.profile.userprofile.UserProfileActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/**
 * Feeds on the dashboard against the stand-in server: the posts of every sport with their teams,
 * reacting, who reacted, the team preview, and the author's profile and posts.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsServerTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Scrolls to the position and drains the main looper so the RecyclerView binds that row before
     * its holder is looked up. Without the idle, findViewHolderForAdapterPosition can return null.
     * Rows are fetched again after every change because a rebind can hand back a different view.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void feedsListsPostsOfEachSportAndReactsPreviewsAndOpensTheAuthor() throws Exception {
        DashboardActivityNew activity = Robolectric.buildActivity(DashboardActivityNew.class).setup().get();
        // Home comes once the games are in; the dashboard then shows the chosen sport.
        await(() -> activity.getUserModel() != null
                && ((TabLayout) activity.findViewById(R.id.tab_sports)).getTabCount() == 4);
        // Tapping the feeds entry swaps FeedsFragment into the dashboard, where the test finds it
        // by its tag rather than by container id.
        activity.findViewById(R.id.ll_feeds).performClick();
        await(() -> activity.getFm().findFragmentByTag("FeedsFragment") != null);
        FeedsFragment feeds = (FeedsFragment) activity.getFm().findFragmentByTag("FeedsFragment");
        await(() -> feeds.customerPostModels.size() > 0);
        RecyclerView list = feeds.getView().findViewById(R.id.recycler_view);

        // Every sport's posts, each with its team (page 2 loads while scrolling).
        list.scrollToPosition(feeds.customerPostModels.size() - 1);
        // Scrolling to the last loaded post makes the list fetch its next page, and 16 is the
        // total once both pages are in. The preview step later treats positions 0, 4, 8 and 12 as
        // the first post of each sport.
        await(() -> feeds.customerPostModels.size() == 16);
        // A set of sport ids collapses repeats, so a size of 4 proves four distinct sports, not
        // merely four posts.
        Set<Long> sports = new HashSet<>();
        for (CustomerPostModel post : feeds.customerPostModels) {
            sports.add(post.getSport().getId());
            assertNotNull(post.getCustomePostTeam());
        }
        assertEquals(4, sports.size());
        View first = row(list, 0);
        assertEquals("AshaAces", ((TextView) first.findViewById(R.id.tv_team_name)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.tv_post_team)).getText().toString().startsWith("TEAM "));
        // The reaction summary joins each reaction type with its count, separated by two spaces.
        // The reaction added below appends "Wow 1" in the same format.
        assertEquals("Like 1  Love 1", ((TextView) first.findViewById(R.id.tv_reactions)).getText().toString());

        // Reacting: the picker's "Wow" on the first post.
        ((ViewGroup) first.findViewById(R.id.ll_reactions)).getChildAt(2).performClick();
        // Tapping the picker's third child posts a reaction. The test waits until the first post's
        // model carries a reaction detail, whose id is expected to be "3" for that choice.
        await(() -> feeds.customerPostModels.get(0).getReaction_detail() != null);
        assertEquals("3", feeds.customerPostModels.get(0).getReaction_detail().getId());
        // The message sets the current user apart from the others: the two earlier reactions plus
        // this one read as "You and 2 others".
        await(() -> "You and 2 others".contentEquals(((TextView) row(list, 0).findViewById(R.id.tv_reaction_message)).getText()));
        assertEquals("Like 1  Love 1  Wow 1", ((TextView) row(list, 0).findViewById(R.id.tv_reactions)).getText().toString());

        // Who reacted.
        row(list, 0).findViewById(R.id.ll_react_like).performClick();
        // The reactors screen is built from the captured intent and loads its own data. It should
        // hold three entries: the two earlier reactions plus the new one, which comes last at
        // index 2.
        Intent reactions = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReactionsActivity.class.getName(), reactions.getComponent().getClassName());
        ReactionsActivity reactionsActivity = Robolectric.buildActivity(ReactionsActivity.class, reactions).setup().get();
        ListView who = reactionsActivity.findViewById(R.id.list_view);
        await(() -> who.getAdapter().getCount() == 3);
        assertEquals("AshaAces  -  Wow", who.getAdapter().getItem(2));

        // The posted team's preview (cricket, then soccer, basketball and kabaddi).
        for (int position : new int[]{0, 4, 8, 12}) {
            row(list, position).findViewById(R.id.ll_full).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(feeds.getChildFm().findFragmentByTag("TeamPreviewDialog"));
        // Four fragments show that each tap added its own dialog rather than replacing the
        // previous one. The fourth being the kabaddi class shows the preview type follows the
        // post's sport.
        assertEquals(4, feeds.getChildFm().getFragments().size());
        assertTrue(feeds.getChildFm().getFragments().get(3) instanceof com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog);

        // The author of the second post: their profile, then their posts.
        row(list, 1).findViewById(R.id.iv_player_image).performClick();
        // Tapping the author's image starts UserProfileActivity with the author id as a string in
        // "DATA". The posts screen later receives that same id.
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2001", profile.getStringExtra("DATA"));
        UserProfileActivity profileActivity = Robolectric.buildActivity(UserProfileActivity.class, profile).setup().get();
        // The profile is filled asynchronously from the server, so the test waits for non-empty
        // team-name text before reading any of the fields.
        await(() -> ((TextView) profileActivity.findViewById(R.id.tv_team_name)).getText().length() > 0);
        assertEquals("NehaStrikers", ((TextView) profileActivity.findViewById(R.id.tv_team_name)).getText().toString());
        assertTrue(Integer.parseInt(((TextView) profileActivity.findViewById(R.id.tv_contests)).getText().toString()) > 0);
        profileActivity.findViewById(R.id.tv_posts).performClick();
        Intent posts = shadowOf(profileActivity).getNextStartedActivity();
        assertEquals(PostsActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals("2001", posts.getStringExtra("DATA"));
        PostsActivity postsActivity = Robolectric.buildActivity(PostsActivity.class, posts).setup().get();
        RecyclerView postList = postsActivity.findViewById(R.id.recycler_view);
        // This author has four posts, and index 3 is the kabaddi one. Its preview lands in the
        // activity's own fragment manager, not in a fragment's child manager.
        await(() -> postList.getAdapter().getItemCount() == 4);
        assertEquals("NehaStrikers", ((TextView) postsActivity.findViewById(R.id.tv_title_left)).getText().toString());
        // Their kabaddi post's team.
        row(postList, 3).findViewById(R.id.ll_full).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(postsActivity.getFm().findFragmentByTag("TeamPreviewDialog") instanceof com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog);
    }
}
