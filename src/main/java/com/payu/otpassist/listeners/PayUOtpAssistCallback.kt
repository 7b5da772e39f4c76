package com.payu.otpassist.listeners

/** The caller's listener that PayUOtpAssist.open keeps for the payment screen. */
interface PayUOtpAssistCallback
