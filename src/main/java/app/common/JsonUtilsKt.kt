package app.common

import com.google.gson.JsonObject
import java.io.IOException

fun JsonObject.getStringOrNull(key: String): String? {
    // has() is true for an explicit JSON null, which counts as absent.
    return if (has(key) && !this[key].isJsonNull) this[key].asString else null
}

@Throws(IOException::class)
fun missingFieldMessage(vararg parameters: String): String {
    return "JSON string does not contain required field: " + parameters.joinToString(", ")
}
