/*
 * Picks the wallet screen for a payment request, clearing the PaymentSession first. It also wires
 * the activity's shared WalletViewModel to the sheet: a finished outcome goes to a callback, and a
 * web page URL becomes a WebProcess that the sheet is told to show.
 */
package payment.wallet

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.datatrans.xml.HttpFormPayload
import app.mobilepay.MobilePayFragment
import app.googlepay.GooglePayFragment
import samsungpay.ui.SamsungPayFragment
import app.payment2.TransactionViewModel
import app.payment4.TwintPaymentFragment
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import fenledor.SwishFragment
import payment.PaymentRequest
import payment.web.PaymentWebConfig
import payment.web.WebProcess
import paypal.flow.PayPalFragment

/**
 * The wallet screens of the payment sheet.
 */
object WalletScreens {

    /**
     * The screen of the wallet method chosen for [model], when the transaction offers it; else
     * null. A new transaction's screen starts a new [PaymentSession].
     */
    fun fragmentFor(model: PaymentRequest): Fragment? {
        // Clearing happens even when no screen is returned, so a typed WalletViewModel created by
        // the chosen screen installs a fresh wallet type and settlement.
        PaymentSession.setWalletType(null)
        PaymentSession.settlement = null
        // A selected method missing from the offered methods yields null. For example, TWINT
        // selected while only PayPal is offered gives no screen.
        return screenOf(model.selectedMethod?.takeIf { it in model.paymentMethods })
    }

    /**
     * Null and types without a wallet screen map to null.
     */
    private fun screenOf(type: PaymentMethodType?): Fragment? = when (type) {
        PaymentMethodType.TWINT -> TwintPaymentFragment()
        PaymentMethodType.PAY_PAL -> PayPalFragment()
        PaymentMethodType.SWISH -> SwishFragment()
        PaymentMethodType.MOBILE_PAY -> MobilePayFragment()
        PaymentMethodType.GOOGLE_PAY -> GooglePayFragment()
        PaymentMethodType.SAMSUNG_PAY -> SamsungPayFragment()
        else -> null
    }

    /**
     * Lets the sheet of [activity] show the web pages of its wallet screens, and hands the outcome
     * of their payment (the paid transaction, or the exception) to [onResult].
     */
    fun observe(activity: FragmentActivity, sheet: TransactionViewModel, onResult: (Any) -> Unit) {
        // ViewModelProvider on the activity returns the same shared model that WalletFragment gets
        // through activityViewModels.
        val wallet = ViewModelProvider(activity)[WalletViewModel::class.java]
        // Null outcomes are skipped, so clearing state never calls onResult.
        wallet.state.observe(activity) { if (it != null) onResult(it) }
        wallet.iFrameURL.observe(activity) { url ->
            val callback = wallet.webCallback
            // Both the URL and the callback are needed; bindViewModel sets the callback before the
            // URL so this check passes when the URL arrives.
            if (url != null && callback != null) {
                val type = PaymentMethodType.fromIdentifier(PaymentSession.walletType.name)
                // The page is loaded by a POST with an empty body. transactionData is set before
                // webProcessRequests fires, so the web page reads this process when it opens.
                sheet.transactionData = WebProcess(PaymentWebConfig(HttpFormPayload(url, ByteArray(0)), type, callback))
                sheet.webProcessRequests.setValue(Unit)
            }
        }
    }
}
