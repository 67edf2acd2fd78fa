/*
 * Encrypts and decrypts byte arrays with keys derived from a password, using the algorithm names
 * and sizes in the shared CipherConfig. encrypt draws a random salt, derives a key through the
 * configured derivation algorithm, encrypts, and returns the ciphertext with its salt and IV.
 * decryptPbe repeats that derivation from the stored salt and IV, so both calls need the same
 * config. decryptAes uses the password bytes directly as the key, and xorOtp is a static
 * repeating-key XOR. Argument checks run first through Checks.require; exceptions from the crypto
 * steps are rethrown as CryptoException.
 */
package app.crypto;

import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import app.util.Checks;

/**
 * Password-based symmetric encryption, configured by a {@link CipherConfig}.
 */
public class PasswordCipher {
	
	public final CipherConfig config;
	
	public PasswordCipher(CipherConfig config) {
		this.config = config;
	}
	
	/**
	 * Rejects null or zero-length data before any crypto work; each of the four operations calls
	 * it.
	 */
	public static void requireData(byte[] data) {
		Checks.require(data != null && data.length > 0, "No data to encrypt/decrypt");
	}
	
	public static void requireDataAndKey(byte[] data, byte[] k) {
		requireData(data);
		requirePassword(k);
	}
	
	/**
	 * Widens each byte to a char (sign-extended) for use as a PBE password.
	 */
	public static char[] toChars(byte[] x) {
		// Example: bytes {0x41, -1} become chars {'A', 0xFFFF}, because -1 sign-extends, and the
		// derived key depends on this exact widening.
		char[] chars = new char[x.length];
		for(int i = 0, n = x.length; i < n; i++) {
			chars[i] = (char) x[i];
		}
		return chars;
	}
	
	public static void requirePassword(byte[] k) {
		Checks.require(k != null && k.length > 0, "No password specified");
	}
	
	/**
	 * Each data byte is XORed with the key byte at its index modulo the key length, so a 2-byte
	 * key over 5 bytes uses key bytes 0,1,0,1,0; running it again with the same key restores the
	 * input.
	 */
	public static byte[] xorOtp(byte[] data, byte[] key) throws CryptoException {
		requireData(data);
		Checks.require(key != null && key.length > 0, "No key for otp encryption specifed");
		try {
			byte[] result = new byte[data.length];
			for (int i = 0, j, n = data.length, kn = key.length ; i < n; ++i) {
				j = i % kn;
				result[i] = (byte) (data[i] ^ key[j]);
			}
			return result;
		}
		catch (Exception e) {
			throw new CryptoException("Error encrypting/decrypting data", e);
		}
	}
	
	/**
	 * The password bytes become the raw key without derivation, so cipher.init fails unless their
	 * length suits the key algorithm (16, 24 or 32 bytes for AES).
	 */
	public byte[] decryptAes(byte[] data, byte[] password) throws CryptoException {
		requireDataAndKey(data, password);

		try {
			Cipher cipher = Cipher.getInstance(config.getTransformation());
			SecretKeySpec secretKeySpec = new SecretKeySpec(password, config.getKeyAlgorithm());
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			return cipher.doFinal(data);
		}
		catch (Exception e) {
			throw new CryptoException("Error decrypting data (incorrect password?)", e);
		}
	}

	/**
	 * Rebuilds the key from the password, the stored salt and the config's iteration count and key
	 * size, then decrypts with the stored IV; all of these must match what encrypt used.
	 */
	public byte[] decryptPbe(byte[] data, CryptoParams params, byte[] password) throws CryptoException {
		requireDataAndKey(data, password);

		Checks.require(params != null && params.getSalt().length > 0,
				"Salt must provided, it must be the same which was used to encrypt the data");
		Checks.require(params.getIv() != null && params.getIv().length > 0,
				"Initialization vector must provided, it must be the same which was used to encrypt the data");

		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance(config.getKdfAlgorithm());
			final char[] passwordChar = toChars(password);
			final PBEKeySpec pbeKeySpec = new PBEKeySpec(passwordChar, params.getSalt(), config.getIterations(), config.getKeyBits());
			Key secretKey = factory.generateSecret(pbeKeySpec);
			// The derived key bytes are rewrapped under the config's key algorithm so the data
			// cipher accepts them.
			SecretKeySpec key = new SecretKeySpec(secretKey.getEncoded(), config.getKeyAlgorithm());
			Cipher cipher = Cipher.getInstance(config.getTransformation());
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(params.getIv()));
			byte[] cipherText = cipher.doFinal(data);
			return cipherText;
		}
		catch (Exception e) {
			throw new CryptoException("Error decrypting data (incorrect password?)", e);
		}
	}
	
	public EncryptedData encrypt(byte[] data, byte[] password) throws CryptoException {
		requireDataAndKey(data, password);
		String tName = config.getTransformation();
		try {
			// A fresh salt of config.getSaltBytes() bytes (64 by default) on each call, so the
			// same data and password encrypted twice give different keys and ciphertexts.
			final byte[] salt = SecureRandom.getSeed(config.getSaltBytes());
			SecretKeyFactory factory = SecretKeyFactory.getInstance(config.getKdfAlgorithm());
			final char[] pwChar = toChars(password);
			final PBEKeySpec pbeKeySpec = new PBEKeySpec(pwChar, salt, config.getIterations(), config.getKeyBits());
			Key secretKey = factory.generateSecret(pbeKeySpec);
			byte[] key = secretKey.getEncoded();
			SecretKeySpec savedKey = new SecretKeySpec(key, config.getKeyAlgorithm());
			Cipher cipher = Cipher.getInstance(tName);
			cipher.init(Cipher.ENCRYPT_MODE, savedKey);
			// Initialised without an IV, the cipher may pick one itself; it is read back here so
			// it can be returned with the ciphertext.
			AlgorithmParameters params = cipher.getParameters();
			final byte[] iv;
			if (params != null && params.getParameterSpec(IvParameterSpec.class) != null) {
				iv = params.getParameterSpec(IvParameterSpec.class).getIV();
			} else {
				// the provider supplied no IV, so generate one
				cipher = Cipher.getInstance(tName);
				// 16 bytes matches the AES block size; the cipher is recreated and initialised
				// with this IV so the encryption and the returned IV agree.
				iv = new byte[16];
				SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
				random.setSeed(random.generateSeed(256));
				random.nextBytes(iv);
				cipher.init(Cipher.ENCRYPT_MODE, savedKey, new IvParameterSpec(iv));
			}
			byte[] cipherText = cipher.doFinal(data);
			return new EncryptedData(cipherText, new CryptoParams(salt, iv));
		}
		catch (Exception e) {
			throw new CryptoException("Error encrypting data", e);
		}
	}

}
