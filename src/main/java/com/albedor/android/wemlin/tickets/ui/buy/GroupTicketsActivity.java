/*
 * Screen for group tickets. onCreate reads a ProductInfo from the "group-tickets-details-key"
 * extra, which must be present because its type is read immediately. It chooses the toolbar title
 * from that type and wraps the shared start station helper in a DiOverview presenter. Pause,
 * resume, permission results, location fixes, activity results and exit are each forwarded to the
 * helper or the presenter. Resume requests a fresh location and pause stops location services
 * again.
 */
package com.albedor.android.wemlin.tickets.ui.buy;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import app.location.LocationCallback;
import app.main.StartStationHelper;
import app.main.StationsActivity2;
import app.order.model.ProductInfo;
import app.order.model.TicketGroupType;
import app.order.overview.DiOverview;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;

public class GroupTicketsActivity extends StationsActivity2 implements LocationCallback {

    public StartStationHelper startStationHelper;
    public DiOverview groupPresenter;

    @Override
    public int getLayoutResId() {
        return LayoutIds.activity_group_tickets;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ProductInfo productInfo = (ProductInfo) intent.getSerializableExtra("group-tickets-details-key");
        // Institution group tickets get their own title; every other TicketGroupType uses the
        // generic group ticket title.
        if (productInfo.getType() == TicketGroupType.INSTITUTION_GROUP_TICKET) {
            setToolbarTitle(getString(StringRes.group_ticket_institutions));
        } else {
            setToolbarTitle(getString(StringRes.group_ticket));
        }

        startStationHelper = TicketsApplication.instance().getUserCache();
        // This activity is passed as the LocationCallback, so location fixes come back through
        // onLocationFound and go on to the presenter.
        startStationHelper.onCreate(this, this);
        groupPresenter = new DiOverview(startStationHelper, productInfo);
        groupPresenter.bindView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // stop location services until this activity is resumed
        startStationHelper.onPause(this);
        groupPresenter.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        startStationHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void onResume() {
        super.onResume();
        // Pairs with the onPause call: every resume requests a location again, without the
        // optional second argument.
        startStationHelper.requestLocation(this, null);
        groupPresenter.onResume(this);
    }

    @Override
    public void onStarted() {
        // no implementation needed
    }

    @Override
    public void onLocationFound(Location location, boolean uptodate) {
        // Forwards both the location and its up-to-date flag unchanged; the other callbacks
        // deliberately do nothing.
        groupPresenter.onLocationChanged(this, location, uptodate);
    }

    @Override
    public void onLastKnownLocation() {
        // no implementation needed
    }

    @Override
    public void onTimeout() {
        // no implementation needed
    }

    @Override
    public void onDisabled() {
        // no implementation needed
    }

    @Override
    public void onStopped() {
        // no implementation needed
    }

    @Override
    public void exitScreen() {
        super.exitScreen();
        // Clears the presenter's station after the base exit handling.
        groupPresenter.clearStationOnExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, with no filter by request code.
        groupPresenter.onActivityResult(this, requestCode, resultCode, data);
    }
}
