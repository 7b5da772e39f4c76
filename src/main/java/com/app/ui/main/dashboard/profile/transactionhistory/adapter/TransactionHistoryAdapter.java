/*
 * Binds the activity's wallet entries to item_history_adapter rows. It reads the list the activity
 * fills, so new entries need only a notifyDataSetChanged call.
 */
package com.app.ui.main.dashboard.profile.transactionhistory.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.WalletHistoryModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class TransactionHistoryAdapter extends AppBaseRecycleAdapter {

    Context context;
    /**
     * The same list object the activity appends to; the constructor keeps the reference.
     */
    List<WalletHistoryModel> list;

    public TransactionHistoryAdapter(Context context, List<WalletHistoryModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_history_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list yields zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        TextView tv_title, tv_amount, tv_detail, tv_date;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_detail = itemView.findViewById(R.id.tv_detail);
            tv_date = itemView.findViewById(R.id.tv_date);
        }

        @Override
        public void setData(int position) {
            WalletHistoryModel model = list.get(position);
            // The context must be an AppBaseActivity, since the currency symbol is read from that
            // class.
            String currency_symbol = ((AppBaseActivity) context).currency_symbol;
            tv_title.setText(model.getDescription());
            // A credit shows "+ " and a debit "- " before the symbol. For example, a credit with
            // symbol "$" and amount text "50" shows "+ $50".
            tv_amount.setText((model.isCredit() ? "+ " : "- ") + currency_symbol + model.getAmountText());
            tv_amount.setTextColor(context.getResources().getColor(model.isCredit() ? R.color.colorButton : R.color.colorOrange));
            // The wallet text gets " wallet" appended, so "Winning" shows as "Winning wallet".
            tv_detail.setText(model.getWalletText() + " wallet");
            tv_date.setText(model.getCreatedText());
        }
    }
}
