/*
 * Wraps org.json's JSONArray so arrays can be read without checked exceptions. The constructor
 * rebuilds the element list, passing each element through JsonMap.nested, and the getters rethrow
 * JSONException as JsonException. Because conversion happens up front, getObject and optJsonMap
 * can rely on a plain instanceof JsonMap test.
 */
package json;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSONArray whose getters throw the unchecked JsonException; object elements are JsonMap.
 */
public class JsonArray extends JSONArray {

    /**
     * Package-private, so instances are created inside package json, as JsonMap.nested does.
     */
    JsonArray(JSONArray source) {
        super(copy(source));
    }

    private static List<Object> copy(JSONArray source) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < source.length(); i++) {
            // Each element goes through nested, so conversion recurses into arrays of arrays and
            // objects within arrays.
            values.add(JsonMap.nested(source.opt(i)));
        }
        return values;
    }

    @Override
    public Object get(int index) {
        try {
            return super.get(index);
        } catch (JSONException e) {
            // The original stays attached as the cause and its message is reused, e.g. for an
            // index out of range.
            throw new JsonException(e);
        }
    }

    @Override
    public String getString(int index) {
        try {
            return super.getString(index);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    /**
     * Throws JsonException when the element is missing or not an object.
     */
    public JsonMap getObject(int index) {
        // get throws JsonException first when the index is out of range, so callers see one
        // exception type either way.
        Object value = get(index);
        if (value instanceof JsonMap) {
            return (JsonMap) value;
        }
        throw new JsonException("Value at " + index + " is not an object");
    }

    /**
     * Null when the element is missing or not an object.
     */
    public JsonMap optJsonMap(int index) {
        Object value = opt(index);
        return value instanceof JsonMap ? (JsonMap) value : null;
    }
}
