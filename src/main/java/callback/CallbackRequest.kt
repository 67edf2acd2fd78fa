package callback

import android.content.Intent
import android.net.Uri
import app.datatrans.xml.AuthorizeRequest
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import client.PaymentClientProvider
import results.Authorized
import fenledor.PaymentViewModel
import payment.wallet.PaymentSession

/**
 * Has the payment server create the Swish payment and hands the link it returns to the Swish app.
 */
internal class CallbackRequest(private val viewModel: PaymentViewModel, private val origin: Any?) : suspend () -> Unit {
    override suspend fun invoke() {
        val settlement = viewModel.settlement
        val client = PaymentClientProvider.get()
        val authorized = client.execute(
            AuthorizeRequest(client, settlement.payment!!, PaymentMethodType.SWISH, settlement.options, origin),
            "Unable to start the Swish payment."
        ) as Authorized
        PaymentSession.settlement!!.transactionId = authorized.transactionId
        viewModel.launchEvents.setValue(Intent(Intent.ACTION_VIEW, Uri.parse(authorized.redirectUrl)))
    }
}
