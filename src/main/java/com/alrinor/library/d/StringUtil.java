/*
 * Null checks for strings; isNull treats an empty string as present.
 */
package com.alrinor.library.d;

public class StringUtil {

	public static boolean isNull(String str){
		if (str == null)
			return true;
		return false;
	}
	public static boolean isNullOrEmpty(String str){
		if (str == null || str.length() == 0)
			return true;
		return false;
	}
}
