/*
 * Posts a PayPal authentication failure to the view model when invoked, clearing any error model
 * first.
 */
package paypal.flow

import ch.datatrans.payment.exception.AuthenticationException
import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.wallet.PaymentSession

class AuthenticationErrorPoster(
  val payPal: PayPalViewModel,
  val login: Exception
) : () -> Unit {
  override fun invoke() = payPal.run {
    errorModelEvent.setValue(null)
    // The transaction ID comes from login if it is a BackendException; otherwise settlement must
    // be set, or !! throws.
    errorEvent.setValue(AuthenticationException(login, PaymentMethodType.PAY_PAL, (login as? BackendException)?.transactionId ?: PaymentSession.settlement!!.metadataId))
  }
}
