/*
 * Wraps a ResponseData and forwards every overridden getter and setter to the wrapped instance,
 * pairing it with a URL string kept in key. Reads and writes through these methods land on the
 * delegate, so the wrapper's own inherited fields stay at their defaults. Code that reads the
 * public fields directly on the wrapper sees those defaults, not the delegate's values.
 */
package app.http2;

import java.util.Map;

public class DelegatingResponse extends ResponseData {

    public ResponseData delegate;
    /**
     * Holds the url passed to the constructor; none of the forwarding methods read it.
     */
    public String key;

    public DelegatingResponse(String url, ResponseData delegate) {
        this.key = url;
        this.delegate = delegate;
    }

    @Override
    public String getHeader(String name) {
        return this.delegate.getHeader(name);
    }

    @Override
    public byte[] getBytes() {
        return this.delegate.getBytes();
    }

    @Override
    public Object getPayload() {
        return this.delegate.getPayload();
    }

    @Override
    public int getStatusCode() {
        return this.delegate.getStatusCode();
    }

    @Override
    public String getStatusMessage() {
        return this.delegate.getStatusMessage();
    }

    @Override
    public void setContentType(String contentType) {
        this.delegate.setContentType(contentType);
    }

    @Override
    public void setHeaders(Map headers) {
        this.delegate.setHeaders(headers);
    }

    @Override
    public Map getHeaders() {
        return this.delegate.getHeaders();
    }

    @Override
    public void setBytes(byte[] bytes) {
        this.delegate.setBytes(bytes);
    }

    @Override
    public void setPayload(Object payload) {
        this.delegate.setPayload(payload);
    }

    @Override
    public void setStatusCode(int statusCode) {
        this.delegate.setStatusCode(statusCode);
    }

    @Override
    public void setStatusMessage(String statusMessage) {
        this.delegate.setStatusMessage(statusMessage);
    }

    public ResponseData getDelegate() {
        return this.delegate;
    }
}
