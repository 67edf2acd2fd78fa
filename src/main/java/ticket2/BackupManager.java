/*
 * Stores the backup flag, backup phone and a seen-buy counter in a PreferenceStore, and reads the
 * backup switch and notification limit from the "multiRideCard" section of a RemoteConfig.
 * shouldShowBackupNotification combines both sources.
 */
package ticket2;

import conf.RemoteConfig;
import app.storage.PreferenceStore;

public class BackupManager {

    public PreferenceStore preferenceStore;
    public RemoteConfig remoteConfig;

    public BackupManager(PreferenceStore preferenceStore, RemoteConfig remoteConfig) {
        this.preferenceStore = preferenceStore;
        this.remoteConfig = remoteConfig;
    }

    public String getBackupPhone() {
        return preferenceStore.getString2("backupPhone", null);
    }

    public final int getSeenBuyCount() {
        return preferenceStore.getInt2("seenMkfBuyCount", 0);
    }

    /**
     * Yields 0 when the "multiRideCard" section is absent, and isBackupEnabled is then false as
     * well.
     */
    public final int getBackupNotificationCount() {
        return remoteConfig.contains("multiRideCard")
                ? remoteConfig.getSection("multiRideCard").getInt("showBackupNotificationCount") : 0;
    }

    public boolean hasBackup() {
        return preferenceStore.getBoolean2("hasBackup", false);
    }

    /**
     * Reads the stored value (0 when unset) and writes it back plus one, so the first call stores
     * 1.
     */
    public void incrementSeenBuyCount() {
        setSeenBuyCount(getSeenBuyCount()+1);
    }

    public boolean isBackupEnabled() {
        return remoteConfig.contains("multiRideCard")
                ? remoteConfig.getSection("multiRideCard").getBoolean("backupEnabled") : false;
    }

    public void setBackup(boolean hasBackup, String phoneNumber) {
        preferenceStore.putBoolean("hasBackup", hasBackup);
        preferenceStore.putString("backupPhone", phoneNumber);
    }

    public final void setSeenBuyCount(int count) {
        preferenceStore.putInt("seenMkfBuyCount", count);
    }

    public boolean shouldShowBackupNotification() {
        // The limit is inclusive: with a limit of 3, counts 0 through 3 pass and 4 fails.
        boolean withinNotificationLimit = getSeenBuyCount() <= getBackupNotificationCount();
        return isBackupEnabled() && !hasBackup() && withinNotificationLimit;
    }
}
