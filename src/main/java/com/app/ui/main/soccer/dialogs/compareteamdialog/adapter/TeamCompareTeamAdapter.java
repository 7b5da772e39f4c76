/*
 * Binds a list of ContestTeamModel entries to rows showing the team name, points and rank,
 * colouring a row green when its team is the one already selected. The two isAlreadyTeam checks
 * return false here and are meant to be overridden, as the compare dialog does with anonymous
 * subclasses. getView lets a caller reach a laid-out row, which the dialog uses to measure row
 * height.
 */
package com.app.ui.main.soccer.dialogs.compareteamdialog.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestTeamModel;

import java.util.List;

public class TeamCompareTeamAdapter extends AppBaseRecycleAdapter {
    Context context;
    List<ContestTeamModel> teamList;

    public TeamCompareTeamAdapter(Context context, List<ContestTeamModel> teamList) {
        this.context = context;
        this.teamList = teamList;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_team_compare_team_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list is treated as empty rather than failing.
        return teamList == null ? 0 : teamList.size();
    }


    /**
     * Returns null when the adapter is not attached to a RecyclerView or when the row at that
     * position currently has no view holder, for example before layout.
     */
    public View getView(int position) {
        if (getRecyclerView() != null) {
            RecyclerView.ViewHolder holder = getRecyclerView().findViewHolderForAdapterPosition(position);
            if (holder != null) {
                return holder.itemView;
            }
        }
        return null;
    }

    /**
     * Default marks no team; subclasses return true for the team to highlight in green.
     */
    public boolean isAlreadyTeamSelected(long teamId) {
        return false;
    }

    /**
     * Default marks no team; subclasses return true for the team chosen on the other side.
     */
    public boolean isAlreadyTeamSelectedOther(long teamId) {
        return false;
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_rank, tv_rank_price;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_rank = itemView.findViewById(R.id.tv_rank);
            tv_rank_price = itemView.findViewById(R.id.tv_rank_price);
        }

        @Override
        public void setData(int position) {
            ContestTeamModel teamListModel = teamList.get(position);
            tv_rank.setText("Team " + teamListModel.getTeamname());
            // Example: points text "120" and rank 3 give "120(#3)".
            tv_rank_price.setText(teamListModel.getTotalPointstext() + "" + "(#" + teamListModel.getNew_rank() + ")");


            // The green check comes first, so a team matching both ids is shown green.
            if (isAlreadyTeamSelected(teamListModel.getTeam_id())) {
                tv_rank.setTextColor(context.getResources().getColor(R.color.colorActivateGreen));
                tv_rank_price.setTextColor(context.getResources().getColor(R.color.colorActivateGreen));
            } else if (isAlreadyTeamSelectedOther(teamListModel.getTeam_id())) {
                // Colours are set in every branch because recycled holders may still carry green
                // from an earlier row.
                tv_rank.setTextColor(context.getResources().getColor(R.color.colorBlack));
                tv_rank_price.setTextColor(context.getResources().getColor(R.color.colorBlack));
            } else {
                tv_rank.setTextColor(context.getResources().getColor(R.color.colorBlack));
                tv_rank_price.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }
        }
    }
}
