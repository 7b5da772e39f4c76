/*
 * Shows a player's per-match statistics as rows of a recycler list. The base adapter asks
 * getDataCount for the row count and builds each row's ViewHolder from item_players_stats_adapter.
 * It then calls setData with the row position, which reads the matching model from the shared list
 * and fills the row's text views and dream-team badge.
 */
package com.app.ui.main.soccer.dialogs.playerdetaildialog.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PlayerStatsModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class PlayerStatsAdapter extends AppBaseRecycleAdapter {


    Context context;
    List<PlayerStatsModel> list;

    public PlayerStatsAdapter(Context context, List<PlayerStatsModel> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_players_stats_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so the adapter reports zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    /**
     * Zero adds no extra space below the final row.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        LinearLayout ll_data_lay;
        TextView tv_match_name, tv_match_date, tv_points, tv_selected_by, tv_credits;
        View view_seprator;

        ImageView iv_dream_team;


        public ViewHolder(View itemView) {
            super(itemView);

            ll_data_lay = itemView.findViewById(R.id.ll_data_lay);
            tv_match_name = itemView.findViewById(R.id.tv_match_name);
            tv_match_date = itemView.findViewById(R.id.tv_match_date);
            tv_points = itemView.findViewById(R.id.tv_points);
            tv_selected_by = itemView.findViewById(R.id.tv_selected_by);
            tv_credits = itemView.findViewById(R.id.tv_credits);
            view_seprator = itemView.findViewById(R.id.view_seprator);

            iv_dream_team = itemView.findViewById(R.id.iv_dream_team);
        }

        @Override
        public void setData(int position) {

            // The position comes from the base adapter and must be below getDataCount. The
            // constructor keeps the caller's list reference, so changes to that list show up on
            // the next bind.
            PlayerStatsModel model = list.get(position);


            // A null entry still gets a row, with every text cleared and the badge hidden, so a
            // reused row does not keep the previous match's values.
            if (model == null) {
                tv_match_name.setText("");
                tv_match_date.setText("");
                tv_points.setText("");
                tv_credits.setText("");
                tv_selected_by.setText("");
                updateViewVisibitity(iv_dream_team, View.GONE);
            } else {
                tv_match_name.setText(model.getShort_title());
                tv_match_date.setText(model.getMatchDateText());
                tv_points.setText(model.getPointsText());
                tv_credits.setText(model.getCreditText());
                tv_selected_by.setText(model.getSelectedByText());


                // Both branches set visibility because the holder is reused for other rows.
                // Setting only VISIBLE would leave the badge on later rows that are not dream-team
                // players.
                if (model.isDreamTeamPlayer()) {
                    updateViewVisibitity(iv_dream_team, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_dream_team, View.GONE);
                }
            }


        }


    }


}
