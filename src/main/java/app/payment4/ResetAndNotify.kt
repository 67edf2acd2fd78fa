/*
 * Clears the error model first, then runs the supplied onDone callback.
 */
package app.payment4

class ResetAndNotify(
    private val viewModel: TwintViewModel,
    private val onDone: () -> Unit
) : () -> Unit {
    override fun invoke() {
        viewModel.errorModelEvent.setValue(null)
        onDone()
    }
}
