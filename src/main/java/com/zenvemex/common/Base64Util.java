/*
 * Encodes text as UTF-8 and returns its Base64 form; Base64.DEFAULT breaks long output into lines
 * and ends it with a newline.
 */
package com.zenvemex.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64工具类.
 */
public class Base64Util {

	/**
	 * @return 文本(UTF-8)的Base64编码
	 */
	public static String getBASE64(String text) {
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
	}
}
