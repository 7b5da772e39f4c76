/*
 * Shows the logged-in user's wallet balances and handles the wallet actions: adding cash,
 * withdrawing, opening the transaction and withdrawal histories, and showing an account summary
 * dialog. initializeComponent binds the views and makes this fragment the click listener for each
 * of them. onClick then either calls navigation methods on the host activity, which it casts to
 * AppBaseActivity, or shows a tooltip. updateWalletData redraws the balances on every resume and
 * whenever loggedInUserUpdate delivers a new user model, reading the wallet from the user model
 * held by the base class.
 */
package com.app.ui.main.dashboard.profile.fargment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.UserModel;
import com.app.model.WalletModel;
import com.app.ui.dialogs.AccountSummaryDialog;
import com.app.ui.dialogs.ChooseWithdrawAccountDialog;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;

public class WalletFragment extends AppBaseFragment {


    /**
     * The affiliate history card and the referral earnings row are always shown or hidden together
     * by updateWalletData.
     */
    CardView cv_affiliate_history;
    LinearLayout ll_referral_earning, rl_transaction_history, rl_withdrawl_amount, rl_withdrawl_amount_affiliate;
    /**
     * Wallet spinner; updateWalletData hides it each time it runs.
     */
    ProgressBar pb_myaccount;
    TextView tv_addmoney, tv_withdrawl, tv_deposit_balance, tv_winning_balance, tv_bonus_balance, tv_discount_balance, tv_total_balance, tv_affiliate_balance, tv_withdrawl_affiliate;
    ImageView iv_info_deposit, iv_info_winning, iv_info_bonus, iv_info_affiliate;
    /**
     * Summary card; tapping it opens AccountSummaryDialog through openAccountSummaryDialog.
     */
    CardView account_summary;//dialog

    ChooseWithdrawAccountDialog chooseWithdrawAccountDialog;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        cv_affiliate_history = getView().findViewById(R.id.cv_affiliate_history);
        ll_referral_earning = getView().findViewById(R.id.ll_referral_earning);
        rl_transaction_history = getView().findViewById(R.id.rl_transaction_history);
        rl_withdrawl_amount = getView().findViewById(R.id.rl_withdrawl_amount);
        rl_withdrawl_amount_affiliate = getView().findViewById(R.id.rl_withdrawl_amount_affiliate);
        pb_myaccount = getView().findViewById(R.id.pb_myaccount);
        tv_deposit_balance = getView().findViewById(R.id.tv_deposit_balance);
        tv_winning_balance = getView().findViewById(R.id.tv_winning_balance);
        tv_bonus_balance = getView().findViewById(R.id.tv_bonus_balance);
        tv_discount_balance = getView().findViewById(R.id.tv_discount_balance);
        tv_addmoney = getView().findViewById(R.id.tv_addmoney);
        tv_withdrawl = getView().findViewById(R.id.tv_withdrawl);
        tv_total_balance = getView().findViewById(R.id.tv_total_balance);
        iv_info_deposit = getView().findViewById(R.id.iv_info_deposit);
        iv_info_winning = getView().findViewById(R.id.iv_info_winning);
        iv_info_bonus = getView().findViewById(R.id.iv_info_bonus);
        tv_affiliate_balance = getView().findViewById(R.id.tv_affiliate_balance);
        tv_withdrawl_affiliate = getView().findViewById(R.id.tv_withdrawl_affiliate);
        iv_info_affiliate = getView().findViewById(R.id.iv_info_affiliate);
        account_summary = getView().findViewById(R.id.account_summary);                 //dialog

