/*
 * Key-value store interface for getting, putting and removing objects by key.
 */
package store;

public interface ObjectStore
{

    public abstract Object get(Object key);

    public abstract void put(Object key, Object obj);

    public abstract void remove(Object key);
}
