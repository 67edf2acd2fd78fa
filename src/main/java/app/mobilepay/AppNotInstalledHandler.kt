/*
 * Callback that clears the close event, then puts an AppNotInstalledException for MOBILE_PAY on
 * the error signal, which the fragment reports as a failed transaction.
 */
package app.mobilepay

import ch.datatrans.payment.exception.AppNotInstalledException
import ch.datatrans.payment.paymentmethods.PaymentMethodType

internal class AppNotInstalledHandler(
    private val viewModel: ServiceRequestBody,
    private val paymentTitle: String,
) : () -> Unit {
    override fun invoke() {
        viewModel.closeEvent.value = null
        viewModel.errorSignal.value = AppNotInstalledException(
            paymentTitle,
            PaymentMethodType.MOBILE_PAY,
        )
    }
}
