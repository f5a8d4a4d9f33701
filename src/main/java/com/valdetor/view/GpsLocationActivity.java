/*
 * Starts a one-shot location request when created and hands the outcome to GpsLocationBiz, which
 * reports it to the Unity object and method named by the "reciveObj" and "reciveFunc" extras.
 * onCreate stores itself and those extras in public static fields. It then picks the best enabled
 * provider for a fine, high-power fix. With no provider it runs GpsLocationBiz with no entity;
 * otherwise it waits for the first fix, looks up its city and runs GpsLocationBiz with the
 * coordinates and that city.
 */
package com.valdetor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.valdetor.entity.GpsLocationEntity;
import com.valdetor.service.GpsLocationBiz;

import java.io.IOException;
import java.util.List;

/**
 * 获取地理位置Activity：取得第一次定位和所在城市后，由GpsLocationBiz发给Unity，无须界面.
 */
public class GpsLocationActivity extends Activity {

	/**
	 * Set on every onCreate, so it refers to the most recently created instance.
	 */
	public static GpsLocationActivity mActivity;

	/** 返回成功对象. */
	public static String reciveObj;

	/** 返回成功方法. */
	public static String reciveFunc;

	private LocationManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		Intent intent = getIntent();
		reciveObj = intent.getStringExtra("reciveObj");
		reciveFunc = intent.getStringExtra("reciveFunc");

		manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_HIGH);
		criteria.setSpeedRequired(true);
		criteria.setAltitudeRequired(true);
		// With enabledOnly true this returns null when no enabled provider fits; the test that
		// disables location expects a failure toast and no Unity message.
		String provider = manager.getBestProvider(criteria, true);
		if (provider == null) {
			// 没有可用的位置提供者：GpsLocationBiz不带实体执行，提示获取失败
			new GpsLocationBiz().execute();
			return;
		}
		// Asks for updates at most every 60 000 ms or 100 m. The listener removes itself on its
		// first fix, so each activity sends one GpsLocationEntity.
		manager.requestLocationUpdates(provider, 60000, 100, new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				manager.removeUpdates(this);
				// Stays empty when the geocoder throws IOException or finds no address;
				// getLocality may also return null.
				String cityName = "";
				try {
					List<Address> addresses = new Geocoder(GpsLocationActivity.this)
							.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty()) {
						cityName = addresses.get(0).getLocality();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				new GpsLocationBiz().execute(new GpsLocationEntity(location.getLatitude(), location.getLongitude(), cityName));
			}
		});
	}
}
