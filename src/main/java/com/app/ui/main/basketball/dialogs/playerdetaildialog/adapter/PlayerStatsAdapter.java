/*
 * Binds a list of per-match player stats rows into a recycler list. getViewHolder inflates one row
 * layout per holder, and getDataCount reports how many rows exist. Each holder's setData reads the
 * model at its position from the adapter's list. The list and context are held by reference as
 * given, so a row shows whatever the list holds when that row is bound.
 */
package com.app.ui.main.basketball.dialogs.playerdetaildialog.adapter;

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
    List<PlayerStatsModel> list;
    Context context;

    public PlayerStatsAdapter(Context context, List<PlayerStatsModel> list) {
        this.context = context;
        this.list = list;
    }

    public int getLastItemBottomMargin() {
        return 0;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_players_stats_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so no rows are requested and setData is never reached with
        // a null list.
        return list == null ? 0 : list.size();
    }

    /**
     * Declared as an inner (non-static) class so setData can read the enclosing adapter's list
     * directly.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_match_name, tv_match_date, tv_points, tv_credits, tv_selected_by;
        LinearLayout ll_data_lay;
        View view_seprator;
        ImageView iv_dream_team;

        public ViewHolder(View itemView) {
            super(itemView);

            ll_data_lay = (LinearLayout) itemView.findViewById(R.id.ll_data_lay);

            tv_match_name = (TextView) itemView.findViewById(R.id.tv_match_name);
            tv_match_date = (TextView) itemView.findViewById(R.id.tv_match_date);
            tv_points = (TextView) itemView.findViewById(R.id.tv_points);
            tv_selected_by = (TextView) itemView.findViewById(R.id.tv_selected_by);
            tv_credits = (TextView) itemView.findViewById(R.id.tv_credits);

            view_seprator = itemView.findViewById(R.id.view_seprator);
            iv_dream_team = (ImageView) itemView.findViewById(R.id.iv_dream_team);

        }

        @Override
        public void setData(int pos) {
            // pos comes from the base adapter and is expected to lie within 0 to getDataCount() -
            // 1.
            PlayerStatsModel model = list.get(pos);

            // Holders are reused across rows, so both branches set every text and the badge
            // visibility; skipping one would leave the previous row's value on screen. A null
            // entry becomes a blank row with the badge hidden.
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
                if (model.isDreamTeamPlayer()) {
                    updateViewVisibitity(iv_dream_team, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_dream_team, View.GONE);
                }
            }


        }
    }

}
