/*
 * Shows a list of promo-code models as recycler rows, with view inflation and item-click dispatch
 * supplied by the base adapter. getViewHolder builds a holder for each row, and setData fills it
 * from the shared list at its position. Each row shows either a cash bonus or a cash back, the
 * deposit range, a "Valid till" date with an ordinal suffix, and an apply icon. The icon's
 * activated state comes from checkPromocodeIsSelected. The context must be an AppBaseActivity,
 * because every amount is prefixed with its currency_symbol through a cast.
 */
package com.app.ui.main.addcash.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PromoCodesModel;
import com.base.BaseRecycleAdapter;
import com.google.firebase.perf.util.Utils;

import java.util.List;

public class CashPromoAdapter extends AppBaseRecycleAdapter {

    List<PromoCodesModel> list;
    Context context;

    public CashPromoAdapter(Context context, List<PromoCodesModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_promocode_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list shows zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    public List<PromoCodesModel> getList() {
        return list;
    }

    /**
     * Teens 11 to 13 get "th" even though they end in 1 to 3; otherwise the last digit decides, so
     * 22 gives "nd" and 12 gives "th". Values outside 1 to 31 fail the argument check.
     */
    String getDayOfMonthSuffix(final int n) {
        Utils.checkArgument(n >= 1 && n <= 31, "illegal day of month: " + n);
        if (n >= 11 && n <= 13) {
            return "th";
        }
        switch (n % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        private ImageView iv_apply;
        private TextView tv_promo_code, tv_valid_date, tv_amount, tv_bonus, tv_cash_type, tv_max_value;


        public ViewHolder(View itemView) {
            super(itemView);
            iv_apply = (ImageView) itemView.findViewById(R.id.iv_apply);
            tv_promo_code = (TextView) itemView.findViewById(R.id.tv_promo_code);
            tv_valid_date = (TextView) itemView.findViewById(R.id.tv_valid_date);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
            tv_bonus = (TextView) itemView.findViewById(R.id.tv_bonus);
            tv_max_value = (TextView) itemView.findViewById(R.id.tv_max_value);
            tv_cash_type = (TextView) itemView.findViewById(R.id.tv_cash_type);
        }

        @Override
        public void setData(int pos) {
            // The tag keeps the row position so onClick can report which item was tapped.
            iv_apply.setTag(pos);

            PromoCodesModel model = list.get(pos);

            boolean isPromoVaialble = checkPromocodeIsSelected(model.getCode());

            // The bonus is checked first, so if both bonus and back are positive only the bonus
            // shows. If neither is positive, all three texts are cleared so a recycled row keeps
            // no old values.
            if (model.getCach_bonus() > 0) {
                tv_cash_type.setText("Cash Bonus");
                if (model.isPercentBonus()) {
                    tv_bonus.setText(model.getCashBonusString() + "%");
                    // An "Up to" cap appears only for percentage offers with a positive maximum.
                    if (model.getMax_cach_bonus() > 0) {
                        tv_max_value.setText(" Up to " + ((AppBaseActivity) context).currency_symbol + model.getMaxCashBonusString());
                    } else {
                        tv_max_value.setText("");
                    }
                } else {
                    tv_bonus.setText(((AppBaseActivity) context).currency_symbol + model.getCashBonusString());
                    tv_max_value.setText("");
                }
            } else if (model.getCach_back() > 0) {
                tv_cash_type.setText("Cash Back");
                if (model.isPercentBack()) {
                    tv_bonus.setText(model.getCashBackString() + "%");
                    if (model.getMax_cach_back() > 0) {
                        tv_max_value.setText(" Up to " + ((AppBaseActivity) context).currency_symbol + model.getMaxCashBackString());
                    } else {
                        tv_max_value.setText("");
                    }
                } else {
                    tv_bonus.setText(((AppBaseActivity) context).currency_symbol + model.getCashBackString());
                    tv_max_value.setText("");
                }
            } else {
                tv_cash_type.setText("");
                tv_bonus.setText("");
                tv_max_value.setText("");
            }

            // Equal minimum and maximum give a single amount, such as "Deposit " plus the symbol
            // and 100. Otherwise the text is a range, "100 - 500", with the symbol only before the
            // minimum.
            if (model.getRecharge() == model.getMax_recharge()) {
                tv_amount.setText("Deposit " + ((AppBaseActivity) context).currency_symbol + model.getRechargeString());
            } else {
                tv_amount.setText("Deposit " + ((AppBaseActivity) context).currency_symbol + model.getRechargeString() + " - " + model.getMax_rechargeString());
            }

            // The date text is split on "-" as day then month, so "05-Mar" gives "Valid till 05th
            // Mar". Fewer than two parts or a non-numeric day makes this line throw.
            String date[] = model.getPromoLastDateText().split("-");
            String day = date[0];
            String month = date[1];
            String daySuffix = getDayOfMonthSuffix(Integer.parseInt(day));
            tv_valid_date.setText("Valid till " + day + daySuffix + " " + month);
            tv_promo_code.setText(model.getCode());
            iv_apply.setOnClickListener(this);
            // The activated state is set on every bind, so a reused view cannot carry over another
            // row's state.
            if (isPromoVaialble) {
                iv_apply.setActivated(true);
            } else {
                iv_apply.setActivated(false);
            }
        }

        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(), v);
        }
    }

    /**
     * This returns false for every code here, so no apply icon is activated unless a subclass
     * overrides it.
     */
    public boolean checkPromocodeIsSelected(String promocode) {
        return false;
    }


    public interface SetValue {
        public void setPromoCode(String code);
    }


}
