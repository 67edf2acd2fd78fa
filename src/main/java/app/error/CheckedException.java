/*
 * Checked exception built either from a cause throwable or from a detail message.
 */
package app.error;

public class CheckedException extends Exception {

	private static final long serialVersionUID = 543479102626128969L;

	public CheckedException(Throwable cause) {
		super(cause);
	}

	public CheckedException(String detailMessage) {
		super(detailMessage);
	}
}
