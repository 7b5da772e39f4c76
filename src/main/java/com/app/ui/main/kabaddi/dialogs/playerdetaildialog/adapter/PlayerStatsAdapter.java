/*
 * Binds a list of per-match player stat records into list rows. The base adapter asks getDataCount
 * for the row count and getViewHolder for new rows. Each row's setData reads the model at its
 * position and fills in the match name, date, points, credits and selection share. It shows the
 * dream-team icon only for flagged entries.
 */
package com.app.ui.main.kabaddi.dialogs.playerdetaildialog.adapter;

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
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_players_stats_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives without
        // setData ever being asked to read it.
        return list == null ? 0 : list.size();
    }

    /**
     * Always 0, so no extra space is reserved below the last row.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * Looks up its views once per inflated row, then rebinds them on every setData call for
     * whichever position the row currently shows.
     */
    private class ViewHolder extends BaseViewHolder {
        LinearLayout ll_data_lay;
        TextView tv_match_name,tv_match_date,tv_points,tv_selected_by,tv_credits;
        ImageView iv_dream_team;
        View view_seprator;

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
        public void setData(int position) {
            PlayerStatsModel playerStatsModel=list.get(position);
            // A null entry in the list still gets a row. Every text view is cleared and the icon
            // hidden, so text bound earlier to this holder does not stay on screen.
            if(playerStatsModel==null)
            {
                tv_match_name.setText("");
                tv_match_date.setText("");
                tv_points.setText("");
                tv_credits.setText("");
                tv_selected_by.setText("");
                updateViewVisibitity(iv_dream_team,View.GONE);
            }
            else
            {
                tv_match_name.setText(playerStatsModel.getShort_title());
                tv_match_date.setText(playerStatsModel.getMatchDateText());
                tv_points.setText(playerStatsModel.getPointsText());
                tv_credits.setText(playerStatsModel.getCreditText());
                tv_selected_by.setText(playerStatsModel.getSelectedByText());
                // Both branches set the icon's visibility, so a row bound earlier to a dream-team
                // entry is hidden again when it shows an entry that is not flagged.
                if(playerStatsModel.isDreamTeamPlayer())
                {
                    updateViewVisibitity(iv_dream_team, View.VISIBLE);
                }
                else
                    updateViewVisibitity(iv_dream_team, View.GONE);
            }
        }
    }
}
