/*
 * Binds SelfModel entries, one per match, into item_user_stats_adapter rows with fixed text
 * formats. The adapter sets no click listener of its own.
 */
package com.app.ui.main.dashboard.profile.leaderboard.userstats.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.SelfModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

/**
 * One row per match of the user in the series: the match, the points and the rank of the team;
 * a tap on the row (ItemClickSupport) opens that team's preview.
 */
public class UserStatsAdapter extends AppBaseRecycleAdapter {

    Context context;
    List<SelfModel> list;

    public UserStatsAdapter(Context context, List<SelfModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_user_stats_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        TextView tv_match_name, tv_player_points, tv_player_rank;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_match_name = itemView.findViewById(R.id.tv_match_name);
            tv_player_points = itemView.findViewById(R.id.tv_player_points);
            tv_player_rank = itemView.findViewById(R.id.tv_player_rank);
        }

        @Override
        public void setData(int position) {
            SelfModel model = list.get(position);
            tv_match_name.setText(model.getShort_title());
            // Points get a " pts" suffix and the rank a "#" prefix, e.g. 120 and 7 read "120 pts"
            // and "#7".
            tv_player_points.setText(model.getNew_point() + " pts");
            tv_player_rank.setText("#" + model.getNew_rank());
        }
    }
}
