/*
 * Converts a raw list of any elements into strings, one per element.
 */
package collection;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    /**
     * The elements as Strings, in the same order.
     */
    public static List<String> normalize(List list) {
        List<String> result = new ArrayList<String>(list.size());
        for (Object item : list) {
            // A null element becomes the text null.
            result.add(String.valueOf(item));
        }
        return result;
    }
}
