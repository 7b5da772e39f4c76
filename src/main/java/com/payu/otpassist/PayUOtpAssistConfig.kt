package com.payu.otpassist

import android.graphics.drawable.Drawable

/** What PayUOtpAssist.open needs: the payment post data, the page to post it to and the logo shown. */
class PayUOtpAssistConfig {
    var postData: String? = null
    var paymentUrl: String? = null
    var merchantLogo: Drawable? = null
}
