/*
 * Pairs ciphertext with the salt and IV used to make it; encrypt returns one, and decryptPbe needs
 * both parts back.
 */
package app.crypto;

public class EncryptedData {
	
	public final byte[] cipherText;
	
	public final CryptoParams params;
	
	public EncryptedData(byte[] cipherText, CryptoParams params) {
		this.cipherText = cipherText;
		this.params = params;
	}
	
	public byte[] getCipherText() {
		return cipherText;
	}
	
	public CryptoParams getParams() {
		return params;
	}

}
