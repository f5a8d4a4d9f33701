/*
 * A test screen with two buttons. One starts an image upload through ImageUploadSdk, and this
 * activity hands its activity results back to that SDK. The other button opens
 * GpsLocationActivity. The activity adds itself to TApplication.activities when created.
 * getLocation asks the system for the best enabled provider with fine accuracy, speed and
 * altitude. It then registers a listener whose location updates are only logged.
 */
package com.valdetor.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.valdetor.TApplication;
import com.valdetor.view.GpsLocationActivity;
import com.valdetor.view.ImageUploadSdk;
import com.valdetor.view.R;

public class TestActivity extends Activity {
	private Button button;
	private ImageUploadSdk mImageUploadSdk = new ImageUploadSdk();
	private Button btnGps;
	private LocationManager manager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_upload);
		TApplication.activities.add(this);
		
		button = (Button) findViewById(R.id.btn_activity_image_upload_btnImgUpload);
		btnGps = (Button) findViewById(R.id.btn_activity_image_upload_btnGps);

		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				onImageUpload();
			}
		});

		btnGps.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(TestActivity.this, GpsLocationActivity.class);
				startActivity(mIntent);
			}
		});
	}
	
	/**
	 * 获取经纬度
	 */
	protected void getLocation() {
		Toast.makeText(this, "获取地理位置的经纬度", Toast.LENGTH_SHORT).show();
		//获得位置服务
		manager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		//根据条件获取最好的位置提供者
		//1.获得所有的位置提供者
		manager.getAllProviders();
		//2.创建位置提供者选择标准
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);//精确度标准，可以粗略到Criteria.ACCURACY_COARSE 或更精确者Criteria.ACCURACY_FINE
		criteria.setCostAllowed(true);//是否允许产生资费
		criteria.setPowerRequirement(Criteria.POWER_HIGH);//获得位置信息的耗电程度
		criteria.setSpeedRequired(true);//位置信息是否需要提供速度要求
		criteria.setAltitudeRequired(true);//位置信息是否需要提供海拔要求
		//3.根据标准获取最好的位置提供者
		String provider = manager.getBestProvider(criteria, true);
		System.out.println("最好的位置提供者是"+provider);
		
		//多久更新一次位置
		long minTime = 60000;
		//距离多长更新一次位置
		float minDistance = 100;
		//通过位置提供者以及位置通知监听器监听坐标的变化
		MyLocationListener locationListener = new MyLocationListener();
		// minTime is in milliseconds, so 60000 is one minute, and minDistance is in metres. Both
		// limit how often onLocationChanged is called.
		manager.requestLocationUpdates(provider, minTime, minDistance, locationListener);	
	}
	
	/**
	 * Only onLocationChanged does any work, and it just logs the coordinates. The status and
	 * provider callbacks are empty.
	 */
	private class MyLocationListener implements LocationListener{

		//当位置发生变化时执行
		@Override
		public void onLocationChanged(Location location) {
			float accuracy = location.getAccuracy();//获得精度
			// The coordinates are turned into strings only for the log line below.
			String latitude = location.getLatitude()+"";//获取纬度
			String longitude = location.getLongitude()+"";//获取经度
			Log.e("info", "经度 = "+longitude+", 纬度 = "+latitude);
		}

		
		//当位置提供者的状态发生变化时
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}

		//当手机的gps开启时
		@Override
		public void onProviderEnabled(String provider) {}

		//当手机的gps关闭时
		@Override
		public void onProviderDisabled(String provider) {}
		
	}
	

	public void onImageUpload()
	{
		// Each click replaces the SDK instance, so onActivityResult reports to the instance that
		// started the most recent upload.
		mImageUploadSdk = new ImageUploadSdk();
		mImageUploadSdk.onStartImageUpload(TestActivity.this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// mImageUploadSdk is set from the start, so a result that reaches a recreated activity is
		// still handled.
		mImageUploadSdk.onImageUploadResult(requestCode, resultCode, data, TestActivity.this);
	}
}
