package util;

import java.util.HashMap;

public abstract class JsonMapWriter {

    public static void appendMap(StringBuilder sb, HashMap<String, String> map) {
        // An empty map writes just "{}".
        boolean first = true;
        sb.append("{");
        // Entry order follows HashMap iteration, which is unspecified and can vary.
        for (String key : map.keySet()) {
            if (!first) {
                sb.append(",");
            }
            String stringValue = map.get(key);
            sb.append("\"");
            sb.append(key);
            sb.append("\":");
            // A null value is written as a bare, unquoted null.
            if (stringValue == null) {
                sb.append("null");
            } else {
                sb.append("\"");
                sb.append(stringValue);
                sb.append("\"");
            }
            first = false;
        }
        sb.append("}");
    }
}
