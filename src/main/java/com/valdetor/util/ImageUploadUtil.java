package com.valdetor.util;

import android.util.Base64;

/**
 * 图片上传工具类.
 * 
 */
public class ImageUploadUtil {
	
	/**
	 * 
	 * @param imgByte  要编码的byte[]
	 * @return Base64编码后的字符串
	 */
	public static String onImageFormat(byte [] imgByte) {
		return Base64.encodeToString(imgByte, Base64.DEFAULT);
	}
	
}
