/*
 * Base class for the order screens. It wires the destination button to station selection and
 * handles two activity results. Result 345 stores the chosen station as the application-wide
 * payment listener and marks this screen as the one that set it. Result 589 builds a ticket
 * through createTicket and the option hooks, then opens the order overview through the favorites
 * flow manager. bindView must run before a 345 result, because that branch uses the button field
 * bindView assigns. Lifecycle and location calls are passed on to the controller.
 */
package app.order.overview;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.Button;

import app.main.StartStationHelper;
import app.order.model.Ticket2;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.station.Station3;
import app.ui.favorites.FavoritesFlowManager;

public abstract class OrderOverview {

    /**
     * Null until bindView assigns it.
     */
    public Button button;
    /**
     * Set only by a 345 result; clearStationOnExit uses it so a screen clears only a station it
     * chose.
     */
    public boolean stationSelected;
    public final FavoritesFlowManager launcher;
    public final StartStationHelper controller;
    public final boolean resetOnExit;
    public final boolean showHeader;
    public final String title;

    public OrderOverview(
            StartStationHelper controller,
            boolean resetOnExit, boolean showHeader, String title) {
        this.launcher = TicketsApplication.instance().getTicketsKey();
        // A null controller falls back to the application's user cache.
        this.controller = (controller == null ? TicketsApplication.instance().getUserCache() : controller);
        this.resetOnExit = resetOnExit;
        this.showHeader = showHeader;
        this.title = title;
    }

    /**
     * Default option hooks; subclasses override them, and onActivityResult copies their answers
     * into the order parameters.
     */
    public boolean isRequestOnlyConnectingRoutesForConnectingTickets2() {
        return false;
    }

    public boolean isConnectingTicketChildPossible2() {
        return false;
    }

    public boolean isConnectingTicketClassPossible2() {
        return true;
    }    

    public boolean isConnectingTicketPriceTypeSelectionWithRadioButtons2() {
        return false;
    }

    /**
     * @return true if day passes here are allowed, otherwise false
     */
    public abstract boolean allowsDayPass();

    /**
     * Final, so every subclass opens station selection the same way, with its own header flag and
     * title.
     */
    public final void onDestinationClicked(Activity activity, View v) {
        controller.openStationSelection(activity, showHeader, title);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A null result intent is ignored for both request codes.
        if (data != null) {
            if (requestCode == 345) {
                controller.onActivityResultActivity(activity, data, null);
                Station3 station = (Station3) data.getSerializableExtra("result_station");
                TicketsApplication.instance().setPaymentListener(station);
                TicketsApplication.instance().setAppLinkShown(true);
                stationSelected = true;
                // The button is enabled only while a payment-listener station is set; a result
                // without a station leaves it disabled.
                button.setEnabled(TicketsApplication.instance().getPaymentListener() != null);
            } else if (requestCode == 589) {
                Station3 station = (Station3) data.getSerializableExtra("result_station");
                // No ticket is created and nothing opens when the result has no station.
                if (station != null) {
                    Ticket2 ticket = createTicket();
                    OrderOverviewParameters parameters = new OrderOverviewParameters(ticket);
                    parameters.setStation(station);
                    // The date is shown only when the controller's station selection is visible;
                    // the other flags come from the subclass hooks.
                    parameters.setShowDate(controller.isSelectStationVisible());
                    parameters.setShowClass(isConnectingTicketClassPossible2());
                    parameters.setShowChild(isConnectingTicketChildPossible2());
                    parameters.setShowPriceType(isConnectingTicketPriceTypeSelectionWithRadioButtons2());
                    parameters.setShowDayPass(allowsDayPass());
                    parameters.setRoutesOnly(isRequestOnlyConnectingRoutesForConnectingTickets2());
                    launcher.openOrderOverview(activity, parameters);
                }
            }
        }
    }

    public abstract Ticket2 createTicket();

    public void clearStationOnExit() {
        // All three must hold. For example, ConnectingTicketOverview passes resetOnExit false, so
        // it never clears here.
        if (TicketsApplication.instance().isAppLinkShown() && resetOnExit && stationSelected) {
            TicketsApplication.instance().setAppLinkShown(false);
            TicketsApplication.instance().setPaymentListener(null);
        }
    }

    public void bindView(
            final Activity activity) {
        controller.bindToActivity(activity, title, true);

        // activate station picker button
        button = (Button) activity.findViewById(ViewIds.mfkDestinationChooseDestination);
        // Starts in the same state that a 345 result sets: enabled only while a payment-listener
        // station exists.
        button.setEnabled(TicketsApplication.instance().getPaymentListener() != null);
        // The lambda captures the activity, so a click opens selection for the activity that was
        // bound.
        button.setOnClickListener(v -> {
            OrderOverview.this.onDestinationClicked(activity, v);
        });
    }

    public void onResume(Activity activity) {
        controller.requestLocation(activity, null);
    }

    public void onPause(Activity activity) {
        controller.onPause(activity);
    }

    public void onLocationChanged(
            Activity activity, Location location, boolean isPermissionGranted) {
        controller.onLocationChanged(activity, location, null);
    }
}
