package com.sina.iCar.second.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Finds the city of the device's last known position.
 */
public class LocationInfo {

	private static final String TAG = "LocationInfo";
	private LocationManager locationManager;

	public LocationInfo(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * The last fix of the network provider, else of GPS; null when there is none or location
	 * access is not granted.
	 */
	public Location getLastLocation() {
		try {
			Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location == null) {
				location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			return location;
		} catch (SecurityException e) {
			Log.e(TAG, "no location permission", e);
			return null;
		}
	}

	/**
	 * The city name of the location without a trailing "市" (so "北京市" gives "北京", as the city
	 * list names it), or null when it cannot be found.
	 */
	public String getCity(Location location, Context context) {
		if (location == null) {
			return null;
		}
		try {
			List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(
					location.getLatitude(), location.getLongitude(), 1);
			if (addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null) {
				return null;
			}
			String city = addresses.get(0).getLocality();
			if (city.endsWith("市")) {
				city = city.substring(0, city.length() - 1);
			}
			return city;
		} catch (IOException e) {
			Log.e(TAG, "geocoder failed", e);
			return null;
		}
	}
}
