/*
 * Feeds a RecyclerView a mixed list of station rows and empty slots, each drawn as a
 * NavigationItemView. getItemViewType turns an item's subtype into 0 or 1, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder casts the holder back by the same
 * subtype, so these three mappings must stay in step. Each holder sets its row click listener once
 * and reads the item from its latest bind.
 */
package ui.favourite

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources2.LayoutIds
import com.albedor.android.wemlin.tickets.ui.base.NavigationItemView

class FavouriteAdapter(
    private val items: MutableList<FavouriteItem>,
    private val onEmptyClick: (FavouriteItem.EmptyItem) -> Unit,
    private val onFavouriteClick: (FavouriteItem.StationItem) -> Unit,
    private val onEditClick: (FavouriteItem.StationItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Empties the list given to the constructor, refills it and redraws every row, since no finer
     * change notice is sent.
     */
    fun setItems(list: List<FavouriteItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    // View type 0 shows a station, view type 1 an empty slot.
    override fun getItemViewType(position: Int): Int {
        // A new FavouriteItem subtype needs a number here and matching branches in both methods
        // below.
        return when (items[position]) {
            is FavouriteItem.StationItem -> 0
            is FavouriteItem.EmptyItem -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(LayoutIds.favourite_item, parent, false)
                FavouriteViewHolder(view, onFavouriteClick)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(LayoutIds.favourite_empty_item, parent, false)
                EmptyViewHolder(view, onEmptyClick)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The casts hold only while the view type numbers pair each subtype with its own holder.
        when (item) {
            is FavouriteItem.StationItem -> (holder as FavouriteViewHolder).bind(item)
            is FavouriteItem.EmptyItem -> (holder as EmptyViewHolder).bind(item)
        }
    }



    inner class EmptyViewHolder(
        itemView: View,
        onEmptyClick: (FavouriteItem.EmptyItem) -> Unit,
    ) : RecyclerView.ViewHolder(itemView) {
        init {
            // The listener runs at click time, so a recycled view reports the item it now shows,
            // and bind must have set data first or the lateinit read throws.
            itemView.setOnClickListener {
                onEmptyClick(data)
            }
        }
        private lateinit var data: FavouriteItem.EmptyItem

        fun bind(data: FavouriteItem.EmptyItem) {
            this.data = data
            (itemView as NavigationItemView).setTitle(data.title)
        }
    }

    inner class FavouriteViewHolder(
        itemView: View,
        onFavouriteClick: (FavouriteItem.StationItem) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                onFavouriteClick(data)
            }
        }
        private lateinit var data: FavouriteItem.StationItem

        /**
         * The action listener is replaced on every bind and captures this item directly, reaching
         * onEditClick through the outer adapter.
         */
        fun bind(data: FavouriteItem.StationItem) {
            this.data = data
            (itemView as NavigationItemView).setTitle(data.stationName)
            (itemView as NavigationItemView).setEnabled(data.enabled)
            (itemView as NavigationItemView).setActionClickListener { onEditClick(data) }
        }
    }
}
