/*
 * Base for stores whose remove throws UnsupportedOperationException unless a subclass overrides
 * it.
 */
package app.cache;

import store.ObjectStore;

public abstract class ReadOnlyCache implements ObjectStore {
	@Override
	public void remove(final Object o) {
		throw new UnsupportedOperationException("Should not call invalidate() on this Cache");
	}
}
