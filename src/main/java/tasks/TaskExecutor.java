/*
 * Runs Callables on a shared thread pool and delivers their outcome on the Android main thread.
 * submit hands the Callable to a Guava listening executor and wraps the resulting future in a
 * Task; every callback method on Task goes through addCallback, which registers with
 * Futures.addCallback and posts the call through mainHandler. The pool and the handler belong to
 * the single instance that all three static getters return.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.async.ResultCallback;

/**
 * Runs tasks in the background. Callbacks are delivered on the main thread, because they touch
 * views.
 */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    /**
     * A cached pool creates threads as tasks arrive and reuses idle ones, with no upper limit on
     * their number; the decorator makes submit return ListenableFutures.
     */
    public final ListeningExecutorService executor = MoreExecutors.listeningDecorator(Executors.newCachedThreadPool());
    /**
     * Bound to the main looper, so anything posted here runs on the main thread whichever thread
     * posts it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public static TaskExecutor instance() {
        return INSTANCE;
    }

    public static TaskExecutor getExecutor() {
        return INSTANCE;
    }

    public <T> Task<T> submit(Callable<T> callable) {
        // The Callable starts running as soon as it is submitted, whether or not a callback is
        // ever added.
        return new Task<T>(executor.submit(callable));
    }

    public <T> Task<T> execute(Callable<T> callable) {
        return submit(callable);
    }

    public class Task<T> {
        /**
         * Public so callers can cancel or wait on the task directly.
         */
        public final ListenableFuture<T> future;

        public Task(ListenableFuture<T> future) {
            this.future = future;
        }

        public void addCallback(final ResultCallback<? super T> callback) {
            // Callbacks added after the future has completed are still delivered, and each added
            // callback receives its own delivery.
            Futures.addCallback(future, new FutureCallback<T>() {
                @Override
                public void onSuccess(T result) {
                    // Runs on the main thread, as the executor argument below posts it there.
                    callback.onSuccess(result);
                }

                @Override
                public void onFailure(Throwable error) {
                    // Gets the exception the Callable threw, not a wrapping ExecutionException;
                    // cancelling the future also arrives here as a CancellationException.
                    callback.onError(error);
                }
            }, mainHandler::post);
        }

        public void then(ResultCallback<? super T> callback) {
            addCallback(callback);
        }

        public void subscribe(ResultCallback<? super T> callback) {
            addCallback(callback);
        }

        public void setCallback(ResultCallback<? super T> callback) {
            addCallback(callback);
        }

        public void whenDone(ResultCallback<? super T> callback) {
            addCallback(callback);
        }

        public void onResult(ResultCallback<? super T> callback) {
            addCallback(callback);
        }

        public void onComplete(ResultCallback<? super T> callback) {
            addCallback(callback);
        }
    }
}