        // Every tappable view sends its taps to this fragment's onClick, which dispatches on the
        // view id, so a new clickable view needs both a listener here and a case there.
        tv_addmoney.setOnClickListener(this);
        tv_withdrawl.setOnClickListener(this);
        rl_transaction_history.setOnClickListener(this);
        rl_withdrawl_amount.setOnClickListener(this);
        rl_withdrawl_amount_affiliate.setOnClickListener(this);
        iv_info_deposit.setOnClickListener(this);
        iv_info_winning.setOnClickListener(this);
        iv_info_bonus.setOnClickListener(this);
        tv_withdrawl_affiliate.setOnClickListener(this);
        iv_info_affiliate.setOnClickListener(this);
        account_summary.setOnClickListener(this);                                      //dialog
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Navigation cases return early when the fragment is detached and getActivity() is null.
        // Otherwise they cast the host to AppBaseActivity, so any other host type would throw
        // ClassCastException.
        switch (view.getId()) {

            case R.id.rl_withdrawl_amount:

                if (getActivity() == null) {
                    return;
                }

                // Both withdrawal rows open the same withdraw-history screen and differ only in
                // the "DATA" extra: "WINNING" here and "AFFILIATE" for the affiliate row.
                Bundle mBundle1 = new Bundle();
                mBundle1.putString("DATA", "WINNING");
                ((AppBaseActivity) getActivity()).goToWithdrawHistoryActivity(mBundle1);
                break;

            case R.id.rl_withdrawl_amount_affiliate:

                if (getActivity() == null) {
                    return;
                }

                Bundle mBundle2 = new Bundle();
                mBundle2.putString("DATA", "AFFILIATE");
                ((AppBaseActivity) getActivity()).goToWithdrawHistoryActivity(mBundle2);
                break;

            // Transaction history is opened with a null bundle, unlike the withdrawal rows, which
            // pass a "DATA" extra.
            case R.id.rl_transaction_history:

                if (getActivity() == null) {
                    return;
                }

                ((AppBaseActivity) getActivity()).goToTransactionHistoryActivity(null);
                break;

            // Each tap on an info icon builds and shows a new tooltip; no Balloon instance is kept
            // between taps.
            case R.id.iv_info_deposit:
                setupDepositToolTip();
                break;

            case R.id.iv_info_winning:
                setupWinningToolTip();
                break;

            case R.id.iv_info_affiliate:
                setupAffiliateToolTip();
                break;

            case R.id.iv_info_bonus:
                setupBonusToolTip();
                break;

            case R.id.tv_addmoney:

                if (getActivity() == null) {
                    return;
                }

                ((AppBaseActivity) getActivity()).goToAddCashActivity(null,0);
                break;

            // The main withdraw button and the affiliate withdraw button open different
            // account-choice dialogs on the host activity.
            case R.id.tv_withdrawl:

                if (getActivity() == null) {
                    return;
                }

                ((AppBaseActivity) getActivity()).showChooseAccountDialog();
                break;

            case R.id.tv_withdrawl_affiliate:

                if (getActivity() == null) {
                    return;
                }

                ((AppBaseActivity) getActivity()).showChooseAccountDialogAffiliate();
                break;

            case R.id.account_summary:                                         //dialog
                openAccountSummaryDialog(null);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        getUserPrefs().addListener(this);
        // Redrawing on each resume means balances that changed while the screen was hidden appear
        // as soon as it returns.
        updateWalletData();
    }

    @Override
    public void loggedInUserUpdate(UserModel userModel) {
        super.loggedInUserUpdate(userModel);
        // The redraw reads getUserModel() instead of the userModel argument, so the screen shows
        // whatever the base class now holds.
        updateWalletData();
    }

