/*
 * Stream helpers. copy and copyReader pump bytes or chars until read returns -1. readBytes
 * collects a stream into a byte array, and readString decodes one into a String. Both read methods
 * close their input afterwards, so callers hand the stream over and must not reuse it.
 */
package app.io;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import lombok.SneakyThrows;

/**
 * Helper methods for i/o tasks.
 */
public abstract class IoUtils {

	/**
	 * 4096 bytes, the size of the scratch buffer used for every byte copy.
	 */
	private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

	/**
	 * Null is ignored. An IOException from close is logged and rethrown wrapped in a
	 * RuntimeException, so callers still see the failure.
	 */
	public static void closeQuietly(Closeable closeable) {

		if (null == closeable) {
			return;
		}

		try {
			closeable.close();
		} catch (IOException e) {
			Log.e("IOUtils", "Error closing stream");
			throw new RuntimeException(e);
		}
	}

	public static void copy(InputStream inIs, OutputStream outOs) throws IOException {
		copyWithBuffer(inIs, outOs, DEFAULT_BUFFER_SIZE);
	}

	public static void copyWithBuffer(InputStream inIs, OutputStream outOs, int anBufferSize) throws IOException {
		byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
		int len;
		// Writes only the len bytes actually read, since a read may fill the buffer partly; the
		// output stream is neither flushed nor closed here.
		while (-1 != (len = inIs.read(buffer)))
			outOs.write(buffer, 0, len);
	}

	public static void copyReader(Reader inReader, Writer outReader, int anBufferSize) throws IOException {
		// anBufferSize must not be negative, or the array creation throws
		// NegativeArraySizeException.
		char[] buffer = new char[anBufferSize];
		int len;
		while (-1 != (len = inReader.read(buffer)))
			outReader.write(buffer, 0, len);
	}

	public static byte[] readBytes(InputStream inIs) throws IOException {
		return readBytesWithBuffer(inIs, DEFAULT_BUFFER_SIZE);
	}

	public static byte[] readBytesWithBuffer(InputStream inIs, int anBufferSize) throws IOException {
		ByteArrayOutputStream copy = new ByteArrayOutputStream();
		copyWithBuffer(inIs, copy, anBufferSize);
		// Closes the source once it has been fully read, so the caller must not use it afterwards.
		closeQuietly(inIs);
		return copy.toByteArray();
	}

	public static String readString(InputStream inIs, String anEncoding) {
		return readStringWithBuffer(inIs, anEncoding, DEFAULT_BUFFER_SIZE);
	}

	/**
	 * SneakyThrows lets checked exceptions, such as UnsupportedEncodingException for an unknown
	 * charset name, escape without a throws clause.
	 */
	@SneakyThrows
	public static String readStringWithBuffer(InputStream inIs, String anEncoding, int anBufferSize) {
		StringWriter Writer = new StringWriter();

		// A null encoding falls back to UTF-8.
		InputStreamReader reader = (anEncoding == null) ? new InputStreamReader(inIs, "UTF-8") : new InputStreamReader(inIs, anEncoding);

		try {
			copyReader(reader, Writer, anBufferSize);
		} catch (IOException nIOException) {
			throw nIOException;
		} finally {
			// Closing the reader also closes the wrapped input stream, whether copying succeeded
			// or failed.
			closeQuietly(reader);
		}

		return Writer.toString();
	}
}
