/*
 * Clears pending events and posts the given ModuleMissingException to updateState unchanged,
 * returning Unit.
 */
package app.checkout

import kotlin.Unit
import ch.datatrans.payment.exception.ModuleMissingException
import functions.NoArgFunction

internal class ModuleMissingPoster(
    private val viewModel: PaymentViewModel,
    private val moduleError: ModuleMissingException
) : NoArgFunction {
    override fun invoke(): Any {
        viewModel.events.setValue(null)
        viewModel.updateState.setValue(moduleError)
        return Unit
    }
}
