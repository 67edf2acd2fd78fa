/*
 * Copies an app asset into the cache directory under the same relative path. The data streams
 * through copyStream, which closes both streams.
 */
package app.storage5;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileUtils {
    public static File copyAsset(Context context, String path) throws IOException {
        File file = new File(context.getCacheDir(), path);
        // A nested path needs its parent folders before FileOutputStream can create the file; an
        // existing file at that path is overwritten.
        if (path.contains("/")) {
            file.getParentFile().mkdirs();
        }
        copyStream(context.getAssets().open(path), file);
        return file;
    }

    /**
     * The input is closed even when the output fails to open, and the nested finally still closes
     * out if closing the input throws.
     */
    public static void copyStream(InputStream input, File output) throws IOException {
        OutputStream out = null;
        try {
            // Open output stream
            out = new FileOutputStream(output);

            // Transfer bytes from in to out
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1.
            int length;
            while ((length = input.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
    }
}
