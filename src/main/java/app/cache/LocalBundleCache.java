/*
 * Serves read-only bytes from bundled assets, looked up by a String key. A key is resolved to a
 * file name in up to three steps. First it is looked up in the mappings table loaded from a
 * key=value asset file. Next the key with stripPattern removed is looked up there. Otherwise the
 * stripped key is used with ? and & replaced. The file is then read from under assetRoot. remove
 * and put do nothing.
 */
package app.cache;

import android.text.TextUtils;
import android.util.Log;

import app.io.IoUtils;
import app.storage.FileStorage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LocalBundleCache extends ReadOnlyCache {

	public final String assetRoot;

	public Map<String, String> mappings;

	public final String stripPattern;

	public LocalBundleCache(String assetRoot, String stripPattern, String mappingsFile) throws IOException {
		this(assetRoot, stripPattern, loadMappings(assetRoot, mappingsFile));
	}

	public LocalBundleCache(final String assetRoot, final String stripPattern, final Map<String, String> mappings) {
		this.assetRoot = assetRoot;
		this.stripPattern = stripPattern;
		this.mappings = mappings;
	}

	public static Map<String, String> loadMappings(final String assetRoot, final String mappingsFile)
			throws IOException {
		Map<String, String> mappings = new HashMap<String, String>();
		if (!TextUtils.isEmpty(mappingsFile)) {
			String urlMappingJSONStr = IoUtils.readString(FileStorage.openAsset(assetRoot + '/' + mappingsFile), "UTF-8");
			// Lines are split on the platform line separator, and each line is split at its last
			// '=', so a=b=c maps key a=b to c. Lines without '=', or with '=' first, are skipped,
			// and both sides are trimmed.
			String[] lines = urlMappingJSONStr.split(System.getProperty("line.separator"));
			for (String line : lines) {
				int index = line.lastIndexOf('=');
				if (index > 0) {
					String key = line.substring(0, index);
					String value = line.substring(index + 1);
					mappings.put(key.trim(), value.trim());
				}
			}
		}

		return mappings;
	}

	@Override
	public void remove(final Object o) {
	}

	@Override
	public byte[] get(Object o) {
		if (!(o instanceof String)) {
			throw new IllegalArgumentException("The key must be String");
		}

		String cacheKey = (String) o;

		String fileName = mappings.get(cacheKey);
		if (fileName == null) {
			// stripPattern is a regular expression, and every match is removed before the second
			// lookup.
			cacheKey = cacheKey.replaceAll(stripPattern, "");
			fileName = mappings.get(cacheKey);
			if (fileName == null) {
				// Example: news?id=3&x=1 with no mapping becomes the file name news_id=3_x=1.
				fileName = sanitizeKey(cacheKey);
			}
		}

		// A separator is added only when neither side has one, so root assets and page.html give
		// assets/page.html.
		if (!assetRoot.endsWith("/") && !fileName.startsWith("/")) {
			fileName = "/" + fileName;
		}

		return readAsset(assetRoot + fileName);
	}

	public final String sanitizeKey(final String cacheKey) {
		String sanitizedKey = cacheKey.replaceAll("[\\?\\&]", "_");
		return sanitizedKey;
	}

	public final byte[] readAsset(String fileName) {
		byte[] data = null;
		if (fileName != null) {
			try {
				data = IoUtils.readBytes(FileStorage.openAsset(fileName));
				new StringBuilder()
						.append("File '")
						.append(fileName)
						.append("' loaded from assets");
			} catch (FileNotFoundException fe) {
				// A missing asset is a normal miss: it is logged and null is returned.
				Log.w("LocalBundleCache", "File '" + fileName + "' not found in assets");
			} catch (IOException ioe) {
				Log.w("LocalBundleCache", "Error loading file '" + fileName + "' from assets", ioe);
			}
		}

		return data;
	}

	public void writeAsset(final Object key, final byte[] data) {

	}

	@Override
	public void put(Object key, Object value) {
		writeAsset(key, (byte[]) value);
	}
}
