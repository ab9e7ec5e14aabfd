/*
 * Returns the lowercase hex MD5 of the input's UTF-8 bytes, or an empty string if hashing throws.
 */
package com.alrinor.library.d;

import java.security.MessageDigest;

/**MD5加密类
 *
 */
public class Md5Util {
	public static String md5(String input) {
		byte[] bytes;
		String hex = "";
		try {
			bytes = input.getBytes("UTF-8");
			MessageDigest digest = MessageDigest.getInstance("MD5");
			bytes = digest.digest(bytes);
			StringBuilder builder = new StringBuilder();
			int length = bytes.length;
			for (int i = 0; i < length; i++) {
				// Adding 256 pads each byte to two hex digits: 0x0a becomes 10a, then 0a.
				int value = (bytes[i] & 0xFF) + 256;
				builder.append(Integer.toString(value, 16).substring(1));
			}
			hex = builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hex;
	}
}
