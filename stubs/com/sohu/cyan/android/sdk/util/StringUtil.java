package com.sohu.cyan.android.sdk.util;

/**
 * Stand-in for the Changyan (Cyan) comment SDK's string helper.
 */
public class StringUtil {
    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
