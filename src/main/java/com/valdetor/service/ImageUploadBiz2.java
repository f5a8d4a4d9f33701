/*
 * An AsyncTask version of the image upload. onPreExecute shows ImageUploadActivity's progress
 * dialog. doInBackground posts the image data with sign, playerId and serverId fields.
 * onPostExecute runs on the UI thread: it sets and dismisses the dialog, forwards
 * HttpUtils.responseText to Unity and finishes the activity. All of this shared state lives in
 * static fields of ImageUploadActivity. proDialog is used outside any try in onPreExecute, so it
 * must already exist before execute is called.
 */
package com.valdetor.service;

import android.os.AsyncTask;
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

public class ImageUploadBiz2 extends AsyncTask<ImageUploadEntity, String, Boolean> {

	@Override
	protected Boolean doInBackground(ImageUploadEntity... mImageUploadEntity) {
		boolean isSuccess = false;
		
		try
		{
			// A null first argument skips the request and returns false, so the failure text is
			// used.
			if(mImageUploadEntity[0] != null)
			{
				List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
				mNameValuePairs.add(new BasicNameValuePair("sign", mImageUploadEntity[0].getSign()));//签名
				mNameValuePairs.add(new BasicNameValuePair("playerId", mImageUploadEntity[0].getPlayerId()));//玩家ID
				mNameValuePairs.add(new BasicNameValuePair("serverId", mImageUploadEntity[0].getServerId()));//服务器ID
				
				HttpUtils.request(mImageUploadEntity[0].getImageData(), System.getProperty("upload.url", GlobalConsts.URL), mNameValuePairs, HttpUtils.METHOD_POST);
				Log.e("info", "请求服务器返回来的数据：resultData = "+HttpUtils.responseText);
				// true means only that request returned without throwing. The reply's content is
				// not examined.
				isSuccess = true;
			}
		}catch (Exception e)
		{
			isSuccess = false;
			e.printStackTrace();
		}
		return isSuccess;
	}

	@Override
	protected void onPreExecute() {
		ImageUploadActivity.proDialog.show();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		try {
			String mess = "";
			if(result)
			{
				mess = "头像上传成功！";
				Log.e("info", "头像上传成功！");
			}else
			{
				mess = "头像上传失败！";
				Log.e("info", "头像上传失败！");
			}
			
			ImageUploadActivity.proDialog.setMessage(mess);
			ImageUploadActivity.proDialog.dismiss();
			
			// Unity receives HttpUtils.responseText whether or not the upload succeeded; the
			// result flag only changes the dialog text.
			Log.e("info", "发给游戏服的参数："+"reciveObj = "+ImageUploadActivity.reciveObj +", reciveFunc = "+
							ImageUploadActivity.reciveFunc +", 上传图片到服务器后返回的结果："+HttpUtils.responseText);
			
			//发送给Unity游戏后台
			UnityPlayer.UnitySendMessage(ImageUploadActivity.reciveObj, ImageUploadActivity.reciveFunc, HttpUtils.responseText);
			
			// Finishing happens for either result. If an earlier step in this try throws, the
			// activity is not finished.
			ImageUploadActivity.instance.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
