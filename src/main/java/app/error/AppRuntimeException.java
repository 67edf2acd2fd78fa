/*
 * Unchecked exception that carries only a detail message.
 */
package app.error;

public class AppRuntimeException extends RuntimeException {

	public AppRuntimeException(String detailMessage) {
		super(detailMessage);
	}
}
