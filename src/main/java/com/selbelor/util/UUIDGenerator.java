/*
 * Produces random version 4 UUIDs as compact strings without hyphens.
 */
package com.selbelor.util;

import java.util.UUID;

public class UUIDGenerator {

	/**
	 * 32位无连字符的UUID
	 */
	public static String getUuid() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
