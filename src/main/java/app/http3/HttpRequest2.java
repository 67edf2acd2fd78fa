/*
 * Contract for one-shot requests: configure, send, then read the correlation id and the response
 * bytes.
 */
package app.http3;

import android.net.Uri;

import java.util.Map;

public interface HttpRequest2 {
    int send(byte[] postBody);
    void setUri(Uri uri);
    String getCorrelationId();
    void setHeaders(Map headers);
    byte[] getResponseBody();
}
