package util;

/**
 * The type of DefaultProvider.INSTANCE; nothing calls a member on it.
 */
public interface Provider {
}
