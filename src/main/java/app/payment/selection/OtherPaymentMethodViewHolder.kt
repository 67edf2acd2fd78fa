/*
 * Holds the footer row. A tap runs AdapterClickListenerInvoker for the adapter, but only if the
 * tap flips the shared ClickGuard.claimed flag from false to true.
 */
package app.payment.selection

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class OtherPaymentMethodViewHolder(
    adapter: PaymentMethodsAdapter,
    view: View,
) : RecyclerView.ViewHolder(view) {

    init {
        view.setOnClickListener { view ->
            onItemClick(adapter, view)
        }
    }

    private companion object {
        private fun onItemClick(adapter: PaymentMethodsAdapter, view: View) {
            val action = AdapterClickListenerInvoker(adapter)
            if (ClickGuard.claimed.compareAndSet(false, true)) {
                action()
            }
        }
    }

}
