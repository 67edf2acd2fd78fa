/*
 * On each resume, throws a RuntimeCheckException if a debugger is attached, but only when the
 * application reports a legacy id or offline mode.
 */
package app.main;

import android.app.Activity;
import android.os.Debug;

import app.resources2.TicketsApplication;
import app.ticket.model.RuntimeCheckException;

public abstract class DebugCheckActivity extends RedirectingActivity {

    public static void checkDebugger(Activity activity) {

        if (TicketsApplication.instance().hasLegacyId() ||
                TicketsApplication.instance().isOfflineMode()) {

            if (Debug.isDebuggerConnected()) {
                throw new RuntimeCheckException("Runtime problem (2)");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkDebugger(this);
    }
}
