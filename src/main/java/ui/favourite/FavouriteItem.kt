/*
 * Defines the two row kinds the favourites adapter shows, a station or a titled empty slot, each
 * holding a TileConfiguration and index.
 */
package ui.favourite

import app.storage3.TileConfiguration

sealed class FavouriteItem {
    data class StationItem(
        val stationName: String,
        val enabled: Boolean,
        val favConfig: TileConfiguration,
        val index: Int
    ) : FavouriteItem()
    data class EmptyItem(
        val title: String,
        val favConfig: TileConfiguration,
        val index: Int
    ) : FavouriteItem()

}
