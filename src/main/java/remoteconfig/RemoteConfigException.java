/*
 * Unchecked exception; catching it also catches its nested RemoteConfigError subtype.
 */
package remoteconfig;

public class RemoteConfigException extends RuntimeException {

    public static class RemoteConfigError extends RemoteConfigException {
    }
}
