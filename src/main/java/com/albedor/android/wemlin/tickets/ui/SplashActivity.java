/*
 * Shows a splash image and scale type taken from AppRegistry, prepares startup state, and records
 * any ticket-purchase stations passed in by an external intent. An 800 ms delayed task then either
 * hands control to a subclass hook or opens MainActivity. Meanwhile AsyncExecutor loads stations,
 * user data and configuration off the main thread and only logs the outcome. Subclasses can
 * override shouldDelayNavigation and proceedToNextScreen together to insert another screen before
 * the main one.
 */
package com.albedor.android.wemlin.tickets.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.albedor.android.girders.core.async.executor.AsyncExecutor;
import com.albedor.android.wemlin.tickets.AppRegistry;
import com.albedor.android.wemlin.tickets.R.LayoutIds;
import com.albedor.android.wemlin.tickets.R.ViewIds;
import com.albedor.android.wemlin.tickets.core.stations.model.Station;
import com.albedor.android.wemlin.tickets.ui.base.BaseActivity2;
import com.albedor.android.wemlin.tickets.ui.base.NavigationHelper;
import com.albedor.android.wemlin.tickets.ui.base.ThemeHelper;
import com.albedor.android.wemlin.tickets.ui.home.MainActivity;

import java.util.List;
import java.util.concurrent.Callable;

public class SplashActivity extends BaseActivity2 {

	private ImageView splashImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this call has to stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ThemeHelper.applyTheme(this);
		setContentView(LayoutIds.activity_splash);
        splashImageView = (ImageView)findViewById(ViewIds.splashImageView);
        final AppRegistry registry = AppRegistry.getInstance();
        int splashImage = registry.getSplashImage();
        // Both the drawable resource id and the scale type come from the registry, so the splash
        // look is configured there rather than in the layout.
        splashImageView.setImageDrawable(getResources().getDrawable(splashImage));
        splashImageView.setScaleType(registry.getSplashScaleType());
        
        registry.prepareStartup();
		registry.setLaunchInProgress(false);
        
        registry.getStartupTracker().track();
        
        // check intent to buffer booking info
        handleExternalIntent(getIntent());

		Handler waitHandler = new Handler();
		// The isFinishing check stops navigation if the activity was closed during the 800 ms
		// wait, for example by pressing back.
		waitHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					if (shouldDelayNavigation()) {
						proceedToNextScreen();
					} else {
						launchMainActivity();
					}
				}
			}
		}, 800);
		
		// Any exception thrown by the repository or the two registry loads reaches the Throwable
		// overload below; on success, loadStations returns the stations only after user data and
		// configuration have also loaded.
		AsyncExecutor.getInstance().submit(new Callable<List<Station>>() {
			@Override
			public List<Station> call() throws Exception {
				return loadStations();
			}

			public List<Station> loadStations() throws Exception{
				List<Station> stations = registry.getStationRepository().loadStations();
				AppRegistry.getInstance().loadUserData();
				AppRegistry.getInstance().loadConfiguration();
				return stations;
			}
		}).addCallback(new com.a.a.d.a.d_2<List<Station>>() {
			@Override
			public void a(List<Station> value) {
				// A null list is logged as 0 stations rather than causing a NullPointerException.
				Log.i("SplashScreenActivity", "Station list loaded successfully, " + (value != null ? value.size() : "0") + " stations");
			}

			@Override
			public void a(Throwable exception) {
				Log.e("SplashScreenActivity", "Error loading stations list", exception);
			}
		});
	}

	
	/**
	 * The pending booking is cleared on every splash start, so stale stations never carry over.
	 * New station numbers are stored only for the BUY_TICKETS action and only when the launch did
	 * not come from recent history, because such launches reuse the original intent. Missing
	 * extras arrive as null.
	 */
	private void handleExternalIntent(Intent possibleExternalIntent) {
		boolean isLaunchedFromHistory = (possibleExternalIntent
				.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
		AppRegistry registry = AppRegistry.getInstance();
		
		registry.clearPendingBooking();
		if ("com.transport.network.BUY_TICKETS".equals(possibleExternalIntent.getAction())
				&& !isLaunchedFromHistory) {
			registry.setBuyTicketStations(possibleExternalIntent.getStringExtra("departureDidokNumber"), possibleExternalIntent.getStringExtra("destinationDidokNumber"));
		}
	
	}

	
	/**
	 * Finishes the splash before starting MainActivity; setFlags replaces any flags already on the
	 * intent, leaving CLEAR_TOP as the only one when startActivity runs.
	 */
	protected void launchMainActivity() {
		finish();
		Intent intent = new Intent(this, MainActivity.class);
		NavigationHelper.navigate(this, intent);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}	
	
	@Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
	
	/**
	 * Intended for subclasses, to check if another screen should be shown before proceeding to main activity.
	 * @return true if another screen should be shown.
	 */
	protected boolean shouldDelayNavigation(){
		return false;
	}
	
	/**
	 * Subclasses that overwrite {@link #shouldDelayNavigation()} have to overwrite this method and handle themselves
	 * how to proceed in order to move past this screen.
	 */
	protected void proceedToNextScreen(){
		
	}

}
