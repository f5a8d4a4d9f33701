/*
 * Holds shared string constants: a result key name, the image upload endpoint, a signing salt and
 * an intent action name.
 */
package com.valdetor.util;

/**
 * 公共常量类
 * 
 */
public class GlobalConsts {
	public static final String IS_SUCCESS = "isSuccess";
	
	/** 上传图片的路径和参数. */
	public static final String URL = "http://upload.example/rs/updown/up_image";
	public static final String EXTRAL_MD5 = "YOUR_SIGN_SALT";
	
	public static final String ACTION_IMAGE_UPLOAD = "com.valdetor.view.ACTION_IMAGE_UPLOAD";
}
