/*
 * Runs the favorite-tile flows. launchEditor starts a picker with request code 987 and a tileIndex
 * extra. readFavoriteResult and readTileIndex decode the returned Intent, and showRenameDialog
 * then builds and saves a TileConfiguration and reports it to a listener. On a tile click,
 * onTileClicked resolves the stored configuration to a ticket, prepareOrder adapts it to the
 * current start station, and openOrderOverview wraps it in an order and starts the overview
 * screen. All shared state is reached through the TicketsApplication singleton.
 */
package app.ui.favorites;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.order.model.BasicOrder;
import app.order.model.ConnectingTicket;
import app.order.model.ExtendedOrder;
import app.order.model.OrderZoneTicket2;
import app.order.model.ProductInfo;
import app.order.model.StationTicket;
import app.order.model.Ticket2;
import app.order.model.TicketWithEndStation;
import app.order.model.UaboOrder;
import app.order.overview.OrderOverviewParameters;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.station.Station3;
import app.station.StopException;
import app.storage2.StorageException;
import app.storage3.TileConfiguration;
import app.text.MessageUtils;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.ZoneCountRestriction;

import com.albedor.android.wemlin.tickets.ui.buy.GroupTicketsActivity;
import com.albedor.android.wemlin.tickets.ui.buy.OrderOverviewActivity;
import com.albedor.android.wemlin.tickets.ui.buy.station.StationsActivity;
import com.albedor.android.wemlin.tickets.ui.settings.selectfavoriteticket.SelectFavoriteTicketActivity;

import com.google.common.base.Preconditions;

public class FavoritesFlowManager {

    /**
     * A result_station extra takes precedence and becomes a second-class, full-price
     * TicketWithEndStation with false as its flag. Otherwise the favoriteTicket extra is returned,
     * which is null when neither extra was set.
     */
    public Ticket2 readFavoriteResult(Intent data) {
        Station3 station = (Station3) data.getSerializableExtra("result_station");
        Ticket2 tikcet;
        if (station != null) {
            tikcet = new TicketWithEndStation(
                    TicketClass2.SECOND,
                    PriceType.FULL,
                    false,
                    station);
        } else {
            tikcet = (Ticket2) data.getSerializableExtra("favoriteTicket");
        }
        return tikcet;
    }

    public int readTileIndex(Intent dataIntent) {
        // A missing extra yields 0. Tile indexes start at 1, so 0 or any negative value throws.
        int tileIndex = dataIntent.getIntExtra("tileIndex", 0);
        if (tileIndex <= 0) {
            throw new RuntimeException("Invalid tile index returned on onActivityResult");
        }
        return tileIndex;
    }

    /**
     * Only TicketWithEndStation maps to WITH_STATION; every other ticket, including null, maps to
     * WITH_TICKET.
     */
    public TileConfiguration.BookingMode getFavoriteType(Ticket2 favoriteToReplace) {
        return favoriteToReplace instanceof TicketWithEndStation ? TileConfiguration.BookingMode.WITH_STATION
                : TileConfiguration.BookingMode.WITH_TICKET;
    }

    public Ticket2 loadDefaultTile(final Activity activity, final String section, final int index) {
        Ticket2 ticket2 = null;
        // The stored configuration is rewritten on a background thread while this thread resolves
        // the section below. Nothing waits for the thread to finish.
        new Thread(new Runnable() {

            @Override
            public void run() {
                saveTileConfiguration(section, index);

            }
        }).start();

        TileConfiguration tileConfig = TicketsApplication.instance().getPreferenceStore()
                .resolveSection(section, index);

        // A StopException is logged and leaves the result null, which callers must handle.
        try {
            ticket2 = TicketsApplication.instance().getPreferenceStore().resolveTile(tileConfig);
        } catch (StopException e) {
            Log.e("FavoritesFlowManager", "Station not found for default tile configuration", e);
        }

        return ticket2;
    }

    public final boolean hasStationMissing(Ticket2 ticket) {
        // True only for a StationTicket whose getValid() returns true; any other type gives false.
        return ticket instanceof StationTicket && ((StationTicket) ticket).getValid();
    }

    public void saveTileConfiguration(String section, int index) {
        try {
            // For the favorites section, indexes 1, 2 and 3 each set their own reset flag. Other
            // indexes and sections skip straight to saving.
            if (index == 1 && "favorites".equals(section)) {
                TicketsApplication.instance().getPreferences().putBoolean("firstFavouriteReset", true);
            }
            if (index == 2 && "favorites".equals(section)) {
                TicketsApplication.instance().getPreferences().putBoolean("firstFavouriteReset2", true);
            }
            if (index == 3 && "favorites".equals(section)) {
                TicketsApplication.instance().getPreferences().putBoolean("firstFavouriteReset3", true);
            }
            TicketsApplication.instance().getAccountManager().saveTile(section, index);
            TicketsApplication.instance().getTicketsRetrofit().setSelectedTile(index);

        } catch (StorageException e2) {
            Log.e("FavoritesFlowManager", "Error saving tile configuration");
        }
    }

