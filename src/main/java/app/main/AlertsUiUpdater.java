/*
 * Applies the alert banner state to its views on the UI thread. It either shows the layout with
 * the first alert's text and a count header, or hides and clears it. It also holds the delegate,
 * activity and full alert list, because the click listener it installs reads them to open the
 * dialog.
 */
package app.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.messages.AlertContent;
import app.resources2.StringRes;

import java.util.List;

public class AlertsUiUpdater implements Runnable {
    public final AlertsDelegate     delegate;
    public final CharSequence     text;
    public final View             layout;
    public final Activity         activity;
    public final List<AlertContent> alerts;

    public final TextView alertsTextView;
    public final int      count;
    public final TextView headerView;

    public AlertsUiUpdater(AlertsDelegate delegate, CharSequence text, View layout,
                    Activity activity, List<AlertContent> alerts,
                    TextView alertsTextView, int count, TextView headerView) {

        this.delegate = delegate;
        this.text = text;
        this.layout = layout;
        this.activity = activity;
        this.alerts = alerts;
        this.alertsTextView = alertsTextView;
        this.count = count;
        this.headerView = headerView;
    }

    @Override
    public void run() {
        // Non-null text means at least one alert. When count is above 1 the header joins the count
        // and the plural string, as in "3 alerts"; otherwise it uses the singular string.
        if (text != null) {
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(new AlertsClickListener(this));
            alertsTextView.setText(text);

            if (count > 1) {
                headerView.setText(count + " " +
                        activity.getString(StringRes.alerts));
            } else {
                headerView.setText(StringRes.alert);
            }
        } else {
            layout.setVisibility(View.GONE);
            layout.setOnClickListener(null);
            alertsTextView.setText(null);
            headerView.setText(StringRes.alert);
        }
    }
}
