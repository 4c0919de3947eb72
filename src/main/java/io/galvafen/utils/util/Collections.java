package io.galvafen.utils.util;

import java.util.Collection;

/**
 * 集合工具类
 */
public class Collections {

    private Collections() {
        throw new Error("this is static util.");
    }

    /**
     * @return true for null or an empty collection
     */
    public static boolean isEmpty(Collection<?> collection) {
        // Null counts as empty, so callers need no null check.
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        // False for null.
        return !isEmpty(collection);
    }
}
