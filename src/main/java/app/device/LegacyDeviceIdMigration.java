/*
 * Migration step that writes a legacy device ID to the "lgdv" file. shouldMigrate gates the run
 * with three conditions. The stored data-code preference must start with "2.", "3." or "4.".
 * "lgdv" must not exist yet, and the old storage file must exist. run needs READ_PHONE_STATE. It
 * generates and writes the ID, then records the current version name in the preference, so later
 * checks no longer see an old version.
 */
package app.device;

import android.Manifest;
import android.util.Log;

import com.albedor.android.wemlin.tickets.migration.MigrationListener;
import com.albedor.android.wemlin.tickets.migration.MigrationProcedure;

import app.core.AppContext;
import app.core.DeviceIdGenerator;
import app.resources2.TicketsApplication;
import app.storage.FileStorage;
import app.storage.PreferenceStore;
import app.storage.StorageException;

import java.io.IOException;

public class LegacyDeviceIdMigration extends MigrationProcedure {

    public LegacyDeviceIdMigration(final MigrationListener listener) {
        super(listener);
    }

    public static boolean hasOldStorage() throws StorageException {
        return FileStorage.fileExists("ZkZ86Exd");
    }

    public static boolean isAlreadyMigrated() throws StorageException {
        return FileStorage.fileExists("lgdv");
    }

    public static boolean isOldVersion() {
    	PreferenceStore preferenceStore = AppContext.getInstance().getPreferences();
        String lastDataCode = preferenceStore.getString2("girders.list_item_data_code", null);
		// A null preference counts as not old. For example, "4.1" matches, but "10.2" and "5.0" do
		// not.
		return lastDataCode != null &&
				(lastDataCode.startsWith("4.") ||
				lastDataCode.startsWith("3.") ||
				lastDataCode.startsWith("2."));
	}

	public static void saveDataCodeVersion() {
		final TicketsApplication ticketsApplication = TicketsApplication.instance();
		PreferenceStore preferenceStore = AppContext.getInstance().getPreferences();
		preferenceStore.putString("girders.list_item_data_code", ticketsApplication.getVersionName());
    }

	public static boolean shouldMigrate() {
		try {
			final boolean upgradeFromOldVersion = isOldVersion();
			final boolean alreadyMigrated = isAlreadyMigrated();
			final boolean hasOldStorage = hasOldStorage();

			boolean shouldMigrate = upgradeFromOldVersion && !alreadyMigrated && hasOldStorage;
			return  shouldMigrate;
		} catch (RuntimeException re) {
			return false;
		} catch (IOException ioe) {
			return false;
		}
	}

	@Override
    public void run() throws StorageException {
		if (!TicketsApplication.instance().getPermissionHelper()
				.isPermissionGranted(TicketsApplication.instance().getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
			// Permission not granted
			Log.w("LegacyDeviceId", "Can not do legacy device id migration, permission not granted");
			// This returns before the try, so the version is not saved and the check runs again
			// next time.
			return;
		}

		try {
    		String id = DeviceIdGenerator.generateDeviceId();
            // Written with the platform default charset, which getLegacyId reads back the
            // same way.
            FileStorage.writeFile("lgdv", id.getBytes());
    	} catch (RuntimeException e) {
    		Log.e("LegacyDeviceId", "Error doing legacy device id migration", e);
    	} finally {
			// Saved even after a failed write, so a failed migration is not retried.
			saveDataCodeVersion();
		}
    }
}
