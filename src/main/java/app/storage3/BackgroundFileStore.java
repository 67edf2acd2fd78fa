/*
 * Persists BackgroundDetailsResponse objects as files in one directory, one file per name with the
 * .background suffix. save serializes through the injected ObjectSerializer and writes under the
 * response's getName(); load reads the bytes back and casts the deserialized object. fileFor is
 * the single place that maps a name to a path, so hasFile, readBytes and writeBytes agree on it.
 */
package app.storage3;

import com.albedor.android.wemlin.tickets.service.rest.model.response.BackgroundDetailsResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.io.IoUtils;
import app.bellario.ObjectSerializer;
import app.bellario.SerializationException;

public class BackgroundFileStore {

	public File directory;
	public ObjectSerializer serializer;

	public BackgroundFileStore(File directory, ObjectSerializer serializer) {
		this.directory = directory;
		this.serializer = serializer;
	}

	public boolean hasFile(String filename) {
		File jsonFile = fileFor(filename);
		return jsonFile.exists();
	}

	public final BackgroundDetailsResponse deserialize(byte[] serialized) throws SerializationException {
		return (BackgroundDetailsResponse) serializer.read(serialized);
	}

	public final File fileFor(String filename) {
		return new File(directory, filename + ".background");
	}

	public BackgroundDetailsResponse load(String filename) throws IOException, SerializationException {
		byte[] bytes = readBytes(filename);

		return deserialize(bytes);
	}

	public final byte[] readBytes(String filename) throws IOException {
		File file = fileFor(filename);
		FileInputStream s = null;
		try {
			s = new FileInputStream(file);
			return IoUtils.readBytes(s);
		} catch (RuntimeException e) {
			// Only runtime failures are wrapped; IOExceptions from opening or reading propagate
			// unchanged.
			throw new IOException("Error reading file " + file, e);
		} finally {
			// Runs on every path, including when the stream was never opened and s is still null.
			IoUtils.closeQuietly(s);
		}
	}

	public final byte[] serialize(BackgroundDetailsResponse serializable) throws SerializationException {
		byte[] bytes = serializer.serialize(serializable);
		return bytes;
	}

	public void save(BackgroundDetailsResponse serializable) throws IOException, SerializationException {
		final byte[] serialized = serialize(serializable);
		writeBytes(serializable.getName(), serialized);
	}

	public final void writeBytes(String key, byte[] bytes) throws IOException {
		File jsonFile = fileFor(key);

		FileOutputStream out = null;
		try {
			// FileOutputStream truncates any existing file, so a save replaces earlier content for
			// the same name.
			out = new FileOutputStream(jsonFile);
			out.write(bytes);
		} catch (RuntimeException e) {
			throw new IOException("Error storing data to file " + jsonFile, e);
		} finally {
			IoUtils.closeQuietly(out);
		}
	}

}
