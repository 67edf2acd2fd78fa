/*
 * Sends GET and POST requests through one shared Apache HttpClient and turns each reply into a
 * ResponseData. The constructor builds a pooled connection manager from a scheme registry that a
 * subclass supplies. It then applies protocol and timeout parameters, optionally adds
 * compressed-response handling and per-scope credentials, and installs a cookie store inside a
 * shared HttpContext. get and post check the request with validateRequest, copy its headers, run
 * it through executeRequest and pass the converted result, with the request id, to
 * ResponseWrapper. Each cookie the store accepts is also written to the Android webkit
 * CookieManager, and clearing the store clears those webkit cookies too.
 */
package app.http;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpVersion;
import cz.msebera.android.httpclient.auth.AuthScope;
import cz.msebera.android.httpclient.auth.UsernamePasswordCredentials;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.client.params.HttpClientParams;
import cz.msebera.android.httpclient.client.protocol.RequestAcceptEncoding;
import cz.msebera.android.httpclient.client.protocol.ResponseContentEncoding;
import cz.msebera.android.httpclient.conn.ClientConnectionManager;
import cz.msebera.android.httpclient.conn.ConnectTimeoutException;
import cz.msebera.android.httpclient.conn.scheme.SchemeRegistry;
import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.impl.client.BasicCookieStore;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.impl.conn.PoolingClientConnectionManager;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.params.HttpProtocolParams;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.util.EntityUtils;

import app.core.AppContext;
import app.error.CheckedException;
import app.error.ChainedException;
import app.error.WrappedException;
import app.http2.RequestData;
import app.http2.ResponseData;
import app.http2.ResponseWrapper;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Base class to implement usual operations in a configurable way. <br>
 * <br>
 * Cookies received by the client are also kept in the Android webkit cookie manager.<br>
 * <br>
 *
 *
 * @see HttpService
 *
 */
public abstract class BaseHttpClient implements HttpService {
    /**
     * Always a DefaultHttpClient after construction, which the constructor's casts rely on. Its
     * pooled manager lets concurrent requests share connections within the configured limits.
     */
    public HttpClient client;
    /**
     * Holds the cookie store set by initCookieStore, and executeRequest passes it with each call
     * so cookies carry over between requests. If a caller sets it to null, requests run without
     * this store.
     */
    public HttpContext context;

    /**
     * createConnectionManager calls the abstract createSchemeRegistry while this constructor runs,
     * before any subclass field initializer or constructor body, so an override must work only
     * from its arguments.
     */
    public BaseHttpClient(HttpConfig config, KeyStore keyStore, String pass, KeyStore trustKeyStore) {
        client = new DefaultHttpClient(createConnectionManager(config, keyStore, pass, trustKeyStore), createHttpParams(config));
        initCookieStore();

        if (config.isSupportEncodedStreams()) {
            ((DefaultHttpClient) client).addRequestInterceptor(new RequestAcceptEncoding());
            ((DefaultHttpClient) client).addResponseInterceptor(new ResponseContentEncoding());
        }

        if (config.isEnableHttpAuthentication()) {
            // Each configured authentication adds one credential entry keyed by its AuthScope, so
            // a later entry with the same host and port replaces an earlier one.
            for (final HttpConfig.Authentication auth : (List<HttpConfig.Authentication>) config.getAuthentications()) {
                // Create credentials
                final UsernamePasswordCredentials defaultcreds = new UsernamePasswordCredentials(auth.getUsername(), auth.getPassword());
                // The literal ANY maps to the library's wildcard host and port so the credentials
                // match any server. Any other port text must parse as an int, and a value such as
                // "8o" makes Integer.parseInt throw NumberFormatException out of the constructor.
                final String url = "ANY".equals(auth.getUrl()) ? AuthScope.ANY_HOST : auth.getUrl();
                final int port = "ANY".equals(auth.getPort()) ? AuthScope.ANY_PORT : Integer.parseInt(auth.getPort());

                // Set credentials
                ((DefaultHttpClient) client).getCredentialsProvider().setCredentials(new AuthScope(url, port), defaultcreds);
            }
        }

    }

    @Override
    public ResponseData get(RequestData requestData) throws WrappedException, ChainedException, CheckedException {
        // Runs before the HttpGet is built, so a null request or URI fails as CheckedException
        // instead of reaching the library.
        validateRequest(requestData);
        HttpGet get = new HttpGet(requestData.getUri());
        addHeaders(get, requestData.getHeaders());
        ResponseData responseData = executeRequest(get);
        // The request id travels with the reply to ResponseWrapper. responseData is null when
        // toResponseModel could not read the body, and that null is what gets passed on.
        return ResponseWrapper.wrap(requestData.getRequestId(), responseData);
    }

