/*
 * Pairs, in each row, a player from list with the player at the same index in otherList, as
 * CompareTeamAdapter does, but with points and the points breakdown shown for the left-hand player
 * only. getDataCount takes the row count from list. setData fills both halves and sets each side's
 * captain or vice-captain badge, and onClick passes image taps with their row position to
 * performItemClick.
 */
package com.app.ui.main.kabaddi.myteam.compare.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PlayerModel;

import java.util.List;

public class CompareTeamCommonAdapter extends AppBaseRecycleAdapter {
    /**
     * Must be an AppBaseActivity, since setData casts it to call loadImage; any other Context
     * throws ClassCastException.
     */
    Context context;
    List<PlayerModel> list;
    /**
     * Read at the same positions as list and never bounds-checked in setData, so it needs at least
     * as many entries as list.
     */
    List<PlayerModel> otherList;

    public CompareTeamCommonAdapter(Context context, List<PlayerModel> list, List<PlayerModel> otherList) {
        this.context = context;
        this.list = list;
        this.otherList = otherList;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_compare_team_common_adapter));
    }

    private class ViewHolder extends BaseViewHolder {
        ImageView iv_player, iv_player1;
        TextView tv_player_type, tv_player_type1;
        TextView tv_player_name, tv_player_name1;
        TextView tv_player_team, tv_player_team1;
        /**
         * These single points and breakdown views serve the left-hand player; the right-hand half
         * has only image, name, team and badge.
         */
        TextView tv_player_points;
        TextView tv_player_points_detail;
        RelativeLayout rl_my_player;
        RelativeLayout rl_other_player;

        public ViewHolder(View view) {
            super(view);
            iv_player = (ImageView) view.findViewById(R.id.iv_player);
            tv_player_type = (TextView) view.findViewById(R.id.tv_player_type);
            tv_player_name = (TextView) view.findViewById(R.id.tv_player_name);
            tv_player_team = (TextView) view.findViewById(R.id.tv_player_team);
            tv_player_points = (TextView) view.findViewById(R.id.tv_player_points);
            tv_player_points_detail = (TextView) view.findViewById(R.id.tv_player_points_detail);
            iv_player1 = (ImageView) view.findViewById(R.id.iv_player1);
            tv_player_type1 = (TextView) view.findViewById(R.id.tv_player_type1);
            tv_player_name1 = (TextView) view.findViewById(R.id.tv_player_name1);
            tv_player_team1 = (TextView) view.findViewById(R.id.tv_player_team1);
            rl_my_player = (RelativeLayout) view.findViewById(R.id.rl_my_player);
            rl_other_player = (RelativeLayout) view.findViewById(R.id.rl_other_player);
        }

        @Override
        public void setData(int position) {
            // Both images get the current row position at every bind, so a reused holder reports
            // the right row on tap.
            iv_player.setTag(R.id.image_position, position);
            iv_player1.setTag(R.id.image_position, position);
            PlayerModel model = list.get(position);
            // Throws if otherList has no entry at this position, because the row count comes from
            // list alone.
            PlayerModel otherModel = otherList.get(position);
            iv_player.setOnClickListener(this);
            iv_player1.setOnClickListener(this);
            ((AppBaseActivity) context).loadImage(context, iv_player, null, model.getImage(), R.drawable.no_image);
            ((AppBaseActivity) context).loadImage(context, iv_player1, null, otherModel.getImage(), R.drawable.no_image);
            tv_player_team.setText(getPlayerTypeName(model.getTeam_id(), model.getPositionSortNameKabaddi()));
            tv_player_team1.setText(getPlayerTypeName(otherModel.getTeam_id(), otherModel.getPositionSortNameKabaddi()));
            tv_player_name.setText(model.getName());
            tv_player_name1.setText(otherModel.getName());
            tv_player_points.setText(model.getPointsText());
            // The breakdown joins the points text, " x" and the multiplier text with no space
            // after the x, so points 10 and multiplier text 2 give "10 x2".
            tv_player_points_detail.setText(model.getPointsTextOnly() + " x" + model.getPlayerMultiplierText());
            // An exact multiplier of 1 hides the breakdown; any other value shows it.
            if (model.getPlayer_multiplier() == 1f) {
                updateViewVisibitity(tv_player_points_detail, View.GONE);
            } else {
                updateViewVisibitity(tv_player_points_detail, View.VISIBLE);
            }
            // Captain (2x / 5x) and vice-captain (1.5x / 4.5x) badges
            if (model.getPlayer_multiplier() == 2f || model.getPlayer_multiplier() == 5) {
                tv_player_type.setText("C");
                tv_player_type.setBackgroundResource(R.drawable.bg_accent_oval);
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (model.getPlayer_multiplier() == 1.5f || model.getPlayer_multiplier() == 4.5) {
                tv_player_type.setText("VC");
                tv_player_type.setBackgroundResource(R.drawable.bg_black_oval);
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type, View.GONE);
            }
            // The right-hand badge is still set even though that side has no points view, so each
            // side shows its own C or VC.
            if (otherModel.getPlayer_multiplier() == 2f || otherModel.getPlayer_multiplier() == 5) {
                tv_player_type1.setText("C");
                tv_player_type1.setBackgroundResource(R.drawable.bg_accent_oval);
                updateViewVisibitity(tv_player_type1, View.VISIBLE);
            } else if (otherModel.getPlayer_multiplier() == 1.5f || otherModel.getPlayer_multiplier() == 4.5) {
                tv_player_type1.setText("VC");
                tv_player_type1.setBackgroundResource(R.drawable.bg_black_oval);
                updateViewVisibitity(tv_player_type1, View.VISIBLE);
            } else {
                // Multipliers outside 2, 5, 1.5 and 4.5 hide the badge; 1 and 3 both end up here.
                updateViewVisibitity(tv_player_type1, View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // Image taps read the position stored under image_position; other views must hold an
            // Integer as their plain tag for the cast to succeed.
            if (view.getId() == R.id.iv_player || view.getId() == R.id.iv_player1) {
                performItemClick((int) view.getTag(R.id.image_position), view);
            } else
                performItemClick((int) view.getTag(), view);
        }
    }

    @Override
    public int getDataCount() {
        // A null list means zero rows, whatever otherList holds.
        return list == null ? 0 : list.size();
    }

    public PlayerModel getPositionData(int pos) {
        // Returns null when the list is null or pos is not below its size, for example pos 7 on a
        // 7-player list.
        if (list != null && list.size() > pos)
            return list.get(pos);
        return null;
    }

    public PlayerModel getPositionDataOther(int pos) {
        // The same null-returning guard for otherList.
        if (otherList != null && otherList.size() > pos)
            return otherList.get(pos);
        return null;
    }

    /**
     * Returns an empty string whatever the team id and position, so both team labels in each row
     * are blank.
     */
    public String getPlayerTypeName(long playerType, String position) {
        return "";
    }
}
