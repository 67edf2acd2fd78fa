/*
 * Wraps org.json's JSONObject so JSON reads need no checked-exception handling. Every constructor
 * funnels into the package-private one, which copies the source's entries into a LinkedHashMap
 * while nested turns each JSONObject or JSONArray value into a JsonMap or JsonArray, recursively.
 * Because the whole tree is converted at construction, the typed accessors can use plain
 * instanceof checks, and the overridden getters only translate JSONException into JsonException.
 */
package json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSONObject whose getters throw the unchecked JsonException. Nested objects and arrays are
 * held as JsonMap and JsonArray.
 */
public class JsonMap extends JSONObject {

    public JsonMap(String json) {
        // Malformed text fails inside parse with JsonException before any copying starts.
        this(parse(json));
    }

    public JsonMap(Map map) {
        // The map first becomes a plain JSONObject, which is then converted again into JsonMap
        // form by the copying constructor.
        this(new JSONObject(map));
    }

    JsonMap(JSONObject source) {
        // JSONObject(Map) keeps values that are already JSONObject or JSONArray, so the converted
        // JsonMap and JsonArray values are stored as they are.
        super(copy(source));
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    private static Map<String, Object> copy(JSONObject source) {
        // Copies entries in the source's key iteration order.
        Map<String, Object> values = new LinkedHashMap<>();
        for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // A JSON null arrives from opt as JSONObject.NULL and passes through nested unchanged.
            values.put(key, nested(source.opt(key)));
        }
        return values;
    }

    static Object nested(Object value) {
        // A value that is already a JsonMap or JsonArray is returned as is, so rewrapping an
        // already converted tree builds only a new top-level object.
        if (value instanceof JSONObject && !(value instanceof JsonMap)) {
            return new JsonMap((JSONObject) value);
        }
        if (value instanceof JSONArray && !(value instanceof JsonArray)) {
            return new JsonArray((JSONArray) value);
        }
        // Strings, numbers, booleans and JSONObject.NULL pass through unchanged.
        return value;
    }

    @Override
    public Object get(String name) {
        try {
            return super.get(name);
        } catch (JSONException e) {
            // The cause's message is kept, e.g. org.json's text for a missing key.
            throw new JsonException(e);
        }
    }

    @Override
    public String getString(String name) {
        try {
            return super.getString(name);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    @Override
    public int getInt(String name) {
        try {
            // org.json also coerces numbers and numeric strings, truncating fractions, e.g. "12.7"
            // reads as 12; only a missing key or a non-numeric value throws.
            return super.getInt(name);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    @Override
    public long getLong(String name) {
        try {
            return super.getLong(name);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    @Override
    public double getDouble(String name) {
        try {
            return super.getDouble(name);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    @Override
    public boolean getBoolean(String name) {
        try {
            // The strings "true" and "false" are also accepted, in any letter case.
            return super.getBoolean(name);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    /**
     * Throws JsonException when the value is missing or not an object.
     */
    public JsonMap getObject(String name) {
        Object value = get(name);
        // get has already thrown for a missing key, so this branch handles present values of
        // another type, including a JSON null stored as JSONObject.NULL.
        if (value instanceof JsonMap) {
            return (JsonMap) value;
        }
        throw new JsonException("Value at " + name + " is not an object");
    }

    public JsonMap getJsonMap(String name) {
        // Same contract as getObject.
        return getObject(name);
    }

    /**
     * Null when the value is missing or not an object.
     */
    public JsonMap optObject(String name) {
        // opt gives null for a missing key and JSONObject.NULL for a JSON null; neither is a
        // JsonMap, so both give null.
        Object value = opt(name);
        return value instanceof JsonMap ? (JsonMap) value : null;
    }

    public JsonMap optJsonMap(String name) {
        return optObject(name);
    }

    /**
     * Throws JsonException when the value is missing or not an array.
     */
    public JsonArray getArray(String name) {
        Object value = get(name);
        // A missing key has already thrown in get; a present non-array value, JSON null included,
        // reaches the throw below.
        if (value instanceof JsonArray) {
            return (JsonArray) value;
        }
        throw new JsonException("Value at " + name + " is not an array");
    }

    public JsonArray getJsonArray(String name) {
        return getArray(name);
    }

    /**
     * Null when the value is missing or not an array.
     */
    public JsonArray optArray(String name) {
        // A missing key and a JSON null both fail the instanceof test and give null.
        Object value = opt(name);
        return value instanceof JsonArray ? (JsonArray) value : null;
    }
}
