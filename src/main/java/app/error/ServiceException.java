/*
 * Abstract base for checked service errors, built from a message or a cause.
 */
package app.error;

public abstract class ServiceException extends Exception {

	private static final long serialVersionUID = 6138575482745445728L;

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(Throwable t) {
		super(t);
	}
}
