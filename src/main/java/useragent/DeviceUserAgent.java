/*
 * Builds the device description sent to the backend as form parameters. Each call to create
 * assembles a fresh list in a fixed order, reading the device id from the injected provider and
 * the platform values at call time.
 */
package useragent;

import android.os.Build;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import platform.DeviceIdProvider;

/**
 * Describes this device to the backend: the form parameters sent with every call.
 */
public class DeviceUserAgent {
    private final DeviceIdProvider deviceIdProvider;

    public DeviceUserAgent(DeviceIdProvider deviceIdProvider) {
        this.deviceIdProvider = deviceIdProvider;
    }

    /**
     * Returns the device id, the platform and its version, and the device language.
     */
    public List<NameValuePair> create() {
        List<NameValuePair> params = new ArrayList<>();
        // Whatever id DeviceIdProvider returns is sent unchanged.
        params.add(new BasicNameValuePair("deviceId", deviceIdProvider.getDeviceId()));
        params.add(new BasicNameValuePair("platform", "android"));
        // The OS release string as the platform reports it, not the API level.
        params.add(new BasicNameValuePair("osVersion", Build.VERSION.RELEASE));
        // Read at each call, so a language change takes effect on the next request; getLanguage
        // yields only the language code without the country.
        params.add(new BasicNameValuePair("language", Locale.getDefault().getLanguage()));
        return params;
    }
}
