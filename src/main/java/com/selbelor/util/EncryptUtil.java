/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, encoding the input as UTF-8 so
 * the result does not depend on the platform charset.
 */
package com.selbelor.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具
 */
public class EncryptUtil {

	/**
	 * 32位小写MD5
	 */
	public static String md5(String source) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// A negative byte prints as unsigned, so -1 gives ff and 10 gives 0a; the 16
				// digest bytes make 32 characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
