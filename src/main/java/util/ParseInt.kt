package util

/**
 * The number in this string, or defaultValue when it is not an int.
 */
fun String.parseInt(defaultValue: Int): Int = toIntOrNull() ?: defaultValue
