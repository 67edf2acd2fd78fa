/*
 * A lazily created, process-wide pool that runs AsyncRequest tasks. getInstance creates it under a
 * shared lock.
 */
package app.http3;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class RequestExecutor {

    public ThreadPoolExecutor executor;

    public static RequestExecutor instance;

    public static final Object lock = new Object();

    public RequestExecutor() {
        try {
            // Ten threads and a 256-slot queue. When every thread is busy and the queue is full,
            // DiscardPolicy drops the new task silently, so enqueue gives no sign that it was
            // rejected.
            executor = new ThreadPoolExecutor(10, 10, 60000L, TimeUnit.MILLISECONDS,
                    new ArrayBlockingQueue<Runnable>(256), new ThreadPoolExecutor.DiscardPolicy());
        } catch (Exception ignored) {
        }
    }

    public static RequestExecutor getInstance() {
        synchronized (lock) {
            if (null == instance) {
                instance = new RequestExecutor();
            }
            return instance;
        }
    }

    public void submit(AsyncRequest task) {
        executor.execute(task);
    }
}
