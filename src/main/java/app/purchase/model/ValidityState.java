/*
 * Two validity states; getStates returns a new array of both on each call.
 */
package app.purchase.model;

public enum ValidityState {

	VALID, EXPIRED;

	public static ValidityState[] getStates() {
		return new ValidityState[] { VALID, EXPIRED };
	}
}
