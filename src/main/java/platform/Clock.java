/*
 * Supplies the current time as one long value through now.
 */
package platform;

public interface Clock {

    long now();
}
