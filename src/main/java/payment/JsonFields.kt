/*
 * Reads nullable fields of a JsonMap: isNull is true for both a missing key and a JSON null, so
 * either case yields null, and only a present value of the wrong type throws JsonException.
 */
package payment

import json.JsonMap

/** Optional fields of the init response: an absent or null key reads as null. */
object JsonFields {
    fun error(map: JsonMap): JsonMap? = map.optJsonMap("error")

    fun getString(map: JsonMap, key: String): String? = if (map.isNull(key)) null else map.getString(key)

    fun getInt(map: JsonMap, key: String): Int? = if (map.isNull(key)) null else map.getInt(key)

    fun getBoolean(map: JsonMap, key: String): Boolean? = if (map.isNull(key)) null else map.getBoolean(key)

    /**
     * The opt variants behave exactly like their get counterparts.
     */
    fun optString(map: JsonMap, key: String): String? = getString(map, key)

    fun optBoolean(map: JsonMap, key: String): Boolean? = getBoolean(map, key)
}
