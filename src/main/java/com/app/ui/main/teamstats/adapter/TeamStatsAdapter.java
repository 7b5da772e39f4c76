/*
 * Binds a list of PlayerModel rows into the team stats list. Each row loads the player's picture,
 * name, points and selection percentage, and shows a "points x multiplier" line only when the
 * multiplier is not 1. It tints the row whose player id equals getSelectedPlayerId. Row views come
 * from the base adapter's inflateLayout, and the row count follows the list, with a null list
 * giving zero rows.
 */
package com.app.ui.main.teamstats.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PlayerModel;

import java.util.List;

/**
 * One row per player of a team: points earned (with the captaincy multiplier) and how many users
 * picked the player. The player given by getSelectedPlayerId is highlighted.
 */
public class TeamStatsAdapter extends AppBaseRecycleAdapter {

    Context context;
    /**
     * The caller's list object itself is kept, so later changes to it show once the adapter is
     * notified.
     */
    List<PlayerModel> list;

    public TeamStatsAdapter(Context context, List<PlayerModel> list) {
        this.context = context;
        this.list = list;
    }

    public String getSelectedPlayerId() {
        // Compared with each player's id in setData; a row gets the highlight colour only when the
        // two are equal.
        return "";
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_team_stats_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {
        ImageView iv_player;
        TextView tv_player_name, tv_player_points, tv_player_points_detail, tv_selected_by;

        ViewHolder(View view) {
            super(view);
            iv_player = view.findViewById(R.id.iv_player);
            tv_player_name = view.findViewById(R.id.tv_player_name);
            tv_player_points = view.findViewById(R.id.tv_player_points);
            tv_player_points_detail = view.findViewById(R.id.tv_player_points_detail);
            tv_selected_by = view.findViewById(R.id.tv_selected_by);
        }

        @Override
        public void setData(int position) {
            PlayerModel playerModel = list.get(position);
            ((AppBaseActivity) context).loadImage(context, iv_player, null, playerModel.getImage(), R.drawable.no_image);
            tv_player_name.setText(playerModel.getName());
            tv_player_points.setText(playerModel.getPointsText());
            tv_player_points_detail.setText(playerModel.getPointsTextOnly() + " x " + playerModel.getPlayerMultiplierText());
            // Example: a multiplier of 1 hides the detail line; a multiplier of 2 shows the points
            // text, " x ", then the multiplier text.
            updateViewVisibitity(tv_player_points_detail, playerModel.getPlayer_multiplier() == 1 ? View.GONE : View.VISIBLE);
            // The percentage goes through getValidDecimalFormat before "%" is appended.
            tv_selected_by.setText("Sel by " + ((AppBaseActivity) context).getValidDecimalFormat(playerModel.getSelected_by()) + "%");
            boolean selected = playerModel.getPlayer_id().equals(getSelectedPlayerId());
            // A colour is set on every bind because a recycled row would otherwise keep the
            // previous row's background.
            itemView.setBackgroundColor(context.getResources().getColor(selected ? R.color.light_blue2 : R.color.colorWhite));
        }
    }
}
