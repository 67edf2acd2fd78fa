/*
 * Writes a map of string keys and values to the builder as a JSON object, in the map's iteration
 * order, which HashMap does not fix.
 */
package util;

import java.util.HashMap;

public abstract class JsonMapWriter {

    public static void appendMap(StringBuilder sb, HashMap<String, String> map) {
        boolean first = true;
        sb.append("{");
        for (String key : map.keySet()) {
            if (!first) {
                sb.append(",");
            }
            String stringValue = map.get(key);
            sb.append("\"");
            appendEscaped(sb, key);
            sb.append("\":");
            // A null value becomes the JSON literal null rather than a quoted string.
            if (stringValue == null) {
                sb.append("null");
            } else {
                sb.append("\"");
                appendEscaped(sb, stringValue);
                sb.append("\"");
            }
            first = false;
        }
        sb.append("}");
    }

    private static void appendEscaped(StringBuilder sb, String s) {
        if (s == null) {
            sb.append(s);
            return;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
    }
}
