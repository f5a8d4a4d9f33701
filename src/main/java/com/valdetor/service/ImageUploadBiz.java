/*
 * Uploads one image with sign, playerId and serverId form fields on a new thread. It then forwards
 * the server reply to Unity and reports the outcome to the app by broadcast. The reply is read
 * from the static HttpUtils.responseText field, not from a return value. The broadcast goes out
 * from finally, so it is sent on success, on failure and when the entity is null.
 */
package com.valdetor.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valdetor.entity.ImageUploadEntity;
import com.valdetor.util.GlobalConsts;
import com.valdetor.util.HttpUtils;
import com.valdetor.view.ImageUploadActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ImageUploadBiz
{	
	public void doImageUpload(final ImageUploadEntity entity, final Context mContext)
	{
		new Thread(){

			@Override
			public void run() {
				String rs = null;

				try
				{
					// A null entity skips both the upload and the Unity message, but the broadcast
					// is still sent, with a null IS_SUCCESS extra.
					if(entity != null)
					{
						List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
						mNameValuePairs.add(new BasicNameValuePair("sign", entity.getSign()));//签名
						mNameValuePairs.add(new BasicNameValuePair("playerId", entity.getPlayerId()));//玩家ID
						mNameValuePairs.add(new BasicNameValuePair("serverId", entity.getServerId()));//服务器ID
						
						// Unity gets HttpUtils.responseText as read after this call returns; if the
						// call throws, Unity is not notified.
						HttpUtils.request(entity.getImageData(), System.getProperty("upload.url", GlobalConsts.URL), mNameValuePairs, HttpUtils.METHOD_POST);
						
						//发送给Unity游戏后台
						UnityPlayer.UnitySendMessage(ImageUploadActivity.reciveObj, ImageUploadActivity.reciveFunc, HttpUtils.responseText);
						
						Log.e("info", "请求服务器返回来的数据：resultData = "+HttpUtils.responseText);
						rs = "图片上传成功！";
						// The upload activity is finished only on success. On failure, only the
						// broadcast reports the result.
						ImageUploadActivity.instance.finish();
					}
				}catch (Exception e)
				{
					rs = "图片上传失败！";
					e.printStackTrace();
				}finally
				{
					Intent intent = new Intent();
					//将intent设置我们自定义的filter
					intent.setAction(GlobalConsts.ACTION_IMAGE_UPLOAD);
					// The extra holds a message string, not a boolean.
					intent.putExtra(GlobalConsts.IS_SUCCESS, rs);
					Log.e("info", "55     ---->通过广播发送给客户端");
					mContext.sendBroadcast(intent);
				}
			}
		}.start();
	}
}
