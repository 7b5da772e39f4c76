/*
 * Fills an entry fee picker from its string arguments: suggestion rows that copy their fee into
 * the input, a struck-through undiscounted fee, and a winnings line recomputed after every edit.
 * All numbers go through toFloat, so missing or unreadable text counts as 0. Confirm accepts only
 * a fee above 0 and up to the highest fee allowed. It then dismisses and passes the trimmed input
 * text to the listener.
 */
package com.app.ui.main.basketball.dialogs.chooseenteryfree;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.utilities.DeviceScreenUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the entry fee to join with. Arguments: "DATA" suggested fees (JSON string
 * list), "DATA1" the entry fee, "DATA2" the highest fee allowed, "DATA3" the winnings multiplier,
 * "DATA4" the undiscounted fee. The chosen fee goes to onEntryFeeConfirm.
 */
public class ChooseEntryFeeDialog extends AppBaseDialogFragment {

    TextView tv_more_entry_fee;
    EditText et_entry_fee;
    LinearLayout ll_suggestions;
    TextView tv_max_fee;
    TextView tv_winning;
    TextView tv_confirm;
    ChooseEntryFeeDialogListener chooseEntryFeeDialogListener;

    public static ChooseEntryFeeDialog getInstance(Bundle bundle) {
        ChooseEntryFeeDialog dialog = new ChooseEntryFeeDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setChooseEntryFeeDialogListener(ChooseEntryFeeDialogListener chooseEntryFeeDialogListener) {
        this.chooseEntryFeeDialogListener = chooseEntryFeeDialogListener;
    }

    private String getArgument(String key) {
        // Never returns null: a missing bundle or key yields an empty string, which the later
        // checks and toFloat treat as absent or 0.
        return getArguments() != null ? getArguments().getString(key, "") : "";
    }

    public List<String> getEntryFeeSuggest() {
        String json = getArgument("DATA");
        if (isValidString(json)) {
            // Each element is kept as text; it is shown with the currency symbol and typed into
            // the input on tap. Malformed JSON makes Gson throw here.
            return new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        }
        return new ArrayList<>();
    }

    private float toFloat(String value) {
        try {
            // Any parse failure gives 0. For example, " 12.5 " becomes 12.5 and "abc" becomes 0.
            // Callers rely on 0 to mean no usable value.
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.windowAnimations = R.style.FullScreenDialogStyle;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = DeviceScreenUtil.getInstance().getWidth(0.9f);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_choose_entry_fee;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_more_entry_fee = getView().findViewById(R.id.tv_more_entry_fee);
        et_entry_fee = getView().findViewById(R.id.et_entry_fee);
        ll_suggestions = getView().findViewById(R.id.ll_suggestions);
        tv_max_fee = getView().findViewById(R.id.tv_max_fee);
        tv_winning = getView().findViewById(R.id.tv_winning);
        tv_confirm = getView().findViewById(R.id.tv_confirm);

        // When an undiscounted fee is given, it is shown struck through; otherwise the view is
        // removed from the layout.
        if (isValidString(getArgument("DATA4"))) {
            tv_more_entry_fee.setText(currency_symbol + getArgument("DATA4"));
            tv_more_entry_fee.setPaintFlags(tv_more_entry_fee.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            updateViewVisibitity(tv_more_entry_fee, View.GONE);
        }
        tv_max_fee.setText("Max entry fee " + currency_symbol + getArgument("DATA2"));
        for (final String fee : getEntryFeeSuggest()) {
            TextView suggestion = (TextView) getLayoutInflater().inflate(R.layout.item_entry_fee_suggestion, ll_suggestions, false);
            suggestion.setText(currency_symbol + fee);
            suggestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the text fires the watcher below, so the winnings line follows each
                    // tapped suggestion.
                    et_entry_fee.setText(fee);
                }
            });
            ll_suggestions.addView(suggestion);
        }
        et_entry_fee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setWinning();
            }
        });
        // The watcher is registered first, so filling in the starting fee here already updates the
        // winnings.
        et_entry_fee.setText(getArgument("DATA1"));
        setWinning();
        tv_confirm.setOnClickListener(this);
    }

    private void setWinning() {
        float multiplier = toFloat(getArgument("DATA3"));
        float winning = toFloat(et_entry_fee.getText().toString()) * multiplier;
        // Example: fee "50" with multiplier "2" gives 100, shown as "Win " plus the symbol and
        // "100". 12.5 times 3 shows "37.5", since the pattern drops trailing zeros. A zero or
        // unreadable multiplier blanks the line.
        tv_winning.setText(multiplier > 0 ? "Win " + currency_symbol + new DecimalFormat("0.##").format(winning) : "");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            String fee = et_entry_fee.getText().toString().trim();
            float maxFee = toFloat(getArgument("DATA2"));
            // Example with a highest fee of "100": "0" and "abc" read as 0 and fail, "100" passes
            // and "100.5" fails. A missing or unreadable highest fee makes maxFee 0, so every fee
            // fails.
            if (toFloat(fee) <= 0 || toFloat(fee) > maxFee) {
                showErrorMsg("Please choose an entry fee up to " + currency_symbol + getArgument("DATA2"));
                return;
            }
            // The dialog is dismissed before the listener runs. The listener receives the trimmed
            // text unchanged, not the parsed number.
            dismiss();
            if (chooseEntryFeeDialogListener != null) {
                chooseEntryFeeDialogListener.onEntryFeeConfirm(fee);
            }
        }
    }

    public interface ChooseEntryFeeDialogListener {
        void onEntryFeeConfirm(String enterFree);
    }
}
