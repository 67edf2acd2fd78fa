/*
 * Holds the Google Pay button row of the payment list and passes a tap to the selection action of
 * the item at this holder's adapter position. The shared ClickGuard flag goes from false to true
 * with compareAndSet, so only the first tap runs an action until the fragment's onResume sets it
 * back to false.
 */
package app.payment.selection

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import payment.ui.resources.R

internal class GooglePayButtonViewHolder(adapter: PaymentMethodsAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val topText:View = view.findViewById<View>(R.id.pay_with_google_pay_text_top)
    val bottomText:View = view.findViewById<View>(R.id.pay_with_google_pay_text_bottom)
    init {
        view.findViewById<View>(R.id.pay_with_google_pay_button).setOnClickListener {
            onPayButtonClicked(adapter, this, it)
        }
    }

    companion object {
        private fun onPayButtonClicked(adapter: PaymentMethodsAdapter, viewHolder: GooglePayButtonViewHolder, view: View) {
            if (ClickGuard.clicked.compareAndSet(false, true)) {
                (adapter.items[viewHolder.bindingAdapterPosition] as SelectableItem).selectionAction.invoke()
            }
        }
    }
}
