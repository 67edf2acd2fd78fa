/*
 * Static URL helpers: one cuts a URL down to scheme, host, optional port and directory path, and
 * the other tests whether a string is an absolute URI. On malformed input both log and return a
 * fallback instead of throwing.
 */
package app.offline;

import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;

public abstract class OfflineResourcesUtils {

    /**
     * Return Url root path
     * 
     */
    public static String getBaseUrl(String url) {
        try {
            URI fullUri = new URI(url);
            String scheme = fullUri.getScheme();
            String host = fullUri.getHost();
            if ((scheme == null) || (host == null)) {
                throw new URISyntaxException(url, "Invalid url, scheme or host is not defined");
            }
            int port = fullUri.getPort();

            String fullPath = fullUri.getPath();
            int lastSlash = fullPath.lastIndexOf('/');
            String basePath = lastSlash < 0 ? "" : fullPath.substring(0, lastSlash);

            StringBuilder sb = new StringBuilder(url.length());
            sb.append(scheme).append("://").append(host);
            if (port != -1) {
                sb.append(":").append(port);
            }
            sb.append(basePath);
            return sb.toString();
        } catch (URISyntaxException e) {
            Log.w("OfflineResourcesUtils", url + " is not valid url");
        }
        return url;
    }

    /**
     * Returns true if url is absolute ("http://...")
     * 
     */
    public static boolean isAbsoluteUrl(String value) {
        boolean isAbsolute = false;
        try {
            // Absolute means a scheme is present. A path such as /a/b gives false, and so does any
            // unparsable string.
            isAbsolute = new URI(value).isAbsolute();
        } catch (URISyntaxException e) {
            Log.w("OfflineResourcesUtils", "Can not check if url is absolute: " + value + " is not an url.", e);
        }
        return isAbsolute;
    }
}