    public void showRenameDialog(final Activity activity, final String section, final int index,
                          final Ticket2 ticket, final TextWatcher watcher, final OnFavoriteSelectedListener listener) {

        // A null ticket throws NullPointerException before any dialog is shown.
        Preconditions.checkNotNull(ticket);
        // The ticket's description from the feature flags fills the dialog's initial text and is
        // also passed as the callback's defaultValue.
        final String descriptionForTile = TicketsApplication.instance().getFeatureFlags().getOrderTicketDescriptionForTile(ticket);
        MessageUtils.showInputDialog(activity,
                activity.getString(StringRes.label_your_favorite_title),
                descriptionForTile,
                descriptionForTile,
                100,
                watcher,
                activity.getString(StringRes.apply_changes),
                new MessageUtils.InputCallback() {

                    @Override
                    public void onInput(DialogInterface dialog, int which,
                                        String defaultValue, String userInput) {
                        // Empty input keeps the prefilled description as the tile name.
                        if (!TextUtils.isEmpty(userInput)) {
                            defaultValue = userInput;
                        }

                        // The new tile keeps the ticket's own description alongside the chosen
                        // name, and its mode comes from the ticket type, e.g. a
                        // TicketWithEndStation gives WITH_STATION.
                        TileConfiguration newTile = new TileConfiguration(ticket.getDescription(),
                                defaultValue, false, getFavoriteType(ticket));

                        try {
                            TicketsApplication.instance().getAccountManager().saveTileConfiguration(
                                    section, index, newTile);
                        } catch (StorageException e2) {
                            Log.e("FavoritesFlowManager", "Error saving tile configuration");
                            MessageUtils.showMessage(activity, "Error saving favorite");
                        }

                        // The listener and markTileChanged run whether or not the save above
                        // succeeded.
                        listener.onFavoriteSelected(newTile);
                        TicketsApplication.instance().getTicketsRetrofit().markTileChanged(index);
                    }
                },
                null);
    }

    public void startEdit(Activity activity, int index, TileConfiguration favConfig) {
        launchEditor(null, activity, index, favConfig);
    }

    public void startEditForFragment(Fragment fragment, int index, TileConfiguration favConfig) {
        launchEditor(fragment, null, index, favConfig);
    }

    /**
     * Pass exactly one of fragment or activity; a non-null fragment wins. WITH_STATION
     * configurations open the station picker, and all others open the ticket picker.
     */
    public final void launchEditor(Fragment fragment, Activity activity, int index, TileConfiguration favConfig) {

        Class activityToStart = TileConfiguration.BookingMode.WITH_STATION
                .equals(favConfig.getMode()) ? StationsActivity.class
                : SelectFavoriteTicketActivity.class;

        Intent intent = new Intent(fragment != null ? fragment.getActivity() : activity, activityToStart);
        // The picker is expected to return tileIndex, which readTileIndex later checks to be at
        // least 1.
        intent.putExtra("tileIndex", index);
        if (fragment != null) {
            // Starting through the fragment delivers the result to that fragment. Request code 987
            // must match the check in FavoritesPresenter.handleResult.
            fragment.startActivityForResult(intent, 987);
        } else {
            activity.startActivityForResult(intent, 987);
        }
    }

    public void openGroupTickets(Activity activity, ProductInfo productInfo) {
        Intent intent = new Intent(activity, GroupTicketsActivity.class);
        // The product info travels as an extra under the key GroupTicketsActivity reads.
        intent.putExtra("group-tickets-details-key", productInfo);
        activity.startActivity(intent);
    }

