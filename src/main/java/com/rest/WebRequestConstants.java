/*
 * Gathers the shared constants of the REST layer in one interface: HTTP header names alongside
 * default header values, string keys, payment method names, and one integer id for each kind of
 * web request. Holds no state and no methods, so nothing depends on call order. Every field of an
 * interface is implicitly public, static and final, and each one here is set from a literal. That
 * makes each field a compile-time constant, which javac copies into every class that reads it, so
 * a changed value only reaches classes that are recompiled.
 */
package com.rest;

public interface WebRequestConstants {
    /**
     * Default values, kept apart from the header names below; only the names tie a value to a
     * header, such as DEVICETYPE_VALUE to HEADER_KEY_DEVICETYPE, and the code itself does not link
     * them.
     */
    String COUNTRY_ID_VALUE = "0";
    String HEADER_DEVICETYPE_VALUE = "A";
    String HEADER_LANG_VALUE = "1";
    /**
     * A dialing prefix kept as a string that includes the leading plus sign, so it can be put in
     * front of a number as it stands, not added as a number.
     */
    String COUNTRY_MOBILE_CODE_VALUE = "+91";

    /**
     * Header names as they would be sent on the wire. HTTP header names are case-insensitive, but
     * the text of each constant is fixed here.
     */
    String HEADER_KEY_DEVICEINFO = "DEVICEINFO";
    String HEADER_KEY_AUTHORIZATION = "Authorization";
    String HEADER_KEY_TOKEN = "TOKEN";
    String HEADER_KEY_APPINFO = "APPINFO";
    String HEADER_KEY_APPPKG = "APPPKG";
    String HEADER_KEY_DEVICETYPE = "DEVICETYPE";
    String HEADER_KEY_DEVICE_ID = "DEVICEID";
    String HEADER_KEY_LANG = "LANG";

    /**
     * A key name, not a value: it holds its own name as text, while the prefix itself is
     * COUNTRY_MOBILE_CODE_VALUE above.
     */
    public static final String COUNTRY_MOBILE_CODE = "COUNTRY_MOBILE_CODE";

    /**
     * Lowercase, unlike most keys here, so any lookup that matches case exactly must use this
     * spelling.
     */
    public static final String MESSAGE = "message";


    /**
     * These lack the word final but are final anyway, because they are interface fields, so they
     * cannot be reassigned even though they look mutable. Each value matches its own name.
     */
    public static String DATA = "DATA";
    public static String DATA1 = "DATA1";
    public static String DATA2 = "DATA2";
    public static String DATA3 = "DATA3";
    public static String DATA4 = "DATA4";
    public static String DATA5 = "DATA5";
    public static String DATA6 = "DATA6";
    public static String DATA7 = "DATA7";
    public static String DATA8 = "DATA8";
    public static String DATA9 = "DATA9";
    public static String DATA10 = "DATA10";

    /**
     * Lowercase key strings; each holds text that differs from the constant's name, so copying the
     * name in place of the constant would not match.
     */
    public static final String POS_BTN = "pos_btn";
    public static final String NEG_BTN = "neg_btn";
    public static final String VERIFY_FROM = "VERIFY_FROM";
    public static final String MULTIPLE_CONTEST = "multiple_contest";
    public static final String PAGE_TYPE = "page_type";
    public static final String PRIVATE_SLUG = "slug";
    public static final String CONTEST_SIZE = "contest_size";
    public static final String PRIZE_POOL = "prize_pool";
    public static final String ENTER_AMOUNT = "enter_amount";
    public static final String CONTEST_NAME = "contest_name";
    /**
     * Payment method names in uppercase. Any text compared against them with equals must match
     * case exactly.
     */
    public static final String PAYMENT_METHOD_CASHFREE = "CASHFREE";
    public static final String PAYMENT_METHOD_PAYU = "PAYU";
    public static final String PAYMENT_METHOD_PAYTM = "PAYTM";
    public static final String PAYMENT_METHOD_EASEBUZZ = "EASEBUZZ";
    public static final String PAYMENT_METHOD_PHONEPE = "PHONEPE";

