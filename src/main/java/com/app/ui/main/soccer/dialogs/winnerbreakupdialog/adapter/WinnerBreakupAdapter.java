/*
 * Binds each rank of a breakup model to a row showing "# " plus the rank, and the amount after the
 * host activity's currency symbol. The ranks list is read from the model once, at construction; a
 * null list counts as zero rows.
 */
package com.app.ui.main.soccer.dialogs.winnerbreakupdialog.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestWinnerBreakUpModel;

import java.util.List;

/**
 * Rows of a contest's prize breakup: the rank (or rank range) and what it wins.
 */
public class WinnerBreakupAdapter extends AppBaseRecycleAdapter {
    Context context;
    List<ContestWinnerBreakUpModel.RankModel> list;

    /**
     * The model must not be null; its ranks list is taken here and is not read again on later
     * binds.
     */
    public WinnerBreakupAdapter(Context context, ContestWinnerBreakUpModel contestWinnerBreakUpModel) {
        this.context = context;
        this.list = contestWinnerBreakUpModel.getRanks();
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_winner_breakup_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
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
            ContestWinnerBreakUpModel.RankModel rankModel = list.get(position);
            tv_rank.setText("# " + rankModel.getRank());
            // The context must be an AppBaseActivity, since the currency symbol is read from it.
            tv_rank_price.setText(((AppBaseActivity) context).currency_symbol + rankModel.getAmountText());
        }
    }
}
