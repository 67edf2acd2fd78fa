/*
 * Sealed set of row types for StationListAdapter, which switches on each subtype exhaustively;
 * nearby stations carry a ready-to-display distance string alongside the integer distance.
 */
package station.list

import app.station.Station2 as NearbyStation
import app.station.Station3 as Station

sealed class StationListItem {
    data class NearbyTitleItem (
        val title: String = ""
    ): StationListItem()

    data class NearbyStationItem (
        val station: NearbyStation,
        val distanceFormatted: String,
        val distance: Int
    ): StationListItem()

    data class CategoryItem(
        val title: String = ""
    ): StationListItem()

    data class StationItem (
        val station: Station
    ): StationListItem()
}
