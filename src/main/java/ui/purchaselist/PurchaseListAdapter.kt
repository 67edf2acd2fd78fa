/*
 * Binds a list of purchases to RecyclerView rows, one row layout per purchase. replaceItems swaps
 * the whole list and redraws every row; each view holder keeps the purchase it last showed so a
 * tap reports that purchase. The row title comes from the application's feature flags, and the
 * subtitle is the purchase start time in the device's date and time formats.
 */
package ui.purchaselist

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.purchase.model.Purchase2
import app.resources2.LayoutIds
import app.resources2.TicketsApplication
import app.resources2.ViewIds
import java.util.Date

/**
 * Rows of purchases (ticket description and purchase time); a tap passes the purchase to [onClick].
 */
class PurchaseListAdapter(
    private var items: List<Purchase2>,
    private val onClick: (Purchase2) -> Unit
) : RecyclerView.Adapter<PurchaseListAdapter.PurchaseViewHolder>() {

    /** A null list shows no rows. */
    fun replaceItems(newItems: List<Purchase2>?) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never see null.
        items = newItems ?: emptyList()
        // The whole list is replaced at once, so every visible row is rebound rather than
        // animated.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself once it is bound.
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.purchase_item, parent, false)
        return PurchaseViewHolder(view, onClick)
    }

    override fun onBindViewHolder(holder: PurchaseViewHolder, position: Int) {
        // position lies within items, since getItemCount returns its size and the list is only
        // replaced together with notifyDataSetChanged.
        holder.bind(items[position])
    }

    class PurchaseViewHolder(itemView: View, private val onClick: (Purchase2) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Updated on every bind, so a recycled holder reports the purchase it shows now, not the
         * one it was created for.
         */
        private var purchase: Purchase2? = null
        private val title: TextView = itemView.findViewById(ViewIds.tvTitle)
        private val description: TextView = itemView.findViewById(ViewIds.tvDescription)

        init {
            // The listener is set once per holder and reads purchase at tap time; a tap before the
            // first bind finds null and does nothing.
            itemView.setOnClickListener { purchase?.let { onClick(it) } }
        }

        fun bind(purchase: Purchase2) {
            this.purchase = purchase
            // The title describes only the purchase's first item.
            title.text = TicketsApplication.instance().featureFlags
                .getPurchasedTicketDescriptionForPurchaseList(purchase.firstItem())
            val context = itemView.context
            // Date takes milliseconds since the epoch, so startTime is read as such.
            val start = Date(purchase.startTime)
            // Date and time use the device's own formats and 12- or 24-hour setting, joined by one
            // space.
            description.text = DateFormat.getDateFormat(context).format(start) + " " +
                DateFormat.getTimeFormat(context).format(start)
        }
    }
}