    /**
     * PHONE and EMAIL each hold their own name in uppercase.
     */
    public static final String PHONE = "PHONE";
    public static final String EMAIL = "EMAIL";



    public static final String OTP = "OTP";
    /**
     * Integer request ids. Across all the ID_ fields the values run from 1 to 101, each used
     * exactly once, even though the declaration order jumps around (for example 4 comes before 3
     * and 2). A new id has to avoid every value already taken; 102 is the first free value, and
     * reusing a number would make two requests share one id.
     */
    public static final int ID_UPDATE_DEVICE_TOKEN = 1;
    public static final int ID_FORGOT_PASSWORD = 4;
    public static final int ID_VERIFY_OTP = 3;
    public static final int ID_NEW_USER = 2;
    public static final int ID_GET_STATES = 18;
    public static final int ID_CHANGE_PASSWORD = 21;
    public static final int ID_CHANGE_PROFILE_PICTURE = 20;
    public static final int ID_GET_PROFILE_PICTURES = 19;
    public static final int ID_GET_QUOTATIONS = 75;
    public static final int ID_GET_CUSTOMER_MATCH_CONTEST = 22;
    public static final int ID_CUSTOMER_PAST_MATCHES = 25;
    public static final int ID_CUSTOMER_LIVE_MATCHES = 24;
    public static final int ID_CUSTOMER_UPCOMING_MATCHES = 23;
    public static final int ID_CUSTOMER_SWITCH_TEAM = 26;
    public static final int ID_CONTEST_TEAMS = 27;
    public static final int ID_MATCH_CONTESTS_DETAIL = 28;
    public static final int ID_DEPOSIT_AMOUNT = 29;
    public static final int ID_WALLET_HISTORY = 30;
    public static final int ID_UPDATE_TEAM_NAME = 31;
    public static final int ID_CUSTOMER_TEAM_DETAIL = 32;
    public static final int ID_WALLET_DETAIL = 33;
    public static final int ID_MATCH_PLAYERS_STATS = 34;
    public static final int ID_CUSTOMER_TEAM_STATS = 35;
    public static final int ID_SLIDER = 36;
    public static final int ID_CUSTOMER_PRE_JOIN_CONTEST = 37;
    public static final int ID_UPDATE_VERIFY_EMAIL = 38;
    public static final int ID_ADD_PAN_CARD = 39;
    public static final int ID_ADD_BANK_DETAIL = 40;
    public static final int ID_GET_PROFILE = 41;
    public static final int ID_SOCIAL_LOGIN = 42;
    public static final int ID_SEND_OTP_MOBILE = 43;
    /**
     * The missing space before the equals sign has no effect; this is still a constant like the
     * others.
     */
    public static final int ID_UPDATE_VERIFY_MOBILE= 44;
    public static final int ID_WITHDRAW_AMOUNT= 45;
    public static final int ID_WITHDRAW_HISTORY= 46;
    public static final int ID_CONTEST_PDF= 47;
    public static final int ID_MATCH_SCORE= 48;
    public static final int ID_REFER_EARN= 49;
    public static final int ID_REFER_EARN_DEATIL= 50;
    public static final int ID_GET_NOTIFICATIONS= 51;
    public static final int ID_REFERRAL_SETTINGS= 52;
    public static final int ID_PLAYING_HISTORY= 53;
    public static final int ID_CHECK_APP_VERSION= 54;
    public static final int ID_GET_PRIVATE_CONTEST_SETTING= 55;
    public static final int ID_GET_PRIVATE_CONTEST_ENTRY_FEE= 56;
    public static final int ID_GET_PRIVATE_CONTEST_WINNING_BREAKUP= 57;
    public static final int ID_CREATE_PRIVATE_CONTEST= 58;
    public static final int ID_GET_ALREADY_CREATED_TEAM_COUNT= 59;
    public static final int ID_GET_MATCH_PRIVATE_CONTEST_DETAIL= 60;
    public static final int ID_SHARE_CONTEST= 61;
    public static final int ID_CUSTOMER_PROFILE= 62;
    public static final int ID_CUSTOMER= 63;
    public static final int ID_CUSTOMER_FOLLOW_UNFOLLOW= 64;
    public static final int ID_CREATE_SHARE_POST= 65;
    public static final int ID_CUSTOMER_POST= 66;
    public static final int ID_GET_REACT=67;
    public static final int ID_REACT_POST= 68;
    public static final int ID_REACT_USER_POST= 69;
    public static final int ID_REACT_USER_POST_P= 70;
    public static final int ID_GET_APP_CUSTOM_ICONS= 71;
    public static final int ID_GET_SERIES= 72;
    public static final int ID_GET_SERIES_LEADERBORD= 73;
    public static final int ID_GET_SERIES_LEADERBORD_CUSTOMER_MATCHES= 74;
    /**
     * The values jump past 75 and 76 here, because those two are declared elsewhere in the list,
     * at ID_GET_QUOTATIONS and ID_GET_GAMES.
     */
    public static final int ID_APPLY_PROMO_CODE= 77;
    public static final int ID_CUSTOMER_FEEDS= 78;
    public static final int ID_CREATE_CUSTOMER_ENQUIRY= 79;
    public static final int ID_GET_MATCH_CATEGORY_CONTEST= 80;
    public static final int ID_GET_WEEK_SERIES_LEADERBORD= 81;
    public static final int ID_GET_REDEEM_COUPONS= 82;
    public static final int ID_REDEEM_COUPON= 83;
    public static final int ID_UPDATE_FAV_CONTEST= 84;
    public static final int ID_WITHDRAW_SLAB= 85;
    public static final int ID_CONFIRM_PAYTM= 86;
    public static final int ID_CASHFREE_CALLBACK= 87;
    public static final int ID_TEAM_COMPARE= 88;
    public static final int ID_PLAYER_STATS= 89;
    public static final int ID_MATCH_CONTESTS_DUO_COMB= 90;
    public static final int ID_GET_PARENT_USER_DETAIL= 91;
    public static final int ID_PAYIN_OPTIONS= 92;
    public static final int ID_DYNAMIC_SPLASH= 93;
    public static final int ID_AVAILABLE_INVEST_LB= 94;
    public static final int ID_GET_INVEST_LB= 95;
    public static final int ID_ADD_VERIFY_DOC= 96;
    public static final int ID_UPDATE_LOCATION= 97;
    public static final int ID_GET_PAYU_HASH= 98;
    public static final int ID_APPLY_PROMO_CODES_LIST= 99;
    public static final int ID_WITHDRAW_AMOUNT_TDS= 100;
    public static final int ID_GET_TDS_SUMMARY= 101;
    /**
     * The low ids 5 through 17 are declared from here to the end, in roughly descending order,
     * after the ids up to 101.
     */
    public static final int ID_CUSTOMER_JOIN_CONTEST= 16;
    public static final int ID_UPDATE_PROFILE= 17;
    public static final int ID_GET_PLAYER_STATS= 15;
    public static final int ID_UPDATE_CUSTOMER_TEAM= 14;
    public static final int ID_GET_GAMES= 76;
    public static final int ID_GET_CUSTOMER_TEAMS= 13;
    public static final int ID_CREATE_CUSTOMER_TEAM= 12;
    public static final int ID_CONTEST_WINNER_BREAKUP= 11;
    public static final int ID_MATCH_CONTESTS= 10;
    public static final int ID_MATCH_PLAYERS= 9;
    public static final int ID_UPCOMING_MATCHES= 8;
    public static final int ID_CHECK_USER= 5;
    public static final int ID_LOGIN= 6;
    /**
     * This is the last declared id. Its value, 7, sits between ID_LOGIN at 6 and ID_MATCH_PLAYERS
     * at 9.
     */
    public static final int ID_LOGOUT= 7;
}
