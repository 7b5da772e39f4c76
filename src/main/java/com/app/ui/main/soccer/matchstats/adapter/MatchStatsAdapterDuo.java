/*
 * Binds Duo player stats rows in the same row layout as the regular stats adapter, showing image,
 * name, points and the dream-team marker. The list is held as given and is read on every count and
 * every bind. The filter, bottom-margin and match hooks return defaults here: no filter, 0 and
 * null. Any of them can be overridden.
 */
package com.app.ui.main.soccer.matchstats.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.MatchModel;
import com.app.model.PlayerStatsModel;

import java.util.List;

/**
 * The Duo players of the match with their points; dream team players are marked. The Duo stats
 * screen hides the selected-by header, so that column stays blank here. The screen supplies the
 * sorting filter, the last row's bottom margin and the match.
 */
public class MatchStatsAdapterDuo extends AppBaseRecycleAdapter {

    Context context;
    List<PlayerStatsModel> list;

    public MatchStatsAdapterDuo(Context context, List<PlayerStatsModel> list) {
        this.context = context;
        this.list = list;
    }

    public Filter getFilter() {
        return null;
    }

    public int getLastItemBottomMargin() {
        return 0;
    }

    public MatchModel getMatchModel() {
        return null;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_match_stats_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {
        ImageView iv_player;
        TextView tv_player_name, tv_dream_team, tv_selected_by, tv_points;

        ViewHolder(View view) {
            super(view);
            iv_player = view.findViewById(R.id.iv_player);
            tv_player_name = view.findViewById(R.id.tv_player_name);
            tv_dream_team = view.findViewById(R.id.tv_dream_team);
            tv_selected_by = view.findViewById(R.id.tv_selected_by);
            tv_points = view.findViewById(R.id.tv_points);
        }

        @Override
        public void setData(int position) {
            PlayerStatsModel playerStatsModel = list.get(position);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Rows other than the last are reset to 0 so a recycled view that was once last loses
            // its extra margin; with 3 items only position 2 gets getLastItemBottomMargin().
            params.bottomMargin = position == list.size() - 1 ? getLastItemBottomMargin() : 0;
            itemView.setLayoutParams(params);
            ((AppBaseActivity) context).loadImage(context, iv_player, null, playerStatsModel.getImage(), R.drawable.no_image);
            tv_player_name.setText(playerStatsModel.getName());
            // INVISIBLE rather than GONE keeps the column's width, so the points stay aligned with
            // their header; the selected-by text is never set here.
            updateViewVisibitity(tv_selected_by, View.INVISIBLE);
            tv_points.setText(playerStatsModel.getPointsText());
            // GONE frees the marker's space on rows for ordinary players.
            updateViewVisibitity(tv_dream_team, playerStatsModel.isDreamTeamPlayer() ? View.VISIBLE : View.GONE);
        }
    }
}
