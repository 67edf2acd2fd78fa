/*
 * Sends each GET and POST through the wrapped service first, then hands the request and the
 * received response to processResponse, whose return value is what the caller gets. Exceptions
 * from the wrapped service propagate before processResponse runs.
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
 * A response processing decorator.
 */
public abstract class ResponseProcessingDecorator extends RequestHandlerDecorator {
    public ResponseProcessingDecorator(HttpService decorated) {
        super(decorated);
    }

    @Override
    public ResponseData get(RequestData r) throws WrappedException, HttpErrorException, ChainedException, CheckedException {
        ResponseData response = super.get(r);
        return processResponse(r, response);
    }

    @Override
    public ResponseData post(RequestData r) throws WrappedException, HttpErrorException, ChainedException, CheckedException {
        ResponseData response = super.post(r);
        return processResponse(r, response);
    }

    /**
     * Implementations may return the response as is, return a changed one, or throw
     * HttpErrorException to reject it; the request is passed so that its settings can steer the
     * decision.
     */
    public abstract ResponseData processResponse(RequestData request, ResponseData
            original) throws HttpErrorException;
}
