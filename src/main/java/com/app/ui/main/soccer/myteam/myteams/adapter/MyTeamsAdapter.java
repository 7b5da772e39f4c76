/*
 * Binds a list of CustomerTeamModel entries to soccer team cards, one card per entry. Each
 * ViewHolder looks up its views once, and setData fills them for a position in a fixed order: role
 * labels, bottom margin, then (only when getSelectedMatchModel is non-null) button visibility,
 * click tags, team totals and captain, vice-captain and trump rows. The four public hook methods
 * supply fixed answers here and, being non-final, can be overridden to change that flow. Clicks on
 * edit, share, preview and clone carry the row position in the view tag and are passed to
 * performItemClick.
 */
package com.app.ui.main.soccer.myteam.myteams.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.base.BaseRecycleAdapter;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class MyTeamsAdapter extends AppBaseRecycleAdapter {

    /**
     * Cast to AppBaseActivity whenever a player image is loaded, so it must be that activity type.
     */
    Context context;
    /**
     * Kept by reference, not copied, so changes made to this list object show up on the next bind.
     */
    List<CustomerTeamModel> list;

    public MyTeamsAdapter(Context context, List<CustomerTeamModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_my_team_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list yields zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * Picks which rows setData shows: true gives edit, clone, preview, view-teams and players;
     * false gives only the points row.
     */
    public boolean isFixtureMatch() {
        return true;
    }

    /**
     * Only matters when isFixtureMatch is also true; both must hold for clone to stay visible and
     * clickable.
     */
    public boolean isCloneAvailable() {
        return true;
    }
    /**
     * Pixel margin used for the last row only; every other row gets 5dp.
     */
    public int getLastItemBottomMargin(){
        return 0;
    }

    /**
     * As written this returns null, so setData returns right after setting the margin. A non-null
     * match is needed for the team rows and for the team1 id that the leader names are compared
     * with.
     */
    public MatchModel getSelectedMatchModel() {
        return null;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        CardView cv_data;
        TextView tv_team_name, tv_captain_name, tv_trump_name, tv_vicecaptain_name;
        TextView tv_wk, tv_bat, tv_all, tv_bowl;
        TextView tv_tot_wk, tv_tot_bat, tv_tot_ar, tv_tot_bow;
        TextView tv_team1, tv_team2, tv_team1_tot, tv_team2_tot;
        ImageView iv_caption_image, iv_trump_image, iv_vc_caption_image, iv_team_list_bg, iv_team_image_bg;
        LinearLayout ll_team_points, ll_edit, ll_clone, ll_view_teams, ll_preview, ll_team_player, ll_team_share;
        TextView tv_team_total_points;

        /**
         * Finds every child once here so that rebinding only assigns values.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            cv_data = itemView.findViewById(R.id.cv_data);
            tv_team_name = itemView.findViewById(R.id.tv_team_name);
            iv_team_image_bg = itemView.findViewById(R.id.iv_team_image_bg);
            iv_caption_image = itemView.findViewById(R.id.iv_caption_image);
            iv_trump_image = itemView.findViewById(R.id.iv_trump_image);
            iv_vc_caption_image = itemView.findViewById(R.id.iv_vc_caption_image);
            tv_captain_name = itemView.findViewById(R.id.tv_captain_name);
            tv_trump_name = itemView.findViewById(R.id.tv_trump_name);
            tv_vicecaptain_name = itemView.findViewById(R.id.tv_vicecaptain_name);

            tv_wk = itemView.findViewById(R.id.tv_wk);
            tv_bat = itemView.findViewById(R.id.tv_bat);
            tv_all = itemView.findViewById(R.id.tv_all);
            tv_bowl = itemView.findViewById(R.id.tv_bowl);

            tv_tot_wk = itemView.findViewById(R.id.tv_tot_wk);
            tv_tot_bat = itemView.findViewById(R.id.tv_tot_bat);
            tv_tot_ar = itemView.findViewById(R.id.tv_tot_ar);
            tv_tot_bow = itemView.findViewById(R.id.tv_tot_bow);

            ll_team_share = itemView.findViewById(R.id.ll_team_share);
            ll_edit = itemView.findViewById(R.id.ll_edit);
            ll_clone = itemView.findViewById(R.id.ll_clone);
            ll_preview = itemView.findViewById(R.id.ll_preview);
            ll_team_player = itemView.findViewById(R.id.ll_team_player);
            ll_team_points = itemView.findViewById(R.id.ll_team_points);
            tv_team_total_points = itemView.findViewById(R.id.tv_team_total_points);
            ll_view_teams = itemView.findViewById(R.id.ll_view_teams);
            tv_team1 = itemView.findViewById(R.id.tv_team1);
            tv_team2 = itemView.findViewById(R.id.tv_team2);
            tv_team1_tot = itemView.findViewById(R.id.tv_team1_tot);
            tv_team2_tot = itemView.findViewById(R.id.tv_team2_tot);
            iv_team_list_bg = itemView.findViewById(R.id.iv_team_list_bg);
        }

        @Override
        public void setData(int position) {

            iv_team_list_bg.setImageResource(R.drawable.team_list_bg_soccer);
            // The wk/bat/all/bowl views carry the soccer labels, and their tot_ counterparts later
            // get the sizes of the wicketkeeper, batsman, allrounder and bowler lists in that
            // order.
            tv_wk.setText("GK");
            tv_bat.setText("DEF");
            tv_all.setText("MID");
            tv_bowl.setText("ST");

            // The cast assumes cv_data sits in a RelativeLayout. With 3 teams, position 2 gets
            // getLastItemBottomMargin (0 here), while positions 0 and 1 get 5dp converted to
            // pixels.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cv_data.getLayoutParams();
            if (position == list.size() - 1) {
                layoutParams.bottomMargin = getLastItemBottomMargin();
            } else {
                layoutParams.bottomMargin = DeviceScreenUtil.getInstance().convertDpToPixel(5);
            }
            cv_data.setLayoutParams(layoutParams);
            MatchModel matchModel = getSelectedMatchModel();
            // Without a match there is no team1 id to compare against, so the rest of the card is
            // left as it was.
            if(matchModel == null){
                return;
            }
            // Clone visibility set in this block is provisional; the isCloneAvailable check below
            // makes the final choice.
            if (isFixtureMatch()) {
                updateViewVisibitity(ll_view_teams, View.VISIBLE);
                updateViewVisibitity(ll_edit, View.VISIBLE);
                updateViewVisibitity(ll_clone, View.VISIBLE);
                updateViewVisibitity(ll_preview, View.VISIBLE);
                updateViewVisibitity(ll_team_points, View.GONE);
                updateViewVisibitity(ll_team_player, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_view_teams, View.GONE);
                updateViewVisibitity(ll_edit, View.GONE);
                updateViewVisibitity(ll_clone, View.GONE);
                updateViewVisibitity(ll_preview, View.GONE);
                updateViewVisibitity(ll_team_points, View.VISIBLE);
                updateViewVisibitity(ll_team_player, View.GONE);

            }
            // Every view given this listener gets its position as an Integer tag, since onClick
            // casts the tag back.
            ll_edit.setTag(position);
            ll_edit.setOnClickListener(this);
            ll_team_share.setTag(position);
            ll_team_share.setOnClickListener(this);
            ll_preview.setTag(position);
            ll_preview.setOnClickListener(this);
            ll_clone.setTag(position);
            // Clone needs both a fixture match and isCloneAvailable. Otherwise its listener is
            // removed as well as the view hidden, so a hidden clone cannot fire a click.
            if (isFixtureMatch() && isCloneAvailable()) {
                ll_clone.setOnClickListener(this);
                updateViewVisibitity(ll_clone, View.VISIBLE);
            } else {
                ll_clone.setOnClickListener(null);
                updateViewVisibitity(ll_clone, View.GONE);
            }


            // getTeam1 and getTeam2 are dereferenced without checks below, so both must be
            // non-null once updateTeamInfo has run.
            CustomerTeamModel customerTeamModel = list.get(position);
            customerTeamModel.updateTeamInfo();

            tv_team_name.setText("TEAM " + customerTeamModel.getName());
            tv_team_total_points.setText(customerTeamModel.getTeam_total_pointsText());
            tv_team1.setText(customerTeamModel.getTeam1().getSort_name());
            tv_team1_tot.setText(customerTeamModel.getTeam1().getPlayer_counter());

            tv_team2.setText(customerTeamModel.getTeam2().getSort_name());
            tv_team2_tot.setText(customerTeamModel.getTeam2().getPlayer_counter());

            tv_tot_wk.setText(String.valueOf(customerTeamModel.getWicketkeapers().size()));
            tv_tot_bat.setText(String.valueOf(customerTeamModel.getBatsmans().size()));
            tv_tot_ar.setText(String.valueOf(customerTeamModel.getAllrounders().size()));
            tv_tot_bow.setText(String.valueOf(customerTeamModel.getBowlers().size()));

            PlayerModel playerModel = customerTeamModel.getCaptain();
            if (playerModel != null) {
                // The image load casts the constructor context to AppBaseActivity and uses
                // no_image as the fallback drawable.
                tv_captain_name.setText(playerModel.getName());
                ((AppBaseActivity) context).loadImage(context, iv_caption_image, null, playerModel.getImage(), R.drawable.no_image);
                // Activated marks a captain whose team id equals the match's team1 id.
                tv_captain_name.setActivated(playerModel.getTeam_id() == matchModel.getTeam1().getId());
            } else {
                // Clearing text, picture and activated state keeps a holder that showed another
                // team's captain from keeping stale values.
                tv_captain_name.setText("");
                iv_caption_image.setImageResource(R.drawable.no_image);
                tv_captain_name.setActivated(false);

            }

            playerModel = customerTeamModel.getVise_captain();
            if (playerModel != null) {
                tv_vicecaptain_name.setText(playerModel.getName());
                ((AppBaseActivity) context).loadImage(context, iv_vc_caption_image, null, playerModel.getImage(), R.drawable.no_image);
                // Same team1 rule as for the captain: a vice-captain from the match's team1 is
                // activated, anyone else is not.
                if (playerModel.getTeam_id() == matchModel.getTeam1().getId()) {
                    tv_vicecaptain_name.setActivated(true);
                } else {
                    tv_vicecaptain_name.setActivated(false);
                }
            } else {
                tv_vicecaptain_name.setText("");
                iv_vc_caption_image.setImageResource(R.drawable.no_image);
                tv_vicecaptain_name.setActivated(false);

            }

            playerModel = customerTeamModel.getTrump();
            if (playerModel != null) {
                tv_trump_name.setText(playerModel.getName());
                ((AppBaseActivity) context).loadImage(context, iv_trump_image, null, playerModel.getImage(), R.drawable.no_image);
                // The trump player follows the same team1 activation rule.
                if (playerModel.getTeam_id() == matchModel.getTeam1().getId()) {
                    tv_trump_name.setActivated(true);
                } else {
                    tv_trump_name.setActivated(false);
                }
            } else {
                // Reset on a missing trump for the same reason as the captain and vice-captain
                // resets.
                tv_trump_name.setText("");
                iv_trump_image.setImageResource(R.drawable.no_image);
                tv_trump_name.setActivated(false);

            }
        }

        @Override
        public void onClick(View v) {
            // The Integer tag set in setData is the adapter position reported to performItemClick
            // along with the clicked view.
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
