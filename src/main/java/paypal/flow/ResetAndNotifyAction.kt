/*
 * Clears the PayPal error model, then emits a cancel event.
 */
package paypal.flow

class ResetAndNotifyAction(val payPal: PayPalViewModel) : () -> Unit {
  override fun invoke() = payPal.run {
    errorModelEvent.setValue(null)
    cancelEvent.setValue(Unit)
  }
}
