/*
 * Wraps the adapter's footer action as a no-argument function that runs it.
 */
package app.payment.selection

internal class AdapterClickListenerInvoker(private val adapter: PaymentMethodsAdapter) : () -> Unit {
    override fun invoke() {
        adapter.footerAction!!.invoke()
    }
}
