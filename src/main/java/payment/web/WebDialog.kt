/*
 * A back press steps back in the fragment's web view while it has history; otherwise it reports
 * cancellation to the web config's listener, when one is set, and finishes the payment.
 */
package payment.web

import android.app.Dialog
import android.content.Context

internal class WebDialog(
    private val owner: PaymentWebFragment,
    context: Context,
    themeId: Int
) : Dialog(context, themeId) {
    override fun onBackPressed() = with(owner) {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            (paymentConfig().webConfig as PaymentWebConfig?)?.listener?.onCancel()
            finishPayment()
        }
    }
}
