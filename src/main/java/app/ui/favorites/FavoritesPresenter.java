/*
 * Shows the favorite tiles in a RecyclerView and routes their clicks. initRecycler creates the
 * adapter and loads the saved "favorites" section. loadFavorites fills empty slots, and
 * showFavorites turns each slot into an empty or station item numbered from 1. Editing goes
 * through FavoritesFlowManager: the picker result arrives in handleResult with request code 987
 * and opens the rename dialog. After each rename or reset, the list is reloaded from storage, and
 * initRecycler must run before any reload because it assigns the adapter.
 */
package app.ui.favorites;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.albedor.android.wemlin.tickets.ui.base.bottomsheet.BottomSheetItem;

import app.order.model.Ticket2;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.station.Station3;
import app.storage3.TileConfiguration;
import app.text2.EmptyFavouriteItem;
import app.text2.TileConfigurator;

import kotlin.Unit;

import ui.bottomsheet.BottomSheetListDialog;
import ui.favourite.FavouriteAdapter;
import ui.favourite.FavouriteItem;
import ui.fragment.FragmentContext;

import decoration.ItemSpacingDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavoritesPresenter extends FragmentContext {

    public final FavoritesFlowManager flowManager;
    public FavouriteAdapter adapter;
    /**
     * Filled from getPaymentListener() on the first showFavorites call that finds it null; once it
     * is set, this class does not refresh it.
     */
    public Station3 startStation;


    public FavoritesPresenter(Fragment fragment, View parent, OnFavoriteSelectedListener callback) {
        super(fragment, parent, callback);
        flowManager = TicketsApplication.instance().getTicketsKey();
    }

    public final void showFavorites(TileConfiguration[] favorites) {
        if (startStation == null) {
            startStation = TicketsApplication.instance().getPaymentListener();
        }
        // Numbering starts at 1 to match readTileIndex, which rejects 0.
        int index = 1;
        ArrayList<FavouriteItem> favouriteTiles = new ArrayList<>();
        for (TileConfiguration favorite : favorites) {
            if (favorite instanceof EmptyFavouriteItem) {
                String text = TicketsApplication.instance().getResources().getString(StringRes.favourite_default_text);
                FavouriteItem favouriteItem = new FavouriteItem.EmptyItem(text, favorite, index);
                favouriteTiles.add(favouriteItem);
            } else {
                // Station items are disabled while there is no start station.
                boolean enabled = startStation != null;
                FavouriteItem favouriteItem = new FavouriteItem.StationItem(favorite.getSubtitle(), enabled, favorite, index);
                favouriteTiles.add(favouriteItem);
            }
            index++;
        }
        adapter.setItems(favouriteTiles);
    }

    public final TileConfiguration[] loadFavorites() {
        List<TileConfiguration> favorites = TicketsApplication.instance().getPreferenceStore().
                loadTiles("favorites");
        int index = 0;
        // empty slots are replaced with the default tile
        for (TileConfiguration favorite : favorites) {
            if (favorite == null) {
                // The replacement is written at the current position, which index tracks in step
                // with the loop.
                favorites.set(index, TileConfigurator.DEFAULT_SECTION);
            }
            index++;
        }
        return favorites.toArray(new TileConfiguration[favorites.size()]);
    }

    public void initRecycler() {
        RecyclerView recyclerView = getView().findViewById(ViewIds.favouritesContainer);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(
                getFragmentManager(), 0, 1, 0, 0));
        // The adapter receives the handlers for empty-tile selection, tile clicks and the options
        // sheet as method references.
        adapter = new FavouriteAdapter(new ArrayList<>(), this::onDefaultTileSelected, this::editTile, this::showTileOptions);
        recyclerView.setAdapter(adapter);
        setFavorites(loadFavorites());
    }

    public final void onSheetItemSelected(FavouriteItem.StationItem item, BottomSheetItem sheetItem) {
        // Type 0 is the change entry built in showTileOptions and reopens the picker. Any other
        // type resets the slot to its default and reloads the list.
        if (sheetItem.getType() == 0) {
            flowManager.startEditForFragment(getFragment(), item.getIndex(), item.getFavConfig());
        } else {
            flowManager.saveTileConfiguration("favorites", item.getIndex());
            setFavorites(loadFavorites());
        }
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        FavoritesFlowManager flowManager = this.flowManager;
        // Only picker results with request code 987 and RESULT_OK are handled; cancellations are
        // ignored.
        if (requestCode == 987 && resultCode == Activity.RESULT_OK) {
            Ticket2 ticket = flowManager.readFavoriteResult(data);
            int index = flowManager.readTileIndex(data);
            // No text watcher is passed. After the rename, the fragment callback is notified
            // before the list reloads.
            flowManager.showRenameDialog(getFragmentManager(), "favorites", index, ticket, null, new OnFavoriteSelectedListener() {
                @Override
                public void onFavoriteSelected(TileConfiguration newTile) {
                    ((OnFavoriteSelectedListener) getCallback()).onFavoriteSelected(newTile);
                    setFavorites(FavoritesPresenter.this.loadFavorites());
                }
            });
        }
    }

    /**
     * Always reloads the list from storage.
     */
    public void onFavoritesChanged(Station3 startStation) {
        setFavorites(loadFavorites());
    }

    /**
     * Returns null in place of Unit because these handlers are Kotlin function references that
     * expect a Unit result.
     */
    public final Unit onDefaultTileSelected(FavouriteItem.EmptyItem item) {
        flowManager.startEditForFragment(getFragment(), item.getIndex(), item.getFavConfig());
        return null;
    }

    public final Unit showTileOptions(FavouriteItem.StationItem item) {
        // Entry types 0 and 1 must stay in step with the check in onSheetItemSelected.
        BottomSheetListDialog.Companion.newInstance(getFragmentManager().getString(StringRes.bottom_sheet_select),
                new ArrayList<>(Arrays.asList(new BottomSheetItem(getFragmentManager().getString(StringRes.change_favorite), 0, null, null),
                        new BottomSheetItem(getFragmentManager().getString(StringRes.reset), 1, null, null))),
                listItem -> onSheetItemSelected(item, listItem)).show(getFragmentManager().getSupportFragmentManager(), "ListBottomSheet");
        return null;
    }

    public final Unit editTile(FavouriteItem.StationItem item) {
        // Clicking a saved tile opens the order overview with the date and class choices shown.
        flowManager.onTileClicked(getFragmentManager(), item.getFavConfig(), "favorites",
                item.getIndex(), true, true);
        return null;
    }

    public void setFavorites(TileConfiguration... favorites) {
        showFavorites(favorites);
    }

}
