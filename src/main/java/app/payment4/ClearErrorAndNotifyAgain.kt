/*
 * When invoked, nulls errorModelEvent and then fires retryEvent, in that order.
 */
package app.payment4

class ClearErrorAndNotifyAgain(private val viewModel: TwintViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.errorModelEvent.setValue(null)
        viewModel.retryEvent.setValue(Unit)
    }
}
