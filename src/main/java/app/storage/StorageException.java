package app.storage;

import java.io.IOException;

/**
 * Эксепшен для исключительных ситуаци связанных с хранением данных
 */
public class StorageException extends IOException {
	private static final long serialVersionUID = -1989162637234377141L;

	public StorageException(String message) {
		super(message);
	}
	
	/**
	 * Keeps the original failure as cause; IOException handlers also catch it.
	 */
	public StorageException(Throwable cause) {
		super(cause);
	}
	
}
