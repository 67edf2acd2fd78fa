/*
 * Holds mutable on/off switches that control how an HTTP request is handled: error handling, XML,
 * cache, local resource, JSON and offline resource support. A fresh instance turns on only HTTP
 * error handling, and callers flip the other flags through the setters before attaching the object
 * to a request.
 */
package app.http;

public class BaseHttpConfig {

    /**
     * Specifies if error codes in http responses should be interpreted as errors.
     */
    public boolean handleHttpErrors;

    public boolean xmlSupport;

    public boolean cacheSupport;

    public boolean localResourceSupport;

    public boolean jsonSupport;

    public boolean offlineResourcesSupport;

    public BaseHttpConfig() {
        super();

        //Default values
        this.handleHttpErrors = true;
        // Every other feature starts off, so a caller that only enables offline resources ends up
        // with error handling plus offline support and nothing else.
        this.xmlSupport = false;
        this.cacheSupport = false;
        this.localResourceSupport = false;
        this.jsonSupport = false;
        this.offlineResourcesSupport = false;
    }

    public boolean isOfflineResourcesSupport() {
        return offlineResourcesSupport;
    }

    public boolean isHandleHttpErrors() {
        return handleHttpErrors;
    }

    public void setCacheSupport(boolean cacheSupport) {
        this.cacheSupport = cacheSupport;
    }

    public void setJsonSupport(boolean jsonSupport) {
        this.jsonSupport = jsonSupport;
    }

    public void setLocalResourceSupport(boolean localResourceSupport) {
        this.localResourceSupport = localResourceSupport;
    }

    public void setOfflineResourcesSupport(boolean offlineResourcesSupport) {
        this.offlineResourcesSupport = offlineResourcesSupport;
    }

    public void setXmlSupport(boolean xmlSupport) {
        this.xmlSupport = xmlSupport;
    }

    public void setHandleHttpErrors(boolean handleHttpErrors) {
        this.handleHttpErrors = handleHttpErrors;
    }

}
