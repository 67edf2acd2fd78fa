/*
 * Mutable holder for one outgoing request: path, method, headers, body, config and URI, plus an id
 * for the request. The no-argument and URI constructors generate a random UUID string for the id,
 * while the two-argument one stores the caller's id as given, possibly null.
 */
package app.http2;

import app.http.BaseHttpConfig;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RequestData {

    public String path;
    public String method;
    public Map headers;
    public String requestId;
    public byte[] body;
    public BaseHttpConfig settings;
    public URI uri;

    public RequestData() {
        this.requestId = UUID.randomUUID().toString();
    }

    public String getPath() {
        return this.path;
    }

    public String getMethod() {
        return this.method;
    }

    /**
     * Creates an empty HashMap on first access when none is set, so callers can add headers
     * without a null check; passing null to setHeaders brings back that lazy creation.
     */
    public Map getHeaders() {
        if (this.headers == null) {
            this.headers = new HashMap();
        }
        return this.headers;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public byte[] getBody() {
        return this.body;
    }

    public BaseHttpConfig getSettings() {
        return this.settings;
    }

    public URI getUri() {
        return this.uri;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setSettings(BaseHttpConfig settings) {
        this.settings = settings;
    }

    public void setUri(URI uri) {
        this.uri = uri;
    }

    public RequestData(URI uri) {
        this.requestId = UUID.randomUUID().toString();
        this.uri = uri;
    }

    public RequestData(String requestId, URI uri) {
        this.requestId = requestId;
        this.uri = uri;
    }
}
