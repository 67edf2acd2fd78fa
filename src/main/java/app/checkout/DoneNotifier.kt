package app.checkout

import kotlin.Unit
import functions.NoArgFunction

internal class DoneNotifier(private val viewModel: PaymentViewModel) : NoArgFunction {
    override fun invoke(): Any {
        // Identical to ReadyNotifier: clears events, then posts Unit to resultState.
        viewModel.events.m(null)
        val result = Unit
        viewModel.resultState.m(result)
        return result
    }
}
