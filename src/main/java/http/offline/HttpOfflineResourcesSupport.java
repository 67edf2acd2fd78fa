package http.offline;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.StatusLine;
import cz.msebera.android.httpclient.message.BasicHeader;
import cz.msebera.android.httpclient.util.EntityUtils;

import app.http.GetRequestDelegate;
import app.http.HttpConfig;
import app.http.HttpService;
import app.http.PostRequest;
import app.http.RequestDelegate;
import app.http.BaseHttpConfig;

import app.http2.DelegatingResponse;
import app.http2.RequestData;
import app.http2.ResponseData;
import app.http2.ResponseWrapper;

import app.error.AppRuntimeException;
import app.error.ChainedException;
import app.error.CheckedException;
import app.error.HttpErrorException;
import app.error.WrappedException;

import app.json.JsonParseException;

import app.offline.OfflineResource;
import app.offline.OfflineResourcesManifest;
import app.offline.OfflineResourcesUtils;
import app.offline.UpdatePolicy;

import app.cache.CacheEntry;
import app.cache.CacheFactory;
import app.cache.DiskCache;
import app.cache.LocalBundleCache;
import app.cache.ReadOnlyBundleCache;

import json.JsonMap;

import http.JsonResponseDecoder;
import http.RequestHandlerDecorator;

import store.ObjectStore;

import app.core.AppContext;

