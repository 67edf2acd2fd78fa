/*
 * Shows a station list that mixes nearby-title, nearby-station, category and station rows.
 * getItemViewType maps each StationListItem subtype to a number, onCreateViewHolder turns that
 * number into a holder and onBindViewHolder casts the holder back by subtype, so all three must
 * change together. Both station row kinds share one layout and pass the bound station to onClick
 * when tapped.
 */
package station.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.LayoutIds
import app.resources2.ViewIds
import app.station.Station3 as Station

internal class StationListAdapter (
    private val items: MutableList<StationListItem>,
    private val onClick: (Station?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaces the contents of the list given to the constructor, so a caller holding that list
     * sees the change. Every row is then redrawn, because no per-item diff is computed.
     */
    fun setItems(list: List<StationListItem>) {
        this.items.clear()
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * These numbers are the viewType values onCreateViewHolder expects; for example, a
     * NearbyStationItem gives 1, which creates a StationViewHolder. The when is exhaustive over
     * the sealed class, so a new subtype does not compile until it is mapped here.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]

        return when (item) {
            is StationListItem.NearbyTitleItem -> 0
            is StationListItem.NearbyStationItem -> 1
            is StationListItem.CategoryItem -> 2
            is StationListItem.StationItem -> 3
        }
    }

    /**
     * Each cast holds only because the holder was created from this position's view type; a
     * mismatch throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val station = items[position]

        when (station) {
            is StationListItem.CategoryItem -> (holder as DividerHolder).bind(station)
            is StationListItem.NearbyStationItem -> (holder as StationViewHolder).bind(station)
            is StationListItem.NearbyTitleItem -> (holder as TitleHolder).bind(station)
            is StationListItem.StationItem -> (holder as PlaceHolder).bind(station)
        }
    }

    /**
     * Inflates with attachToRoot false so RecyclerView attaches the view itself; the else branch
     * is reached only for a number that getItemViewType never returns.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> TitleHolder(
                LayoutInflater.from(parent.context).inflate(
                    LayoutIds.stations_title_item,
                    parent,
                    false
                )
            )

            1 -> StationViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    LayoutIds.station_item,
                    parent,
                    false
                ), onClick
            )

            2 -> DividerHolder(
                LayoutInflater.from(parent.context).inflate(
                    LayoutIds.stations_category_divider_item,
                    parent,
                    false
                )
            )

            3 -> PlaceHolder(
                LayoutInflater.from(parent.context).inflate(
                    LayoutIds.station_item,
                    parent,
                    false
                ), onClick
            )

            else -> throw IllegalArgumentException("Invalid view type")

        }

    internal class DividerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: StationListItem.CategoryItem) {

        }
    }

    internal class StationViewHolder(itemView: View, private val onClick: (Station?) -> Unit) :
        RecyclerView.ViewHolder(
            itemView
        ) {
        private val stationName: TextView = itemView.findViewById(ViewIds.tvStation)
        private val place: TextView = itemView.findViewById(ViewIds.tvPlace)
        private val distance: TextView = itemView.findViewById(ViewIds.tvDistance)
        /**
         * Set by bind; a click before the first bind throws UninitializedPropertyAccessException.
         */
        private lateinit var station: Station

        /**
         * The listener is attached once per holder and reads the current station field, so it
         * follows each rebind after the view is recycled.
         */
        init {
            itemView.setOnClickListener {
                onClick.invoke(station)
            }
        }

        fun bind(data: StationListItem.NearbyStationItem) {
            station = data.station
            stationName.text = station.name
            place.text = station.place
            distance.text = data.distanceFormatted
            // Views are recycled only within their own view type, so this visibility does not
            // carry over to PlaceHolder rows built from the same layout.
            distance.visibility = View.VISIBLE
        }

    }

    internal class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: StationListItem.NearbyTitleItem) {

        }
    }

    /**
     * Uses the same layout as StationViewHolder but leaves the distance view as the layout defines
     * it.
     */
    internal class PlaceHolder(itemView: View, private val onClick: (Station?) -> Unit) :
        RecyclerView.ViewHolder(
            itemView
        ) {
        private val stationName: TextView = itemView.findViewById(ViewIds.tvStation)
        private val place: TextView = itemView.findViewById(ViewIds.tvPlace)
        private lateinit var station: Station

        init {
            itemView.setOnClickListener {
                onClick.invoke(station)
            }
        }

        fun bind(data: StationListItem.StationItem) {
            station = data.station
            stationName.text = station.name
            place.text = station.place
        }

    }

}
