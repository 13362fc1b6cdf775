/*
 * A null-tolerant emptiness check: null and an empty list both count as empty.
 */
package net.garrimex.utils;

import java.util.List;

public class ListUtil {

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
