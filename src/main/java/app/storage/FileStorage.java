package app.storage;

import app.core.AppContext;
import app.io.IoUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * All paths are resolved against the application's private files directory, and every failure is
 * rethrown as StorageException.
 */
public  abstract class FileStorage {
	
	/**
	 * Create parent directories for specified file
	 * @param path
	 * @throws StorageException
	 */
	public static void createParentDirs(String path) throws StorageException {
		try {
			File file = new File(AppContext.getContext().getFilesDir(), path);
			File parent = null;
			// Only a missing file gets its parents created; for an existing file parent stays null
			// and nothing happens.
			if(!file.exists()) parent = file.getParentFile();
			if(parent != null && !parent.exists()) if(!parent.mkdirs() || !parent.isDirectory()) throw new StorageException("Directory was not created.");
		} catch(Exception e) {
			throw new StorageException(e);
		}
	}
	
	/**
	 * Delete specified file
	 * @param path
	 * @return true if the file was deleted
	 * @throws StorageException
	 */
	public static boolean deleteFile(String path) throws StorageException {
		try {
			File file = new File(AppContext.getContext().getFilesDir(), path);
			// Returns false rather than throwing when the file is absent or is a non-empty
			// directory.
			return file.delete();
		} catch(Exception e) {
			throw new StorageException(e);
		}
	}
	
	/**
	 * Check is file exists
	 * @param path
	 * @return
	 * @throws StorageException
	 */
	public static boolean fileExists(String path) throws StorageException {
		try {
			File file = new File(AppContext.getContext().getFilesDir(), path);
			return file.exists();
		} catch(Exception e) {
			throw new StorageException(e);
		}
	}
	
	public static InputStream openAsset(String path) throws IOException {
		return AppContext.getContext().getAssets().open(path);
	}
	
	/**
	 * Open InputStream for reading data from specified file
	 * @param path
	 * @return
	 * @throws StorageException
	 */
	public static FileInputStream openInput(String path) throws StorageException {
		FileInputStream input;
		
		try {
			input = new FileInputStream(new File(AppContext.getContext().getFilesDir(), path));
		} catch(Exception e) {
			throw new StorageException(e);
		}
		
		return input;
	}
	
	/**
	 * Open OutputStream for writing data to specified file
	 * @param path
	 * @return
	 * @throws StorageException
	 */
	public static FileOutputStream openOutput(String path) throws StorageException {
		FileOutputStream output;
		
		try {
			// The stream is opened without append: an existing file is truncated, not appended to.
			output = new FileOutputStream(new File(AppContext.getContext().getFilesDir(), path));
		} catch(Exception e) {
			throw new StorageException(e);
		}
		
		return output;
	}
	
	/**
	 * Read all file data
	 * @param path
	 * @return
	 * @throws StorageException
	 */
	public static byte[] readFile(String path) throws StorageException {
		byte[] bytes;
		FileInputStream input = null;
		try {
			input = openInput(path);
			bytes = IoUtils.readBytes(input);
		} catch(Exception e) {
			throw new StorageException(e);
		} finally {
			// Runs on success and on failure, so the stream is released even when reading throws.
			IoUtils.closeQuietly(input);
		}
		
		return bytes;
	}
	
	/**
	 * Write array of bytes to file
	 * @param path
	 * @param data
	 * @throws StorageException
	 */
	public static void writeFile(String path, byte[] data) throws StorageException {
		FileOutputStream output = null;
		try {
			// Parent directories are made only for a new file; an existing one is overwritten in
			// place.
			if(!fileExists(path)) FileStorage.createParentDirs(path);
			output = openOutput(path);
			output.write(data);
		} catch(Exception e) {
			throw new StorageException(e);
		} finally {
			IoUtils.closeQuietly(output);
		}
	}
	
}
