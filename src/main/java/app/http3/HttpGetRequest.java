/*
 * Performs one HTTPS GET for each send call and stores the outcome in public fields. send opens
 * the connection with the shared socket factory and the configured timeouts, copies the headers,
 * and records the status, the correlation-id header and the body. Callers set the URI and headers
 * first, call send, and then read getResponseBody and getCorrelationId.
 */
package app.http3;

import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.common.AliasRequestBody;
import app.common.HttpStatusCode;
import util.StreamUtils;
import app.common.WalletRequestBody;
import logging.MagnesLog;

public class HttpGetRequest implements HttpRequest2 {
    public Uri uri;
    public String correlationId = null;
    /**
     * Set once at construction by createSocketFactory, which a subclass may override.
     */
    public final SecureSocketFactory socketFactory = createSocketFactory();
    public byte[] responseBody;
    public Map headers = new HashMap<String, String>();

    public HttpGetRequest() {
    }

    /**
     * postBody is not used for GET. Returns the HTTP status, or the HTTP_STATUS_FAILED value when
     * any exception is thrown, for example when uri is null.
     */
    public int send(byte[] postBody) {
        InputStream is = null;
        HttpsURLConnection urlConnection = null;
        int httpStatus;

        try {
            URL url = new URL(this.uri.toString());
            // The cast throws ClassCastException for a plain http URL, so send returns the failure
            // code.
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setSSLSocketFactory(this.socketFactory);
            urlConnection.setReadTimeout(AliasRequestBody.HTTP_READ_TIMEOUT.getValue());
            urlConnection.setConnectTimeout(AliasRequestBody.HTTP_CONNECT_TIMEOUT.getValue());
            urlConnection.setRequestMethod(WalletRequestBody.GET.toString());

            Iterator it = headers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                // Keys and values go through toString, so a null key or value throws and send
                // returns the failure code.
                urlConnection.setRequestProperty(pair.getKey().toString(), pair.getValue().toString());
            }
            // getResponseCode sends the request and blocks until the status arrives or a timeout
            // fires.
            httpStatus = urlConnection.getResponseCode();
            this.correlationId = urlConnection.getHeaderField("correlation-id");

            // Only status 200 reads the body; codes such as 204 or 404 leave an empty array, so
            // callers must check the returned status.
            if (httpStatus == HttpURLConnection.HTTP_OK) {
                is = new BufferedInputStream(urlConnection.getInputStream());
                byte[] buffer = new byte[AliasRequestBody.READ_BYTE.getValue()];
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int len;
                // Reads in chunks of READ_BYTE bytes until end of stream, and the whole body is
                // held in memory.
                while ((len = is.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }
                responseBody = byteArrayOutputStream.toByteArray();
                return httpStatus;
            } else {
                responseBody = new byte[0];
                return httpStatus;
            }
        } catch (Exception e) {
            MagnesLog.logThrowable(this.getClass(), Log.DEBUG, e);
            // On this path responseBody is not assigned, so it keeps its earlier value, either
            // null or a previous call's body.
            httpStatus = HttpStatusCode.HTTP_STATUS_FAILED.getValue();
            return httpStatus;
        } finally {
            StreamUtils.closeQuietly(this.getClass(), is);
            StreamUtils.closeQuietly(this.getClass(), null);
            // connection is null when the URL or the cast failed before it was assigned.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getCorrelationId() {
        return this.correlationId;
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    public byte[] getResponseBody() {
        return this.responseBody;
    }

    public SecureSocketFactory createSocketFactory() {
        return SecureSocketFactory.getInstance();
    }
}
