/*
 * Binds two parallel player lists into rows that pair a player from each list. The right column
 * shows only the player's image, team label, name and C/VC badge. Points and the
 * points-times-multiplier line appear only for the left player. Row count follows the first list
 * only, while each row reads the same index from both lists, so the second list must be at least
 * as long as the first. Taps on either image reach performItemClick with the row position stored
 * on the image.
 */
package com.app.ui.main.cricket.myteam.compare.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PlayerModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class CompareTeamCommonAdapter extends AppBaseRecycleAdapter {
    Context context;
    /**
     * list sets the item count and fills the left column; otherList fills the right column at the
     * same indexes.
     */
    List<PlayerModel> list, otherList;

    public CompareTeamCommonAdapter(Context context, List<PlayerModel> list, List<PlayerModel> otherList) {
        this.context = context;
        this.list = list;
        this.otherList = otherList;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_compare_team_common_adapter));
    }

    @Override
    public int getDataCount() {
        // A null first list yields zero rows regardless of otherList.
        return list == null ? 0 : list.size();
    }

    public PlayerModel getPositionData(int position) {

        // Returns null when the list is null or position is at or past its end; a negative
        // position still reaches list.get.
        if (list != null && list.size() > position) {
            return list.get(position);
        }
        return null;
    }

    public PlayerModel getPositionDataOther(int position) {

        // Same bounds rule as getPositionData, applied to otherList.
        if (otherList != null && otherList.size() > position) {
            return otherList.get(position);
        }
        return null;
    }

    /**
     * Feeds the team labels in both columns; it ignores its arguments and returns an empty string.
     */
    public String getPlayerTypeName(long teamId, String typeString) {
        return "";
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        ImageView iv_player, iv_player1;
        TextView tv_player_team, tv_player_name, tv_player_type, tv_player_points, tv_player_points_detail;
        /**
         * The right column has no points views, so nothing below writes points for the otherList
         * player.
         */
        TextView tv_player_team1, tv_player_name1, tv_player_type1;
        RelativeLayout rl_my_player, rl_other_player;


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


            rl_my_player = view.findViewById(R.id.rl_my_player);
            rl_other_player = view.findViewById(R.id.rl_other_player);
        }

        @Override
        public void setData(int position) {
            // The position is tagged under image_position on both images so onClick can recover
            // the row after the holder is rebound.
            this.iv_player.setTag(R.id.image_position, position);
            this.iv_player1.setTag(R.id.image_position, position);
            // Both lists are indexed by the same position; a shorter otherList throws
            // IndexOutOfBoundsException here.
            PlayerModel modM = list.get(position), modO = otherList.get(position);
            this.iv_player.setOnClickListener(this);
            this.iv_player1.setOnClickListener(this);

                ((AppBaseActivity) context).loadImage(context, iv_player, null, modM.getImage(), R.drawable.no_image);
                ((AppBaseActivity) context).loadImage(context, iv_player1, null, modO.getImage(), R.drawable.no_image);

                tv_player_team.setText(getPlayerTypeName(modM.getTeam_id(), modM.getPositionSortName()));
                tv_player_team1.setText(getPlayerTypeName(modO.getTeam_id(), modO.getPositionSortName()));

                tv_player_name.setText(modM.getName());
                tv_player_name1.setText(modO.getName());

                tv_player_points.setText(modM.getPointsText());
                // Built as points text, then " x", then the multiplier text, with no space between
                // the x and the multiplier, unlike the side-by-side adapter.
                tv_player_points_detail.setText(modM.getPointsTextOnly() + " x" + modM.getPlayerMultiplierText());

                // The breakdown line is hidden only when the multiplier equals exactly 1.
                if (modM.getPlayer_multiplier() == 1) {
                    updateViewVisibitity(tv_player_points_detail, View.GONE);
                } else {
                    updateViewVisibitity(tv_player_points_detail, View.VISIBLE);
                }

                // A multiplier of 2 or 5 gives "C" on the accent oval and 1.5 or 4.5 gives "VC" on
                // the black oval; any other value, such as 3, hides the badge. Matching is by
                // exact equality.
                if (modM.getPlayer_multiplier() == 2 || modM.getPlayer_multiplier() == 5) {
                    tv_player_type.setText("C");
                    tv_player_type.setBackgroundResource(R.drawable.bg_accent_oval);
                    updateViewVisibitity(tv_player_type, View.VISIBLE);
                } else if (modM.getPlayer_multiplier() == 1.5 || modM.getPlayer_multiplier() == 4.5) {
                    tv_player_type.setText("VC");
                    tv_player_type.setBackgroundResource(R.drawable.bg_black_oval);
                    updateViewVisibitity(tv_player_type, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_player_type, View.GONE);
                }

                // The right column still gets a badge from its own multiplier, even though its
                // points are not shown.
                if (modO.getPlayer_multiplier() == 2 || modO.getPlayer_multiplier() == 5) {
                    tv_player_type1.setText("C");
                    tv_player_type1.setBackgroundResource(R.drawable.bg_accent_oval);
                    updateViewVisibitity(tv_player_type1, View.VISIBLE);
                } else if (modO.getPlayer_multiplier() == 1.5 || modO.getPlayer_multiplier() == 4.5) {
                    tv_player_type1.setText("VC");
                    tv_player_type1.setBackgroundResource(R.drawable.bg_black_oval);
                    updateViewVisibitity(tv_player_type1, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_player_type1, View.GONE);
                }

        }

        @Override
        public void onClick(View v) {
            // Images are resolved through the image_position tag set in setData; any other view
            // falls back to its plain tag cast to Integer.
            if (v.getId() == R.id.iv_player || v.getId() == R.id.iv_player1) {
                performItemClick((Integer) v.getTag(R.id.image_position), v);
            } else {
                performItemClick((Integer) v.getTag(), v);
            }
        }
    }
}
