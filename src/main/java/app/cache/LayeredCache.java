/*
 * Combines a required primary store and an optional secondary store into one ObjectStore. Every
 * get, put and remove builds a ResourceFunction over the shared CachePair, runs it through the
 * ResourceGuard and blocks on the result with get(). Reads fall through from primary to secondary,
 * and a secondary hit is copied into primary. Writes go to both layers. Any exception is logged
 * and swallowed, so get returns null on failure.
 */
package app.cache;

import android.util.Log;

import app.concurrent.ResourceFunction;
import app.concurrent.ResourceGuard;
import app.util.Checks;
import store.ObjectStore;

public class LayeredCache<K, V> implements ObjectStore {
	
	public ResourceGuard<CachePair<K,V>> delegate;

	public LayeredCache(ObjectStore primary, ObjectStore secondary) {

		Checks.checkNotNull(primary);
		final CachePair<K, V> pair = new CachePair<K,V>(primary,secondary);
		// The guard always hands out this same pair, so every operation works on the two stores
		// given here.
		delegate = new ResourceGuard<CachePair<K, V>>() {
			@Override 
			public CachePair<K, V> createResource() {
				return pair;
			}
		};
	}

	@Override public V get(Object key) {
		try {
			return delegate.execute(fromCaches(key)).get();
		} catch(Exception x) {
			Log.w(null, "Problem executing getIfPresent", x);
			return null;
		}
	}

	// INVALIDATION

	@Override public void remove(Object key) {
		try {
			delegate.execute(removeFrom(key)).get();
		} catch(Exception x) {
			Log.w (null, "Problem executing invalidate", x);
		}
	}

	// PUT

	@Override public void put(Object key, Object val) {
		try {
			delegate.execute(putTo(key, val)).get();
		} catch(Exception x) {
			Log.w( null,"Problem executing put", x);
		}
	}

	// helpers - callables

	private	ResourceFunction<CachePair<K, V>, V> fromCaches (final Object key) {
		return new ResourceFunction<CachePair<K, V>, V>() {
			@Override public V apply( CachePair<K, V> caches) {
				// Example: primary misses and secondary holds the value, so the value is returned
				// and also put into primary, making the next get a primary hit.
				V val = (V) caches.primary.get(key);
				if (val == null && caches.secondary != null) {
					val = (V) caches.secondary.get(key);
					if (val != null) {
						caches.primary.put(key, val);
					}
				}
				return val;
			}
		};
	}

	private ResourceFunction<CachePair<K, V>, Void> removeFrom (final Object key) {
		return new ResourceFunction<CachePair<K, V>, Void>() {
			@Override public Void apply(CachePair<K, V> caches) {
				// A null secondary means a single-layer cache, so only primary is touched.
				if (caches.secondary != null) {
					caches.secondary.remove(key);
				}
				caches.primary.remove(key);
				return null;
			}
		};
	}

	private ResourceFunction<CachePair<K, V>, Void> putTo (final Object key, final Object val) {
		return new ResourceFunction<CachePair<K, V>, Void>() {
			@Override public Void apply(CachePair<K, V> caches) {
				caches.primary.put(key, val);
				if (caches.secondary != null) {
					caches.secondary.put(key, val);
				}
				return null;
			}
		};
	}

	/**
	 * Suppresses the warning that these K and V hide the outer class's type parameters.
	 */
	@SuppressWarnings("hiding") 
	public class CachePair<K, V> {
		public ObjectStore primary;
		public ObjectStore secondary;

		public CachePair(ObjectStore primary, ObjectStore secondary) {
			this.primary = primary;
			this.secondary = secondary;
		}
	}
}
