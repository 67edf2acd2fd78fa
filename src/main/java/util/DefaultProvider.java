/*
 * Holds a single shared Provider instance, which getInstance returns.
 */
package util;

public class DefaultProvider implements Provider {
    public static final DefaultProvider INSTANCE = new DefaultProvider();

    public static Provider getInstance() {
        return INSTANCE;
    }
}
