/*
 * Binds a fixed list of BottomSheetItem rows to RecyclerView views. Each row inflates
 * bottom_sheet_item and shows the title plus any start or end icon. A click on the row hands that
 * item to the listener.
 */
package ui.bottomsheet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.R
import com.albedor.android.wemlin.tickets.ui.base.bottomsheet.BottomSheetItem

/**
 * A list adapter to show data in  [BottomSheetListDialog]
 *
 * @param items the list of items to show
 * @param listener a handler for clicking any item
 */
class BottomSheetItemAdapter(
    private val items: List<BottomSheetItem>,
    private val listener: (BottomSheetItem) -> Unit
) : RecyclerView.Adapter<BottomSheetItemAdapter.ItemViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.bottom_sheet_item, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * A View holder to hold data in each item
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Child views are looked up once per holder and reused on every bind.
         */
        private val iconStartView: ImageView = itemView.findViewById(R.id.ivStartIcon)
        private val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        private val iconEndView: ImageView = itemView.findViewById(R.id.ivEndIcon)

        fun bind(data: BottomSheetItem) {
            titleView.text = data.title

            // Both branches set visibility because holders are recycled. An icon shown or hidden
            // for an earlier item would otherwise carry over.
            data.startIconRes?.let {
                iconStartView.setImageResource(it)
                iconStartView.visibility = View.VISIBLE
            } ?: run {
                iconStartView.visibility = View.GONE
            }

            data.endIconRes?.let {
                iconEndView.setImageResource(it)
                iconEndView.visibility = View.VISIBLE
            } ?: run {
                iconEndView.visibility = View.GONE
            }

            // The click listener is replaced on each bind, so a recycled row reports its current
            // item.
            itemView.setOnClickListener {
                // Trigger click event
                listener(data)
            }
        }
    }

}
