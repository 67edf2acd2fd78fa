/*
 * Positions 0 until items.size map to items; when footerAction is set, one extra last position
 * becomes the footer row. getItemViewType picks the layout, onCreateViewHolder inflates it, and
 * onBindViewHolder fills standard rows or toggles the Google Pay texts.
 */
package app.payment.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import functions.NoArgFunction
import payment.ui.resources.IdRes
import payment.ui.resources.LayoutRes

/**
 * Displays payment methods, optionally followed by a footer item that runs [footerAction].
 */
internal class PaymentMethodsAdapter(
    var items: List<SelectableItem>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Non-null adds the footer position; it is read on every count and view type query.
     */
    var footerAction: NoArgFunction? = null

    /**
     * Whether the Google Pay item shows its top text (true) or its bottom text (false).
     */
    var showLargeButton: Boolean = true

    constructor(items: List<SelectableItem>, footerAction: NoArgFunction?) : this(items) {
        this.footerAction = footerAction
    }

    override fun getItemCount(): Int {
        return if (footerAction != null) {
            items.size + 1
        } else {
            items.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The footer check comes first because position items.size has no item; for example, three
        // items plus a footer give type 1 at position 3.
        return if (footerAction != null && position == items.size) {
            1
        } else if (items[position] is GooglePayItem) {
            2
        } else {
            // Returns 0 for all other items, the standard row.
            super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PaymentMethodViewHolder) {
            // Any holder of this class must sit on a PaymentMethodItem, otherwise the cast throws.
            val item = items[position] as PaymentMethodItem
            holder.icon.setImageResource(item.logoRes)
            holder.label.text = item.title.resolve(holder.label.context)
            holder.label.contentDescription = item.contentDescription
        } else if (holder is GooglePayButtonViewHolder) {
            // showLargeButton is read at bind time, so changing it affects only rows bound
            // afterwards.
            if (showLargeButton) {
                holder.topText.visibility = View.VISIBLE
                holder.bottomText.visibility = View.GONE
            } else {
                holder.topText.visibility = View.GONE
                holder.bottomText.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 1 and 2 match getItemViewType; any other value, normally 0, gets the standard row.
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutRes.dtpl_other_payment_method_item, parent, false)
            return OtherPaymentMethodViewHolder(this, view)
        } else if (viewType == 2) {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutRes.dtpl_google_pay_native_item, parent, false)
            return GooglePayButtonViewHolder(this, view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutRes.dtpl_payment_method_item, parent, false)
            // Clips the logo to the icon view's outline.
            view.findViewById<ImageView>(IdRes.icon).clipToOutline = true
            return PaymentMethodViewHolder(this, view)
        }
    }
}
