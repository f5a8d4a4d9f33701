/*
 * Hashes UTF-8 text with MD5 and returns the 16-byte digest as 32 lowercase hex characters.
 */
package com.zenvemex.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类.
 */
public class MD5 {

	/**
	 * @return 文本(UTF-8)的MD5，小写十六进制
	 */
	public static String encodeMD5String(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				// %02x keeps the leading zero, so byte 0x0a becomes "0a"; a negative byte such as
				// (byte) 0xff prints as "ff" because %x treats a byte as unsigned.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so this is not expected in practice.
			throw new IllegalStateException(e);
		}
	}
}
