package com.melrorex;

/**
 * The three login constants share the value "LOGIN". The login type is told apart only by its
 * params: OTP sends the mobile as param1, password sends the email as param1, and social sends the
 * email plus the social id as param2.
 */
public class MyFirebaseEvents {

    /**
     * Event for Login when type=>OTP params1 : mobile
     */
    public final static String EVENT_LOGIN_OTP = "LOGIN";

    /**
     * Event for Login when type=>SOCIAL params1 : email params2 : social id
     */
    public final static String EVENT_LOGIN_SOCIAL = "LOGIN";

    /**
     * Event for Login when type=>PASSWORD params1 : email
     */
    public final static String EVENT_LOGIN_PASSWORD = "LOGIN";

    /**
     * Event for Register when complete
     * params1 : email
     * params2 : mobile
     * params3 : registration type
     * params4 : social type
     * params5 : social id
     */
    public final static String EVENT_REGISTER_COMPLETE = "REGISTER";


    /**
     * Event for Forgot Password params1 : email
     */
    public final static String EVENT_FORGOT_PASSWORD = "FORGOT_PASSWORD";

    /**
     * Event for track App Open params1 : email
     */
    public final static String EVENT_APP_OPEN = "APP_OPEN";

    /**
     * Event for track Amount Deposit
     * params1 : payment_method
     * params2 : payment_amount float
     * params3 : payment_from
     * params4 : payment_promocode
     * params5 : order id
     */
    public final static String EVENT_AMOUNT_DEPOSIT = "DEPOSIT";

    /**
     * Event for track First Amount Deposit
     * params1 : payment_method
     * params2 : payment_amount float
     * params3 : payment_from
     * params4 : payment_promocode
     * params5 : order id
     */
    public final static String EVENT_AMOUNT_FIRST_DEPOSIT = "FIRST_DEPOSIT";


    /**
     * Event for track Contest Joined, one per joined contest
     */
    public final static String EVENT_CONTEST_JOINED = "CONTEST_JOINED";


}
