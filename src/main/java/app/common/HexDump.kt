package app.common

// Formats each byte as hex; the formatted text is not used.
fun formatHex(bs: ByteArray) {
    for (b in bs) {
        String.format("%02X ", b)
    }
}
