/*
 * Screen for buying connecting tickets. It reads the stored connecting zone from the ticket cache.
 * While such a zone exists, it forwards pause, resume and activity results to a
 * ConnectingTicketOverview presenter, which it creates and binds in onCreate. An AboViewController
 * sheet is reloaded on every resume, and its reset callback re-checks whether the section
 * container is shown. Subclasses change behaviour through createPresenter, configureSheet,
 * hasTicketData and createSheetController; ConnectingTicketActivityExtended, for example, treats
 * ticket data as always present and passes "DE-" to the presenter. Choosing a ticket builds
 * OrderOverviewParameters from the display flags and opens the order overview.
 */
package com.albedor.android.wemlin.tickets.ui.buy;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.location.LocationCallback;
import app.main.StartStationHelper;
import app.order.model.OrderZoneTicket2;
import app.order.model.Ticket2;
import app.order.overview.ConnectingTicketOverview;
import app.order.overview.OrderOverviewParameters;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.storage5.FileUtils;
import app.text2.TicketSectionProvider;
import app.ticket.model.ZoneCountRestriction;
import app.zone.AboZone;
import app.zone.AboZoneStore;
import abo.AboViewController;

import com.albedor.android.wemlin.tickets.ui.base.NavigationItemView;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ConnectingTicketActivity extends AllTicketsActivity implements LocationCallback {

    public View ticketDetailsLayout;
    public View ticketContainer;
    public NavigationItemView zonePlanButton;

    /**
     * Assigned from the application's ticket cache in onCreate. The base hasTicketData reads it
     * through loadZone, so it has to be set before any later lifecycle method runs.
     */
    public AboZoneStore connectingTicketService;
    public StartStationHelper startStationHelper;
    /**
     * Created by createPresenter in onCreate. It receives pause, resume and activity results only
     * while hasTicketData is true, but location fixes and exitScreen reach it in every case.
     */
    public ConnectingTicketOverview diPresenter;
    public AboViewController abo1Sheet;

    /**
     * Loads the stored connecting ticket zone.
     *
     * @return the zone, or <code>null</code> if there is none.
     */
    public final AboZone getConnectingTicketData() {
        return connectingTicketService.loadZone();
    }

    /**
     * Factory method for the presenter, overridden by subclasses.
     */
    public ConnectingTicketOverview createPresenter(StartStationHelper stationHelper, AboZoneStore connectingTicket) {
        return new ConnectingTicketOverview(stationHelper, connectingTicket, null);
    }

    /**
     * Bind the {@link ConnectingTicketOverview} to this activity.
     */
    public void bindPresenter(ConnectingTicketOverview diPresenter) {
        diPresenter.bindView(this);
    }

    @Override
    public int getLayoutResId2() {
        return LayoutIds.activity_connecting_ticket;
    }

    @Override
    public List getTicketSections() {
        return TicketsApplication.instance().getTicketsDisplay().getAvailableConnectingTicketSectionsAndTypes();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (hasTicketData()) {
            diPresenter.onActivityResult(this, requestCode, resultCode, data);

            // Request code 589 also triggers a tracking call, and only when ticket data exists.
            if (requestCode == 589) {
                TicketsApplication.instance().getTicketsRetrofit().trackConnectingTicketResult();
            }
        }

        // The sheet gets every activity result, whether or not a zone is stored.
        abo1Sheet.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Overridden by {@link ConnectingTicketActivityExtended} to configure {@link #abo1Sheet} differently.
     */
    public void configureSheet(AboViewController abo1Sheet) {
        abo1Sheet.bindViews(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(StringRes.connecting_ticket);

        ticketDetailsLayout = findViewById(ViewIds.moreBaseTicketContainer);
        ticketContainer = findViewById(ViewIds.moreSectionContainer);
        zonePlanButton = findViewById(ViewIds.connectingTicketConsultZonePlanButton);
        // The zone plan button opens the bundled PDF through onBackButtonClicked.
        zonePlanButton.setOnClickListener(this::onBackButtonClicked);

        // Both collaborators have to be assigned before createPresenter, which receives them as
        // arguments. The helper is started with this activity as both context and
        // LocationCallback.
        connectingTicketService = TicketsApplication.instance().getTicketCache();
        startStationHelper = TicketsApplication.instance().getUserCache();
        startStationHelper.onCreate(this, this);

        // The sheet exists before configureSheet binds its views and before the presenter is
        // bound, so the subclass hooks always get a constructed controller.
        abo1Sheet = createSheetController();
        diPresenter = createPresenter(startStationHelper, connectingTicketService);

        // All three sections start visible; onResume then hides the section container through
        // updateMoreSectionVisibility when no zone is stored.
        ticketContainer.setVisibility(View.VISIBLE);
        ticketDetailsLayout.setVisibility(View.VISIBLE);
        zonePlanButton.setVisibility(View.VISIBLE);

        configureSheet(abo1Sheet);
        bindPresenter(diPresenter);
    }

    public final void onBackButtonClicked(View v) {
        openZonePlanPdf();
    }

    /**
     * Opens the bundled zone plan PDF in an external viewer and tracks this action.
     */
    public void openZonePlanPdf() {
        try {
            // The asset is copied to a real file because FileProvider hands out content URIs only
            // for files. The authority is the package name plus ".fileprovider" and has to match a
            // provider declared for this app.
            File zonePlanPdf = FileUtils.copyAsset(this, "offline-resources/zoneplan.pdf");
            Uri pathToZonePlanPdf = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", zonePlanPdf);

            Intent target = new Intent(Intent.ACTION_VIEW);
            target.setDataAndType(pathToZonePlanPdf, "application/pdf");
            // Without this read grant the external viewer could not open the content URI.
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(target);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), getString(StringRes.no_app_available_to_open_pdf),
                    Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // A failed copy becomes an unchecked exception, so the tracking call below is skipped
            // in that case.
            throw new RuntimeException(e);
        }
        // Reached after a successful launch and also after the missing-viewer toast.
        TicketsApplication.instance().getTicketsRetrofit().trackZonePlanOpened();
    }

    /**
     * Overridden by {@link ConnectingTicketActivityExtended}.
     *
     * @return true, if connecting ticket data is available
     */
    public boolean hasTicketData() {
        // Data counts as present when the cache holds a zone; the extended subclass overrides this
        // to always return true.
        return getConnectingTicketData() != null;
    }

    /**
     * Update the visibility of the details section.
     * <p/>
     * Invoked by the activity event handlers.
     */
    public final void updateMoreSectionVisibility() {
        if (hasTicketData()) {
            ticketContainer.setVisibility(View.VISIBLE);
        } else {
            ticketContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Provides a new instance of the sheet controller.
     *
     * @return a new sheet controller instance
     */
    public AboViewController createSheetController() {
        // The reset listener keeps the section container's visibility in step with the stored zone
        // after the sheet resets.
        return new AboViewController(this, true, true, new AboViewController.ResetListener() {
            @Override
            public void onReset() {
                updateMoreSectionVisibility();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses location updates and the presenter under the same condition that started them in
        // onResume.
        if (hasTicketData()) {
            // stop location services until this activity is resumed
            startStationHelper.onPause(this);
            diPresenter.onPause(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        startStationHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void onResume() {
        super.onResume();

        if (hasTicketData()) {
            startStationHelper.requestLocation(this, null);
            diPresenter.onResume(this);
        }

        // Reload and visibility update run on every resume, so changes made on other screens show
        // up here.
        abo1Sheet.reload();
        updateMoreSectionVisibility();

        TicketsApplication.instance().getTicketsRetrofit().trackScreen("Connection ticket");
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLocationFound(Location location, boolean uptodate) {
        diPresenter.onLocationChanged(this, location, uptodate);
    }

    @Override
    public void onLastKnownLocation() {
    }

    @Override
    public void onTimeout() {
    }

    @Override
    public void onDisabled() {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void exitScreen() {
        super.exitScreen();
        // Runs after the base exit handling, so the presenter drops its selected station.
        diPresenter.clearStationOnExit();
    }

    @Override
    public void openTicket(Ticket2 baseTicket) {
		TicketSectionProvider ticketsDisplay = TicketsApplication.instance().getTicketsDisplay();

        boolean allowDaypassSwitchForConnectionTicket = ticketsDisplay.allowDaypassSwitchForConnectionTicket();
        boolean isConnectingTicketChildPossible = ticketsDisplay.isConnectingTicketChildPossible();
        boolean isConnectingTicketClassPossible = ticketsDisplay.isConnectingTicketClassPossible();
        boolean requestOnlyConnectingRoutesForConnectingTickets = ticketsDisplay.isRequestOnlyConnectingRoutesForConnectingTickets();
        boolean connectingTicketPriceTypeSelectionWithRadioButtons = ticketsDisplay.isConnectingTicketPriceTypeSelectionWithRadioButtons();
        // Each display flag switches one option of the order overview; for example,
        // isConnectingTicketClassPossible controls whether the class choice is shown.
        OrderOverviewParameters params = new OrderOverviewParameters(baseTicket);
        params.setShowClass(isConnectingTicketClassPossible);
        params.setShowChild(isConnectingTicketChildPossible);
        params.setShowPriceType(connectingTicketPriceTypeSelectionWithRadioButtons);
        params.setShowDayPass(allowDaypassSwitchForConnectionTicket);
        params.setRoutesOnly(requestOnlyConnectingRoutesForConnectingTickets);
        // The same params object is prepared first and then passed to openOrderOverview, which
        // launches the screen.
        TicketsApplication.instance().getTicketsKey().prepareOrder(params);
        TicketsApplication.instance().getTicketsKey().openOrderOverview(this, params);

        // Only zone tickets whose zones are a ZoneCountRestriction report their zone count for
        // tracking; other tickets open the overview without this call.
        if (baseTicket instanceof OrderZoneTicket2) {
            OrderZoneTicket2 counterZoneTicket = (OrderZoneTicket2) baseTicket;
            if (counterZoneTicket.getZones() instanceof ZoneCountRestriction) {
                ZoneCountRestriction restriction = (ZoneCountRestriction) counterZoneTicket.getZones();
                TicketsApplication.instance().getTicketsRetrofit().trackZoneCount(restriction.getValue());
            }
        }
	}
}
