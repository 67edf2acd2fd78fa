/*
 * Reads single fields from an org.json object and returns null or a caller's default instead of
 * throwing. A missing key gives the fallback value directly.
 */
package app.json;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import json.JsonException;

public abstract class JsonUtils {

  /**
   * Returns null when the key is absent, and also when the value is not an array, in which case
   * the failure is logged.
   */
  public static JSONArray getJsonArray(JSONObject json, String name) {
    if (json.has(name)) {
      try {
        return json.getJSONArray(name);
      } catch (JSONException e) {
        Log.e("JSONUtils", name + " was found, but can not be parsed. (It might not be an array).", e);
      }
    }
    return null;
  }

  public static boolean getBoolean(JSONObject json, String name,
                                    boolean defaultValue) {
    if (json.has(name)) {
      try {
        return json.getBoolean(name);
      } catch (JSONException | JsonException e) {
        // When the value is not a boolean, it is read again as a string; Boolean.parseBoolean is
        // true only for "true", ignoring case, so text such as "yes" yields false, not the
        // default.
        return getBooleanFromString(json, name, defaultValue);
      }
    }
    return defaultValue;
  }

  public static String getString(JSONObject json, String name) {
    if (json.has(name)) {
      try {
        return json.getString(name);
      } catch (JSONException e) {
        Log.e("JSONUtils", name + " was found, but failed to be parsed.", e);
      }
    }
    return null;
  }

  public static boolean getBooleanFromString(JSONObject json, String name, boolean defaultValue) {
    String valueString = getString(json, name);
    if (valueString == null) {
      return defaultValue;
    } else {
      return Boolean.parseBoolean(valueString);
    }
  }
}
