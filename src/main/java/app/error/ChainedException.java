/*
 * Checked service exception that only wraps a cause throwable.
 */
package app.error;

public class ChainedException extends ServiceException {

	private static final long serialVersionUID = 404419253472352854L;

	public ChainedException(Throwable t) {
		super(t);
	}
}
