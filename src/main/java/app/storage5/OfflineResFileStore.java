/*
 * Fetches offline resources and saves them to disk. download gets a URI through the injected
 * HttpService with offline-resource support turned on. resolveFile maps a request path under the
 * app's data area, and writeBytes saves bytes to a file.
 */
package app.storage5;

import android.util.Log;

import app.error.ChainedException;
import app.error.CheckedException;
import app.error.HttpErrorException;
import app.error.WrappedException;
import app.http.BaseHttpConfig;
import app.http.HttpService;
import app.http2.RequestData;
import app.io.IoUtils;
import app.resources2.TicketsApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;

public class OfflineResFileStore {
    public HttpService delegate;

    public OfflineResFileStore(HttpService service) {
        delegate = service;
    }

    public void writeBytes(byte[] bytes, File file) {
        InputStream bis = null;
        OutputStream os = null;
        try {
            bis = new ByteArrayInputStream(bytes);
            os = new FileOutputStream(file);
            IoUtils.copy(bis, os);

        } catch (IOException e) {
            // IO errors are logged and not rethrown, so the caller gets no signal, and a partly
            // written file may remain.
            Log.e("OfflineResFileService", "Error storing data to file " + file, e);
        } finally {
            IoUtils.closeQuietly(bis);
            IoUtils.closeQuietly(os);
        }
    }

    public File resolveFile(String requestPath) {
        // Paths resolve against the parent of getFilesDir, not against getFilesDir itself, so a
        // requestPath of a/b ends up beside the files directory.
        File filesDir = TicketsApplication.instance().getFilesDir().getParentFile();
        return new File(filesDir, requestPath);
    }

    public byte[] download(final String resource) throws URISyntaxException, WrappedException, HttpErrorException, ChainedException, CheckedException {
        // A malformed resource string throws URISyntaxException before any request is made.
        URI uri = new URI(resource);
        RequestData data = new RequestData();
        BaseHttpConfig config = new BaseHttpConfig();
        // A fresh config is built for each call, so offline support applies only to this request.
        config.setOfflineResourcesSupport(true);
        data.setSettings(config);
        data.setUri(uri);
        return delegate.get(data).getBytes();
    }
}
