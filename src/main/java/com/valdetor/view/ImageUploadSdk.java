/*
 * Runs the two halves of an avatar upload around the system image picker. onStartImageUpload asks
 * for an image with request code 1, and the owning activity must pass its onActivityResult
 * arguments on to onImageUploadResult. That method reads the picked image fully into memory and
 * converts it with ImageUploadUtil.onImageFormat. It then signs the player ID with MD5 and sends
 * the entity through ImageUploadBiz2 for an ImageUploadActivity, or through ImageUploadBiz for any
 * other activity.
 */
package com.valdetor.view;

import android.app.Activity;
import android.content.Intent;

import com.valdetor.entity.ImageUploadEntity;
import com.valdetor.service.ImageUploadBiz;
import com.valdetor.service.ImageUploadBiz2;
import com.valdetor.util.GlobalConsts;
import com.valdetor.util.ImageUploadUtil;
import com.zenvemex.common.MD5;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 上传图片操作类：打开图库选图，把选中的图片Base64编码、签名后上传.
 */
public class ImageUploadSdk {

	/** 选图的请求码. */
	public static final int REQUEST_CODE_PICK_IMAGE = 1;

	/**
	 * 打开图库选图.
	 */
	public void onStartImageUpload(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}

	/**
	 * 读取选中的图片并上传；没有选图时实体为null，什么也不上传.
	 * 玩家ID和服务器ID取自activity的intent.
	 */
	public void onImageUploadResult(int requestCode, int resultCode, Intent data, Activity activity) {
		ImageUploadEntity entity = null;
		// A cancel, another request code or a result without a URI leaves the entity null, and the
		// null entity is still handed on below.
		if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			try {
				InputStream in = activity.getContentResolver().openInputStream(data.getData());
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int count;
				// Copies up to 1024 bytes per read until read returns -1 at the end of the stream.
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				in.close();
				String playerId = activity.getIntent().getStringExtra("playerId");
				// The signature is the lowercase hex MD5 of the player ID followed by
				// GlobalConsts.EXTRAL_MD5; a missing playerId extra makes the hashed text start
				// with "null".
				entity = new ImageUploadEntity(MD5.encodeMD5String(playerId + GlobalConsts.EXTRAL_MD5), playerId,
						activity.getIntent().getStringExtra("serverId"), ImageUploadUtil.onImageFormat(out.toByteArray()).getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (activity instanceof ImageUploadActivity) {
			new ImageUploadBiz2().execute(entity);
		} else {
			new ImageUploadBiz().doImageUpload(entity, activity);
		}
	}
}
