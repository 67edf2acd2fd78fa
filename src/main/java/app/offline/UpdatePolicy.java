package app.offline;

import android.text.TextUtils;
import android.util.Log;

import app.json.JsonUtils;
import json.JsonMap;

import java.util.Locale;

public class UpdatePolicy {
    public final long checkFrequency;
    public final AutoUpdate autoUpdate;

    public UpdatePolicy(long checkFrequency, AutoUpdate autoUpdate) {
        this.checkFrequency = checkFrequency;
        this.autoUpdate = autoUpdate;
    }

    /**
     * Without an "updatePolicy" object the result is (-1, null), meaning both values are unset.
     * root must be non-null.
     */
    public static UpdatePolicy parse(JsonMap root) {
        AutoUpdate autoUpdate = null;
        long checkFrequency = -1;
        JsonMap policy = root.optJsonMap("updatePolicy");
        if (policy != null) {
            try {
                String frequency = JsonUtils.getString(policy, "checkFrequency");
                // "manual" maps to 0 and numeric strings are parsed as int. Anything parseInt
                // rejects leaves the frequency at -1.
                checkFrequency = "manual".equals(frequency) ? 0 : Integer.parseInt(frequency);
            } catch (NumberFormatException e) {
                Log.w("UpdatePolicy",
                        "Invalid 'checkFrequency' set in  '" + policy.toString() + "'");
            }
            String autoUpdateString = JsonUtils.getString(policy, "autoUpdate");
            if (!TextUtils.isEmpty(autoUpdateString)) {
                try {
                    // Matching ignores case and treats hyphens as underscores, so "Per-Resource"
                    // gives per_resource. An unknown name leaves autoUpdate null.
                    autoUpdate = AutoUpdate.valueOf(autoUpdateString.toLowerCase(Locale.US).replace('-', '_'));
                } catch (Exception e) {
                    Log.w("UpdatePolicy",
                            "Invalid 'autoUpdate' set in  '" + policy.toString() + "'");
                }
            }
        }
        return new UpdatePolicy(checkFrequency, autoUpdate);
    }

    /**
     * Gets the type of auto-update policy to be used on the offline resource.
     *
     * @return the update policy or {@code null} if not set.
     */
    public AutoUpdate getAutoUpdate() {
        return autoUpdate;
    }

    /**
     * Gets the policy for the update check on offline resource.
     *
     * @return the check frequency, or negative if not set or invalid.
     */
    public long getCheckFrequency() {
        return checkFrequency;
    }


    /**
     * Define different policies for updates.
     */
     public enum AutoUpdate {
        /**
         * Auto-update is not active.
         */
        off,
        per_resource,
        full
    }
}
