/*
 * Wraps the view model's startWalletRequest as a no-argument function object.
 */
package samsungpay.ui

class StartWalletRequestReference(private val viewModel: SamsungPayViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.startWalletRequest()
    }
}
