/*
 * Singleton helper that decrypts Base64 AES text with a key derived from a passphrase.
 */
package com.selbelor.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding 解密；密文为Base64，密钥为密钥文本的MD5摘要（128位）
 */
public class AES {

	private static final AES instance = new AES();

	public static AES getInstance() {
		return instance;
	}

	public String decrypt(String content, String key) throws Exception {
		// MD5 always gives 16 bytes, so a passphrase of any length yields an AES-128 key.
		byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
		// The plaintext is read as UTF-8; a wrong key or corrupt input normally fails in doFinal
		// with a padding error.
		return new String(cipher.doFinal(Base64.getDecoder().decode(content)), StandardCharsets.UTF_8);
	}
}
