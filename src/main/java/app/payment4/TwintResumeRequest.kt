/*
 * Suspend callback that emits the stored settlement's authorization data, as text, on
 * payWithCodeEvent.
 */
package app.payment4

import payment.wallet.PaymentSession

/**
 * Hands the code of a transaction authorized before to the TWINT app again.
 */
internal class TwintResumeRequest(private val viewModel: TwintViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        // Throws NullPointerException when PaymentSession holds no settlement.
        viewModel.payWithCodeEvent.setValue(PaymentSession.settlement!!.authorizationData.toString())
    }
}
