package app.storage4;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import util.StreamUtils;

/*
 * Utility class for read write data from external storage.
 */
public class ExternalStorage {

    /**
     * Set only by refreshStorageState, so the flags go stale if the media state changes later.
     */
    public boolean writable = false;
    public boolean readable = false;
    public File directory;

    public void setDirectory(String directoryName) {
        this.directory = new File(directoryName);
    }

    /**
     * This method saves data to an external file.
     *
     * @param fileName the file name to write
     * @param data the data to write
     * @throws IOException if it is not possible to write data
     */
    public void writeFile(String fileName, byte[] data) throws IOException {
        // Returns without writing and without an exception unless the media is both readable and
        // writable.
        if(!writable || !readable) { return; }
        FileOutputStream fileOutputStream = null;
        try {
            // mkdirs returns false when the directory already exists, so isDirectory covers that
            // case. If both are false, nothing is written and no error is raised.
            if (directory.mkdirs() || directory.isDirectory()) {
                File fullFile = new File(directory, fileName);
                // Replaces any existing file content.
                fileOutputStream = new FileOutputStream(fullFile);
                fileOutputStream.write(data);
            }
        } finally {
            StreamUtils.closeQuietly(this.getClass(), fileOutputStream);
        }
    }

    /**
     * This method reads the file from the external storage.
     *
     * @param fileName the file name to read
     * @return file content string
     * @throws IOException
     */
    public String readFile(String fileName) throws IOException {
        // create a buffer holding the bytes of the chunk of the file to read
        byte[] buffer = new byte[1024];
        int read;
        String result = null;
        // Reading depends on `writable`, so read-only media gives null, the same as when nothing
        // was read.
        if (writable) {
            FileInputStream fileInputStream = null;
            try {
                File fullFile = new File(directory, fileName);
                fileInputStream = new FileInputStream(fullFile);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Reads in 1024-byte chunks until read returns -1 at end of file.
                while ((read = fileInputStream.read(buffer, 0, buffer.length)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                byte[] readBuffer = byteArrayOutputStream.toByteArray();
                result = new String(readBuffer, "UTF-8");
            } finally {
                StreamUtils.closeQuietly(this.getClass(), fileInputStream);
            }
        }
        return result;
    }

    /**
     * Default constructor. We are setting up the external storage
     * directory by default to Environment.getExternalStorageDirectory
     * This can be changed by {@code setDirectory} method.
     */
    public ExternalStorage() {
        // The state is read before the directory is set. The directory defaults to the external
        // storage root until setDirectory changes it.
        refreshStorageState();
        directory = Environment.getExternalStorageDirectory();
    }

    public final void refreshStorageState() {
        String state = Environment.getExternalStorageState();

        switch (state) {
            case Environment.MEDIA_MOUNTED:
                // We can read and write the media
                readable = writable = true;
                break;
            case Environment.MEDIA_MOUNTED_READ_ONLY:
                // We can only read the media
                readable = true;
                writable = false;
                break;
            default:
                // Something else is wrong. It may be one of many other states, but all we need
                //  to know is we can neither read nor write
                readable = writable = false;
                break;
        }
    }
}
