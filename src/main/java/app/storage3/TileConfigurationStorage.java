/*
 * Keeps one list of TileConfiguration per section in a file named "tiles_" + section + ".ser",
 * read and written through a FileStore with a KryoSerializer. Each section's FileStore is created
 * on first use and cached for the life of this object. Callers address tiles by 1-based index,
 * while the file holds a map from the 0-based position, as a string, to the tile. Saving one tile
 * reads the whole list, pads it with nulls up to the index, replaces that slot and writes the
 * whole list back.
 */
package app.storage3;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.logging.Logger;
import app.serial.KryoSerializer;
import app.storage.FileStorage;
import app.storage2.FileStore;
import app.storage2.StorageException;
import com.google.common.base.Preconditions;

public class TileConfigurationStorage
{
	/**
	 * Despite its name this is the logger, also handed to each KryoSerializer.
	 */
	public Logger storage;
	/**
	 * One FileStore per section; entries are never removed, reset included.
	 */
	public final Map<String, FileStore> cache = new HashMap<>();
	
	public TileConfigurationStorage(Logger storage)
	{
		this.storage = storage;
	}
	
	public final String fileName(String section)
	{
		return "tiles_" + section + ".ser";
	}
	
	public final FileStore getStorage(String section)
	{
		FileStore items = cache.get(section);
		if (items == null) {
			items = createStorage(section);
			cache.put(section, items);
		}
		return items;
	}
	
	public boolean isTileEnabled(String section, int index)
	{
		// True only when a non-null configuration sits at the slot; the enabled flag of that
		// configuration is not consulted.
		return getConfiguration(section, index) != null;
	}
	public FileStore createStorage(String section){
		String name = fileName(section);
        return  new FileStore(name, new KryoSerializer(storage));
	}
	
	public TileConfiguration getConfiguration(String section, int index)
	{
		Preconditions.checkNotNull(section);
		List<TileConfiguration> configurations = getConfigurations(section);
		// The index is 1-based and must be at least 1. With 3 stored tiles, index 3 reads get(2)
		// and index 4 returns null.
		if (configurations.size() >= index) {
			return configurations.get(index - 1);
		}
		return null;
	}
	
	public List<TileConfiguration> getConfigurations(String section)
	{
		Preconditions.checkNotNull(section);

		List<TileConfiguration> result = new ArrayList<>();
		// Keys are compared as integers so "10" sorts after "2"; a key that is not a number makes
		// the insert throw NumberFormatException.
		Map<String, Object> config = new TreeMap<>(Comparator.comparingInt((String key) -> Integer.parseInt(key)));
		try {
			config.putAll(getStorage(section).readAll());
			// The result follows the numeric order of the stored position keys.
			for (Map.Entry<String, Object> item : config.entrySet()) {
				result.add((TileConfiguration) item.getValue());
			}
		} catch (StorageException e) {
			// On a read failure nothing has been added yet, so the caller gets an empty list.
			storage.error("TileConfigurationSt", "Error reading tile configuration", e);
		}
		return result;
	}
	
	public void reset(String section) throws StorageException
	{
		String fileName = fileName(section);
		try {
			FileStorage.deleteFile(fileName);
			storage.debug("TileConfigurationSt", "deleted " + fileName);
		} catch (app.storage.StorageException e) {
			throw new StorageException("Error removing tile configuration for section " + section);
		}
	}
	
	/**
	 * Writes null into the slot, which afterwards counts as not enabled.
	 */
	public void saveTile(String section, int index) throws StorageException
	{
		saveTileConfiguration(section, index, null);
	}
	
	public void saveTileConfiguration(String section, int index, TileConfiguration configuration) throws StorageException
	{
		Preconditions.checkNotNull(section);

		List<TileConfiguration> configurations = getConfigurations(section);
		int size = configurations.size();

		// Example: size 2 and index 5 appends 3 nulls, giving size 5, and then sets position 4.
		if (size < index) {
			for (int i = 0; i < index - size; i++)
				configurations.add(null);
		}
		configurations.set(index - 1, configuration);
		storeConfigurations(section, configurations);
	}
	
	public void storeConfigurations(String section, List<TileConfiguration> storedConfigurations) throws StorageException
	{
		Preconditions.checkNotNull(section);
		
		// Store as sorted map
		Map<String, Object> configurations = new TreeMap<>();

		// A null list stores an empty map, clearing the section; null tiles are kept as null
		// values.
		if (storedConfigurations != null) {
			int index = 0;
			for (TileConfiguration tile: storedConfigurations) {
				configurations.put(String.valueOf(index), tile);
				index++;
			}
		}
		getStorage(section).storeAll(configurations);
	}
}
