/*
 * Validates the OTP assist configuration, fills in a default payment URL and the app's own icon as
 * merchant logo when they are missing, and stores the config and callback in OtpAssistStore. It
 * then starts PayUOtpAssistActivity with the post data as an extra. A null or empty postData
 * throws an Exception with the same message before anything is stored.
 */
package com.payu.otpassist

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics

import com.payu.otpassist.listeners.PayUOtpAssistCallback

object PayUOtpAssist {
    /**
     * This method used display OTP assist module.
     * @param context: Current application context.
     * @param payUOtpAssistCallback: OTP assist callback
     * @param payUOtpAssistConfig: OTP assist configuration
     */
    @Throws(Exception::class)
    fun open(
        context: Context,
        payUOtpAssistCallback: PayUOtpAssistCallback,
        payUOtpAssistConfig: PayUOtpAssistConfig,

        ) {
        payUOtpAssistConfig.postData?.let {
            if (it.isNotEmpty()) {
                OtpAssistStore.callback = payUOtpAssistCallback
                //If payment url is missing then we are setting default payment URL for handling redirection.
                payUOtpAssistConfig.let {
                    if (it.paymentUrl.isNullOrEmpty()) {
                        it.paymentUrl = "https://secure.payu.in/"
                    }
                }
                // The config is stored only after the default URL is applied, so the stored copy
                // carries the filled-in value, and it is stored before the activity starts.
                OtpAssistStore.config = payUOtpAssistConfig
                if (payUOtpAssistConfig.merchantLogo==null){
                    var ai: ApplicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    var res = context.getPackageManager().getResourcesForApplication(ai)
                    // The icon is fetched at xxxhigh density; the non-null assertion throws if no
                    // drawable is returned for that resource.
                    val appLogoDrawable: Drawable = res.getDrawableForDensity(ai.icon, DisplayMetrics.DENSITY_XXXHIGH, null)!!
                    payUOtpAssistConfig.merchantLogo=appLogoDrawable
                }
                val intent = Intent(context, PayUOtpAssistActivity::class.java)
                intent.putExtra("post_data", payUOtpAssistConfig.postData!!)
                context.startActivity(intent)
            } else {
                throw Exception("Postdata mandatory param missing.")
            }
        } ?: run {
            throw Exception("Postdata mandatory param missing.")
        }
    }
}
