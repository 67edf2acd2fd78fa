/*
 * Base for Runnable requests; enqueue passes the request to the shared RequestExecutor pool.
 */
package app.http3;

public abstract class AsyncRequest implements Runnable {
    public String tag = "****MagnesRequest****";

    public void enqueue() {
        RequestExecutor.getInstance().submit(this);
    }

}
