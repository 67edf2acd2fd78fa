/*
 * Opens the dialog listing every alert when the banner is tapped, using the delegate, activity and
 * alert list held by the updater.
 */
package app.main;

import android.view.View;

public class AlertsClickListener implements View.OnClickListener {

    public final AlertsUiUpdater updater;

    public AlertsClickListener(AlertsUiUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(View view) {
        AlertsDelegate.showAlertDialog(updater.delegate,
                                       updater.activity, updater.alerts);
    }
}
