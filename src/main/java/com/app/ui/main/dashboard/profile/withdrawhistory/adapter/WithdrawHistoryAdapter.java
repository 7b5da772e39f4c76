/*
 * Binds withdrawal entries to item_history_adapter rows. It reads the activity's list, which holds
 * only the entries that passed the wallet filter. Each row is built from the entry's fields plus
 * the activity's currency symbol.
 */
package com.app.ui.main.dashboard.profile.withdrawhistory.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.WithdrawHistoryModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class WithdrawHistoryAdapter extends AppBaseRecycleAdapter {

    Context context;
    /**
     * The activity's filtered list, kept by reference.
     */
    List<WithdrawHistoryModel> list;

    public WithdrawHistoryAdapter(Context context, List<WithdrawHistoryModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_history_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list yields zero rows.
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
            WithdrawHistoryModel model = list.get(position);
            // The context must be an AppBaseActivity, since the currency symbol is read from that
            // class.
            String currency_symbol = ((AppBaseActivity) context).currency_symbol;
            // For example, id 7, destination text "Bank" and status "Pending" give "Withdrawal #7
            // to Bank (Pending)".
            tv_title.setText("Withdrawal #" + model.getId() + " to " + model.getWithdrawToText() + " (" + model.getStatusText() + ")");
            tv_amount.setText(currency_symbol + model.getAmountText());
            // The detail starts with the type, and the fee and TDS are appended only when greater
            // than zero. For example, type "Instant" with fee text "10" and no TDS gives "Instant,
            // fee $10".
            String detail = model.getType();
            if (model.getInstantFee() > 0) {
                detail += ", fee " + currency_symbol + model.getInstantFeeText();
            }
            if (model.getTdsAmount() > 0) {
                detail += ", TDS " + currency_symbol + model.getTdsAmountText();
            }
            tv_detail.setText(detail);
            tv_date.setText(model.getCreatedText());
        }
    }
}
