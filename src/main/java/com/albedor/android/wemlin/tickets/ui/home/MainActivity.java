/*
 * Acts as the home screen: it hosts the bottom-navigation tabs, routes each incoming intent to a
 * tab, and forwards clicks and menu items to the hosted fragments. In onCreate, a set restart_app
 * extra hands off to UpdateActivity. Otherwise it resumes a stored order, builds the tabs, and
 * selects the preferred tab before handleIntent may replace it. Later intents go through the same
 * handleIntent via onNewIntent. Unread messages are loaded off the main thread and shown as a
 * chain of dialogs.
 */
package com.albedor.android.wemlin.tickets.ui.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.callback2.ActivityFutureCallback;
import app.error.CheckedException;
import app.main.BottomNavActivity;
import app.messages.MessageFilter;
import app.messaging.MessageDialogFactory;
import app.onboarding2.OnboardingController;
import app.order.model.BasicOrder;
import app.order.model.OrderZoneTicket2;
import app.rating.RatingStorage;
import app.resources2.LayoutIds;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.station.Station3;
import app.station.format.StationSearchService;
import tasks.TaskExecutor;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.ZoneCountRestriction;

import com.albedor.android.wemlin.tickets.service.messaging.models.MessageModel;
import com.albedor.android.wemlin.tickets.ui.UpdateActivity;
import com.albedor.android.wemlin.tickets.ui.buy.OrderOverviewActivity;
import com.albedor.android.wemlin.tickets.ui.onboarding.OnboardingActivity;
import com.albedor.android.wemlin.tickets.ui.settings.backup.BackupDoneActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class MainActivity extends BottomNavActivity implements View.OnClickListener {

	/**
	 * Rating storage taken from the application in onCreate. Each creation of this activity adds
	 * an action score of one to it.
	 */
	public RatingStorage navigationController;
	/**
	 * Assigned in onCreate before any tab is selected. onClick, onOptionsItemSelected and
	 * exitScreen reach the fragments and back stack through it.
	 */
	public FragmentManager fragmentManager;

	@Override
	public int getLayoutResId() {
		return LayoutIds.activity_home;
	}

	@Override
	public void exitScreen() {
		super.exitScreen();
		// The activity finishes only when fragmentManager.getBackStackEntryCount() returns zero after the base class
		// has handled the exit.
		if (fragmentManager.getBackStackEntryCount() == 0) {
			finish();
		}
	}

	/**
	 * Every hosted fragment that implements View.OnClickListener gets the click, because unlike
	 * menu handling the loop does not stop at the first one. Each such fragment must ignore views
	 * it does not own.
	 */
	@Override
	public void onClick(View view) {
		List<Fragment> fragments = fragmentManager.getFragments();
		if (fragments != null) {
			for (Fragment f : fragments) {
				if (f != null && f instanceof View.OnClickListener) {
					((View.OnClickListener) f).onClick(view);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// With this extra the activity returns before any tab or fragment setup.
		if (getIntent().getBooleanExtra("restart_app", false)) {
			restartApp();
			return;
		}
		resumePendingOrder();
		setupBottomNavigation();
		fragmentManager = getSupportFragmentManager();
		selectInitialTab();
		handleIntent(getIntent());

		// The preference defaults to true, so sounds are only switched off when it is stored as
		// false. This code never turns them back on.
		if (!TicketsApplication.instance().getPreferences().getBoolean2("soundsManagerPlaySounds", true)) {
			TicketsApplication.instance().getSoundsManager().setEnabled(false);
		}

		navigationController = TicketsApplication.instance().getRatingStorage();
		navigationController.addActionScore(1);

		// Runs unless the launching intent sets showMessages to false.
		showPendingMessages();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		List<Fragment> fragments = fragmentManager.getFragments();
		if (fragments != null) {
			for (Fragment f : fragments) {
				// The search stops at the first fragment whose onOptionsItemSelected returns true. Only if none does
				// is the item passed to the base class.
				if (f != null && f.onOptionsItemSelected(item)) {
					return true;
				}
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		TicketsApplication.instance().getTicketsRetrofit().trackScreen("Home");

	}

	/**
	 * Selects the tab requested by the given intent.
	 * 
	 * @param intent Intent to handle
	 */
	public final void handleIntent(Intent intent) {
		// Extras are checked in a fixed order, and the first one present wins: a non-empty
		// startTicketsActivity, then a non-empty startMfkActivity, then startMfkActivityNoOrder,
		// then startSettingsFragment. String values are stored with setPendingArgument before
		// selectTab is called.
		String transactionId = intent.getStringExtra("startTicketsActivity");
		if (!TextUtils.isEmpty(transactionId)) {
			setPendingArgument(transactionId);
			selectTab(ViewIds.tabTickets);
			return;
		}
		String ticketId = intent.getStringExtra("startMfkActivity");
		if (!TextUtils.isEmpty(ticketId)) {
			setPendingArgument(ticketId);
			selectTab(ViewIds.tabMultiCard);
			return;
		}

		if (intent.getBooleanExtra("startMfkActivityNoOrder", false)) {
			selectTab(ViewIds.tabMultiCard);
			return;
		}

		// Only this branch also launches a second activity, BackupDoneActivity, with
		// showNewNumberButton set to false.
		if (intent.getBooleanExtra("startSettingsFragment", false)) {
			selectTab(ViewIds.tabSettings);
			final Intent activityIntent = new Intent(this, BackupDoneActivity.class);
			activityIntent.putExtra("showNewNumberButton", false);
			startActivity(activityIntent);
		}
	}

	/**
	 * Loading runs as a Callable on the TaskExecutor. Results and errors come back through an
	 * ActivityFutureCallback bound to this activity, and load errors are only logged.
	 */
	public final void showPendingMessages() {
		if (getIntent().getBooleanExtra("showMessages", true)) {
			TaskExecutor
					.getInstance()
					.submit(new Callable<List<MessageModel>>() {

						@Override
						public List<MessageModel> call() throws CheckedException {
							return TicketsApplication.instance().getMessageService().loadMessages();
						}
					})
					.onComplete(new ActivityFutureCallback(this) {

						@Override
						public void handleError(Throwable throwable) {
							Log.e("MainActivity", "Error displaying messages. ", throwable);
						}

						@Override
						public void handleResult(Object result) {
							displayMessages((List<MessageModel>) result);
						}

						public void displayMessages(List<MessageModel> messages) {
							// A null list shows nothing, and an empty filtered list builds no
							// dialogs.
							if (messages != null) {
								List<AlertDialog> dialogs = new ArrayList<AlertDialog>();
								MessageFilter logic = TicketsApplication.instance().getMessageFilter();
								try {
									MessageDialogFactory factory = TicketsApplication.instance().getMessageDialogFactory();
									// Messages are filtered by the app version first, then by the
									// current date, leaving those not yet read.
									List<MessageModel> messagesAccordingToLanguage = logic.filterByAppVersion(messages,
											TicketsApplication.instance().getAppVersion());
									List<MessageModel> filteredMessages = logic.filterUnread(messagesAccordingToLanguage,
											new Date());
									for (MessageModel message : filteredMessages) {
										dialogs.add(factory.buildDialog(MainActivity.this, message));
									}

									// each dialog shows the next one when it is dismissed
									Dialog previousDialog = null;
									// Example with messages A, B and C. A is shown at once, A's
									// dismiss listener shows B, and B's dismiss listener shows C.
									for (int i = 0; i < dialogs.size(); i++) {
										final Dialog currentDialog = dialogs.get(i);
										if (previousDialog != null) {
											previousDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
												@Override
												public void onDismiss(DialogInterface dialog) {
													currentDialog.show();
												}
											});
										} else {
											currentDialog.show();
										}

										previousDialog = currentDialog;
									}
								} catch (RuntimeException ex) {
									Log.e("MainActivity", "Error displaying messages. ", ex);
								}
							}
						}
					});
		}
	}

	/**
	 * Rebuilds an order from the start id returned by getTicketsLanguage and the end id returned
	 * by getTicketsRegion. OrderOverviewActivity opens only when both ids resolve to loaded
	 * stations.
	 */
	public final void resumePendingOrder() {
		final TicketsApplication app = TicketsApplication.instance();

		List<Station3> stations;
		try {
			stations = app.getStationFetchingService().getStations();
		} catch (CheckedException e) {
			Log.e("MainActivity", "Failed to initialize stations");
			stations = null;
		}

		if (stations != null && stations.size() > 0) {
			final String startId = app.getTicketsLanguage();
			final StationSearchService stationSearchService = app.getStationSearchService();

			Station3 startStation = null;
			// A resolved start station alone already goes to setPaymentListener and sets the app
			// link flag. That flag stays true if the end station is not found.
			if (!TextUtils.isEmpty(startId)) {
				startStation = stationSearchService.findStationById(stations, startId);
				if (startStation != null) {
					app.setPaymentListener(startStation);
					app.setAppLinkShown(true);
				}
			}

			final String endId = app.getTicketsRegion();
			Station3 endStation = null;
			if (!TextUtils.isEmpty(endId)) {
				endStation = stationSearchService.findStationById(stations, endId);
			}

			if (startStation != null && endStation != null) {
				// The ticket is fixed to second class, full price and a one-zone restriction. Only
				// the two stations come from stored state.
				final OrderZoneTicket2 ticket = new OrderZoneTicket2(TicketClass2.SECOND, PriceType.FULL, false,
						startStation, new ZoneCountRestriction(1));
				final BasicOrder basicOrder = new BasicOrder(ticket);

				final Intent intent = new Intent(this, OrderOverviewActivity.class);
				intent.putExtra(OrderOverviewActivity.EXTRA_ORDER, basicOrder);
				intent.putExtra(OrderOverviewActivity.EXTRA_END_STATION, endStation);
				intent.putExtra(OrderOverviewActivity.EXTRA_FROM_APP_LINK, true);
				intent.putExtra(OrderOverviewActivity.EXTRA_RESUMED_ORDER, true);

				startActivity(intent);
				app.resetSession();
				app.setAppLinkShown(false);
			}
		}
	}

	/**
	 * The new-task flag lets UpdateActivity start as its own task while this activity finishes.
	 */
	public final void restartApp() {
		finish();
		Intent ensureStartIntent = new Intent(this, UpdateActivity.class);
		ensureStartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(ensureStartIntent);
	}

	/**
	 * The startOnMfkScreen preference defaults to false, so the buy tab is the usual first tab.
	 */
	public final void selectInitialTab() {
		final boolean startOnMfkScreen = TicketsApplication.instance().getPreferences()
				.getBoolean2("startOnMfkScreen", false);
		if (startOnMfkScreen) {
			selectTab(ViewIds.tabMultiCard);
		} else {
			selectTab(ViewIds.tabBuy);
		}

	}

	/**
	 * Opens the multi-ride cards tab with the card of the given stamp key selected.
	 */
	public void selectMultiCard(String stampKey) {
		setPendingAlternateArgument(stampKey);
		selectTab(ViewIds.tabMultiCard);
	}

	/**
	 * Called by the buy tab each time it resumes.
	 */
	public void onHomeFragmentResumed() {
		showOnboardingIfNeeded();
	}

	/**
	 * Onboarding opens again on each buy-tab resume for as long as shouldShowOnboarding returns
	 * true. OnboardingActivity reports completion to this same controller.
	 */
	public void showOnboardingIfNeeded() {
		final OnboardingController controller = TicketsApplication.instance().getOnboardingController();
		if (controller.shouldShowOnboarding()) {
			final Intent onboardingIntent = new Intent(this, OnboardingActivity.class);
			startActivity(onboardingIntent);
		}
	}
}
