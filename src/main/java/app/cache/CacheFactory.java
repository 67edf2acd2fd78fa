/*
 * Builds a LayeredCache over a required primary store and an optional secondary store that may be
 * null.
 */
package app.cache;

import app.util.Checks;
import store.ObjectStore;

public abstract class CacheFactory {

    public static LayeredCache create(ObjectStore primary, ObjectStore secondary) {
        Checks.checkNotNull(primary);
        return new LayeredCache(primary, secondary);
    }
}
