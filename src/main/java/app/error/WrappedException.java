/*
 * Service exception whose only constructor wraps a cause throwable.
 */
package app.error;

public class WrappedException extends ServiceException {

	private static final long serialVersionUID = -7915223169603684652L;

	public WrappedException(Throwable t) {
		super(t);
	}
}
