/*
 * Checked exception that PasswordCipher throws, keeping the underlying failure as cause.
 */
package app.crypto;

public class CryptoException extends Exception {

	private static final long serialVersionUID = 7629149259620340962L;
	
	public CryptoException(String msg, Throwable t) {
		super(msg, t);
	}

}
