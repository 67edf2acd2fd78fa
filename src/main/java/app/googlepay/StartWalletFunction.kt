/*
 * Wraps startWalletRequest as a no-argument function for the given view model.
 */
package app.googlepay

class StartWalletFunction(private val receiver: GooglePayViewModel) : () -> Unit {
    override operator fun invoke() {
        receiver.startWalletRequest()
    }
}
