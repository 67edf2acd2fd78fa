/*
 * Checks each response the wrapped service returns for GET or POST, and turns client-error,
 * server-error and unknown status categories into an HttpErrorException carrying the status
 * message and code. A request whose settings turn error handling off skips the check and gets the
 * response back as received. Responses in any other category pass through unchanged.
 */
package http;

import android.util.Log;

import com.albedor.android.girders.core.network.http.HttpStatusCodeCategory;

import app.error.HttpErrorException;
import app.http.BaseHttpConfig;
import app.http.HttpService;
import app.http2.RequestData;
import app.http2.ResponseData;

import java.nio.charset.Charset;

/**
 * A response processor, which detects and propagates HTTP errors from lower level modules.
 */
public class HttpErrorHandler extends ResponseProcessingDecorator {
    /**
     * The only constructor.
     * @param decorated the decorated object.
     */
    public HttpErrorHandler(HttpService decorated) {
        super(decorated);
    }

    @Override
    public ResponseData processResponse(RequestData request, ResponseData original) throws HttpErrorException {
        // hasRequestBody is true only when the request carries settings that disable error
        // handling; a request with no settings is still checked.
        boolean requestBody = hasRequestBody(request);
        if (requestBody) {
            return original;
        }
        int statusCode = original.getStatusCode();
        HttpStatusCodeCategory category = HttpStatusCodeCategory.getStatusCodeCategory(statusCode);
        if (category == HttpStatusCodeCategory.CLIENT_ERROR || category == HttpStatusCodeCategory.SERVER_ERROR
                || category == HttpStatusCodeCategory.UNKNOWN) {
            String tag = "HttpErrorHandlingSupport";
            // The status code is logged together with the request id before throwing, so the
            // failure can be matched to the request that caused it.
            Log.e(tag, "HTTP error received with code: " + statusCode + " called by request with id: " + request
                    .getRequestId());
            byte[] bytes = original.getBytes();
            if (bytes != null) {
                String requestBytes = new String(bytes, Charset.forName("UTF-8"));
                String[] lines = requestBytes.split("\n");
                for (String line : lines) {
                }
            }
            String statusMessage = original.getStatusMessage();
            // The exception takes the place of the response, so a caller of get or post receives
            // only the status message and code of a failed call.
            throw new HttpErrorException(statusMessage, statusCode);
        }
        return original;
    }

    /**
     * Returns <code>true</code> if the request settings disable HTTP error handling.
     */
    public boolean hasRequestBody(RequestData r) {
        BaseHttpConfig config = r.getSettings();
        return config != null && !config.isHandleHttpErrors();
    }
}
