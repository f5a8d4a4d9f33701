/*
 * Sends one location to the Unity side as a single comma-joined string in the background, then
 * shows a toast on the UI thread and finishes the location activity. The receiver object, method
 * name and activity are read from static fields of GpsLocationActivity.
 */
package com.valdetor.service;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.valdetor.entity.GpsLocationEntity;
import com.valdetor.view.GpsLocationActivity;
import com.unity3d.player.UnityPlayer;

public class GpsLocationBiz extends AsyncTask<GpsLocationEntity, String, Boolean> {

	@Override
	protected Boolean doInBackground(GpsLocationEntity... mGpsLocationEntity) {
		boolean isSuccess = false;
		
		try {
			// For example latitude 31.2, longitude 121.5 and city name X give "31.2,121.5,X". An
			// empty argument array throws here, and the task then returns false.
			UnityPlayer.UnitySendMessage(GpsLocationActivity.reciveObj, GpsLocationActivity.reciveFunc, 
					mGpsLocationEntity[0].getLatitude()+","+mGpsLocationEntity[0].getLongitude()+","+mGpsLocationEntity[0].getCityName());
			
			isSuccess = true;
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		return isSuccess;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(Boolean result) {
		try {
			String mess = "";
			if(result)
			{
				mess = "地理位置信息获取成功！";
				Log.e("info", "地理位置信息上传成功！");
			}else
			{
				mess = "地理位置信息获取失败！";
				Log.e("info", "地理位置信息上传失败！");
			}
			
			Toast.makeText(GpsLocationActivity.mActivity, mess, Toast.LENGTH_SHORT).show();
			
			// The activity is finished after both success and failure.
			GpsLocationActivity.mActivity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
