/*
 * Splash screen that resets session state, shows the launcher icon, and after a fixed delay routes
 * to onboarding or the main screen, as the subclass decides. While it waits, a TaskExecutor task
 * loads the station list and calls the online config and messages getters. The delayed routing and
 * the station load run independently, so navigation does not wait for the stations.
 */
package app.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import app.error.CheckedException;
import app.main.DebugCheckActivity;
import app.main.RedirectingActivity;
import app.main.RefreshReceiverActivity;
import app.resources2.LayoutIds;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;

import com.albedor.android.wemlin.tickets.ui.home.MainActivity;

import app.async.ResultCallback;
import tasks.TaskExecutor;

import java.util.List;
import java.util.concurrent.Callable;

public abstract class SplashActivity extends RefreshReceiverActivity {

    public ImageView splashImage;

    public abstract void openOnboarding();

    public abstract boolean isOnboardingNeeded();

    public final void handleIntent(Intent intent) {
        // A launch from recents replays the original intent, so the buy-tickets extras are applied
        // only on a fresh launch.
        boolean relaunched = (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
        TicketsApplication application = TicketsApplication.instance();
        // The session is reset for every intent, whether relaunched or not.
        application.resetSession();
        if (("com.transport.network.BUY_TICKETS".equals(intent.getAction())) && !relaunched) {
            application.setLanguageAndRegion(
                    intent.getStringExtra("departureDidokNumber"),
                    intent.getStringExtra("destinationDidokNumber")
            );
        }
    }

    public void openMain() {
        // finish is called before MainActivity starts; the overridden finish suppresses the exit
        // animation.
        finish();
        Intent mainActivity = new Intent(this, MainActivity.class);
        RedirectingActivity.redirectToExtendedClass(this, mainActivity);
        // setFlags replaces any flags already on the intent with FLAG_ACTIVITY_CLEAR_TOP alone.
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivity);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        DebugCheckActivity.checkDebugger(this);
        setContentView(LayoutIds.activity_splash);

        splashImage = findViewById(ViewIds.splashImageView);
        TicketsApplication application = TicketsApplication.instance();
        int launcherIcon = application.getLauncherIcon();
        splashImage.setImageDrawable(getResources().getDrawable(launcherIcon));
        application.clearCaches();
        application.setAppLinkShown(false);
        application.getSettings().load();

        handleIntent(getIntent());

        // The no-argument Handler binds to the calling thread's looper, so run executes on the UI
        // thread. The isFinishing check skips routing if the activity was closed during the 800 ms
        // delay.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    if (isOnboardingNeeded()) {
                        openOnboarding();
                    } else {
                        openMain();
                    }
                }
            }
        }, 800L);

        // load the station list; the service getters are called for their side effects
        TaskExecutor.getInstance()
                .submit(new Callable<List>() {
                    @Override
                    public List call() throws CheckedException {
                        // Runs as a task submitted to TaskExecutor. onError only logs, so a failed
                        // load does not block the delayed navigation.
                        List stations = application.getStationList().getStations();
                        TicketsApplication.instance().getOnlineConfigService();
                        TicketsApplication.instance().getMessagesService();
                        return stations;
                    }
                })
                .addCallback(new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The callback receives Object, so the result is cast back to List.
                        onStationsLoaded((List) result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("SplashScreenActivity",
                                "Error loading stations list", e);
                    }

                    public void onStationsLoaded(List stations) {
                        String stationsMessage = "Station list loaded successfully, "
                                + (stations != null ? stations.size() : "0") + " stations";
                    }
                });
    }

}
