package com.sina.iCar.second.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads images bundled in the app's assets.
 */
public class AssetsUtil {

	private static final String TAG = "AssetsUtil";

	/**
	 * Returns the assets image of that name, or null when there is none.
	 */
	public static Drawable readAssetsImage(Context context, String fileName) {
		try {
			InputStream is = context.getAssets().open(fileName);
			try {
				return Drawable.createFromStream(is, fileName);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "no assets image " + fileName);
			return null;
		}
	}
}
