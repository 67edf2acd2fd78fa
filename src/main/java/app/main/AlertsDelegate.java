/*
 * Fetches service alerts for a notification id on the task executor and shows them in a fragment's
 * alerts banner. The fetch result, or null after a failure, goes to fillAlertsView. fillAlertsView
 * renders only the first alert as HTML and posts an AlertsUiUpdater to the UI thread. When the
 * banner is tapped, buildAlertDialog lists every alert, formatting each one with formatAlert. A
 * null or empty list hides the banner.
 */
package app.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.messages.AlertContent;
import app.messages.TrilingualTextResolver;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.text.MessageUtils;
import app.async.ResultCallback;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import logging.AppLog;
import text.StringUtils;
import tasks.TaskExecutor;

import java.util.List;
import java.util.concurrent.Callable;

public class AlertsDelegate {
    /**
     * A null id skips the fetch and passes a null list at once, which hides the banner.
     */
    public void updateAlerts(Fragment f, String theNotificationId) {
        if (theNotificationId == null) {
            fillAlertsView(f.getActivity(), f.getView(), null);
        } else {
            final Fragment fragment = f;

            TaskExecutor.getInstance()
                    .submit(new Callable<List<AlertContent>>() {
                        @Override
                        public List<AlertContent> call() {
                            return TicketsApplication.instance()
                                    .getTicketRepository()
                                    .getAlerts(theNotificationId);
                        }
                    }).addCallback(new ResultCallback<List<AlertContent>>() {
                @Override
                public void onSuccess(List<AlertContent> o) {
                    handleAlerts(o);
                }

                @Override
                public void onFailure(Throwable e) {
                    // A failed fetch is logged and then handled like having no alerts, so the
                    // banner is hidden.
                    AppLog.error("ServiceAlertsDelegate",
                            "Failed to get alerts", e);
                    if (fragment != null) {
                        showAlertsInView(AlertsDelegate.this, fragment.getActivity(), fragment.getView(), null);
                    }
                }

                public void handleAlerts(List<AlertContent> alerts) {
                    if (fragment != null) {
                        showAlertsInView(AlertsDelegate.this, fragment.getActivity(), fragment.getView(), alerts);
                    }
                }
            });
        }
    }

    public final String formatAlert(AlertContent alert, boolean ignoreDescription, boolean alert2) {
        TrilingualTextResolver resolver = TicketsApplication.instance()
                .getMessagesApi();

        StringBuilder builder = new StringBuilder();
        String appLocale = TicketsApplication.instance().getLocale();

        if (alert.getHeader() != null) {
            String headerText =
                resolver.resolveWithFallback("de", appLocale, alert.getHeader());

            if (StringUtils.isNotBlank(headerText)) {
                if (ignoreDescription) {
                    builder.append("<u>");
                }

                if (alert2) {
                    builder.append("<b>");
                }

                builder.append(headerText.trim());

                if (ignoreDescription) {
                    builder.append("</u>");
                }
                if (alert2) {
                    builder.append("</b>");
                }
            }
        }

        if (alert.getDescription() != null) {
            String descriptionText =
                resolver.resolveWithFallback("de", appLocale, alert.getDescription());

            // The break depends only on a header having been written, so a header followed by a
            // blank description ends in "<br />".
            if (builder.length() > 0) {
                builder.append("<br />");
            }

            if (StringUtils.isNotBlank(descriptionText)) {
                builder.append(descriptionText.trim());
            }
        }
        return builder.toString();
    }

    /**
     * Does nothing if the activity is null or finishing, or if the view is null, as it is once the
     * fragment's view has been destroyed. Otherwise it builds the banner text from the first
     * alert, underlined and not bold. runOnUiThread runs the updater at once when called on the UI
     * thread and posts it otherwise.
     */
    public final void fillAlertsView(final Activity activity, final View view,
                                List<AlertContent> alerts) {
        if (activity == null || activity.isFinishing() || view == null) {
            return;
        }

        final View layout = view.findViewById(ViewIds.alertsLayout);
        final TextView headerView =
            (TextView) view.findViewById(ViewIds.alertsHeaderTextView);
        final TextView alertsView =
            (TextView) view.findViewById(ViewIds.alertsTextView);

        // An empty list counts as no alerts: text stays null and the updater hides the banner.
        boolean hasOneAlert = (alerts != null && alerts.size() > 0);
        final Spanned text = (hasOneAlert) ? Html
            .fromHtml(formatAlert(alerts.get(0), true, false)) : null;
        final List<AlertContent> finalAlerts = alerts;
        final int alertCount = (finalAlerts != null) ? finalAlerts.size() : 0;

        activity
            .runOnUiThread(new AlertsUiUpdater(this, text, layout, activity,
                    finalAlerts, alertsView, alertCount, headerView));

    }

    /**
     * Shows a cancelable list with one row per alert, headers bold instead of underlined; a row
     * tap and OK both just dismiss it. alerts is iterated directly, so it must not be null.
     */
    public final void buildAlertDialog(Context context, List<AlertContent> alerts) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setCancelable(true);


        final ArrayAdapter<CharSequence> alertsList =
                new ArrayAdapter<>(context, LayoutIds.alert_item,
                        ViewIds.text1);

        for (AlertContent alert : alerts) {
            alertsList.add(Html.fromHtml(formatAlert(alert, false, true)));
        }

        builder.setPositiveButton(StringRes.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i1) {
                MessageUtils.dismissDialog(dialogInterface);
            }
        });

        builder.setAdapter(alertsList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MessageUtils.dismissDialog(dialog);
            }
        });

        builder.show();
    }

    /**
     * Static bridge through which the anonymous fetch callback reaches fillAlertsView on the given
     * delegate.
     */
    static void showAlertsInView(AlertsDelegate delegate, Activity activity,
                                 View view, List<AlertContent> alerts) {
        delegate.fillAlertsView(activity, view, alerts);
    }

    static void showAlertDialog(AlertsDelegate delegate, Context context,
                                List<AlertContent> alerts) {
        delegate.buildAlertDialog(context, alerts);
    }
}
