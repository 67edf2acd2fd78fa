package app.tickets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.order.model.Ticket2
import app.resources2.LayoutIds
import app.resources2.TicketsApplication
import app.resources2.ViewIds

class TicketTypeAdapter(private val onClick: (Ticket2) -> Unit) :
    ListAdapter<Ticket2, TicketTypeAdapter.TicketViewHolder>(TicketDiffCallback) {

    /**
     * This function is used to bind the view holder to the data at a given position.
     * @param holder The ViewHolder that will be updated to represent the contents of the item at the
     * given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * This function creates a ViewHolder for the Ticket object.
     * @param parent The parent ViewGroup to which the inflated Ticket view will be added.
     * @param viewType The type of view.
     * @return The TicketViewHolder object.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.ticket_type_item, parent, false)

        // Every holder created by this adapter shares the same onClick.
        return TicketViewHolder(view, onClick)
    }

    /**
     * Shows the description of a ticket and passes the bound ticket to [onClick] when the item is clicked.
     */
    class TicketViewHolder(itemView: View, private val onClick: (Ticket2) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        private var ticket: Ticket2? = null
        /**
         * Looked up once per holder and reused across every bind.
         */
        private val title: TextView = itemView.findViewById(ViewIds.tvTitle)

        init {
            itemView.setOnClickListener {
                // Holders are recycled, so a click reports the ticket from the latest bind; before
                // any bind a click does nothing.
                ticket?.let { onClick(it) }
            }
        }

        fun bind(data: Ticket2) {
            ticket = data
            // The shown text comes from the application's order descriptions, not straight from
            // the ticket, so it can differ from the description used as the diff identity.
            val description = TicketsApplication.instance().getFeatureFlags()
                .getOrderTicketDescriptionForTileConfigurationList(data)
            title.text = description
        }
    }

}
