/*
 * Runs the selection callback of the item at the holder's adapter position, read at call time.
 */
package app.payment.selection

import functions.NoArgFunction

internal class SelectPaymentMethodAction(
    private val adapter: PaymentMethodsAdapter,
    private val holder: PaymentMethodViewHolder,
) : NoArgFunction {
    override fun invoke(): Any {
        adapter.items[holder.adapterPosition].selectionAction()
        return Unit
    }
}
