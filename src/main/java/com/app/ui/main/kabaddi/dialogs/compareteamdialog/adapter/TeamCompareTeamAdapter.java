/*
 * Binds ContestTeamModel rows for the team comparison list, each showing the team name and its
 * points with rank. The two selection hooks return false here; the creating code overrides them,
 * as TeamCompareDialog does, to colour the current side's team green. getView exposes a bound
 * row's view so callers can measure it.
 */
package com.app.ui.main.kabaddi.dialogs.compareteamdialog.adapter;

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
        return new ViewHolder(inflateLayout(R.layout.item_team_compare_team_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows.
        return teamList == null ? 0 : teamList.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_rank, tv_rank_price;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_rank = (TextView) itemView.findViewById(R.id.tv_rank);
            tv_rank_price = (TextView) itemView.findViewById(R.id.tv_rank_price);
        }

        @Override
        public void setData(final int position) {
            // Shows "Team " plus the name, then the points text followed by "(#rank)"; for
            // example, points text "120" and rank 3 give "120(#3)".
            ContestTeamModel model = teamList.get(position);
            tv_rank.setText("Team " + model.getTeamname());
            tv_rank_price.setText(model.getTotalPointstext()+"(#"+model.getNew_rank()+")");

            // Every branch sets both colours, because holders are recycled and a row that was
            // green must be reset. The other-side branch uses the same black as the default.
            if (isAlreadyTeamSelected(model.getTeam_id())) {
                tv_rank.setTextColor(context.getResources().getColor(R.color.colorActivateGreen));
                tv_rank_price.setTextColor(context.getResources().getColor(R.color.colorActivateGreen));
            } else if (isAlreadyTeamSelectedOther(model.getTeam_id())) {
                tv_rank.setTextColor(context.getResources().getColor(R.color.colorBlack));
                tv_rank_price.setTextColor(context.getResources().getColor(R.color.colorBlack));
            } else {
                tv_rank.setTextColor(context.getResources().getColor(R.color.colorBlack));
                tv_rank_price.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }
        }
    }

    /**
     * Returns null when the adapter has no RecyclerView or the position currently has no bound
     * holder, for example when it is scrolled off screen.
     */
    public View getView(int position) {
        if (getRecyclerView() != null) {
            ViewHolder holder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
            if (holder != null) {
                return holder.itemView;
            }
        }
        return null;
    }

    /**
     * With these defaults a plain instance colours every row black.
     */
    public boolean isAlreadyTeamSelected(long team_id) {
        return false;
    }

    public boolean isAlreadyTeamSelectedOther(long team_id) {
        return false;
    }
}
