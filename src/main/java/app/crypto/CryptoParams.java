/*
 * Holds the salt and IV that encrypt produces and decryptPbe needs back unchanged.
 */
package app.crypto;

public class CryptoParams {
	
	public final byte[] iv;

	public final byte[] salt;

	public CryptoParams(byte[] salt, byte[] iv) {
		this.salt = salt;
		this.iv = iv;
	}

	public byte[] getIv() {
		return iv;
	}

	public byte[] getSalt() {
		return salt;
	}

}
