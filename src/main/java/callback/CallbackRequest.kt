/*
 * A suspend action. Invoking it waits for authorizeRedirect on the view model's settlement with
 * the Swish type, then posts a view intent for the returned redirect URL.
 */
package callback

import android.content.Intent
import android.net.Uri
import app.datatrans.xml.authorizeRedirect
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import fenledor.PaymentViewModel

/**
 * Has the payment server create the Swish payment and hands the link it returns to the Swish app.
 */
internal class CallbackRequest(private val viewModel: PaymentViewModel, private val origin: Any?) : suspend () -> Unit {
    override suspend fun invoke() {
        // If this call throws, no intent is posted and the error reaches whoever invoked the
        // action.
        val authorized = authorizeRedirect(viewModel.settlement, PaymentMethodType.SWISH, origin, "Unable to start the Swish payment.")
        viewModel.launchEvents.setValue(Intent(Intent.ACTION_VIEW, Uri.parse(authorized.redirectUrl)))
    }
}
