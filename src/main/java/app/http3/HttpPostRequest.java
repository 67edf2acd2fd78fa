/*
 * Performs one HTTPS POST for each send call. The given bytes are written as a fixed-length body,
 * and the status, correlation-id and response body are stored in fields. Usage follows the same
 * order as the GET request: set the URI and headers, call send, then read the results.
 */
package app.http3;

import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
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

public class HttpPostRequest implements HttpRequest2 {
    public Uri uri;
    public String correlationId = null;
    /**
     * Obtained once per instance from the shared SecureSocketFactory.
     */
    public final SecureSocketFactory socketFactory = createSocketFactory();
    public byte[] responseBody;
    public Map headers = new HashMap<String, String>();

    public HttpPostRequest() {
    }

    /**
     * Returns the HTTP status, or the failure code on any exception. A null postBody throws at
     * setFixedLengthStreamingMode, so it also yields the failure code.
     */
    public int send(byte[] postBody) {
        OutputStream os = null;
        InputStream is = null;
        HttpsURLConnection urlConnection = null;
        int httpStatus;

        try {
            URL url = new URL(this.uri.toString());
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setReadTimeout(AliasRequestBody.HTTP_READ_TIMEOUT.getValue());
            urlConnection.setConnectTimeout(AliasRequestBody.HTTP_CONNECT_TIMEOUT.getValue());
            urlConnection.setRequestMethod(WalletRequestBody.POST.toString());
            urlConnection.setSSLSocketFactory(this.socketFactory);
            // Output must be enabled before getOutputStream, or the connection refuses to hand out
            // a stream.
            urlConnection.setDoOutput(true);
            // Fixed-length mode sends the body without buffering it, with a length equal to
            // postBody.length. The whole array is written below, so the count matches.
            urlConnection.setFixedLengthStreamingMode(postBody.length);

            Iterator it = headers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                // Headers must be set here, because getOutputStream connects and request
                // properties can no longer change after that.
                urlConnection.setRequestProperty(pair.getKey().toString(), pair.getValue().toString());
            }

            os = urlConnection.getOutputStream();
            os.write(postBody);
            os.flush();

            // Reading the status completes the upload and blocks until the response arrives or a
            // timeout fires.
            httpStatus = urlConnection.getResponseCode();
            this.correlationId = urlConnection.getHeaderField("correlation-id");

            // Only 200 reads a body; every other status leaves an empty array.
            if (httpStatus == HttpURLConnection.HTTP_OK) {

                is = new BufferedInputStream(urlConnection.getInputStream());
                byte[] buffer = new byte[AliasRequestBody.READ_BYTE.getValue()];
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int len;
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
            // responseBody is not reset here, so it may still hold an earlier call's body.
            httpStatus = HttpStatusCode.HTTP_STATUS_FAILED.getValue();
            return httpStatus;
        } finally {
            StreamUtils.closeQuietly(this.getClass(), is);
            // os is null if the failure came before the output stream opened, and is closed
            // quietly either way.
            StreamUtils.closeQuietly(this.getClass(), os);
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

    private SecureSocketFactory createSocketFactory() {
        return SecureSocketFactory.getInstance();
    }
}
