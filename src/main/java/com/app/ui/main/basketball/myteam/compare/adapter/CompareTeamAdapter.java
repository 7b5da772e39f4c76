/*
 * Binds a recycler list in which each row shows two players side by side: the entry at a position
 * in list on one side and the entry at the same position in otherList on the other. The base
 * adapter asks getViewHolder for a holder inflated from the row layout, sizes the list with
 * getDataCount, and calls setData on each bind. Each side shows an image, name, points, a
 * multiplier breakdown and a C or VC badge. Taps on either image go back through performItemClick
 * with the row position.
 */
package com.app.ui.main.basketball.myteam.compare.adapter;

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


    Context context;
    List<PlayerModel> list;
    /**
     * Read at the same index as list in setData but never used for the row count, so it must hold
     * at least as many entries as list.
     */
    List<PlayerModel> otherList;

    /**
     * Keeps the given list references as they are; context must be an AppBaseActivity, because
     * setData casts it to one to load images.
     */
    public CompareTeamAdapter(Context context, List<PlayerModel> list,List<PlayerModel> otherList) {
        this.context = context;
        this.list = list;
        this.otherList = otherList;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_compare_team_adapter));
    }

    @Override
    public int getDataCount() {
        if (null == list) {
            return 0;
        }
        return list.size();

    }

    /**
     * Returns null instead of throwing when list is null or pos is at or past its end, e.g. pos 11
     * on an 11-player list.
     */
    public PlayerModel getPositionData(int pos) {
        if (list != null && list.size() > pos) {
            return list.get(pos);
        }
        return null;
    }

    /**
     * Same bounds rule as getPositionData, applied to otherList.
     */
    public PlayerModel getPositionDataOther(int pos) {
        if (otherList != null && otherList.size() > pos) {
            return otherList.get(pos);
        }
        return null;
    }


    public String getPlayerTypeName(long team_id, String positionPlayer) {
        return "";
    }

    private class ViewHolder extends BaseViewHolder {

        ImageView iv_player;
        TextView tv_player_type;
        TextView tv_player_name;
        TextView tv_player_team;
        TextView tv_player_points;
        TextView tv_player_points_detail;

        RelativeLayout rl_my_player;

        ImageView iv_player1;
        TextView tv_player_type1;
        TextView tv_player_name1;
        TextView tv_player_team1;
        TextView tv_player_points1;
        TextView tv_player_points_detail1;
        RelativeLayout rl_other_player;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_player = itemView.findViewById(R.id.iv_player);
            tv_player_type = itemView.findViewById(R.id.tv_player_type);
            tv_player_name = itemView.findViewById(R.id.tv_player_name);
            tv_player_team = itemView.findViewById(R.id.tv_player_team);
            tv_player_points = itemView.findViewById(R.id.tv_player_points);
            tv_player_points_detail = itemView.findViewById(R.id.tv_player_points_detail);

            iv_player1 = itemView.findViewById(R.id.iv_player1);
            tv_player_type1 = itemView.findViewById(R.id.tv_player_type1);
            tv_player_name1 = itemView.findViewById(R.id.tv_player_name1);
            tv_player_team1 = itemView.findViewById(R.id.tv_player_team1);
            tv_player_points1 = itemView.findViewById(R.id.tv_player_points1);
            tv_player_points_detail1 = itemView.findViewById(R.id.tv_player_points_detail1);

            rl_my_player = itemView.findViewById(R.id.rl_my_player);
            rl_other_player = itemView.findViewById(R.id.rl_other_player);


        }

        @Override
        public void setData(int position) {

            // Holders are reused across rows, so both images get the current position under the
            // image_position key on every bind; onClick reads it back from there.
            iv_player.setTag(R.id.image_position, position);
            iv_player1.setTag(R.id.image_position, position);
            PlayerModel chooseplayerItem = list.get(position);
            PlayerModel chooseplayerItemOther = otherList.get(position);

            iv_player.setOnClickListener(this);
            iv_player1.setOnClickListener(this);
            ((AppBaseActivity) context).loadImage(context, iv_player, null, chooseplayerItem.getImage(), R.drawable.no_image);
            ((AppBaseActivity) context).loadImage(context, iv_player1, null, chooseplayerItemOther.getImage(), R.drawable.no_image);

            tv_player_team.setText(getPlayerTypeName(chooseplayerItem.getTeam_id(), chooseplayerItem.getPositionSortNameBasketball()));
            tv_player_team1.setText(getPlayerTypeName(chooseplayerItemOther.getTeam_id(), chooseplayerItemOther.getPositionSortNameBasketball()));

            tv_player_name.setText(chooseplayerItem.getName());
            tv_player_name1.setText(chooseplayerItemOther.getName());

            tv_player_points.setText(chooseplayerItem.getPointsText());
            tv_player_points1.setText(chooseplayerItemOther.getPointsText());

            // Builds each side's breakdown on its own as the points-only text, then " x ", then
            // the multiplier text.
            tv_player_points_detail.setText(chooseplayerItem.getPointsTextOnly() + " x " + chooseplayerItem.getPlayerMultiplierText());
            tv_player_points_detail1.setText(chooseplayerItemOther.getPointsTextOnly() + " x " + chooseplayerItemOther.getPlayerMultiplierText());

            // The breakdown shows only when the multiplier differs from exactly 1; e.g. 1 hides
            // it, while 2 or 1.5 show it.
            if ((chooseplayerItem.getPlayer_multiplier() == 1)) {
                updateViewVisibitity(tv_player_points_detail, View.GONE);
            } else {
                updateViewVisibitity(tv_player_points_detail, View.VISIBLE);
            }

            if ((chooseplayerItemOther.getPlayer_multiplier() == 1)) {
                updateViewVisibitity(tv_player_points_detail1, View.GONE);
            } else {
                updateViewVisibitity(tv_player_points_detail1, View.VISIBLE);
            }

            // Multiplier 2 or 5 marks the captain, 1.5 or 4.5 the vice-captain
            if (chooseplayerItem.getPlayer_multiplier() == 2 || chooseplayerItem.getPlayer_multiplier() == 5) {
                tv_player_type.setText("C");
                tv_player_type.setBackgroundResource(R.drawable.bg_accent_oval);
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (chooseplayerItem.getPlayer_multiplier() == 1.5 || chooseplayerItem.getPlayer_multiplier() == 4.5) {
                tv_player_type.setText("VC");
                tv_player_type.setBackgroundResource(R.drawable.bg_black_oval);
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type, View.GONE);
            }

            // Same badge rule for the other side, e.g. 4.5 fails the captain test and passes the
            // second, giving VC on bg_black_oval, while 3 matches neither and hides the badge.
            // Because every branch sets visibility, a reused row never keeps a stale badge.
            if (chooseplayerItemOther.getPlayer_multiplier() == 2 || chooseplayerItemOther.getPlayer_multiplier() == 5) {
                tv_player_type1.setText("C");
                tv_player_type1.setBackgroundResource(R.drawable.bg_accent_oval);
                updateViewVisibitity(tv_player_type1, View.VISIBLE);
            } else if (chooseplayerItemOther.getPlayer_multiplier() == 1.5 || chooseplayerItemOther.getPlayer_multiplier() == 4.5) {
                tv_player_type1.setText("VC");
                tv_player_type1.setBackgroundResource(R.drawable.bg_black_oval);
                updateViewVisibitity(tv_player_type1, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type1, View.GONE);
            }

        }

        @Override
        public void onClick(View v) {

            // Only the two images register this listener in setData, and both carry the position
            // under image_position; any other view reaching here must hold the position as its
            // plain tag instead.
            if (v.getId() == R.id.iv_player || v.getId() == R.id.iv_player1) {
                performItemClick((Integer) v.getTag(R.id.image_position), v);
            } else {
                performItemClick((Integer) v.getTag(), v);
            }
        }
    }
}
