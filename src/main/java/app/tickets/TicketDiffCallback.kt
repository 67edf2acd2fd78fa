package app.tickets

import androidx.recyclerview.widget.DiffUtil
import app.order.model.Ticket2

/**
 * Determines whether two tickets are the same item and whether they have the same contents.
 */
object TicketDiffCallback : DiffUtil.ItemCallback<Ticket2>() {

    /**
     * This is a comparison function that checks if two items are the same, based on their description.
     * @param oldItem The first item to compare.
     * @param newItem The second item to compare.
     * @return Whether or not the oldItem is the same as the newItem.
     */
    override fun areItemsTheSame(oldItem: Ticket2, newItem: Ticket2): Boolean {
        // Identity is the description, so two tickets with equal descriptions count as the same
        // item even when other fields differ.
        return oldItem.sameId(newItem)
    }

    /**
     * This function compares two items and returns true if they have the same content.
     * @param oldItem The original item before modifications were made.
     * @param newItem The new item as it was after modifications were made.
     * @return Whether or not the contents of the two items are the same.
     */
    override fun areContentsTheSame(oldItem: Ticket2, newItem: Ticket2): Boolean {
        // Relies on Ticket2's equals(); DiffUtil calls this only after areItemsTheSame returned
        // true.
        return oldItem.sameContent(newItem)
    }

    /**
     * This method checks if the descriptions of two Ticket2 objects are equal.
     * @param other The other Ticket2 object to compare with.
     * @return Whether the description of this Ticket2 object is equal to that of the other object.
     */
    private fun Ticket2.sameId(other:Ticket2): Boolean {
        // Tickets sharing a description cannot be told apart when lists are diffed, so moves among
        // them are not detected.
        return description == other.description
    }

    /**
     * This function checks whether the content of two Ticket2 objects are the same.
     * @param other The other Ticket2 object to compare with.
     * @return Whether or not the content of this Ticket2 object and the other Ticket2 object are the same.
     */
    private fun Ticket2.sameContent(other:Ticket2): Boolean =
            this == other
}
