/*
 * Keeps the rating prompt state in preferences: an action score, the rated count, and the date and
 * app version of the last dismissal. shouldShowRating combines them to decide whether a prompt is
 * due, and it resets the score when it returns true.
 */
package app.rating;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.resources2.TicketsApplication;
import app.storage.PreferenceStore;
import app.text.DateFormats;

public class RatingStorage {

    /**
     * Dates are stored at day precision, so the time of the dismissal is lost.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public final PreferenceStore preferences;
    public final String currentVersion;

    public RatingStorage(PreferenceStore preferences) {
        this.preferences = preferences;
        TicketsApplication application = TicketsApplication.instance();
        currentVersion = application.getVersionName();
    }

    public final int getDaysSinceDismissed() {
        Date exclusiveLastDismissed = getLastDismissedDate();
        return DateFormats.daysSince(exclusiveLastDismissed);
    }

    public final int getActionScore() {
        return preferences.getInt2("rating.actionScore", 0);
    }

    public final Date getLastDismissedDate() {
        return readDate("rating.lastDismissedDate");
    }

    public final String getLastDismissedVersion() {
        return preferences.getString2("rating.lastDismissedAppVersion", null);
    }

    public final int getRatedCount() {
        return preferences.getInt2("rating.ratedCount", 0);
    }

    /**
     * Adds to the stored score and saves it; a negative value lowers it.
     */
    public int addActionScore(int value) {
        int newValue = getActionScore() + value;
        preferences.putInt("rating.actionScore", newValue);
        return newValue;
    }

    public final boolean hasVersionChanged() {
        String lastVersion = getLastDismissedVersion();
        // With no stored dismissal version, the version counts as changed.
        if (lastVersion == null) {
            return true;
        }

        return !lastVersion.equals(currentVersion);
    }

    public void markDismissed() {
        preferences.putString("rating.lastDismissedAppVersion", currentVersion);
        writeDate("rating.lastDismissedDate", new Date());
    }

    public void incrementRatedCount() {
        int value = getRatedCount() + 1;
        preferences.putInt("rating.ratedCount", value);
    }

    public final Date readDate(String key) {
        String data = preferences.getString2(key, null);

        Date lastDismissedDate = null;
        try {
            // A missing key passes null, which makes parse throw; that exception is caught and
            // logged, and null is returned.
            lastDismissedDate = dateFormat.parse(data);
        } catch (RuntimeException | ParseException e) {
            Log.e("AppRatingStorage", "Error parsing app rating last dissmissed date", e);
        }
        return lastDismissedDate;
    }

    public final void resetActionScore() {
        preferences.putInt("rating.actionScore", 0);
    }

    /**
     * Requires a score of at least 20, then compares the days since dismissal with a wait: 180
     * days after a version change if rated, 360 days on the same version if rated, and 60 days
     * otherwise. For example, a score of 25 with a dismissal 90 days ago on the same version
     * returns false once rated (90 is less than 360) and true if never rated (90 is at least 60).
     */
    public boolean shouldShowRating() {
        if (getActionScore() < 20) {
            return false;
        }

        int daysCount = getDaysSinceDismissed();
        // The special values -1 and -2 from DateFormats.daysSince bypass the interval rules: -1
        // shows the prompt and -2 blocks it.
        if (daysCount == -1) {
            return true;
        } else if (daysCount == -2) {
            return false;
        }

        boolean versionChanged = hasVersionChanged();
        boolean rated = getRatedCount() > 0;
        boolean dismiss;

        if (versionChanged) {
            int days = rated ? 180 : 60;
            dismiss = daysCount >= days;
        } else {
            int days = rated ? 360 : 60;
            dismiss = daysCount >= days;
        }

        if (dismiss) {
            // Resetting the score means another 20 points must be gathered before the next prompt.
            resetActionScore();
        }

        return dismiss;
    }

    public final void writeDate(String key, Date date) {
        String data = dateFormat.format(date);
        preferences.putString(key, data);
    }
}