    public void openOrderOverview(Activity activity, OrderOverviewParameters params) {
        // Both params and its ticket must be non-null, or Preconditions throws
        // NullPointerException.
        Preconditions.checkNotNull(params);

        Ticket2 ticket = params.getTicket();
        Preconditions.checkNotNull(ticket);

        Intent intent = new Intent(activity, OrderOverviewActivity.class);

        // Because && binds tighter than ||, this is ConnectingTicket or (StationTicket with round
        // trip). Either case gives a UaboOrder, and everything else gives a BasicOrder.
        BasicOrder order = ticket instanceof ConnectingTicket || ticket instanceof StationTicket &&
                ((StationTicket) ticket).getRoundTrip() ?
                new UaboOrder(ticket) : new BasicOrder(ticket);

        // A short-trip StationTicket overrides that choice: a ticket that is both round trip and
        // short trip ends up as an ExtendedOrder.
        if (ticket instanceof StationTicket && ((StationTicket) ticket).getShortTrip()) {
            ProductInfo productInfo = ((StationTicket) ticket).getProductInfo();
            order = new ExtendedOrder(ticket, productInfo);
        }
        intent.putExtra(OrderOverviewActivity.EXTRA_ORDER, order);
        // The remaining display flags are copied one to one from params.
        intent.putExtra(OrderOverviewActivity.EXTRA_STATION, params.getStation());
        intent.putExtra(OrderOverviewActivity.EXTRA_SHOW_DATE, params.isShowDate());
        intent.putExtra(OrderOverviewActivity.EXTRA_SHOW_CLASS, params.isShowClass());
        intent.putExtra(OrderOverviewActivity.EXTRA_SHOW_CHILD, params.isShowChild());
        intent.putExtra(OrderOverviewActivity.EXTRA_SHOW_PRICE_TYPE, params.isShowPriceType());
        intent.putExtra(OrderOverviewActivity.EXTRA_SHOW_DAY_PASS, params.isShowDayPass());
        intent.putExtra(OrderOverviewActivity.EXTRA_ROUTES_ONLY, params.isRoutesOnly());
        activity.startActivity(intent);
    }

    public void onTileClicked(final Activity activity, TileConfiguration tileConfig, String section,
                              int index, boolean showDate, boolean showClass) {
        // Without a start station from getPaymentListener(), the click is logged and ignored.
        if (TicketsApplication.instance().getPaymentListener() == null) {
            Log.w("FavoritesFlowManager", "Click on tile without start station selected");
            return;
        }
        Ticket2 ticket2 = null;

        try {
            ticket2 = TicketsApplication.instance().getPreferenceStore().resolveTile(tileConfig);
        } catch (StopException e) {
            // A stored station that no longer resolves falls back to loadDefaultTile, which also
            // triggers a background rewrite of this slot.
            Log.w("FavoritesFlowManager", "The saved station for a tile is was not found", e);
            ticket2 = loadDefaultTile(activity, section, index);
        }

        // Null here means both the stored and the default configuration failed to resolve.
        if (ticket2 == null) {
            MessageUtils.showMessage(
                    activity,
                    "The configured ticket is no longer available. Please choose a different one.");
            return;
        }

        // Date and class visibility come from the caller. The child option is hidden, the day pass
        // is shown, and routesOnly is off.
        OrderOverviewParameters params = new OrderOverviewParameters(ticket2);
        params.setShowDate(showDate);
        params.setShowClass(showClass);
        params.setShowChild(false);
        params.setShowDayPass(true);
        params.setRoutesOnly(false);
        prepareOrder(params);
        openOrderOverview(activity, params);
    }

    public void prepareOrder(OrderOverviewParameters params) {
        Preconditions.checkNotNull(params);

        Ticket2 ticket = params.getTicket();
        // The start station is read again here because prepareOrder can also be called without
        // onTileClicked.
        Station3 defaultStartStation = TicketsApplication.instance().getPaymentListener();

        // The order is left unprepared only when there is no start station and hasStationMissing
        // is false.
        if (defaultStartStation == null && !hasStationMissing(ticket)) {
            Log.w("FavoritesFlowManager", "Click on tile without start station selected");
            return;
        }

        // The start station is copied onto the ticket only when hasStationMissing is false.
        if (ticket instanceof StationTicket && !hasStationMissing(ticket)) {
            ((StationTicket) ticket).setStartStation(defaultStartStation);
        }

        // A ticket with an end station is swapped for a second-class, full-price zone ticket from
        // the start station, limited by ZoneCountRestriction(1) and keeping the special flag. The
        // end station, if set, moves into params as the overview station.
        if (ticket instanceof TicketWithEndStation) {
            TicketWithEndStation ticketWithEndStation = (TicketWithEndStation) ticket;
            Station3 c = ticketWithEndStation.getEndStation();
            if (c != null) {
                params.setStation(c);
            }
            ticket = new OrderZoneTicket2(
                    TicketClass2.SECOND,
                    PriceType.FULL,
                    ticket.isSpecial(),
                    defaultStartStation,
                    new ZoneCountRestriction(1));
        }

        // Writes back either the original ticket, possibly with its start station updated, or the
        // zone ticket that replaced it.
        params.setTicket(ticket);
    }
}
