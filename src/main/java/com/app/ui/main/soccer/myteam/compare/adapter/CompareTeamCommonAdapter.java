/*
 * Binds the same paired rows as the full comparison adapter but with a lighter layout. The first
 * list's player gets photo, name, points, multiplier breakdown and badge. The second list's player
 * at the same index shows only photo, name, team text and badge, with no points. The row count
 * comes from the first list alone, so the second list must be at least as long. Photo taps go to
 * performItemClick with the row position.
 */
package com.app.ui.main.soccer.myteam.compare.adapter;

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
     * Must be an AppBaseActivity, because setData casts it to one for image loading.
     */
    Context context;
    /**
     * First team; its size alone sets the row count and it is the only side whose points are
     * shown.
     */
    List<PlayerModel>  list;




    /**
     * Stores both list references as given, without copying or null checks.
     */
    public CompareTeamCommonAdapter(Context context, List<PlayerModel> list, List<PlayerModel> otherTeamList) {
        this.context = context;
        this.list = list;
        this.otherList = otherTeamList;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_compare_team_common_adapter));
    }

    @Override
    public int getDataCount() {
        // A null first list counts as zero rows.
        return list==null?0:list.size();
    }


    /**
     * Returns null when the list is null or the position is at or past its end, e.g. position 11
     * of 11 players.
     */
    public PlayerModel getPositionData(int position) {
        if (list != null && list.size() > position) {
            return list.get(position);
        }
        return null;
    }

    /**
     * The same bounded lookup on the second team, used to resolve a clicked row to the opposing
     * player.
     */
    public PlayerModel getPositionDataOther(int position) {
        if (otherList != null && otherList.size() > position) {
            return otherList.get(position);
        }
        return null;
    }

    /**
     * Second team, read at the same index as list but never counted.
     */
    List<PlayerModel> otherList;



    public String getPlayerTypeName(long playerId, String name){
        return "";
    }


    /**
     * Views ending in 1 belong to the second team; that side has no points or breakdown views in
     * this layout.
     */
    private class ViewHolder extends BaseViewHolder {



        ImageView iv_player;
        TextView tv_player_type;
        TextView tv_player_name;
        TextView tv_player_team;
        TextView tv_player_points;
        TextView tv_player_points_detail;

        ImageView iv_player1;
        TextView tv_player_type1;
        TextView tv_player_name1;
        TextView tv_player_team1;

        RelativeLayout rl_my_player;
        RelativeLayout rl_other_player;
        public ViewHolder(View view) {
            super(view);

            iv_player=view.findViewById(R.id.iv_player);
            tv_player_type=view.findViewById(R.id.tv_player_type);
            tv_player_name=view.findViewById(R.id.tv_player_name);
            tv_player_team=view.findViewById(R.id.tv_player_team);
            tv_player_points=view.findViewById(R.id.tv_player_points);
            tv_player_points_detail=view.findViewById(R.id.tv_player_points_detail);

            iv_player1=view.findViewById(R.id.iv_player1);
            tv_player_type1=view.findViewById(R.id.tv_player_type1);
            tv_player_name1=view.findViewById(R.id.tv_player_name1);
            tv_player_team1=view.findViewById(R.id.tv_player_team1);

            rl_my_player=view.findViewById(R.id.rl_my_player);
            rl_other_player=view.findViewById(R.id.rl_other_player);
        }

        @Override
        public void setData(final int position) {

            // Both photos share the row position under the image_position key, so either tap
            // resolves to the same index.
            iv_player.setTag(R.id.image_position, position);
            iv_player1.setTag(R.id.image_position, position);

            // These reads are unchecked, so both lists need an entry at this position.
            final PlayerModel model =list.get(position);
            final PlayerModel otherTeamModel =otherList.get(position);
            iv_player.setOnClickListener(this);
            iv_player1.setOnClickListener(this);

            ((AppBaseActivity) context).loadImage(context, iv_player, null, model.getImage(), R.drawable.no_image);
            ((AppBaseActivity) context).loadImage(context, iv_player1, null, otherTeamModel.getImage(), R.drawable.no_image);

            tv_player_team.setText(getPlayerTypeName(model.getTeam_id(),model.getPositionSortNameSoccer()));
            tv_player_team1.setText(getPlayerTypeName(otherTeamModel.getTeam_id(),otherTeamModel.getPositionSortNameSoccer()));
            tv_player_name.setText(model.getName());
            tv_player_name1.setText(otherTeamModel.getName());

            tv_player_points.setText(model.getPointsText());
            // Here the separator is " x" with no trailing space before the multiplier text.
            tv_player_points_detail.setText(model.getPointsTextOnly() + " x" + model.getPlayerMultiplierText());

            // The breakdown shows only when the first team's multiplier is not exactly 1. Both
            // branches set visibility because holders are reused.
            if (model.getPlayer_multiplier()==1){
                updateViewVisibitity(tv_player_points_detail,View.GONE);
            }else{
                updateViewVisibitity(tv_player_points_detail,View.VISIBLE);
            }

            // multipliers 2 / 5 mark the captain, 1.5 / 4.5 the vice-captain
            if (model.getPlayer_multiplier()==2 || model.getPlayer_multiplier()==5){
                tv_player_type.setText("C");
                tv_player_type.setBackgroundResource(R.drawable.bg_accent_oval);
                updateViewVisibitity(tv_player_type,View.VISIBLE);
            }else if(model.getPlayer_multiplier()==1.5 || model.getPlayer_multiplier()==4.5){
                tv_player_type.setText("VC");
                tv_player_type.setBackgroundResource(R.drawable.bg_black_oval);
                updateViewVisibitity(tv_player_type,View.VISIBLE);
            }else{
                // Explicitly hidden so a recycled holder drops the previous row's badge.
                updateViewVisibitity(tv_player_type,View.GONE);
            }
            // The second team still gets a captain or vice-captain badge even though its points
            // are not shown.
            if (otherTeamModel.getPlayer_multiplier()==2 || otherTeamModel.getPlayer_multiplier()==5){
                tv_player_type1.setText("C");
                tv_player_type1.setBackgroundResource(R.drawable.bg_accent_oval);
                updateViewVisibitity(tv_player_type1,View.VISIBLE);
            }else if (otherTeamModel.getPlayer_multiplier()==1.5 || otherTeamModel.getPlayer_multiplier()==4.5){
                tv_player_type1.setText("VC");
                tv_player_type1.setBackgroundResource(R.drawable.bg_black_oval);
                updateViewVisibitity(tv_player_type1,View.VISIBLE);
            }else{
                updateViewVisibitity(tv_player_type1,View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Photos use the keyed tag from setData. Any other view must carry an Integer as its
            // plain tag, or the cast fails.
            if (v.getId()==R.id.iv_player||v.getId()==R.id.iv_player1){
                performItemClick((Integer) v.getTag(R.id.image_position), v);
            }else{
                performItemClick((Integer) v.getTag(), v);
            }

        }
    }




}
