/*
 * Null-safe emptiness check for any collection, where null counts as empty.
 */
package com.mt.yikao.utils;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isNullOrEmpty(Collection coll) {
        return coll == null || coll.isEmpty();
    }
}
