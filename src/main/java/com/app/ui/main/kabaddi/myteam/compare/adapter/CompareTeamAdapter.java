/*
 * Lays out two teams side by side, one row per index, for comparison: each row pairs the player at
 * that index in list with the player at the same index in otherList. The base adapter asks
 * getDataCount for the row count and getViewHolder for each holder. The holder's setData fills
 * both halves with image, name, points, points breakdown and a captain or vice-captain badge. Its
 * onClick passes image taps to performItemClick with the row position, and the order of the two
 * lists decides which players face each other.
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

public class CompareTeamAdapter extends AppBaseRecycleAdapter {
    /**
     * Must be an AppBaseActivity, because setData casts it to load images; any other Context
     * throws ClassCastException there.
     */
    Context context;
    List<PlayerModel> list;
    /**
     * Read at the same positions as list, so it must hold at least as many players as list, since
     * the row count comes from list alone.
     */
    List<PlayerModel> otherList;

    public CompareTeamAdapter(Context context, List<PlayerModel> list, List<PlayerModel> otherList) {
        this.context = context;
        this.list = list;
        this.otherList = otherList;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        // Each holder inflates the two-sided row layout, and every id looked up in ViewHolder must
        // exist in that layout.
        return new ViewHolder(inflateLayout(R.layout.item_compare_team_adapter));
    }

    private class ViewHolder extends BaseViewHolder {
        ImageView iv_player, iv_player1;
        TextView tv_player_type, tv_player_type1;
        TextView tv_player_name, tv_player_name1;
        TextView tv_player_team, tv_player_team1;
        TextView tv_player_points, tv_player_points1;
        TextView tv_player_points_detail, tv_player_points_detail1;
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
            tv_player_points1 = (TextView) view.findViewById(R.id.tv_player_points1);
            tv_player_points_detail1 = (TextView) view.findViewById(R.id.tv_player_points_detail1);
            rl_my_player = (RelativeLayout) view.findViewById(R.id.rl_my_player);
            rl_other_player = (RelativeLayout) view.findViewById(R.id.rl_other_player);
        }

        @Override
        public void setData(int position) {
            // The row position is written on both images at every bind, so a holder reused for
            // another row reports its current position when an image is tapped.
            iv_player.setTag(R.id.image_position, position);
            iv_player1.setTag(R.id.image_position, position);
            // No bounds check here, unlike getPositionDataOther: if otherList is shorter than
            // list, reading this position throws.
            PlayerModel model = list.get(position);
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
            tv_player_points1.setText(otherModel.getPointsText());
            // Shows the raw points, then " x ", then the multiplier text; points text 10 with
            // multiplier text 2 gives "10 x 2".
            tv_player_points_detail.setText(model.getPointsTextOnly() + " x " + model.getPlayerMultiplierText());
            tv_player_points_detail1.setText(otherModel.getPointsTextOnly() + " x " + otherModel.getPlayerMultiplierText());
            // Exact equality against 1 hides the breakdown, and any other multiplier shows it,
            // even one such as 3 that gets no badge below.
            if (model.getPlayer_multiplier() == 1f) {
                updateViewVisibitity(tv_player_points_detail, View.GONE);
            } else {
                updateViewVisibitity(tv_player_points_detail, View.VISIBLE);
            }
            if (otherModel.getPlayer_multiplier() == 1f) {
                updateViewVisibitity(tv_player_points_detail1, View.GONE);
            } else {
                updateViewVisibitity(tv_player_points_detail1, View.VISIBLE);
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
                // Any multiplier other than 2, 5, 1.5 or 4.5, including 1, hides the badge; a
                // multiplier of 3 shows the points breakdown but neither C nor VC.
                updateViewVisibitity(tv_player_type, View.GONE);
            }
            // The same badge rule is applied to the other team's player on its own, so each side
            // can show C, VC or nothing regardless of the other.
            if (otherModel.getPlayer_multiplier() == 2f || otherModel.getPlayer_multiplier() == 5) {
                tv_player_type1.setText("C");
                tv_player_type1.setBackgroundResource(R.drawable.bg_accent_oval);
                updateViewVisibitity(tv_player_type1, View.VISIBLE);
            } else if (otherModel.getPlayer_multiplier() == 1.5f || otherModel.getPlayer_multiplier() == 4.5) {
                tv_player_type1.setText("VC");
                tv_player_type1.setBackgroundResource(R.drawable.bg_black_oval);
                updateViewVisibitity(tv_player_type1, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type1, View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // Image taps read the position from the image_position tag set in setData; any other
            // view must carry an Integer as its plain tag, or the cast to int fails.
            if (view.getId() == R.id.iv_player || view.getId() == R.id.iv_player1) {
                performItemClick((int) view.getTag(R.id.image_position), view);
            } else
                performItemClick((int) view.getTag(), view);
        }
    }

    @Override
    public int getDataCount() {
        // A null list gives zero rows, and otherList plays no part in the count.
        return list == null ? 0 : list.size();
    }

    public PlayerModel getPositionData(int pos) {
        // Returns null instead of throwing when the list is null or pos is at or past its end, for
        // example pos 11 on an 11-player list.
        if (list != null && list.size() > pos)
            return list.get(pos);
        return null;
    }

    public PlayerModel getPositionDataOther(int pos) {
        // Same guard for the other team's list, so callers get null when otherList is missing or
        // shorter than pos.
        if (otherList != null && otherList.size() > pos)
            return otherList.get(pos);
        return null;
    }

    /**
     * Ignores both arguments and returns an empty string for any input, so setData leaves both
     * team labels blank.
     */
    public String getPlayerTypeName(long playerType, String position) {
        return "";
    }
}
