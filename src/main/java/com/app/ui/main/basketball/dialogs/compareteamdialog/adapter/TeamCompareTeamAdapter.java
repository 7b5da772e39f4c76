/*
 * Binds contest teams into rows that show the team name and its points with rank, and colours each
 * row through two overridable hooks. Both hooks return false here, so every row is black unless a
 * subclass, such as the compare dialog's anonymous one, reports a match. getView gives callers the
 * on-screen row view at a position so they can measure it.
 */
package com.app.ui.main.basketball.dialogs.compareteamdialog.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestTeamModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class TeamCompareTeamAdapter extends AppBaseRecycleAdapter {
    Context context;
    List<ContestTeamModel> teamList;

    public TeamCompareTeamAdapter(Context context, List<ContestTeamModel> teamList) {
        this.context = context;
        this.teamList = teamList;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        ViewHolder viewOcc = new ViewHolder(inflateLayout(R.layout.item_team_compare_team_adapter));
        return viewOcc;
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so the dialog's height code sees 0 rows.
        return teamList == null ? 0 : teamList.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        TextView tv_rank;

        TextView tv_rank_price;

        public ViewHolder(View view) {
            super(view);
            tv_rank = (TextView) view.findViewById(R.id.tv_rank);
            tv_rank_price = (TextView) view.findViewById(R.id.tv_rank_price);
        }

        @Override
        public void setData(int position) {
            // The first line reads "Team " plus the name. The second line is the points text
            // followed by the rank, e.g. points text 120 and rank 3 give "120(#3)".
            ContestTeamModel contestTeamModel = teamList.get(position);
            tv_rank.setText("Team " + contestTeamModel.getTeamname());
            tv_rank_price.setText(contestTeamModel.getTotalPointstext() + "(#" + contestTeamModel.getNew_rank() + ")");
            // The first hook is checked first, so a team matching both ids is shown in green.
            if (isAlreadyTeamSelected(contestTeamModel.getTeam_id())) {
                tv_rank.setTextColor(context.getResources().getColor(R.color.colorActivateGreen));
                tv_rank_price.setTextColor(context.getResources().getColor(R.color.colorActivateGreen));
            } else if (isAlreadyTeamSelectedOther(contestTeamModel.getTeam_id())) {
                tv_rank.setTextColor(context.getResources().getColor(R.color.colorBlack));
                tv_rank_price.setTextColor(context.getResources().getColor(R.color.colorBlack));

            } else {
                tv_rank.setTextColor(context.getResources().getColor(R.color.colorBlack));
                tv_rank_price.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }
        }
    }

    /**
     * Returns null when no RecyclerView is attached, or when the row at that position is not
     * currently laid out. findViewHolderForAdapterPosition only finds holders that are bound on
     * screen.
     */
    public View getView(int position) {
        if (getRecyclerView() != null) {
            ViewHolder viewHolder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                return viewHolder.itemView;
            }
        }
        return null;
    }

    /**
     * Hooks for subclasses to override; by default no team is marked.
     */
    public boolean isAlreadyTeamSelected(long team_id) {
        return false;
    }
    public boolean isAlreadyTeamSelectedOther(long team_id) {
        return false;
    }

}
