/*
 * Base for wrappers around an HttpService: GET and POST are forwarded unchanged to the wrapped
 * service, so a subclass overrides only the calls it needs to change, and wrappers can be nested
 * into a chain.
 */
package http;

import app.error.ChainedException;
import app.error.CheckedException;
import app.error.HttpErrorException;
import app.error.WrappedException;
import app.http.HttpService;
import app.http2.RequestData;
import app.http2.ResponseData;

/**
 * A decorator base for decorating HTTP services.
 */
public abstract class RequestHandlerDecorator implements HttpService {
    public HttpService decorated = null;

    /**
     * The constructor.
     * @param decorated the decorated service.
     */
    public RequestHandlerDecorator(HttpService decorated) {
        // A null target is refused at construction, so the forwarding calls have a target from the
        // start.
        if (decorated == null) {
            throw new IllegalArgumentException("The decorated object must not be null");
        }
        this.decorated = decorated;
    }

    @Override
    public ResponseData get(RequestData r) throws WrappedException, HttpErrorException, ChainedException, CheckedException {
        return decorated.get(r);
    }

    @Override
    public ResponseData post(RequestData r) throws WrappedException, HttpErrorException, ChainedException, CheckedException {
        return decorated.post(r);
    }

    /**
     * Returns the decorated object.
     */
    public HttpService getDecorated() {
        return decorated;
    }
}
