/*
 * Builds shared file locations from the external storage and download cache directories when the
 * class loads. It also holds a screen width and image count that are not final and can be
 * reassigned.
 */
package com.sina.cache;

import android.os.Environment;

public class AppConstants {
	public static final String path_webview = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sinaIcar/webview.jpg";
	
	public static final String imageCachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sinaIcar/imageCache/";
	
	/**
	 * Unlike the two paths above, this one is not final, so other code can replace it at runtime.
	 */
	public static String imageCachePath_data = Environment.getDownloadCacheDirectory().getAbsolutePath() + "/sinaIcar/imageCache/";
	
	public static int screenWidth=320;
	
	public static int maxImageCount=500;
	/**
	 * 当前版本号
	 */
	public static final String CURRVERSION="3.0.0";	
	
	public static final String saveObject = "date.ser";
}
