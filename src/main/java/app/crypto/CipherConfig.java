package app.crypto;

/**
 * Algorithm names and sizes used by {@link PasswordCipher}: the key algorithm, the data cipher
 * transformation, the password-based key derivation algorithm, the key size in bits, the
 * iteration count and the salt size in bytes.
 */
public class CipherConfig {
	
	public final String keyAlgorithm;
	
	public final String transformation;
	
	public final String kdfAlgorithm;
	
	public final int keyBits;
	
	public final int iterations;
	
	public final int saltBytes;
	
	public CipherConfig(String keyAlgorithm, String transformation, String kdfAlgorithm, int keyBits, int iterations, int saltBytes) {
		this.keyAlgorithm = keyAlgorithm;
		this.transformation = transformation;
		this.kdfAlgorithm = kdfAlgorithm;
		this.keyBits = keyBits;
		this.iterations = iterations;
		this.saltBytes = saltBytes;
	}
	
	/**
	 * The default configuration.
	 */
	public static CipherConfig defaults() {
		// The KDF name is provider-specific, so a security provider offering it must be
		// registered. 256 key bits give a 32-byte AES key; 2048 iterations; a 64-byte salt.
		return new CipherConfig(
			"AES",
			"AES/CBC/PKCS5Padding",
			"PBEWITHSHA256AND256BITAES-CBC-BC",
			256,
			2048,
			64);
	}
	
	public String getKeyAlgorithm() {
		return keyAlgorithm;
	}
	
	public String getTransformation() {
		return transformation;
	}
	
	public String getKdfAlgorithm() {
		return kdfAlgorithm;
	}
	
	public int getKeyBits() {
		return keyBits;
	}
	
	public int getIterations() {
		return iterations;
	}
	
	public int getSaltBytes() {
		return saltBytes;
	}
	
	/**
	 * A copy of this config with the given transformation.
	 */
	public CipherConfig withTransformation(String transformation) {
		// Only the transformation changes. Data decrypts only with the same KDF, iteration count
		// and key size it was encrypted with.
		return new CipherConfig(keyAlgorithm, transformation, kdfAlgorithm, keyBits, iterations, saltBytes);
	}

}
