/*
 * Base for services that call a REST backend through a shared HttpService. Subclasses build a URL
 * with toUrl and call post or send. send wraps the URL and the shared requestConfig in a
 * RequestData, hands it to the transport and returns the response body decoded as UTF-8 text. Any
 * failure along the way reaches the caller as an IOException.
 */
package app.backend;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.util.EntityUtils;

import app.error.ChainedException;
import app.error.CheckedException;
import app.error.HttpErrorException;
import app.error.WrappedException;
import app.http.BaseHttpConfig;
import app.http.HttpService;
import app.http2.RequestData;
import app.http2.ResponseData;
import app.logging.Logger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

public abstract class AbstractRestService {
	
	public Logger logger;
	public HttpService transport;
	/**
	 * A single final settings object is reused by every request this instance sends, so changing
	 * it affects all later calls.
	 */
	public final BaseHttpConfig requestConfig = new BaseHttpConfig();
	
	/**
	 * Among the flags set here only HTTP error handling is switched on; offline, JSON, XML, cache
	 * and local-resource support are all turned off.
	 */
	public AbstractRestService(Logger logger, HttpService transport) {
		this.logger = logger;
		this.transport = transport;
		this.requestConfig.setHandleHttpErrors(true);
		this.requestConfig.setOfflineResourcesSupport(false);
		this.requestConfig.setJsonSupport(false);
		this.requestConfig.setXmlSupport(false);
		this.requestConfig.setCacheSupport(false);
		this.requestConfig.setLocalResourceSupport(false);
	}
	
	/**
	 * A malformed string is logged and yields null rather than an exception, so callers must check
	 * the result before passing it to send.
	 */
	public URL toUrl(String url) {
		URL result = null;
		try {
			result = new URL(url);
		} catch(MalformedURLException e) {
			this.logger.error("AbstractRestService", "Error constructing url '" + url + "'", e);
		}
		return result;
	}

	public final String send(URL url, boolean doPost, List<NameValuePair> params) throws IOException {
		String result = null;
		
		this.logger.info("AbstractRestService", "Sending request to '" + url + "'");
		
		URI uri;
		
		try {
			// A string the URL class accepts can still fail URI parsing, for example one
			// containing a space; that case becomes an IOException.
			uri = new URI(url.toExternalForm());
		} catch (URISyntaxException e) {
			throw new IOException("Uri not correct", e);
		}
		
		ResponseData response;
		
		try {
			RequestData data = new RequestData();
			data.setUri(uri);
			data.setSettings(requestConfig);
			if(doPost) {
				// Parameters are form-encoded as UTF-8, so name=a b becomes name=a+b, and those
				// bytes form the body; a GET ignores params entirely.
				HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
				data.setPath(null);
				data.setMethod("application/x-www-form-urlencoded");
				data.setBody(EntityUtils.toByteArray(entity));
				response = transport.post(data);
			} else {
				response = transport.get(data);
			}
		} catch(RuntimeException | WrappedException | CheckedException | HttpErrorException | ChainedException e) {
			this.logger.warn("AbstractRestService", "Error getting response from '" + url + "'");
			throw new IOException(e);
		}
		
		result = new String(response.getBytes(), "UTF-8");

		this.logger.info("AbstractRestService", "Got " + response.getStatusCode() + " " + response.getStatusMessage() + " response from '" + url + "'");
		this.logger.info("AbstractRestService", result);

		return result;
	}
	
	public String post(URL url, List<NameValuePair> params) throws IOException {
		return send(url, true, params);
	}

}
