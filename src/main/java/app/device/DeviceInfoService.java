/*
 * Supplies device identifiers for the DeviceIdProvider contract. getDeviceId computes an ID once
 * from build fields and the Android ID, then serves it from cachedDeviceId on later calls.
 * getLegacyId instead reads back the ID stored in the "lgdv" file, which LegacyDeviceIdMigration
 * writes.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import app.core.AppContext;
import app.crypto.Digest;
import platform.DeviceIdProvider;
import app.storage.FileStorage;
import app.storage.StorageException;

import java.nio.charset.Charset;

public class DeviceInfoService implements DeviceIdProvider {

    public Context context;

    public String cachedDeviceId;

    public DeviceInfoService(final Context context) {
        this.context = context;
    }

    @Override
    public String getLegacyId() {
        // Stays null when the file is absent or reading fails, so callers must handle null.
        String deviceId = null;
        try {
            if (FileStorage.fileExists("lgdv")) {
                deviceId = new String(FileStorage.readFile("lgdv"));
            }
        } catch (StorageException e) {
            Log.e("DeviceInfoService", "Error reading legacy device ID file.", e);
        }
        return deviceId;
    }

    @Override
    public String getDeviceId() {
        // The cache is unsynchronised, so concurrent first calls may each run computeDeviceId.
        if (cachedDeviceId != null) {
            return cachedDeviceId;
        }
        cachedDeviceId = computeDeviceId();
        return cachedDeviceId;
    }

    public final String buildDeviceString() {
        StringBuilder sb = new StringBuilder();
        sb.append(Build.MANUFACTURER);
        sb.append(Build.BRAND);
        sb.append(Build.DEVICE);
        sb.append(Build.MODEL);
        sb.append(Build.PRODUCT);
        return sb.toString();
    }

    public final String computeDeviceId() {
        Context ctx = AppContext.getInstance();
        // Only the decimal hash code of the concatenated build fields enters the digest, followed
        // by the Android ID.
        String deviceData = String.valueOf(buildDeviceString().hashCode());
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), "android_id");
        if (androidId == null) {
            androidId = ""; //$NON-NLS-1$
        }
        deviceData += androidId;
        byte[] hash = Digest.hash(deviceData.getBytes(Charset.forName("UTF-8"))); //$NON-NLS-1$
        return Base64.encodeToString(hash, Base64.NO_WRAP);
    }

}
