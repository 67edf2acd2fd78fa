/*
 * Binds the GET verb to RequestDelegate. get forwards the request unchanged to the wrapped
 * HttpService's get, and getMethodName returns "GET".
 */
package app.http;

import app.http2.RequestData;
import app.http2.ResponseData;

import app.error.CheckedException;
import app.error.ChainedException;
import app.error.HttpErrorException;
import app.error.WrappedException;

public class GetRequestDelegate extends RequestDelegate {
	public GetRequestDelegate(HttpService delegate) {
		super(delegate);
	}

	@Override
	public ResponseData get(RequestData requestData) throws WrappedException, HttpErrorException, ChainedException, CheckedException {
		return getDelegate().get(requestData);
	}

	@Override
	public String getMethodName() {
		return "GET";
	}
}
