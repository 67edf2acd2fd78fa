package app.storage2;

import java.util.HashMap;
import java.util.Map;

import app.bellario.JavaStreamSerializer;
import app.bellario.ObjectSerializer;
import app.storage.FileStorage;

/**
 * File based storage for key to value mappings. Subclasses may process the data on file, e.g. to
 * encrypt it. Provides methods to load and store a complete map of data as well as to load and
 * store a single value related to a specific key.
 */
public class FileStore {

  private final String filename;
  private final ObjectSerializer serializer;


  public FileStore(String filename) {
    this.filename = filename;
    this.serializer = new JavaStreamSerializer();
  }

  public FileStore(String filename, ObjectSerializer serializer) {
    this.filename = filename;
    this.serializer = serializer;
  }

  /**
   * Applied to the raw file bytes before deserializing; returns them unchanged here.
   */
  public byte[] processDataAfterRead(byte[] data) {
    return data;
  }

  /**
   * Applied to the serialized bytes before writing; must undo nothing that processDataAfterRead
   * cannot reverse.
   */
  public byte[] processDataBeforeStore(byte[] data) {
    return data;
  }

  /** Removes object that is associated with given id */
  public void delete(String id) throws StorageException {
    // Each single-key change rewrites the whole map; removing an absent id still writes the file.
    Map<String, Object> items = readAll();
    items.remove(id);
    storeAll(items);
  }

  /** Reads and returns object that is associated with given id */
  public Object read(String id) throws StorageException {
    Map<String, Object> items = readAll();
    return items != null ? items.get(id) : null;
  }

  /** Reads and returns complete map that has been stored on device */
  public Map<String, Object> readAll() throws StorageException {
    try {
      if (!FileStorage.fileExists(filename)) {
        // A missing file reads as an empty, mutable map, so store and delete work on a new store.
        return new HashMap<>();
      }
      byte[] data = processDataAfterRead(FileStorage.readFile(filename));
      return (Map<String, Object>) serializer.read(data);
    } catch (Exception e) {
      throw new StorageException(e);
    }
  }

  /** Writes and associates given object with specified id in storage */
  public void store(String id, Object item) throws StorageException {
    Map<String, Object> items = readAll();
    // An existing value for the same id is replaced.
    items.put(id, item);
    storeAll(items);
  }

  /** Writes map to file and overrides if file exists already */
  public void storeAll(Map<String, Object> objects) throws StorageException {
    try {
      byte[] data = processDataBeforeStore(serializer.serialize(objects));
      // Replaces the whole file with the new contents.
      FileStorage.writeFile(filename, data);
    } catch (Exception e) {
      throw new StorageException(e);
    }
  }

}
