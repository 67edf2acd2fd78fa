/*
 * Adapts LocalBundleCache so that bundled bytes come back as CacheEntry objects with timestamp 0
 * and empty headers, and null when the asset is missing. Writes are ignored, and remove throws.
 */
package app.cache;

public class ReadOnlyBundleCache extends ReadOnlyCache {
	public LocalBundleCache bundleCache;

	public ReadOnlyBundleCache(LocalBundleCache bundleCache) {
		this.bundleCache = bundleCache;
	}

	@Override
	public CacheEntry get(Object o) {
		byte[] data = bundleCache.get(o);
		if (data == null) {
			return null;
		}

		return new CacheEntry(data, 0L, null);
	}

	public void writeEntry(Object o, CacheEntry entry) {
		/* noop */
	}

	@Override
	public void put(Object key, Object value) {
		writeEntry(key, (CacheEntry) value);
	}
}
