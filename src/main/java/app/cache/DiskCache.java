/*
 * Persists CacheEntry objects in a size-bounded DiskLruCache under the app's cache directory. Each
 * key is hashed to a hex name. Each entry is stored as three values: index 0 holds the timestamp
 * as text, index 1 the raw data bytes, and index 2 the header map in Java serialisation form. put
 * and putEntry write through writeEntry, and get reads back through readEntry. I/O failures are
 * logged rather than thrown.
 */
package app.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Map;

import app.core.AppContext;
import app.crypto.Digest;
import com.jakewharton.disklrucache.DiskLruCache;
import app.io.IoUtils;
import store.ObjectStore;

public class DiskCache implements ObjectStore {
	public DiskLruCache diskCache;

	/**
	 * The app's versionCode is passed as the cache version, so DiskLruCache discards stored
	 * entries when the app is updated.
	 */
	public DiskCache(String cacheDir, long cacheSize) throws PackageManager.NameNotFoundException, IOException {
		Context ctx = AppContext.getContext();
		PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);

		long shouldBeCacheSize = calculateMaxSize(cacheSize);
		new StringBuilder().append("DiskCache max size set to ").append(shouldBeCacheSize);
		File cacheFile = getCacheFile(AppContext.getContext(), cacheDir);
		if (cacheFile != null) {
			new StringBuilder().append("Data for the cache will be stored in ").append(cacheFile.getAbsolutePath());
		}

		// three values per entry: timestamp, data, headers
		diskCache = DiskLruCache.open(cacheFile, pinfo.versionCode, 3, shouldBeCacheSize);
	}

	/**
	 * Turns any key into a file-safe name by hashing its default-charset bytes and writing each
	 * byte as two lowercase hex digits. For example, byte 0x0a becomes 0a, so the name is twice as
	 * long as the digest.
	 */
	public static String hashKey(final String key) {
		byte[] bytes = Digest.hash(key.getBytes(Charset.defaultCharset()));
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}

		return sb.toString();
	}

	public static File getCacheFile(Context context, String uniqueName) {
		return new File(context.getCacheDir().getPath() + File.separator + uniqueName);
	}

	@Override
	public void remove(Object o) {
		String key = hashKey(o.toString());
		try {
			diskCache.remove(key);
		} catch (IOException e) {
			new StringBuilder().append("Error while invalidating the key ").append(key);
		}
	}

	public long calculateMaxSize(long defaultmaxSize) {
		StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
		// Caps the size at a quarter of the free space on the data partition; for example, 100 MB
		// requested with 200 MB free gives 50 MB.
		return Math.min(defaultmaxSize, ((long) stats.getFreeBlocks() * stats.getBlockSize()) / 4);
	}

	@Override
	public CacheEntry get(Object o) {
		String key = hashKey(o.toString());
		DiskLruCache.Snapshot snapshot = null;
		try {
			snapshot = diskCache.get(key);
			return readEntry(snapshot);
		} catch (IOException e) {
			Log.w("DiskCache", "Cannot read the resource with key " + key, e);
		} finally {
			if (snapshot != null) {
				snapshot.close();
			}
		}
		// Reached only after an IOException; a missing key already returns null through readEntry.
		return null;
	}

	public void putEntry(String key, CacheEntry entry) {
		key = hashKey(key);
		DiskLruCache.Editor editor = null;
		try {
			editor = diskCache.edit(key);
			writeEntry(editor, entry);
		} catch (IOException e) {
			Log.w("DiskCache", "Cannot write the resource", e);
			// Aborting releases the edit on this key, so a later put can edit it again.
			if (editor != null) {
				editor.abortUnlessCommitted();
			}
		} catch (IllegalStateException e) {
			Log.w("DiskCache", "Cannot write the resource", e);
		}
	}

	public CacheEntry readEntry(DiskLruCache.Snapshot snapshot) throws IOException {
		if (snapshot == null)
			return null;


		long expirationDate = Long.parseLong(snapshot.getString(0));

		InputStream dataStream = snapshot.getInputStream(1);
		byte[] data = IoUtils.readBytes(dataStream);


		InputStream streamHeader = snapshot.getInputStream(2);
		Map<String,String> headers = null;

		ObjectInputStream ois = new ObjectInputStream(streamHeader);

		try {
			// The map was written with ObjectOutputStream in writeEntry. A missing class is
			// rethrown as IOException, so get logs it and returns null.
			headers = (Map<String, String>) ois.readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		}
		return new CacheEntry(data, expirationDate, headers);
	}

	public void writeEntry(DiskLruCache.Editor editor, CacheEntry entry) throws IOException {
		// readEntry reads this value back as the entry's timestamp.
		editor.set(0, String.valueOf(entry.getTimestamp()));
		// The data must be a byte array; any other type fails with ClassCastException.
		byte[] data = (byte[]) entry.getData();
		if (data != null) {
			OutputStream dataStream = editor.newOutputStream(1);
			dataStream.write(data);
			dataStream.close();
		}

		Map headers = entry.getHeaders();
		if (headers != null) {
			OutputStream stream = editor.newOutputStream(2);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Serialising into memory first means a serialisation failure throws before any bytes
			// reach the cache file.
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(headers);
			oos.close();
			bos.writeTo(stream);
			bos.close();
			stream.close();
		}

		// Commit publishes the entry. Flush then writes the journal; a flush failure is only
		// logged because the entry is already committed.
		editor.commit();
		try {
			diskCache.flush();
		} catch (IOException e) {
			Log.w("DiskCache", "Cannot writte to disk cache", e);
		}
	}

	@Override
	public void put(Object key, Object value) {
		// Keys must be Strings and values CacheEntry objects; other types fail with
		// ClassCastException.
		putEntry((String) key, (CacheEntry) value);
	}
}
