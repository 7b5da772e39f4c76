package com.app.model;

import com.app.appbase.AppBaseModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One wallet transaction (wallet history, id 30): "CREDIT" or "DEBIT" of amount to wallet_type
 * (deposit_wallet, winning_wallet, ...), with its description; created is Unix time in seconds.
 */
public class WalletHistoryModel extends AppBaseModel {
    String type;
    String wallet_type;
    float amount;
    String description;
    long created;

    public boolean isCredit() {
        return "CREDIT".equals(type);
    }

    public String getAmountText() {
        return getValidDecimalFormat(amount);
    }

    public String getDescription() {
        return getValidString(description);
    }

    /**
     * The wallet in words: "winning_wallet" gives "Winning".
     */
    public String getWalletText() {
        String wallet = getValidString(wallet_type).replace("_wallet", "");
        if (wallet.isEmpty()) return "";
        return wallet.substring(0, 1).toUpperCase(Locale.ENGLISH) + wallet.substring(1);
    }

    public String getCreatedText() {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(new Date(created * 1000));
    }
}
