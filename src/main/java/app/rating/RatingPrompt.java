/*
 * Shows a dialog asking the user to rate the app and records the outcome through RatingStorage.
 * show does nothing unless the storage says a prompt is due. Both buttons end in dismissDialog,
 * which stores the dismissal version and date; the rate button first opens the store page and
 * increments the rated count.
 */
package app.rating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.resources2.MipmapIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.text.MessageUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class RatingPrompt {

    public final RatingStorage storage;
    public final Context context;
    public final String packageName;

    public RatingPrompt(Context context) {
        this.context = context;
        TicketsApplication application = TicketsApplication.instance();
        // Storage comes from the application's cache database, so every prompt instance shares the
        // same counters and dates.
        this.storage = application.getCacheDatabase();
        this.packageName = context.getPackageName();
    }

    public final void dismissDialog(DialogInterface dialog) {
        // The dismissal is recorded before the dialog closes, so the next shouldShowRating check
        // sees the new date and version.
        storage.markDismissed();
        MessageUtils.dismissDialog(dialog);
    }

    public final void onRateButtonClicked(DialogInterface dialog, int ignored) {
        // Opening the store first raises the rated count, so the later wait computed by
        // shouldShowRating uses the longer intervals.
        openStore();
        dismissDialog(dialog);
    }

    public final void onLaterButtonClicked(DialogInterface dialog, int ignored) {
        dismissDialog(dialog);
    }

    public final void openStore() {
        storage.incrementRatedCount();

        // The package name fills the Play Store details URL, and the link is opened with an
        // ACTION_VIEW intent.
        Uri uri = Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", packageName));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public void show() {
        if (!storage.shouldShowRating()) {
            return;
        }

        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        dialogBuilder.setTitle(context.getString(StringRes.ratingDialogTitle) + " " + context.getString(StringRes.app_name) + "?");
        dialogBuilder.setMessage(StringRes.ratingDialogMessage);
        dialogBuilder.setPositiveButton(StringRes.ratingDialogOKButton, this::onRateButtonClicked);
        dialogBuilder.setIcon(MipmapIds.ic_launcher);
        dialogBuilder.setNegativeButton(StringRes.ratingDialogCancelButton, this::onLaterButtonClicked);
        // Back and outside touches cannot close the dialog, so each close goes through a button
        // and records a dismissal.
        dialogBuilder.setCancelable(false);
        dialogBuilder.show();
    }

}