    @Override
    public ResponseData post(RequestData requestData) throws WrappedException, ChainedException, CheckedException {
        validateRequest(requestData);
        HttpPost post = new HttpPost(requestData.getUri());
        addHeaders(post, requestData.getHeaders());

        // With no body the POST is sent without an entity. A non-null getMethod value becomes the
        // body's MIME type and getPath its charset, defaulting to UTF-8: "application/json" with a
        // null path gives application/json; charset=UTF-8. Without a method value, the entity
        // carries no content type.
        if (requestData.getBody() != null) {
            final ContentType ct;
            if (requestData.getMethod() != null) {
                String charset = requestData.getPath() != null ? requestData.getPath() : "UTF-8";
                ct = ContentType.create(requestData.getMethod(), charset);
            } else {
                ct = null;
            }

            if (ct != null)
                post.setEntity(new ByteArrayEntity(requestData.getBody(), ct));
            else
                post.setEntity(new ByteArrayEntity(requestData.getBody()));
        }

        ResponseData responseData = executeRequest(post);
        return ResponseWrapper.wrap(requestData.getRequestId(), responseData);
    }

    /**
     * Uses addHeader rather than setHeader, so a name already on the request gets a second header
     * instead of being replaced. The raw map is read as String keys and values, and a null map
     * adds nothing.
     */
    public final void addHeaders(HttpRequest request, Map headers) {
        if (headers != null) {
            Set<Map.Entry<String, String>> headerSet = headers.entrySet();

            for (final Map.Entry<String, String> entry : headerSet) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Called from the constructor through createConnectionManager; the registry it returns decides
     * which schemes and ports the pooled manager can connect to.
     */
    public abstract SchemeRegistry createSchemeRegistry(HttpConfig config, KeyStore keyStore, String pass, KeyStore trustKeyStore);

    /**
     * Create the manager. <br>
     * <br>
     *
     *
     * @return the <code>ClientConnectionManager</code>
     */
    public ClientConnectionManager createConnectionManager(HttpConfig config, KeyStore keyStore, String keyStorePass, KeyStore trustKeyStore) {

        // The pool caps open connections both per route (scheme, host and port) and in total,
        // taking both limits from the config.
        PoolingClientConnectionManager manager = new PoolingClientConnectionManager(createSchemeRegistry(config, keyStore, keyStorePass, trustKeyStore));

        manager.setDefaultMaxPerRoute(config.getMaxConnectionsPerRoute());
        manager.setMaxTotal(config.getMaxConnectionsTotal());
        return manager;
    }

    /**
     * Create the common <code>HttpParams</code>. <br>
     * <br>
     *
     *
     * @return the <code>HttpParams</code>
     */
    public HttpParams createHttpParams(HttpConfig config) {

        final HttpParams params = new BasicHttpParams();
        // Redirect following is switched by config, and the content charset becomes the library's
        // default for encoding request content.
        HttpClientParams.setRedirecting(params, config.isHandleRedirections());
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, config.getCharset());
        // Expect: 100-continue makes a POST send its headers first and wait for the server before
        // sending the body. Stale checking tests a pooled connection before reusing it, at a small
        // cost per request.
        HttpProtocolParams.setUseExpectContinue(params, true);
        HttpConnectionParams.setStaleCheckingEnabled(params, true);
        // Both timeouts are in milliseconds, and 0 means wait without limit. Hitting either one
        // surfaces in executeRequest as ConnectTimeoutException or SocketTimeoutException.
        HttpConnectionParams.setConnectionTimeout(params, config.getConnectionTimeout());
        HttpConnectionParams.setSoTimeout(params, config.getSocketTimeout());
        return params;
    }

    /**
     * Sends the request synchronously on the calling thread and converts the reply with
     * toResponseModel. That conversion reads the whole body, which also lets the connection return
     * to the pool.
     */
    public final ResponseData executeRequest(HttpUriRequest request) throws WrappedException, ChainedException {
        HttpEntity httpEntity = null;
        boolean isPost = false;
        if (request instanceof HttpPost) {
            isPost = true;
            httpEntity = ((HttpPost) request).getEntity();
        }
        if (isPost && httpEntity != null) {
            try {
                EntityUtils.toString(httpEntity);
            } catch (Exception e) {
                // reading the body is optional, failures are ignored
            }
        }
		/* Send the request */
        HttpResponse response = null;
        try {
            // The context is set by the constructor through initCookieStore, so the cookie store
            // is normally used. The other branch runs only if the public field was cleared.
            if (context != null) {
                response = client.execute(request, context);
            } else {
                response = client.execute(request);
            }

        } catch (SocketTimeoutException e) {
            // Timeouts are caught before the general Exception clause, so they surface as
            // ChainedException while every other send failure becomes WrappedException.
            android.util.Log.e("Http", "Error sending request: socket time out");
            throw new ChainedException(e);
        } catch (ConnectTimeoutException e) {
            android.util.Log.e("Http", "Error sending request: connection time out");
            throw new ChainedException(e);
        } catch (Exception e) {
            android.util.Log.e("Http", "Error sending request");
            throw new WrappedException(e);
        }//catch
        // response is never null here, because every failure of execute throws above.
        return toResponseModel(response);
    }

    /**
     * Creates a cookie store and a context. This is done so that it is not necessary to set
     * cookies manually between subsequent request/responses.
     */
    public final void initCookieStore() {

        // createInstance must come before the CookieSyncManager.getInstance calls in the store
        // below, which otherwise throw IllegalStateException.
        CookieSyncManager.createInstance(AppContext.getContext());
        BasicCookieStore cookieStore = new BasicCookieStore() {

            private static final long serialVersionUID = 2385288246234633335L;

            @Override
            public void addCookie(final Cookie cookie) {
                String domain = cookie.getDomain();
                // Builds a Set-Cookie style string for the webkit manager, keyed by the bare
                // domain. Cookie sid=abc for domain example.com, with path / and no expiry, gives
                // "sid=abc; domain=example.com; path=/".
                String mycookie = cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain();
                mycookie += formatExpires(cookie.getExpiryDate());
                mycookie += formatParam("path", cookie.getPath());
                CookieManager mgr = CookieManager.getInstance();
                /* Keep a copy in the Android webkit cookie manager */
                mgr.setCookie(domain, mycookie);
                // Flushes the webkit cookies after each one. super.addCookie comes last, so the
                // webkit copy is written even if the library store then drops the cookie as
                // already expired.
                CookieSyncManager.getInstance().sync();
                super.addCookie(cookie);
            }

            public final String formatExpires(Date expires) {
                // A new formatter per call avoids sharing SimpleDateFormat, which is not
                // thread-safe, and Locale.US keeps day and month names in English. A null expiry
                // yields "", which formatParam turns into no attribute, so the webkit copy becomes
                // a session cookie.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                String val = (expires != null ? simpleDateFormat.format(expires) : "");
                return formatParam("expires", val);
            }

            public final String formatParam(String name, String value) {
                // Returns "; name=value" only for a non-empty value: path "/" gives "; path=/",
                // while null or "" adds nothing.
                return (value != null && value.length() > 0 ? "; " + name + "=" + value : "");
            }

            @Override
            public void clear() {
                // Removes every webkit cookie, not only those this store added, before emptying
                // the library store.
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();
                super.clear();
            }

            @Override
            public boolean clearExpired(Date date) {
                // The webkit side drops expired cookies by the current time, while
                // super.clearExpired uses the given date, so for any other date the two stores can
                // differ afterwards.
                CookieManager.getInstance().removeExpiredCookie();
                CookieSyncManager.getInstance().sync();
                return super.clearExpired(date);
            }
        };

        context = new BasicHttpContext();
        // "http.cookie-store" is the context attribute the library reads for a request's cookie
        // store, so this store is used instead of the client's own.
        context.setAttribute("http.cookie-store", cookieStore);
    }//initCookieStore

    /**
     * Helper method to convert a {@link HttpResponse HttpResponse} into
     * {@link ResponseData}. <br>
     * <br>
     *
     *
     * @param response
     *            the <code>HttpResponse</code> to convert
     * @return the converted <code>ResponseData</code>, or <code>null</code> if the body can't be read
     */
    public final ResponseData toResponseModel(HttpResponse response) {
        // A null response yields an empty ResponseData. The body is read before the status and
        // headers, so a failed body read skips them entirely.
        ResponseData rsp = new ResponseData();

        if (response != null) {
            if (response.getEntity() != null) {
                if (response.getEntity().getContentType() != null) {
                    rsp.setContentType(response.getEntity().getContentType().getValue());
                }
                try {

                    // Reads the whole body into memory and closes its stream, so a large reply is
                    // held in full.
                    rsp.setBytes(EntityUtils.toByteArray(response.getEntity()));
                } //try
                catch (IOException e) {
                    android.util.Log.w("Http", e);
                    // Returns null rather than a partial model, so the content type already set is
                    // discarded along with it.
                    return null;
                }//catch
            }//get response
            if (response.getStatusLine() != null) {
                rsp.setStatusCode(response.getStatusLine().getStatusCode());
            } else {
                // 0 marks a missing status line, which no real HTTP status uses; the status
                // message then stays unset.
                rsp.setStatusCode(0);
            }
            if (response.getStatusLine() != null) {
                rsp.setStatusMessage(response.getStatusLine().getReasonPhrase());
            }

            if (response.getAllHeaders() != null) {
                // Case-insensitive keys make "content-type" and "Content-Type" find the same
                // entry. When a name repeats, as with several Set-Cookie headers, only the last
                // value survives.
                Map<String,String> headerMap = new java.util.TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
                for (Header header : response.getAllHeaders()) {
                    headerMap.put(header.getName(), header.getValue());
                }
                rsp.setHeaders(headerMap);
            }
        }
        return rsp;
    }//toResponseModel


    /**
     * Validate the <code>RequestData</code> object.
     *
     * @param requestData
     *            the <b>RequestData</b> to validate
     *
     * @throws CheckedException
     *             if the argument or its <code>url</code> is <code>null</code>.
     */
    public final void validateRequest(RequestData requestData) throws CheckedException {

        // Only nullness is checked; whether the URI is well formed is left to the HttpGet or
        // HttpPost constructor.
        if (requestData == null) {
            throw new CheckedException("The request can't be null");
        }
        if (requestData.getUri() == null) {
            throw new CheckedException("The URL must not be null");
        }
    }//validateRequest
}
