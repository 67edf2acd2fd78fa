/*
 * Base for station services that download a resource through an HttpService and read its body as
 * text.
 */
package app.station.format;

import app.error.ChainedException;
import app.error.CheckedException;
import app.error.HttpErrorException;
import app.error.WrappedException;

import app.http.BaseHttpConfig;
import app.http.HttpService;

import app.http2.RequestData;
import app.http2.ResponseData;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;

public abstract class BaseStationService {

    public HttpService config;

    public BaseStationService(HttpService config) {
        this.config = config;
    }

    public String fetchBody(String url) throws WrappedException, HttpErrorException, ChainedException, CheckedException, UnsupportedEncodingException, URISyntaxException {
        // A malformed url fails here with URISyntaxException before any request is made.
        URI uri = new URI(url);
        RequestData requestData = new RequestData();
        // Each call builds its own BaseHttpConfig, with offline resource support switched on
        // alongside the default error handling.
        BaseHttpConfig httpConfig = new BaseHttpConfig();
        httpConfig.setOfflineResourcesSupport(true);
        requestData.setSettings(httpConfig);
        requestData.setUri(uri);

        ResponseData responseData = this.config.get(requestData);
        // The body bytes are always decoded as UTF-8, whatever charset the response declares.
        return new String(responseData.getBytes(), "UTF-8");
    }
}
