/*
 * An empty abstract class with no members or behavior of its own.
 */
package app.config;

public abstract class RequestConfig {
}
