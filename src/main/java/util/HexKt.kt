/*
 * Adds toHex to ByteArray by delegating to the function imported as hex.
 */
package util

import app.common.toHex as hex

fun ByteArray.toHex(): String = hex()
