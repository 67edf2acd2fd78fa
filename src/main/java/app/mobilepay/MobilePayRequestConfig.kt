package app.mobilepay

/**
 * For the payment with mobile pay.
 */
data class MobilePayRequestConfig(val appCallbackUrl: String)