import tasks.TaskExecutor;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class HttpOfflineResourcesSupport extends RequestHandlerDecorator {

    private static final String TAG = "HttpOfflineResourcesSupport";
    public final String manifestUrl;
    public final ObjectStore resourceCache;
    public ReadOnlyBundleCache resourceStore;
    /**
     * Every resource in this list is registered into each manifest built by createManifest and
     * loadResources.
     */
    public List resources = new ArrayList();
    public final String appIdentifier;

    public HttpOfflineResourcesSupport(HttpService decorated, HttpConfig config) {
        this(decorated, config, null);
    }

    public HttpOfflineResourcesSupport(HttpService decorated, HttpConfig config, ObjectStore object) {
        super(decorated);
        // With no store passed, initCache builds the default one and also sets resourceStore. A
        // store passed in leaves resourceStore null.
        this.resourceCache = object == null ? this.initCache(config) : object;
        this.manifestUrl = config.getManifestUri();
        // appIdentifier holds config.getCharset() and is passed to JsonResponseDecoder when a
        // manifest response is decoded.
        this.appIdentifier = config.getCharset();
    }

    /**
     * Static entry point used by the background task; forwards to updateByAutoUpdatePolicy on the
     * given instance.
     */
    public static void runUpdateCheck(final HttpOfflineResourcesSupport httpOfflineResourcesSupport, final OfflineResourcesManifest manifest, final OfflineResource resource, final CacheEntry cachedVersion, final Map<String, String> headers, final boolean isManualCheck, final String requestId) {
        httpOfflineResourcesSupport.updateByAutoUpdatePolicy(manifest, resource, cachedVersion, headers, isManualCheck, requestId);
    }

    public static String getMimeType(String uri) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri);
        // The fallback runs only when no extension was found, and takes the text after the last
        // dot only when at most three characters follow it. "a/b.png" gives "png" (7 - 3 = 4);
        // "a/b.json" gives nothing (8 - 3 = 5 > 4).
        if ("".equals(extension) && uri != null) {
            int extParamPos = uri.lastIndexOf('.');
            int extParamLen = uri.length();
            if (extParamPos > 0 && extParamPos < extParamLen && ((extParamLen - extParamPos) <= 4)) {
                extension = uri.substring(extParamPos + 1);
            }
        }
        if (extension != null) {
            extension = extension.toLowerCase();
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // An extension with no known type is returned as is, so the result may be a bare extension
        // rather than a MIME type.
        if (type == null) {
            type = extension;
        }
        return type;
    }

    public final boolean isCachedVersionExpired(final OfflineResource resource, final CacheEntry cached, boolean isExpired) {
        Date modified = new Date(cached.getTimestamp());
        Date expires = null;
        long now = System.currentTimeMillis();
        long checkFrequency = resource.getCheckFrequency();
        // checkFrequency is in minutes: 15 gives 15 * 60 * 1000 = 900000 ms after the cached
        // timestamp. With 0 the flag passed in is returned unchanged. shouldUpdateResource passes
        // isManualCheck there, so such resources count as expired only on manual checks.
        if (checkFrequency != 0) {
            Long ttl = Long.valueOf(checkFrequency * 60 * 1000);
            expires = new Date(modified.getTime() + ttl);
            isExpired = cached.isExpired(now, ttl);
        }
        StringBuilder builder = new StringBuilder();
        builder.append("Cached version for '");
        builder.append(resource.getUrl());
        builder.append("' was modified: ");
        builder.append(modified);
        builder.append(", expires: ");
        builder.append(expires == null ? "never" : expires);
        builder.append(", ");
        builder.append(isExpired ? "is expired now" : "is not yet expired");
        builder.append(", now: ");
        builder.append(new Date(now));
        return isExpired;
    }

    public final OfflineResourcesManifest createManifest(Object payload) throws JsonParseException {
        OfflineResourcesManifest manifest = new OfflineResourcesManifest(manifestUrl);
        JsonMap jsonMap;
        // Accepts an already parsed JsonMap or a ResponseData to decode. Any other payload type
        // fails the cast with ClassCastException.
        if (payload instanceof JsonMap) {
            jsonMap = (JsonMap) payload;
        } else {
            ResponseData response;
            response = (ResponseData) payload;
            response = JsonResponseDecoder.decodeJson(response, appIdentifier);
            jsonMap = (JsonMap) response.getPayload();
        }
        manifest.load(jsonMap);
        addResourcesTo(manifest);
        return manifest;
    }

    /**
     * This method encapsulate the logic for determining whether we should update one single resource
     */
    public boolean shouldUpdateResource(OfflineResource resource, CacheEntry cached, boolean isManualCheck) {
        boolean update = false;
        final String url = resource.getUrl();
        boolean isExpired = isCachedVersionExpired(resource, cached, isManualCheck);
        if (isExpired) {
            new StringBuilder().append("Expired cached version of '").append(url).append("' found in cache, autoUpdate=")
                    .append(resource.getAutoUpdate().toString()).append(isManualCheck ? ", manual check" : "");
            // An expired entry is refreshed only if the manifest shows a change and the policy or
            // a manual check allows it; otherwise the stale copy stays in use.
            if (isModifiedSinceCached(resource, cached)) {
                update = isUpdatePermitted(resource, isManualCheck);
                if (update) {
                    new StringBuilder().append("Expired cached version of '").append(url)
                            .append("' will be updated becase of autoUpdate=").append(resource.getAutoUpdate().toString())
                            .append(isManualCheck ? " and manual check" : "");
                } else {
                    new StringBuilder().append("Expired cached version of '").append(url)
                            .append("' will NOT be updated becase of autoUpdate=").append(resource.getAutoUpdate().toString());
                }
            } else {
                new StringBuilder().append("Expired cached version of '").append(url)
                        .append("' is has same etag and/or last modified as in manifest");
            }
        } else {
            new StringBuilder().append("Up-to date cached version of '").append(url).append("' found in cache");
        }

        return update;
    }

    /**
     * Iterate resources from manifest and find the resources for update
     *
     * @param manifest       an instance of {@link app.offline.OfflineResourcesManifest}
     * @param headers        an instance of {@link java.util.Map}
     * @param isManualUpdate whether update should be permitted
     * @param requestId      an instance of {@link java.lang.String}
     */
    public final void updateAllResources(OfflineResourcesManifest manifest, Map<String, String> headers, boolean isManualUpdate, String requestId) {
        List<OfflineResource> resourcesToUpdate = findResourcesToUpdate(manifest, isManualUpdate);
        new StringBuilder().append("Full update check started, ").append(resourcesToUpdate.size()).append(" will be updated");
        int i = 0;
        for (OfflineResource resource : resourcesToUpdate) {
            i++;
            final String url = resource.getUrl();
            CacheEntry cached;
            try {
                cached = getCachedVersion(url);
            } catch (AppRuntimeException e) {
                // With no cached entry the request carries no conditional headers, so only a full
                // 200 can store the resource.
                Log.e(TAG, "Bundled version for '" + url + "' not found, but update will be started anyway");
                cached = null;
            }
            new StringBuilder().append("Updating resource ").append(i);
            checkResourceUpdate(manifest, resource, cached, headers, requestId);
            new StringBuilder().append("Resource ").append(i).append(" updated");
        }
        new StringBuilder().append("Updated all ").append(resourcesToUpdate.size()).append(" resources");
    }

    /**
     * @param manifest   an instance of {@link app.offline.OfflineResourcesManifest}
     * @param resource   an instance of {@link app.offline.OfflineResource}
     * @param headers    an instance of {@link java.util.Map}
     * @param isUpdate   whether update should be permitted
     * @param requestId  an instance of {@link java.lang.String}
     * @param cacheEntry an instance of {@link app.cache.CacheEntry}
     */
    public final void updateByAutoUpdatePolicy(final OfflineResourcesManifest manifest, final OfflineResource resource, final CacheEntry cacheEntry, final Map<String, String> headers, boolean isUpdate, String requestId) {
        final UpdatePolicy.AutoUpdate autoUpdate = resource.getAutoUpdate();
        final String resourceName = resource.getUrl();
        new StringBuilder().append("Checking what kind of update should be started for '").append(resourceName)
                .append("' with autoUpdate=").append(autoUpdate.toString());
        // There is no default branch; any other value starts nothing.
        switch (autoUpdate) {
            case per_resource:
                new StringBuilder().append("Starting update check for '").append(resourceName).append("'");
                checkResourceUpdate(manifest, resource, cacheEntry, headers, requestId);
                break;
            case full:
                new StringBuilder().append("Starting full update check for '").append(resourceName)
                        .append("' and other resources");
                // With full, one request triggers checks of every resource found due, run one
                // after another on the current thread.
                updateAllResources(manifest, headers, isUpdate, requestId);
                break;
            case off:
                new StringBuilder().append("Update check for '").append(resourceName)
                        .append("' NOT started because of autoUpdate=\"off\" in manifest");
                break;
        }
    }

    /**
     * Make async call for update check, N.B. the update check is made in background thread, no one cares about the result
     */
    public final void startBackgroundUpdate(final OfflineResourcesManifest manifest, final OfflineResource resource, final CacheEntry cached, final Map<String, String> headers, final boolean isManualCheck, final String requestId) {
        new StringBuilder().append("Starting update check for resource '").append(resource.getUrl()).append(" ' in background");
        // The task's return value is ignored. checkResourceUpdate catches its own errors and
        // reports the outcome only through broadcasts.
        TaskExecutor.getInstance().submit(new Callable<Void>() {
            @Override
            public Void call() {
                HttpOfflineResourcesSupport.runUpdateCheck(HttpOfflineResourcesSupport.this, manifest, resource, cached, headers, isManualCheck, requestId);
                return null;
            }
        });
    }

    /**
     * Store the resource into cache
     */
    public void storeDownloadedResource(OfflineResource resource, byte[] data, Header[] httpHeaders) {

        final String url = resource.getUrl();
        //Create the cached version
        CacheEntry cached = new CacheEntry(data, System.currentTimeMillis(), CacheEntry.fromHeaders(httpHeaders));
        //Put into cache
        resourceCache.put(url, cached);
        new StringBuilder().append("Stored in cache '").append(url).append("', Last modified: ").append(cached.getLastModified())
                .append(", Etag: ").append(cached.getEtag()).append(", ContentType: ").append(cached.getContentType());
    }

    /**
     * Store "not modified" version of resource into cache
     *
     * @param resource  an instance of {@link OfflineResource}
     * @param cached    an instance of {@link app.cache.CacheEntry}
     * @param headers   an Array of {@link cz.msebera.android.httpclient.Header}
     */
    public void storeNotModifiedResource(OfflineResource resource, CacheEntry cached, Header[] headers) {
        final String url = resource.getUrl();
        // A 304 keeps the old body and headers but stamps the current time, which restarts the
        // checkFrequency window measured in isCachedVersionExpired.
        CacheEntry updatedCacheEntry = new CacheEntry(cached.getData(), System.currentTimeMillis(), cached.getHeaders());
        resourceCache.put(url, updatedCacheEntry);
        new StringBuilder().append("Stored NOT modified in cache '").append(url).append("', Last modified: ")
                .append(updatedCacheEntry.getLastModified()).append(", Etag: ").append(updatedCacheEntry.getEtag())
                .append(", ContentType: ").append(updatedCacheEntry.getEtag());
    }

    /**
     * Check for update of the given resource and broadcast the result
     *
     * @param resource  the instance of {@link OfflineResource}
     * @param cached    the instance of {@link app.cache.CacheEntry}
     * @param headers   the instance of {@link java.util.Map } with request headers
     * @param requestId the request id
     */
    public final void checkResourceUpdate(OfflineResourcesManifest manifest, OfflineResource resource, final CacheEntry cached, final Map<String, String> headers, String requestId) {

        final String url = resource.getUrl();
        new StringBuilder().append("Update check started for '").append(url).append("'");
        try {
            //Create a request to fetch this resource from the server
            Map<String, String> requestHeaders = addConditionalHeaders(cached, headers);
            RequestData resRequest = new RequestData(requestId, new URI(url));
            resRequest.setHeaders(requestHeaders);
            //Do NOT call the get() method, we do not want to end up in infinite loop
            ResponseData response = super.get(resRequest);
            response = ResponseWrapper.wrap(resRequest.getRequestId(), response);
            if (response == null) {
                broadcastFailure(url, requestId);
                Log.w(TAG, "Error while trying to refresh the offline resource " + url + " , called by request with id: " + requestId);
                return;
            }
            //Actually here we can do the processing and storing of the file, but we never know how many nested delegations of ResponseData there might be
            //so let's take the map of header values straight from the ResponesData
            int statusCode = response.getStatusCode();
            byte[] data = response.getBytes();
            final Header[] headersArray;
            // A raw HttpResponse payload wins: its status line, full header list and entity body
            // replace the values read from the wrapper. EntityUtils.toByteArray consumes the
            // entity stream, so the body is read only here.
            if (response.getPayload() instanceof HttpResponse) {
                HttpResponse httpResponse = (HttpResponse) response.getPayload();
                StatusLine statusLine = httpResponse.getStatusLine();
                statusCode = statusLine != null ? statusLine.getStatusCode() : statusCode;

                headersArray = httpResponse.getAllHeaders();
                data = httpResponse.getEntity() != null ? EntityUtils.toByteArray(httpResponse.getEntity()) : null;
            } else if (response instanceof DelegatingResponse) {
                DelegatingResponse delegatingResponse = (DelegatingResponse) response;
                // Wrappers may nest to any depth. Walk down to the last DelegatingResponse, whose
                // delegate is not itself a wrapper, and take the header map from that delegate.
                while (delegatingResponse != null && delegatingResponse.getDelegate() instanceof DelegatingResponse) {
                    delegatingResponse = (DelegatingResponse) delegatingResponse.getDelegate();
                }
                if (delegatingResponse != null) {
                    ResponseData responseData = delegatingResponse.getDelegate();
                    if (responseData != null && responseData.getHeaders() != null) {
                        // Each map entry becomes one BasicHeader, so at most one value per header
                        // name reaches the cache entry.
                        headersArray = new Header[responseData.getHeaders().size()];
                        int i = 0;
                        Set<Map.Entry<String, String>> headerses = responseData.getHeaders().entrySet();
                        for (Map.Entry<String, String> headers1 : headerses) {
                            headersArray[i] = new BasicHeader(headers1.getKey(), headers1.getValue());
                            i++;
                        }
                    } else {
                        headersArray = null;
                    }
                } else {
                    headersArray = null;
                }
            } else {
                headersArray = null;
            }
            if (statusCode == 200 || statusCode == 304) {
                new StringBuilder().append("Recived ").append(statusCode).append(" status code for '").append(url)
                        .append("', called by request with id: ").append(requestId);
            } else {
                Log.e(TAG, "Recived error " + statusCode + " status code for '" + url + "', called by request with id: " + requestId);
            }

            //If HTTP 304 then store 304 version of data into cache
            if (statusCode == 304) {
                new StringBuilder().append("Server responded with 304, resource '").append(url)
                        .append("' is not modified on server sice we last checked, called by request with id: ").append(requestId);
                storeNotModifiedResource(resource, cached, headersArray);
                broadcastNotRefreshed(url, requestId);
            } else if (statusCode == 200 && data != null) {  //Else if HTTP was 200 then store it's version into cache
                storeDownloadedResource(resource, data, headersArray);
                broadcastRefreshed(url, requestId);
            } else {//Any other status code or no data is a failure
                Log.w(TAG, "Error while trying to download offline resource '" + url + "', status code " + statusCode + " recived, called by request with id: " + requestId);
                broadcastFailure(url, requestId);    //Broadcast failure, so UI which listen can react
            }
        } catch (Exception e) {
            broadcastFailure(url, requestId);
            Log.w(TAG, "Error while trying to download offline resource '" + url + "', called by request with id: " + requestId, e);
        }
    }

    @Override
    public ResponseData get(RequestData request) throws WrappedException, HttpErrorException, ChainedException, CheckedException {
        RequestDelegate delegate = new GetRequestDelegate(getDecorated());
        return executeRequest(request, delegate);
    }

    @Override
    public ResponseData post(RequestData request) throws WrappedException, HttpErrorException, ChainedException, CheckedException {
        RequestDelegate delegate = new PostRequest(getDecorated());
        return executeRequest(request, delegate);
    }

    public final void addResourcesTo(OfflineResourcesManifest manifest) {
        for (int i = 0, resourcesSize = resources.size(); i < resourcesSize; i++) {
            OfflineResource res = (OfflineResource) resources.get(i);
            manifest.register(res);
        }
    }

    /**
     * Add if-modified-since and if-none-match headers in order to ask server if resource has been changed
     *
     * @param cached  an instance {@link app.cache.CacheEntry}
     * @param headers an instance {@link java.util.Map}
     * @return Map of network headers, the returned map contains headers that needs to be sent to the server
     */
    public final Map<String, String> addConditionalHeaders(final CacheEntry cached, Map<String, String> headers) {
        // With no cached entry nothing is added, and a copy of the caller's map, or null, comes
        // back. The copy is changed, never the caller's map, so one resource's validators don't
        // reach the next. A new map is created only when a header must be added and none
        // was passed.
        headers = headers != null ? new HashMap<String, String>(headers) : null;
        if (cached != null) {
            final String lastModified = cached.getLastModified();
            final String etag = cached.getEtag();

            if (!TextUtils.isEmpty(lastModified)) {
                if (headers == null) {
                    headers = new HashMap<String, String>();
                }
                headers.put("If-Modified-Since", lastModified);
            }

            if (!TextUtils.isEmpty(etag)) {
                if (headers == null) {
                    headers = new HashMap<String, String>();
                }
                headers.put("If-None-Match", etag);
            }
        }

        return headers;
    }

    public final void broadcastFailure(final String url, String requestId) {
        // All three broadcasts carry the resource URL under "broadcast.refreshed.name" and the
        // request id, so receivers can match each result to the request that triggered the check.
        Intent intent = new Intent("broadcast.resource.failure");
        intent.putExtra("broadcast.refreshed.name", url);
        intent.putExtra("broadcast.resource.request.id", requestId);
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
        new StringBuilder().append("Broadcasted BROADCAST_RESOURCE_FAILURE for '").append(url)
                .append("', called by request with id: ").append(requestId);
    }

    public final void broadcastNotRefreshed(final String url, String requestId) {
        Intent intent = new Intent("broadcast.resource.not.refreshed");
        intent.putExtra("broadcast.refreshed.name", url);
        intent.putExtra("broadcast.resource.request.id", requestId);
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
        new StringBuilder().append("Broadcasted BROADCAST_RESOURCE_NOT_REFRESHED for '").append(url)
                .append("', called by request with id: ").append(requestId);
    }

    public final void broadcastRefreshed(final String url, String requestId) {
        Intent intent = new Intent("broadcast.resource.refreshed");
        intent.putExtra("broadcast.refreshed.name", url);
        intent.putExtra("broadcast.resource.request.id", requestId);
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
        new StringBuilder().append("Broadcasted BROADCAST_RESOURCE_REFRESHED for '").append(url)
                .append("', called by request with id: ").append(requestId);
    }

    public final ResponseData buildResponse(String url, byte[] data, String contentType, Map<String, String> headers) {
        ResponseData response = new ResponseData();
        //fake HTTP OK
        response.setStatusCode(200);
        response.setStatusMessage("OK");
        response.setBytes(data);
        response.setHeaders(headers);
        // With no stored content type, the type is guessed from the URL extension.
        response.setContentType(contentType != null ? contentType : getMimeType(url));
        return response;
    }

    public final ResponseData executeRequest(RequestData request, RequestDelegate delegate) throws WrappedException, HttpErrorException, ChainedException, CheckedException {
        final boolean bypass = isOfflineSupportDisabled(request);
        // Bypassed requests never load the manifest or touch the cache.
        if (bypass) {
            ResponseData response = delegate.get(request);
            return ResponseWrapper.wrap(request.getRequestId(), response);
        }

        String url = request.getUri().toString();
        String.format("%s '%s', called by request with id: %s ", delegate.getMethodName(), url, request.getRequestId());
        OfflineResourcesManifest manifest = loadResources(url);
        OfflineResource resource = findResource(url, manifest);
        // Only URLs found by findResource are served from cache; everything else goes straight to
        // the delegate. The manifest is loaded again for every request that is not bypassed.
        ResponseData response = resource != null ? getCachedResponse(manifest, resource, request.getHeaders(), request.getRequestId()) : delegate.get(request);
        return ResponseWrapper.wrap(request.getRequestId(), response);
    }

    public final ResponseData loadManifest(String url) throws WrappedException, HttpErrorException, ChainedException, CheckedException, URISyntaxException {
        ResponseData response;
        // Requests for the manifest itself are answered only from the cache, never the network.
        // For any other URL the else branch calls this.get on the manifest URL, which re-enters
        // executeRequest, comes back here with the manifest URL and takes this branch, so the
        // recursion stops one level down.
        if (isManifestUrl(url)) {
            new StringBuilder().append("Loading manifest '").append(url).append("' from cache or assets");
            CacheEntry entry = (CacheEntry) resourceCache.get(url);
            // A missing manifest throws AppRuntimeException. loadResources catches it and
            // continues with an empty manifest.
            if (entry == null) {
                Log.e(TAG, "Bundled offline resources manifest not found '" + url + "'");
                resourceCache.remove(url);
                throw new AppRuntimeException(url);
            }
            response = new ResponseData();
            response.setBytes((byte[]) entry.getData());
        } else {
            new StringBuilder().append("Fetching manifest for '").append(url)
                    .append("' with update check for manifest started");
            response = this.get(new RequestData(new URI(manifestUrl)));
        }
        return response;
    }

    public CacheEntry getCachedVersion(String url) {
        CacheEntry entry = (CacheEntry) resourceCache.get(url);
        if (entry == null) {
            new StringBuilder().append("Cached version of '").append(url).append("' NOT found in cache or assets bundle");
            // Absence is signalled by AppRuntimeException and never by null; callers catch it to
            // treat the resource as not cached.
            throw new AppRuntimeException(url);
        }
        return entry;
    }

    public final ObjectStore initCache(HttpConfig config) {
        ObjectStore objectstore;
        try {
            this.resourceStore = this.createFileCache(config);
            ObjectStore storage = this.createCacheStorage(config);
            objectstore = CacheFactory.create(storage, this.resourceStore);
        } catch (Exception e) {
            // Any failure building the disk or bundle cache is rethrown unchecked, so construction
            // fails rather than leaving resourceCache unset.
            throw new RuntimeException("Cannot initialize default cache, plase check the config", e);
        }
        return objectstore;
    }

    public final ObjectStore createCacheStorage(HttpConfig config)
            throws PackageManager.NameNotFoundException, IOException {
        ObjectStore storage;
        storage = new DiskCache(config.getDiskCacheStorageFileDir(), config.getDiskCacheMaxStorageInBytes());
        return storage;
    }

    public final ReadOnlyBundleCache createFileCache(HttpConfig config) throws IOException {
        String appSpaceUrl = OfflineResourcesUtils.getBaseUrl(config.getManifestUri());
        String rootPathName = config.getBundledResourcesPath();
        String mappingsFileName = config.getLocalMappingFile();
        LocalBundleCache bundleCache = new LocalBundleCache(rootPathName, appSpaceUrl, mappingsFileName);
        return new ReadOnlyBundleCache(bundleCache);
    }

    /**
     * @param requestedUrl the url to check
     * @return {@link app.offline.OfflineResource} if given requestedUrl exists in given <code>manifest</code>
     */
    public OfflineResource findResource(String requestedUrl, OfflineResourcesManifest manifest) {
        OfflineResource offlineResource = null;
        if (isResourceAvailable(requestedUrl, manifest)) {
            offlineResource = manifest.getResource(requestedUrl);
        }
        return offlineResource;
    }

    public OfflineResourcesManifest loadResources(String requestedUrl) {
        OfflineResourcesManifest manifest = new OfflineResourcesManifest(manifestUrl);
        boolean isManifestImage = false;
        try {
            ResponseData response = loadManifest(requestedUrl);
            // Set only after loadManifest returned, so the log tells a failed fetch from a failed
            // parse.
            isManifestImage = true;
            manifest = createManifest(response);
        } catch (Exception e) {
            String errorMessage = isManifestImage ? "Error parsing offline resources manifest" : "Error getting offline resources manifest";
            Log.e(TAG, errorMessage, e);
            //clear bundled image
            resourceCache.remove(manifestUrl);
        }
        addResourcesTo(manifest);
        return manifest;
    }

    /**
     * Get locally cached version of resource,
     *
     * @param manifest  an instance of {@link app.offline.OfflineResourcesManifest}
     * @param resource  an instance {@link app.offline.OfflineResource}
     * @param headers   an instance of {@link java.util.Map}
     * @param requestId Request message id
     * @return an instance of {@link app.http2.ResponseData}
     */
    public final ResponseData getCachedResponse(OfflineResourcesManifest manifest, OfflineResource resource, Map<String, String> headers, String requestId) {
        final String url = resource.getUrl();
        new StringBuilder().append("Getting cached version for '").append(url).append("', called by request with id: ")
                .append(requestId);
        ResponseData response;
        CacheEntry cached;

        try {
            cached = getCachedVersion(url);
        } catch (AppRuntimeException e) {
            // With nothing cached, a fetch without conditional headers is scheduled and the
            // exception still reaches the caller. This request fails, and a later one may be
            // served once the download is stored.
            startBackgroundUpdate(manifest, resource, null, headers, false, requestId);
            throw e;
        }

        // The cached copy is returned in both branches. When an update is due it runs afterwards,
        // so this caller gets the old data and learns of new data only through the refreshed
        // broadcast.
        if (shouldUpdateResource(resource, cached, false)) {
            startBackgroundUpdate(manifest, resource, cached, headers, false, requestId);
        } else {
            //set as not updated, the resource is up-to-date
            new StringBuilder().append("Up-to-date cached version of '").append(url)
                    .append("' found in cache, update check will NOT be started, called by request with id: ").append(requestId);
            broadcastNotRefreshed(url, requestId);
        }
        //fake HTTP ok
        response = buildResponse(url, (byte[]) cached.getData(), cached.getContentType(), headers);
        return response;
    }

    /**
     * Iterate manifests to find resources for update
     *
     * @param manifest       an instance of {@link OfflineResourcesManifest}
     * @param isManualUpdate if update is permitted
     * @return {@link java.util.List} of {@link app.offline.OfflineResource}
     */
    public final List<OfflineResource> findResourcesToUpdate(OfflineResourcesManifest manifest, boolean isManualUpdate) {
        List<OfflineResource> resourcesToUpdate = new ArrayList<OfflineResource>();
        for (OfflineResource resource : manifest.getResources()) {
            final String url = resource.getUrl();
            CacheEntry cached;
            try {
                cached = getCachedVersion(url);
            } catch (AppRuntimeException e) {
                // A resource missing from the cache is always scheduled, whatever its expiry or
                // policy.
                resourcesToUpdate.add(resource);
                Log.e(TAG, "Bundled version for '" + url + "' not found");
                continue;
            }
            if (shouldUpdateResource(resource, cached, isManualUpdate)) {
                resourcesToUpdate.add(resource);
            }
        }
        return resourcesToUpdate;
    }

    /**
     * Check if update for give resource is permitted
     *
     * @param resource  an instance of {@link OfflineResource}
     * @param isManual  whether it's manual call for update
     * @return true if update is permitted
     */
    public final boolean isUpdatePermitted(final OfflineResource resource, final boolean isManual) {

        boolean updatePermitted = false;
        if (isManual) {
            updatePermitted = true;
        } else {
            UpdatePolicy.AutoUpdate autoUpdate = resource.getAutoUpdate();
            // Without a manual request only per_resource and full permit an update; off never
            // does.
            if (autoUpdate == UpdatePolicy.AutoUpdate.per_resource || autoUpdate == UpdatePolicy.AutoUpdate.full) {
                updatePermitted = true;
            }
        }
        return updatePermitted;
    }

    /**
     * Check if the request settings explicitly disable offline resources support.
     *
     * @param request an instance of {@link app.http2.RequestData}
     * @return <code>true</code> if this decorator must pass the request on without offline handling
     */
    public boolean isOfflineSupportDisabled(RequestData request) {
        BaseHttpConfig settings = request.getSettings();
        // No settings means offline support stays on; only an explicit false from the settings
        // turns it off.
        return settings != null && !settings.isOfflineResourcesSupport();
    }

    public final boolean isManifestUrl(final String url) {
        // Exact string comparison with no URL normalisation; a null url gives false.
        return manifestUrl.equals(url);
    }

    /**
     * Check whether resource is available
     *
     * @param url the url to check, or the manifest url
     * @return <code>true</code> if the url is the manifest url or is listed in the manifest
     */
    public final boolean isResourceAvailable(String url, OfflineResourcesManifest manifest) {
        // The manifest URL counts as available even if the manifest does not list it.
        return isManifestUrl(url) || manifest.contains(url);
    }

    /**
     * Check if resource differs from the cached one in etag and/or last-modified headers
     *
     * @param resource the resource to update
     * @param cached   the current cached resource
     * @return whether resource is treated as modified compared to the cached one
     */
    public final boolean isModifiedSinceCached(OfflineResource resource, CacheEntry cached) {
        boolean modified = true;

        String eTag = resource.getEtag();
        String lastModified = resource.getLastModified();
        //neither etag nor last modified in manifest => always treated as modified
        if (eTag == null && lastModified == null) {
            return true;
        }
        String cachedEtag = cached.getEtag();
        String cachedModified = cached.getLastModified();
        // Empty cached values are treated as absent, so an entry stored with "" matches a manifest
        // that omits the field.
        cachedEtag = "".equals(cachedEtag) ? null : cachedEtag;
        cachedModified = "".equals(cachedModified) ? null : cachedModified;
        boolean isSameEtag = true;
        //etag present in manifest => same as cached or not
        if (eTag != null && !TextUtils.equals(eTag, cachedEtag)) {
            isSameEtag = false;
        }
        // Last-modified is compared even when the manifest omits it. Example: manifest etag "a"
        // and no last-modified, cached etag "a" plus a last-modified value gives isSameModified
        // false, so the resource counts as modified.
        boolean isSameModified = TextUtils.equals(lastModified, cachedModified);
        if (isSameEtag && isSameModified) {
            modified = false;
        }

        return modified;
    }
}
