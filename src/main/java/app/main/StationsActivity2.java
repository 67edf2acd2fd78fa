/*
 * Returns the application's station list, or null when loading throws a CheckedException, in which
 * case the error is logged on the UI thread.
 */
package app.main;

import java.util.List;

import app.error.CheckedException;
import app.resources2.TicketsApplication;

public abstract class StationsActivity2 extends BaseToolbarActivity {

    public List loadStations() {
        List result = null;

        try {

            result = TicketsApplication.instance()
                    .getStationList().getStations();

        } catch (CheckedException e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    logException("Error loading stations", e);
                }
            });
        }
        return result;
    }
}
