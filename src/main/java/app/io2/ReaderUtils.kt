package app.io2

import java.io.Reader
import java.io.StringWriter
import java.io.Writer

/**
 * Copies all characters from this reader to [out] and returns the number of characters copied.
 */
internal fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    val buffer = CharArray(bufferSize)
    var bytesCopied = 0L
    var n = read(buffer)
    // Loops until read returns -1 at end of input. bufferSize must be positive, because an empty
    // buffer reads 0 forever.
    while (n >= 0) {
        out.write(buffer, 0, n)
        bytesCopied += n
        n = read(buffer)
    }
    return bytesCopied
}

/**
 * Reads this reader completely into a string.
 */
internal fun Reader.readText(): String {
    val sw = StringWriter()
    copyTo(sw)
    return sw.toString()
}
