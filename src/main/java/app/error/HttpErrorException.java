/*
 * Service exception that records an HTTP status code alongside its message.
 */
package app.error;

public class HttpErrorException extends ServiceException {

	private static final long serialVersionUID = -862341566096875280L;

	public final int httpCode;

	public HttpErrorException(String message, int httpCode) {
		// A null message is rendered as the word null.
		super("HTTP error with code " + httpCode
				+ " appeared: " + (message == null ? "null" : message));
		this.httpCode = httpCode;
	}

}
