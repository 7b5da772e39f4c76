/*
 * Binds each CustomerPostModel into item_posts_adapter. On every bind it rebuilds a row of
 * TextViews inside the item, one per entry in the shared reactionsModels list. Null parts of a
 * post (user, sport, team, either side, reaction list) show as empty text instead of failing.
 * Clicks carry the row position: the plain views keep it as their tag and share one onClick, while
 * each picker choice captures it together with its own index.
 */
package com.app.ui.main.dashboard.profile.posts.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.CustomerPostModel;
import com.app.model.CustomerTeamModel;
import com.app.model.ReactionsModel;

import java.util.List;

/**
 * Posts of the feed: the author (avatar and team name), the posted team, the post's reactions and
 * a picker with one choice per reaction. Taps on the avatar, the team (ll_full) and the reactions
 * (ll_react_like) go to performItemClick; a picked reaction goes to performChildItemClick with its
 * index in the reaction list.
 */
public class PostsAdapter extends AppBaseRecycleAdapter {

    Context context;
    List<CustomerPostModel> list;
    /**
     * One catalogue shared by all rows; its order sets the index a picked reaction reports. It is
     * read on every bind, so changes show on the next rebind.
     */
    List<ReactionsModel> reactionsModels;

    public PostsAdapter(Context context, List<CustomerPostModel> list, List<ReactionsModel> reactionsModels) {
        this.context = context;
        this.list = list;
        this.reactionsModels = reactionsModels;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_posts_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {
        private ImageView iv_player_image;
        private TextView tv_team_name, tv_sport, tv_post_team, tv_post_players, tv_reactions, tv_reaction_message;
        private LinearLayout ll_full, ll_react_like, ll_reactions;

        public ViewHolder(View view) {
            super(view);
            iv_player_image = view.findViewById(R.id.iv_player_image);
            tv_team_name = view.findViewById(R.id.tv_team_name);
            tv_sport = view.findViewById(R.id.tv_sport);
            tv_post_team = view.findViewById(R.id.tv_post_team);
            tv_post_players = view.findViewById(R.id.tv_post_players);
            tv_reactions = view.findViewById(R.id.tv_reactions);
            tv_reaction_message = view.findViewById(R.id.tv_reaction_message);
            ll_full = view.findViewById(R.id.ll_full);
            ll_react_like = view.findViewById(R.id.ll_react_like);
            ll_reactions = view.findViewById(R.id.ll_reactions);
        }

        @Override
        public void setData(int position) {
            CustomerPostModel postModel = list.get(position);
            // The tags are set again on every bind because recycled holders move between
            // positions.
            iv_player_image.setTag(position);
            ll_full.setTag(position);
            ll_react_like.setTag(position);
            iv_player_image.setOnClickListener(this);
            ll_full.setOnClickListener(this);
            ll_react_like.setOnClickListener(this);

            // A post with no user gets an empty image URL, so loadImage is given the no_image
            // placeholder.
            String image = postModel.getUser_detail() == null ? "" : postModel.getUser_detail().getImage();
            ((AppBaseActivity) context).loadImage(context, iv_player_image, null, image, R.drawable.no_image);
            tv_team_name.setText(postModel.getUser_detail() == null ? "" : postModel.getUser_detail().getTeam_name());
            tv_sport.setText(postModel.getSport() == null ? "" : postModel.getSport().getName());

            CustomerTeamModel teamModel = postModel.getCustomePostTeam();
            if (teamModel != null) {
                tv_post_team.setText("TEAM " + teamModel.getName());
                // Both sides are needed. For example "IND" with 6 players and "AUS" with 5 reads
                // "IND 6 : 5 AUS"; if either side is missing the line is cleared.
                if (teamModel.getTeam1() != null && teamModel.getTeam2() != null) {
                    tv_post_players.setText(teamModel.getTeam1().getSort_name() + " " + teamModel.getTeam1().getPlayer_counter()
                            + " : " + teamModel.getTeam2().getPlayer_counter() + " " + teamModel.getTeam2().getSort_name());
                } else {
                    tv_post_players.setText("");
                }
            } else {
                tv_post_team.setText("");
                tv_post_players.setText("");
            }

            // Entries are joined with two spaces, each as "name count", e.g. "Like 3  Love 1". A
            // null or empty list shows "No reactions yet".
            StringBuilder reactions = new StringBuilder();
            if (postModel.getReactionDetailList() != null) {
                for (ReactionsModel reaction : postModel.getReactionDetailList()) {
                    if (reactions.length() > 0) reactions.append("  ");
                    reactions.append(reaction.getName()).append(" ").append(reaction.getCount());
                }
            }
            tv_reactions.setText(reactions.length() > 0 ? reactions.toString() : "No reactions yet");
            tv_reaction_message.setText(postModel.getReaction_detail_message());

            setupReactionPicker(position, postModel.getReaction_detail());
        }

        /**
         * One choice per reaction; the user's own reaction is highlighted.
         */
        private void setupReactionPicker(final int position, ReactionsModel myReaction) {
            // The old choices are removed first, so a recycled row does not pile up choices from
            // earlier binds.
            ll_reactions.removeAllViews();
            if (reactionsModels == null) return;
            for (int i = 0; i < reactionsModels.size(); i++) {
                final int childPosition = i;
                ReactionsModel reaction = reactionsModels.get(i);
                // Matching is by id, through equals on the user's own reaction, so that reaction
                // needs a non-null id.
                boolean selected = myReaction != null && myReaction.getId().equals(reaction.getId());
                TextView tv_reaction = new TextView(context);
                tv_reaction.setText(reaction.getName());
                tv_reaction.setGravity(Gravity.CENTER);
                // setPadding and setMargins take raw pixels, so the spacing does not scale with
                // screen density.
                tv_reaction.setPadding(16, 12, 16, 12);
                tv_reaction.setTextColor(context.getResources().getColor(selected ? R.color.colorWhite : R.color.colorPrimary));
                tv_reaction.setBackgroundColor(context.getResources().getColor(selected ? R.color.colorPrimary : R.color.bg_color));
                tv_reaction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performChildItemClick(position, childPosition, v);
                    }
                });
                // Width 0 with weight 1 splits the row evenly among all choices.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                params.setMargins(4, 0, 4, 0);
                ll_reactions.addView(tv_reaction, params);
            }
        }

        @Override
        public void onClick(View v) {
            // Only the three tagged views use this listener, and each tag holds an Integer
            // position; picker choices have their own listener and never arrive here.
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
