/*
 * Immutable value holding a latitude, a longitude and a city name. The constructor sets them once
 * and getters read them back; the city name may be empty or null.
 */
package com.valdetor.entity;

/**
 * 地理位置：纬度、经度和城市名.
 */
public class GpsLocationEntity {
	private double latitude;
	private double longitude;
	private String cityName;

	public GpsLocationEntity(double latitude, double longitude, String cityName) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.cityName = cityName;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCityName() {
		return cityName;
	}
}
