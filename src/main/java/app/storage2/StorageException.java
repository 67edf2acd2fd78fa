/*
 * Checked exception for storage failures, built from either a message or a wrapped cause.
 */
package app.storage2;

public class StorageException extends Exception {

  /** Serial */
  private static final long serialVersionUID = -1989162637234377141L;

  public StorageException(String message) {
    super(message);
  }

  public StorageException(Throwable e) {
    super(e);
  }
}
