/*
 * Plain mutable container for a response: raw bytes, a decoded payload object, content type,
 * header map, status code and message. The accessors read and write these public fields directly,
 * so a subclass that overrides the accessors can leave the fields unused.
 */
package app.http2;

import java.util.Map;

public class ResponseData {

    public byte[] bytes;
    public Object payload;
    public String contentType;
    public Map headers;
    public int statusCode;
    public String statusMessage;

    /**
     * Returns null when no header map is set; otherwise looks the name up as a map key and casts
     * the value, so a non-String value throws ClassCastException.
     */
    public String getHeader(String name) {
        return this.headers != null ? (String)this.headers.get(name) : null;
    }

    public Map getHeaders() {
        return this.headers;
    }

    public byte[] getBytes() {
        return this.bytes;
    }

    public Object getPayload() {
        return this.payload;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public String getStatusMessage() {
        return this.statusMessage;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }
}
