/*
 * Adapts the request-delegate interface to HTTP POST: get forwards the request to the wrapped
 * HttpService's post method, and the method name is reported as "POST".
 */
package app.http;

import app.error.ChainedException;
import app.error.CheckedException;
import app.error.HttpErrorException;
import app.error.WrappedException;

import app.http2.RequestData;
import app.http2.ResponseData;

public class PostRequest extends RequestDelegate {

    public PostRequest(HttpService delegate) {
        super(delegate);
    }

    @Override
    public ResponseData get(RequestData request) throws WrappedException, HttpErrorException, ChainedException, CheckedException {
        return getDelegate().post(request);
    }

    @Override
    public String getMethodName() {
        return "POST";
    }
}
