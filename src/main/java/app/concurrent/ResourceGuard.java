/*
 * execute is synchronized on the guard. The first call creates the resource, and every function
 * then runs on the caller's thread, one at a time.
 */
package app.concurrent;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Guards a resource, created on first use: functions on it run one at a time.
 */
public abstract class ResourceGuard<T> {
    private T resource;

    /** Creates the guarded resource. */
    public abstract T createResource();

    /** Applies the function to the resource, holding the guard; the returned future is done. */
    public synchronized <R> Future<R> execute(final ResourceFunction<T, R> function) {
        if (resource == null) {
            resource = createResource();
        }
        final T current = resource;
        FutureTask<R> task = new FutureTask<R>(() -> function.apply(current));
        // The task runs before execute returns, so get never blocks; an exception thrown by the
        // function comes out of get wrapped in an ExecutionException.
        task.run();
        return task;
    }
}