    private void updateWalletData() {

        if (!isValidActivity())
            return;

        // The spinner is hidden before the null checks, so it goes away even when there is no user
        // model.
        updateViewVisibitity(pb_myaccount,View.GONE);

        UserModel userModel = getUserModel();
        // A null user resets every balance to zero and hides the affiliate parts. A user whose
        // wallet is null only gets its affiliate visibility updated, and the previous balance
        // texts stay as they were.
        if (userModel != null) {
            // Visibility follows isAffiliate on every redraw, so a user who is no longer an
            // affiliate loses the card and row at the next update.
            if (userModel.isAffiliate()) {
                updateViewVisibitity(cv_affiliate_history,View.VISIBLE);
                updateViewVisibitity(ll_referral_earning,View.VISIBLE);
            } else {
                updateViewVisibitity(cv_affiliate_history,View.GONE);
                updateViewVisibitity(ll_referral_earning,View.GONE);
            }

            WalletModel walletModel = userModel.getWallet();
            if (walletModel != null) {
                // Each balance is currency_symbol followed by the wallet's preformatted text; with
                // a symbol of "$" and deposit text "50.00", the view would read "$50.00". The
                // number formatting comes from the model, not from this class.
                tv_total_balance.setText(currency_symbol +
                        walletModel.getTotalWalletBalanceText());

                tv_deposit_balance.setText(currency_symbol +
                        walletModel.getDeposit_walletText());

                tv_winning_balance.setText(currency_symbol +
                        walletModel.getWinning_walletText());

                tv_affiliate_balance.setText(currency_symbol +

                        walletModel.getAffiliate_walletText());

                tv_bonus_balance.setText(currency_symbol +
                        walletModel.getBonus_walletText());

                tv_discount_balance.setText(currency_symbol +
                        walletModel.getDiscount_walletText());
            }
        } else {

            updateViewVisibitity(cv_affiliate_history,View.GONE);
            updateViewVisibitity(ll_referral_earning,View.GONE);
            tv_total_balance.setText(currency_symbol + "0");
            tv_deposit_balance.setText(currency_symbol + "0");
            tv_winning_balance.setText(currency_symbol + "0");
            tv_affiliate_balance.setText(currency_symbol + "0");
            tv_bonus_balance.setText(currency_symbol + "0");
            tv_discount_balance.setText(currency_symbol + "0");
        }
    }


    /**
     * All four tooltip builders share one style: the arrow sits on top at 0.9 of the balloon's
     * width (near its right end), corners have a radius of 4, and the text is white on the primary
     * colour. showAlignBottom places each balloon below its info icon.
     */
    private void setupDepositToolTip() {
        Balloon balloon = new Balloon.Builder(getContext())
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setArrowPosition(0.9f)
                .setCornerRadius(4f)
                .setText("Money deposited by you that you can use to join any contests but can't withdraw.")
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setPadding(5)
                .build();

        balloon.showAlignBottom(iv_info_deposit);
    }

    private void setupWinningToolTip() {
        Balloon balloon = new Balloon.Builder(getContext())
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setArrowPosition(0.9f)
                .setCornerRadius(4f)
                .setText("Money that you can withdraw or re-use to join any " +
                        "contests.")
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setPadding(5)
                .build();

        balloon.showAlignBottom(iv_info_winning);
    }

    private void setupAffiliateToolTip() {
        Balloon balloon = new Balloon.Builder(getContext())
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setArrowPosition(0.9f)
                .setCornerRadius(4f)
                .setText("Money that you can withdraw or re-use to join any " +
                        "contests.")
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setPadding(5)
                .build();

        balloon.showAlignBottom(iv_info_affiliate);
    }

    private void setupBonusToolTip() {
        Balloon balloon = new Balloon.Builder(getContext())
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setArrowPosition(0.9f)
                .setCornerRadius(4f)
                .setText("Money that you can use to join any public contests")
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setPadding(5)
                .build();

        balloon.showAlignBottom(iv_info_bonus);
    }


    /**
     * The only caller passes a null bundle. The dialog's click listener (its close icon) dismisses
     * it. The dialog is tagged with its class's simple name in the child fragment manager.
     */
    private void openAccountSummaryDialog(Bundle bundle) {
        AccountSummaryDialog accountSummaryDialog = AccountSummaryDialog.getInstance(bundle);
        accountSummaryDialog.setDialogClickListener(new AccountSummaryDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                accountSummaryDialog.dismiss();
            }
        });

        accountSummaryDialog.show(getChildFm(), accountSummaryDialog.getClass().getSimpleName());
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_wallet_app;
    }
}
