/*
 * Shows the instant-withdrawal fee slabs as rows of "symbol min - symbol max" and "symbol fee". It
 * looks up the fee for an amount by scanning the same list, so the rows and the lookup agree. The
 * currency symbol comes from the hosting AppBaseActivity.
 */
package com.app.ui.main.withdrawcash.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.WithdrawSlabResponseModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

/**
 * The instant-withdrawal fee slabs: one row per amount range with its fee.
 */
public class WithdrawSlabAdapter extends AppBaseRecycleAdapter {

    Context context;
    List<WithdrawSlabResponseModel.DataBean> list;

    public WithdrawSlabAdapter(Context context, List<WithdrawSlabResponseModel.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The fee of the slab whose range (bounds inclusive) holds the amount; 0 when none does.
     */
    public float getTransactionFee(float amount) {
        if (list == null) {
            return 0;
        }
        // Scanned in list order and the first match wins, so on shared bounds the earlier slab
        // applies: with slabs 0-1000 at fee 5 and 1000-5000 at fee 10, an amount of 1000 costs 5
        // and 6000 costs 0.
        for (WithdrawSlabResponseModel.DataBean dataBean : list) {
            if (amount >= dataBean.getMin() && amount <= dataBean.getMax()) {
                return dataBean.getCharges();
            }
        }
        return 0;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_withdraw_slab_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        TextView tv_slab_range, tv_slab_fee;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_slab_range = itemView.findViewById(R.id.tv_slab_range);
            tv_slab_fee = itemView.findViewById(R.id.tv_slab_fee);
        }

        @Override
        public void setData(int position) {
            WithdrawSlabResponseModel.DataBean dataBean = list.get(position);
            // The context must be an AppBaseActivity for this cast to succeed.
            String currency_symbol = ((AppBaseActivity) context).currency_symbol;
            tv_slab_range.setText(currency_symbol + dataBean.getMinText() + " - " + currency_symbol + dataBean.getMaxText());
            tv_slab_fee.setText(currency_symbol + dataBean.getChargeText());
        }
    }
}
