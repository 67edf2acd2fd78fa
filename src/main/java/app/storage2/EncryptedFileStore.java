package app.storage2;

import app.crypto.CryptoException;
import app.crypto.CryptoParams;
import app.crypto.EncryptedData;
import app.crypto.PasswordCipher;
import app.bellario.ObjectSerializer;

/**
 * File based storage for key to value mappings. Allows to encrypt data on file with provided cipher.
 * Provides methods to load and store a complete map of data as well as to load and store a single
 * value related to a specific key.
 */
public abstract class EncryptedFileStore extends FileStore {

  /**
   * Fixed at construction; the same cipher both encrypts on store and decrypts on read.
   */
  private final PasswordCipher encryption;
  private byte[] password;


  public EncryptedFileStore(String filename, PasswordCipher encryption, byte[] password) {
    super(filename);
    this.encryption = encryption;
    this.password = password;
  }

  /** Initializes storage and sets password that is used for encryption */
  public EncryptedFileStore(String filename, ObjectSerializer serializer, PasswordCipher encryption, byte[] password) {
    super(filename, serializer);
    this.encryption = encryption;
    this.password = password;
  }

  @Override
  public byte[] processDataAfterRead(byte[] data) {
    try {
      // Decryption takes the salt from readSalt, so it must match what storeSalt saved when this
      // file was written.
      return encryption.decryptPbe(data, readSalt(), password);
    } catch (CryptoException e) {
      // Wrapped unchecked; readAll and storeAll catch every Exception and rethrow it as
      // StorageException.
      throw new RuntimeException(e);
    }
  }

  @Override
  public byte[] processDataBeforeStore(byte[] data) {
    try {
      EncryptedData encryptedData = encryption.encrypt(data, password);
      // Parameters are saved before the cipher text is returned; if saving throws, storeAll never
      // writes the file.
      storeSalt(encryptedData.getParams());
      return encryptedData.getCipherText();
    } catch (CryptoException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Must return the parameters last passed to storeSalt for the current file contents.
   */
  public abstract CryptoParams readSalt() throws CryptoException;

  public abstract void storeSalt(CryptoParams params) throws CryptoException;

}
