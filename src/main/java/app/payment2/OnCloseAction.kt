/*
 * Forwards closing to the activity's onFormSubmitted and returns Unit.
 */
package app.payment2

class OnCloseAction(val viewModel: PaymentActivity) : () -> Any? {
    override fun invoke(): Any? = run {
        viewModel.onFormSubmitted()
        Unit
    }
}
