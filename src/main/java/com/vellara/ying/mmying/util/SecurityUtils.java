package com.vellara.ying.mmying.util;

import android.util.Base64;

import com.vellara.ying.mmying.constant.Global;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * MD5 of passwords and the cipher of request params: AES/ECB/PKCS5Padding keyed by the 16 bytes
 * of MD5(key), as Base64 text without line breaks. The server uses the same key.
 */
public class SecurityUtils {

	private static final String CIPHER = "AES/ECB/PKCS5Padding";

	/** Lowercase 32-digit hex MD5 of the UTF-8 text. */
	public static String get32MD5Str(String s) {
		StringBuilder sb = new StringBuilder();
		for (byte b : md5(s)) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/** Encrypts with Global.getKey(). */
	public static String encode2Str(String s) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(Cipher.ENCRYPT_MODE, key(Global.getKey()));
		return Base64.encodeToString(cipher.doFinal(s.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}

	public static String decode2Str(String s, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(Cipher.DECRYPT_MODE, key(key));
		return new String(cipher.doFinal(Base64.decode(s, Base64.NO_WRAP)), StandardCharsets.UTF_8);
	}

	private static SecretKeySpec key(String key) {
		return new SecretKeySpec(md5(key), "AES");
	}

	private static byte[] md5(String s) {
		try {
			return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
