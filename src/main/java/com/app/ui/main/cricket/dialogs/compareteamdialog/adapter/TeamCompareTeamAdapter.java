/*
 * Binds a list of contest teams to RecyclerView rows, each showing the team name plus its points
 * text and rank. A row is drawn in green when isAlreadyTeamSelected accepts its id; both selection
 * hooks return false here and are meant for an owning class to override. getView exposes a bound
 * row so a caller can measure its height.
 */
package com.app.ui.main.cricket.dialogs.compareteamdialog.adapter;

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
        this.context=context;
        this.teamList =teamList;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_team_compare_team_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows.
        return teamList ==null ? 0: teamList.size();
    }

    /**
     * Returns a view only when the adapter is attached to a RecyclerView and a holder is bound at
     * that position; an off-screen or not yet laid-out row gives null.
     */
    public View getView(int index) {
        if (getRecyclerView() != null) {
            TeamCompareTeamAdapter.ViewHolder viewHolder = (TeamCompareTeamAdapter.ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(index);
            if (viewHolder != null) {
                return viewHolder.itemView;
            }
        }
        return null;
    }


    /**
     * The default marks nothing as selected; a subclass supplies the comparison.
     */
    public boolean isAlreadyTeamSelected(long team_id){
        return false;
    }

    public boolean isAlreadyTeamSelectedOther(long team_id){
        return false;
    }
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder{
        TextView tv_rank,tv_rank_price;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_rank=itemView.findViewById(R.id.tv_rank);
            tv_rank_price=itemView.findViewById(R.id.tv_rank_price);
        }

        @Override
        public void setData(int pos) {
            ContestTeamModel contestTeamModel= teamList.get(pos);
            // Example: name "A", points text "52.5" and rank 3 give "Team A" and "52.5(#3)".
            tv_rank.setText("Team "+contestTeamModel.getTeamname());
            String points= contestTeamModel.getTotalPointstext()+"(#"+contestTeamModel.getNew_rank()+")";
            tv_rank_price.setText(points);

            // Every branch sets both colours because holders are reused; a recycled green row
            // would otherwise keep its colour.
            if(isAlreadyTeamSelected(contestTeamModel.getTeam_id())){
                tv_rank.setTextColor(context.getResources().getColor(R.color.colorActivateGreen));
                tv_rank_price.setTextColor(context.getResources().getColor(R.color.colorActivateGreen));
            }else if(isAlreadyTeamSelectedOther(contestTeamModel.getTeam_id())){
                tv_rank.setTextColor(context.getResources().getColor(R.color.colorBlack));
                tv_rank_price.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }else{
                tv_rank.setTextColor(context.getResources().getColor(R.color.colorBlack));
                tv_rank_price.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }

        }
    }
}
