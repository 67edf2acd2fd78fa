/*
 * Suspend callback that only emits finishedEvent on the TWINT view model, with no server call.
 */
package app.payment4

/**
 * After the TWINT app has paid a transaction that was authorized before, the payment is done.
 */
internal class TwintConfirmRequest(private val viewModel: TwintViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.finishedEvent.setValue(Unit)
    }
}
