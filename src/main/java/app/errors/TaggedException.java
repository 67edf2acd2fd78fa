/*
 * Checked exception base that carries an arbitrary payload object alongside either a message or a
 * wrapped cause; the payload is fixed at construction.
 */
package app.errors;

public abstract class TaggedException extends Exception {

	private static final long serialVersionUID = 1209261661600795560L;
	
	public final Object payload;
	
	public TaggedException(String message, Object payload) {
		super(message);
		this.payload = payload;
	}
	
	public TaggedException(Throwable cause, Object payload) {
		super(cause);
		this.payload = payload;
	}
	
}
