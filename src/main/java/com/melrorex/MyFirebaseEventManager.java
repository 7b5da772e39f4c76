/*
 * Reports login, registration, app-open, deposit and contest-join activity to Firebase Analytics
 * as named events whose values sit under positional keys "param1", "param2" and so on. Each static
 * method fetches the shared FirebaseAnalytics instance from MyApplication. Every gated event
 * method first calls updateUserDetailInSdk, so the user's name, mobile, email and id are set as
 * user properties before the event is logged; clearUserDetailInSdk overwrites those same four
 * values. Each method wraps its work in a try block that swallows any exception, so a null model
 * or a failing call ends that method's logging without reaching the caller. Event names come from
 * the constants in MyFirebaseEvents.
 */
package com.melrorex;

import android.os.Bundle;

import com.app.model.UserModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.model.webresponsemodel.DepositWalletResponseModel;
import com.app.ui.MyApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class MyFirebaseEventManager {
    /**
     * Compile-time switch checked by every send method except sendFirstDepositEvent; setting it to
     * false turns those methods into no-ops, and they then skip the user-property update too.
     */
    public static final boolean isFirebaseEventEnable = true;

    /**
     * The event methods call this before logging. A null model throws at getFullName, the catch
     * ends the update, and the caller goes on until its own use of the same null model ends it as
     * well.
     */
    public static void updateUserDetailInSdk(UserModel userModel) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = MyApplication.getInstance().getFirebaseAnalytics();
            mFirebaseAnalytics.setUserProperty("Name", userModel.getFullName());
            mFirebaseAnalytics.setUserProperty("Mobile", userModel.getFullMobile());
            mFirebaseAnalytics.setUserProperty("Email", userModel.getEmail());
            mFirebaseAnalytics.setUserId(String.valueOf(userModel.getId()));
        } catch (Exception e) {

        }
    }

    /**
     * Writes empty strings to the same three property keys and to the user id that
     * updateUserDetailInSdk fills, so the key names in both methods have to stay in step.
     */
    public static void clearUserDetailInSdk() {
        try {
            FirebaseAnalytics mFirebaseAnalytics = MyApplication.getInstance().getFirebaseAnalytics();
            mFirebaseAnalytics.setUserProperty("Name", "");
            mFirebaseAnalytics.setUserProperty("Mobile", "");
            mFirebaseAnalytics.setUserProperty("Email", "");
            mFirebaseAnalytics.setUserId("");
        } catch (Exception e) {

        }
    }

    /*Login Event*/
    public static void sendLoginOtpEvent(UserModel userModel) {
        // The OTP, social and password login constants all hold the name "LOGIN", so these three
        // methods log one event name and differ only in the params they attach. Here param1 comes
        // from getPhone, not from the getFullMobile value used for the Mobile user property.
        if (isFirebaseEventEnable) {
            try {
                updateUserDetailInSdk(userModel);
                FirebaseAnalytics mFirebaseAnalytics = MyApplication.getInstance().getFirebaseAnalytics();
                Bundle params = new Bundle();
                params.putString("param1", userModel.getPhone()); /*USER MOBILE*/
                mFirebaseAnalytics.logEvent(MyFirebaseEvents.EVENT_LOGIN_OTP, params);
            } catch (Exception e) {

            }
        }
    }

    public static void sendLoginSocialEvent(UserModel userModel) {
        if (isFirebaseEventEnable) {
            try {
                updateUserDetailInSdk(userModel);
                FirebaseAnalytics mFirebaseAnalytics = MyApplication.getInstance().getFirebaseAnalytics();
                Bundle params = new Bundle();
                params.putString("param1", userModel.getEmail()); /*USER EMAIL*/
                // Same event name as the OTP login; the presence of param2 with the social id is
                // what marks this login apart in the data.
                params.putString("param2", userModel.getSocial_id()); /*SOCIAL ID*/
                mFirebaseAnalytics.logEvent(MyFirebaseEvents.EVENT_LOGIN_SOCIAL, params);
            } catch (Exception e) {

            }
        }
    }

    public static void sendLoginPasswordEvent(UserModel userModel) {
        if (isFirebaseEventEnable) {
            try {
                updateUserDetailInSdk(userModel);
                FirebaseAnalytics mFirebaseAnalytics = MyApplication.getInstance().getFirebaseAnalytics();
                Bundle params = new Bundle();
                params.putString("param1", userModel.getEmail()); /*USER EMAIL*/
                mFirebaseAnalytics.logEvent(MyFirebaseEvents.EVENT_LOGIN_PASSWORD, params);
            } catch (Exception e) {

            }
        }
    }

    public static void sendRegisterCompleteEvent(UserModel userModel) {
        if (isFirebaseEventEnable) {
            try {
                updateUserDetailInSdk(userModel);
                FirebaseAnalytics mFirebaseAnalytics = MyApplication.getInstance().getFirebaseAnalytics();
                Bundle params = new Bundle();
                params.putString("param1", userModel.getEmail()); /*USER EMAIL*/
                params.putString("param2", userModel.getPhone()); /*USER MOBILE*/
                // Any value other than 1, for example 0, is reported as "NORMAL". param4 and
                // param5 are still sent as returned, even for a normal registration.
                params.putString("param3", (userModel.getSocial_register() == 1) ? "SOCIAL" : "NORMAL"); /*REGISTRATION TYPE*/
                params.putString("param4", userModel.getSocial_type()); /*SOCIAL TYPE*/
                params.putString("param5", userModel.getSocial_id()); /*SOCIAL ID*/

                mFirebaseAnalytics.logEvent(MyFirebaseEvents.EVENT_REGISTER_COMPLETE, params);
            } catch (Exception e) {

            }
        }
    }


    public static void sendForgotPasswordEvent(UserModel userModel) {
        if (isFirebaseEventEnable) {
            try {
                // Like every login method, this sets user properties from the model before
                // logging, so a model missing an email still updates the name, mobile and id.
                updateUserDetailInSdk(userModel);
                FirebaseAnalytics mFirebaseAnalytics = MyApplication.getInstance().getFirebaseAnalytics();
                Bundle params = new Bundle();
                params.putString("param1", userModel.getEmail()); /*USER EMAIL*/
                mFirebaseAnalytics.logEvent(MyFirebaseEvents.EVENT_FORGOT_PASSWORD, params);
            } catch (Exception e) {

            }
        }
    }

    public static void sendAppOpenEvent(UserModel userModel) {

        if (isFirebaseEventEnable) {
            try {
                updateUserDetailInSdk(userModel);
                FirebaseAnalytics mFirebaseAnalytics = MyApplication.getInstance().getFirebaseAnalytics();
                Bundle params = new Bundle();
                params.putString("param1", userModel.getEmail()); /*USER EMAIL*/
                mFirebaseAnalytics.logEvent(MyFirebaseEvents.EVENT_APP_OPEN, params);
            } catch (Exception e) {

            }
        }
    }

    public static void sendDepositEvent(UserModel userModel, DepositWalletResponseModel.DataBean eventModel, String orderId) {
        if (isFirebaseEventEnable) {
            try {
                // A first deposit produces two events, FIRST_DEPOSIT and then DEPOSIT, with
                // identical params. sendFirstDepositEvent catches its own errors, so a failure
                // there still lets the general deposit be logged. A null eventModel throws at
                // isFirstDeposit, and neither event is logged.
                updateUserDetailInSdk(userModel);
                /*Event for First Time Deposit*/
                if (eventModel.isFirstDeposit()) {
                    sendFirstDepositEvent(eventModel, orderId);
                }
                /*Event for General Deposit*/
                FirebaseAnalytics mFirebaseAnalytics = MyApplication.getInstance().getFirebaseAnalytics();
                Bundle params = new Bundle();
                params.putString("param1", eventModel.getPAYMENT_METHOD());/*PAYMENT METHOD*/
                // The amount is put as a float rather than a string, so it is sent as a number.
                // sendFirstDepositEvent builds its bundle the same way, so both events carry the
                // same five keys and types.
                params.putFloat("param2", eventModel.getPAYMENT_AMOUNT());/*PAYMENT AMOUNT*/
                params.putString("param3", eventModel.getPAYMENT_FROM());/*PAYMENT FROM*/
                params.putString("param4", eventModel.getPAYMENT_PROMOCODE());/*PAYMENT PROMO*/
                params.putString("param5", orderId); /*Order Id*/
                mFirebaseAnalytics.logEvent(MyFirebaseEvents.EVENT_AMOUNT_DEPOSIT, params);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Checks neither isFirebaseEventEnable nor the user properties. Its caller sendDepositEvent
     * has done both before calling it.
     */
    public static void sendFirstDepositEvent(DepositWalletResponseModel.DataBean eventModel, String orderId) {
        try {
            /*Event for First Time Deposit*/
            FirebaseAnalytics mFirebaseAnalytics = MyApplication.getInstance().getFirebaseAnalytics();
            Bundle params = new Bundle();
            params.putString("param1", eventModel.getPAYMENT_METHOD());/*PAYMENT METHOD*/
            params.putFloat("param2", eventModel.getPAYMENT_AMOUNT());/*PAYMENT AMOUNT*/
            params.putString("param3", eventModel.getPAYMENT_FROM());/*PAYMENT FROM*/
            params.putString("param4", eventModel.getPAYMENT_PROMOCODE());/*PAYMENT PROMO*/
            params.putString("param5", orderId); /*Order Id*/
            mFirebaseAnalytics.logEvent(MyFirebaseEvents.EVENT_AMOUNT_FIRST_DEPOSIT, params);
        } catch (Exception e) {

        }
    }

    public static void sendContestJoinedEvent(UserModel userModel, List<CustomerJoinContestResponseModel.ContestJoinEventModel> eventModelList) {
        if (isFirebaseEventEnable) {
            try {
                updateUserDetailInSdk(userModel);
                FirebaseAnalytics mFirebaseAnalytics = MyApplication.getInstance().getFirebaseAnalytics();
                // A null or empty list logs nothing, though the user properties above have already
                // been updated.
                if (eventModelList != null && eventModelList.size() > 0) {
                    // One CONTEST_JOINED event is logged per element; for example, three joined
                    // contests give three events. The catch sits outside the loop, so if one
                    // element throws, the events already logged stay and the remaining elements
                    // are skipped.
                    for (CustomerJoinContestResponseModel.ContestJoinEventModel eventModel : eventModelList) {
                        Bundle params = new Bundle();
                        params.putString("param1", eventModel.getEVENT_SPORT());
                        params.putString("param2", eventModel.getEVENT_MATCH());
                        params.putString("param3", eventModel.getEVENT_CAT());
                        params.putString("param4", eventModel.getEVENT_TEAM());
                        // The values from getEVENT_EFEE through getEVENT_WINNING are put as floats
                        // under param5 to param9, while param1 to param4 and param10 are strings.
                        params.putFloat("param5", eventModel.getEVENT_EFEE());
                        params.putFloat("param6", eventModel.getEVENT_BONUS());
                        params.putFloat("param7", eventModel.getEVENT_DEPOSIT());
                        params.putFloat("param8", eventModel.getEVENT_AFFILIAT());
                        params.putFloat("param9", eventModel.getEVENT_WINNING());
                        params.putString("param10", eventModel.getEVENT_APPPKG());
                        mFirebaseAnalytics.logEvent(MyFirebaseEvents.EVENT_CONTEST_JOINED, params);
                    }
                }
            } catch (Exception e) {

            }
        }
    }
}
