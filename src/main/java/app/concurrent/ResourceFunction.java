/*
 * The one method may throw any exception; ResourceGuard keeps it in the future it returns.
 */
package app.concurrent;

/**
 * A function applied to a resource held by a {@link ResourceGuard}.
 */
public interface ResourceFunction<T, R> {
    R apply(T resource) throws Exception;
}
