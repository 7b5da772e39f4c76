/*
 * Binds a recycler list whose rows pair the player at a position in list with the player at the
 * same position in otherList, using the common-row layout. It follows the same flow as
 * CompareTeamAdapter: getViewHolder inflates the row, getDataCount sizes the list from list, and
 * setData fills a row. Only the first side gets points and a multiplier breakdown, while the
 * second side shows an image, name, team text and a C or VC badge. Image taps report the row
 * position through performItemClick.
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

public class CompareTeamCommonAdapter extends AppBaseRecycleAdapter {


    Context context;
    List<PlayerModel> list;
    /**
     * Indexed in step with list in setData, so it needs at least as many entries as list even
     * though only list sets the row count.
     */
    List<PlayerModel> otherList;

    /**
     * Stores the references unchanged; context has to be an AppBaseActivity since setData casts it
     * for image loading.
     */
    public CompareTeamCommonAdapter(Context context, List<PlayerModel> list,List<PlayerModel> otherList) {
        this.context = context;
        this.list = list;
        this.otherList = otherList;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_compare_team_common_adapter));
    }

    @Override
    public int getDataCount() {
        if (null == list) {
            return 0;
        }
        return list.size();

    }

    /**
     * Gives null rather than throwing when list is null or pos is not below its size.
     */
    public PlayerModel getPositionData(int pos) {
        if (list != null && list.size() > pos) {
            return list.get(pos);
        }
        return null;
    }

    /**
     * Same guard as getPositionData but on otherList.
     */
    public PlayerModel getPositionDataOther(int pos) {
        if (otherList != null && otherList.size() > pos) {
            return otherList.get(pos);
        }
        return null;
    }


    public String getPlayerTypeName(long team_id , String positionPlayer) {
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

            rl_my_player = itemView.findViewById(R.id.rl_my_player);
            rl_other_player = itemView.findViewById(R.id.rl_other_player);

        }

        @Override
        public void setData(int position) {

            // Tags are rewritten on each bind because holders are recycled; without this a tap
            // could report the row the holder last showed.
            iv_player.setTag(R.id.image_position, position);
            iv_player1.setTag(R.id.image_position, position);
            PlayerModel chooseplayerItem = list.get(position);
            PlayerModel chooseplayerItemOther = otherList.get(position);

            iv_player.setOnClickListener(this);
            iv_player1.setOnClickListener(this);
            ((AppBaseActivity) context).loadImage(context, iv_player, null, chooseplayerItem.getImage(), R.drawable.no_image);
            ((AppBaseActivity) context).loadImage(context, iv_player1, null, chooseplayerItemOther.getImage(), R.drawable.no_image);

            tv_player_team.setText(getPlayerTypeName(chooseplayerItem.getTeam_id(),chooseplayerItem.getPositionSortNameBasketball()));
            tv_player_team1.setText(getPlayerTypeName(chooseplayerItemOther.getTeam_id(),chooseplayerItemOther.getPositionSortNameBasketball()));

            tv_player_name.setText(chooseplayerItem.getName());
            tv_player_name1.setText(chooseplayerItemOther.getName());

            // Points appear only for the first side; this holder has no points views for the
            // second side.
            tv_player_points.setText(chooseplayerItem.getPointsText());

            // The separator here is " x" with no space after it, unlike the " x " in
            // CompareTeamAdapter, so the multiplier text follows the x directly.
            tv_player_points_detail.setText(chooseplayerItem.getPointsTextOnly() + " x" + chooseplayerItem.getPlayerMultiplierText());

            // Hidden only for a multiplier of exactly 1; e.g. 2 shows the breakdown.
            if ((chooseplayerItem.getPlayer_multiplier() == 1)) {
                updateViewVisibitity(tv_player_points_detail, View.GONE);
            } else {
                updateViewVisibitity(tv_player_points_detail, View.VISIBLE);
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

            // For the second side, e.g. 5 gives C on bg_accent_oval, 1.5 gives VC on
            // bg_black_oval, and 1 hides the badge; every branch sets visibility, so a recycled
            // row shows no leftover badge.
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

            // Image clicks use the image_position tag set in setData; the else branch reads the
            // plain tag instead, for any other view this holder listens to.
            if (v.getId() == R.id.iv_player || v.getId() == R.id.iv_player1) {
                performItemClick((Integer) v.getTag(R.id.image_position), v);
            } else {
                performItemClick((Integer) v.getTag(), v);
            }
        }
    }
}
