package app.util;

/**
 * Abstract and holding only static members, so it is not instantiated directly.
 */
public abstract class IdentityUtil {

	/**
	 * Every input parameter corresponds with the return parameter. Neutral
	 * method that doesn't change passed parameter.
	 */
	public static int identity(int parameter) {
		return parameter;
	}

}
