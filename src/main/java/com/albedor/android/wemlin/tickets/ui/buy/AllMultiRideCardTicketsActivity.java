/*
 * Variant of the ticket list screen that shows multi-ride card sections instead of the general
 * ones. When the tickets display allows card variants from stations, it shows an extra section and
 * binds an MfkOverview presenter. It then forwards location fixes, activity results and pause and
 * resume to that presenter and to the start station helper. It also shows a backup notification
 * that opens the phone-number backup screen, and opens a selected ticket in an order overview
 * after resetting the session.
 */
package com.albedor.android.wemlin.tickets.ui.buy;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albedor.android.wemlin.tickets.ui.settings.backup.BackupRestorePhoneInputActivity;

import java.util.List;

import app.location.LocationCallback;
import app.main.StartStationHelper;
import app.order.model.Ticket2;
import app.order.overview.MfkOverview;
import app.order.overview.OrderOverviewParameters;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.text2.TicketSectionProvider;

public class AllMultiRideCardTicketsActivity extends AllTicketsActivity implements LocationCallback {

	public ViewGroup moreSectionContainer;
	public TicketSectionProvider rideCardConfig;
	public StartStationHelper startStationHelper;
	public MfkOverview presenter;

	/**
	 * The presenter is created in every onCreate, so clearing the station here does not depend on
	 * the variants setting.
	 */
	@Override
	public void exitScreen() {
		super.exitScreen();

		presenter.clearStationOnExit();
	}

	@Override
	public void onLocationFound(Location location, boolean keepListening) {
		presenter.onLocationChanged(this, location, keepListening);
	}

	@Override
	public void onStopped() {
		// no-op
	}

    @Override
    public void onTimeout() {
		// no-op
	}

	@Override
	public void onDisabled() {
		// no-op
	}

	@Override
	public void onLastKnownLocation() {
		// no-op
	}

	@Override
	public void onStarted() {
		// no-op
	}

	@Override
	public List getTicketSections() {
		return TicketsApplication.instance().getTicketsDisplay().getAvailableMultiRideCardTicketSectionsAndTypes();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (rideCardConfig.allowMfkVariantsFromStations()) {
			presenter.onActivityResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set after super.onCreate so it replaces the title the base class assigns.
		setTitleResId(StringRes.multi_ride_cards);
		rideCardConfig = TicketsApplication.instance().getTicketsDisplay();
		moreSectionContainer = (ViewGroup) findViewById(ViewIds.moreSectionContainer);
		startStationHelper = TicketsApplication.instance().getUserCache();
		// Runs regardless of the variants setting; permission results are likewise always
		// forwarded to this helper.
		startStationHelper.onCreate(this, this);
		presenter = new MfkOverview(startStationHelper);
		if (rideCardConfig.allowMfkVariantsFromStations()) {
			moreSectionContainer.setVisibility(View.VISIBLE);
			presenter.bindView(this);
		}

		View notification = getNotificationHolder();
		notification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AllMultiRideCardTicketsActivity.this, BackupRestorePhoneInputActivity.class);
				startActivity(i);
			}
		});
		// The base onCreate hides the holder; it is shown again only when the backup manager asks
		// for it. The backup label is wrapped in u tags before Html.fromHtml, so it renders
		// underlined inside the formatted message.
		if (TicketsApplication.instance().getBackupManager().shouldShowBackupNotification()) {
			TextView notificationText = (TextView) notification.findViewById(ViewIds.notificationText);
			Object[] params = new Object[] {" <u>"+getString(StringRes.backup_mfks)+"</u>"};
			notificationText.setText(Html.fromHtml(getString(StringRes.you_have_not_backed_up_your_mfk_yet_please_backup,params)));
			notification.setVisibility(View.VISIBLE);
		} else{
			notification.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (rideCardConfig.allowMfkVariantsFromStations()) {
			startStationHelper.onPause(this);
			presenter.onPause(this);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		startStationHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Location requests and presenter updates happen only when the presenter was bound in
		// onCreate.
		if (rideCardConfig.allowMfkVariantsFromStations()) {
			startStationHelper.requestLocation(this, null);
			presenter.onResume(this);
		}
	}

	@Override
	public void openTicket(Ticket2 ticket) {
		TicketsApplication.instance().resetSession();

		OrderOverviewParameters params = new OrderOverviewParameters(ticket);
		params.setShowDate(true);
		params.setShowClass(TicketsApplication.instance().getTicketsDisplay().allowDayPassForMfk());
		params.setShowChild(false);
		params.setShowDayPass(true);
		params.setRoutesOnly(false);
		TicketsApplication.instance().getTicketsKey().prepareOrder(params);
		TicketsApplication.instance().getTicketsKey().openOrderOverview(this, params);
	}

}
