/*
 * Stand-in for the OTP-assist payment page: a billing service that can't be had here. It shows the
 * merchant logo and the page the post data would go to, and always ends unpaid (RESULT_CANCELED).
 */
package com.payu.otpassist

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class PayUOtpAssistActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = OtpAssistStore.config
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        val logo = ImageView(this)
        logo.setImageDrawable(config?.merchantLogo)
        layout.addView(logo)
        val text = TextView(this)
        text.text = "Payment not completed: " + (config?.paymentUrl ?: "")
        layout.addView(text)
        setContentView(layout)
        setResult(RESULT_CANCELED)
    }
}
