package payment.requests

import app.payment4.TwintViewModel
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.Payment
import payment.PaymentOptions
import payment.wallet.RequestRunner

/**
 * What starting a TWINT payment needs.
 */
internal class TwintStartRequest(
    val txnState: RequestRunner,
    val twintViewModel: TwintViewModel,
    val paymentRequest: Payment,
    val updatedPaymentOptions: PaymentOptions,
    val paymentMethodType: PaymentMethodType
)
