package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The signed-in user, with the settings, wallet, document, S3 and bank details the server sends
 * along. Flags are "Y" when set: is_affiliate for an affiliate, team_change once the team name has
 * been changed (it can be changed only once). social_register is 1 for a social sign-up.
 */
public class UserModel extends AppBaseModel {
    long id;
    String firstname;
    String lastname;
    String team_name;
    String image;
    String referral_code;
    String email;
    String country_mobile_code;
    String phone;
    String paytm_phone;
    String is_affiliate;
    String team_change;
    String jwtToken;
    String social_id;
    String social_type;
    int social_register;
    SettingsModel settings;
    WalletModel wallet;
    VerifyDocModel verifydoc;
    AwsModel aws;
    BankDetailModel bankdetail;

    public long getId() {
        return id;
    }

    /**
     * First and last name with one space, for example "Asha Rao"; just one of them when the other
     * is missing.
     */
    public String getFullName() {
        return (getValidString(firstname) + " " + getValidString(lastname)).trim();
    }

    public String getTeam_name() {
        return getValidString(team_name);
    }

    public String getImage() {
        return getValidString(image);
    }

    public String getReferral_code() {
        return getValidString(referral_code);
    }

    public String getEmail() {
        return getValidString(email);
    }

    public String getPhone() {
        return getValidString(phone);
    }

    /**
     * The phone number with its country code, for example "+91" and "9876543210" give
     * "+919876543210".
     */
    public String getFullMobile() {
        return getValidString(country_mobile_code) + getPhone();
    }

    public String getPhonePaytm() {
        return getValidString(paytm_phone);
    }

    public boolean isAffiliate() {
        return getValidString(is_affiliate).equals("Y");
    }

    public boolean isTeamChange() {
        return getValidString(team_change).equals("Y");
    }

    /**
     * Withdrawals need an approved identity document.
     */
    public boolean isWithdrawAvailable() {
        return getVerifydoc() != null && getVerifydoc().isApproved();
    }

    public String getJwtToken() {
        return jwtToken;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    public String getSocial_id() {
        return getValidString(social_id);
    }

    public String getSocial_type() {
        return getValidString(social_type);
    }

    public int getSocial_register() {
        return social_register;
    }

    public SettingsModel getSettings() {
        return settings;
    }

    public WalletModel getWallet() {
        return wallet;
    }

    public void setWallet(WalletModel wallet) {
        this.wallet = wallet;
    }

    public VerifyDocModel getVerifydoc() {
        return verifydoc;
    }

    public AwsModel getAws() {
        return aws;
    }

    public BankDetailModel getBankdetail() {
        return bankdetail;
    }
}
