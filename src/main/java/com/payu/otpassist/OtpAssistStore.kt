package com.payu.otpassist

import com.payu.otpassist.listeners.PayUOtpAssistCallback

/** Hands the caller's callback and config from PayUOtpAssist.open to PayUOtpAssistActivity. */
object OtpAssistStore {
    var callback: PayUOtpAssistCallback? = null
    var config: PayUOtpAssistConfig? = null
}
