/*
 * Receives the tile configuration built by the rename dialog. It extends FragmentCallback so it
 * can serve as a presenter's callback.
 */
package app.ui.favorites;

import app.storage3.TileConfiguration;

import ui.fragment.FragmentCallback;

public interface OnFavoriteSelectedListener extends FragmentCallback {
    void onFavoriteSelected(TileConfiguration newTile);

}
