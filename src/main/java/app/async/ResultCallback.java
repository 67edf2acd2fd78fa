/*
 * Each pair forwards one way only: onSuccess calls onResult and onError calls onFailure, and those
 * two do nothing. An implementation that overrides neither method of a pair drops that outcome.
 */
package app.async;

/**
 * Receives the outcome of a background task. Implementations override onSuccess or onResult, and
 * onError or onFailure; the outcome is reported through onSuccess and onError, which pass it on
 * to the other name.
 */
public interface ResultCallback<T> {

    default void onSuccess(T result) {
        onResult(result);
    }

    default void onResult(T result) {
    }

    default void onError(Throwable error) {
        onFailure(error);
    }

    default void onFailure(Throwable error) {
    }
}
