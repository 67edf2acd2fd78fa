/*
 * Clears pending events, then publishes the failure to updateState and returns Unit.
 */
package app.checkout

import kotlin.Unit
import ch.datatrans.payment.exception.InitializationException
import ch.datatrans.payment.exception.TechnicalException
import ch.datatrans.payment.exception.TransactionException
import functions.NoArgFunction

internal class ErrorPoster(private val viewModel: PaymentViewModel, private val error: Exception) :
    NoArgFunction {
    override fun invoke(): Any {
        viewModel.events.setValue(null)
        // An InitializationException is posted as it is; any other exception becomes a
        // TechnicalException carrying its message and the original as cause.
        viewModel.updateState.setValue(if (error is InitializationException) {
            error as TransactionException
        } else {
            TechnicalException(error.message, error)
        })
        return Unit
    }
}
