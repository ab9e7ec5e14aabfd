package com.sohu.cyan.android.sdk.util;

import java.util.Collection;

/**
 * Stand-in for the Changyan (Cyan) comment SDK's collection helper.
 */
public class CollectionUtil {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
