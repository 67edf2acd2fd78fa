/*
 * Holds a standard payment method row, caching its icon and label views for binding and announcing
 * the row as a button.
 */
package app.payment.selection

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import payment.ui.resources.IdRes

internal class PaymentMethodViewHolder(
    adapter: PaymentMethodsAdapter,
    view: View,
) : RecyclerView.ViewHolder(view) {

    val icon: ImageView = view.findViewById(IdRes.icon)
    val label: TextView = view.findViewById(IdRes.text)

    init {
        view.setOnClickListener { view -> onItemClick(adapter, this, view) }
        // Accessibility services announce the row as a button.
        ViewCompat.setAccessibilityDelegate(view, ButtonRoleDelegate())
    }

    private fun onItemClick(
        adapter: PaymentMethodsAdapter,
        holder: PaymentMethodViewHolder,
        view: View
    ) {
        val action = SelectPaymentMethodAction(adapter, holder)
        // Only the tap that flips the shared ClickGuard flag from false to true runs the action,
        // which looks up the item at the holder's current position.
        if (ClickGuard.claimed.compareAndSet(false, true)) {
            action()
        }
    }

}
