package com.sina.iCar.second.utils;

/**
 * String helpers of the tools screens (not com.sina.common.StringUtil).
 */
public class StringUtil {

	/**
	 * The last character of the plate, the one the tail-number restriction goes by: "京A12345"
	 * gives "5".
	 */
	public static String getTailOfCarPlate(String carPlate) {
		return carPlate.substring(carPlate.length() - 1);
	}

	/**
	 * The assets file name of a weather icon: the last path segment of its URL, without any query,
	 * so "http://host/weather/icons/qing.png" gives "qing.png". Null gives "".
	 */
	public static String getWeatherImageName(String url) {
		if (url == null) {
			return "";
		}
		int query = url.indexOf('?');
		if (query >= 0) {
			url = url.substring(0, query);
		}
		return url.substring(url.lastIndexOf('/') + 1);
	}
}
