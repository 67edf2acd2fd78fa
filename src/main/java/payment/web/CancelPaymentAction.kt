/*
 * Calls requestRetry on the owning fragment's view model each time it is invoked.
 */
package payment.web

internal class CancelPaymentAction(private val owner: PaymentWebFragment) : () -> Unit {
    override fun invoke() {
        owner.viewModel.requestRetry()
    }
}
