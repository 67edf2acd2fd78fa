/*
 * Callback for dismissing the TWINT not-installed message. It clears the view model's error model,
 * then posts a TWINTNotInstalledException carrying the given title as the transaction error.
 */
package app.payment4

import ch.datatrans.payment.exception.TWINTNotInstalledException

/**
 * Dismissing the "app not installed" message ends the transaction with that error.
 */
internal class AppNotInstalledAction(private val viewModel: TwintViewModel, private val title: String) : () -> Unit {
    override fun invoke() {
        viewModel.errorModelEvent.setValue(null)
        viewModel.transactionErrorEvent.setValue(TWINTNotInstalledException(title))
    }
}
