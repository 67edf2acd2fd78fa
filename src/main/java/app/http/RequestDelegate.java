/*
 * Base for per-verb delegates, each wrapping the HttpService given to its constructor. Subclasses
 * implement get through getDelegate and name their verb in getMethodName; the wrapped service is
 * not null-checked.
 */
package app.http;

import app.error.CheckedException;
import app.error.ChainedException;
import app.error.HttpErrorException;
import app.error.WrappedException;
import app.http2.RequestData;
import app.http2.ResponseData;

public abstract class RequestDelegate {

	public HttpService delegate;


	public RequestDelegate(HttpService delegate) {
		this.delegate = delegate;
	}

	public abstract ResponseData get(RequestData requestData) throws WrappedException, HttpErrorException, ChainedException, CheckedException;

	public abstract String getMethodName();

    public HttpService getDelegate() {
        return this.delegate;
    }

}
