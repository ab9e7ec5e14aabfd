package com.alrinor.library.d;

import java.security.MessageDigest;

/**MD5加密类
 *
 */
public class Md5Util {
	/**
	 * Returns the digest as 32 lowercase hex characters, or "" if hashing fails.
	 */
	public static String md5(String input) {
		byte[] bytes;
		String base64Str = "";
		try {
			bytes = input.getBytes("UTF-8");
			MessageDigest digest = MessageDigest.getInstance("MD5");
			bytes = digest.digest(bytes);
			StringBuilder builder = new StringBuilder();
			int i = bytes.length;
			for (int j = 0; j < i; j++) {
				// Adding 256 forces three hex digits so substring(1) keeps a leading zero: byte
				// 0x0a gives "10a", then "0a".
				int k = (bytes[j] & 0xFF) + 256;
				builder.append(Integer.toString(k, 16).substring(1));
			}
			base64Str = builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return base64Str;
	}
}
