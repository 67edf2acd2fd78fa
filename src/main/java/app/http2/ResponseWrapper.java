/*
 * Wraps a response in a DelegatingResponse keyed by the URL, passing null through unchanged.
 */
package app.http2;

public abstract class ResponseWrapper {
    public static ResponseData wrap(String url, ResponseData response) {
        return response != null ? new DelegatingResponse(url, response) : null;
    }
}
