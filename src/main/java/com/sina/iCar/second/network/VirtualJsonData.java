package com.sina.iCar.second.network;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Bundled JSON data read from the app's assets in place of a request.
 */
public class VirtualJsonData {

	private static final String TAG = "VirtualJsonData";

	/**
	 * Returns the UTF-8 text of the assets file, or "" when it cannot be read.
	 */
	public static String getAssetsText(String fileName, Context context) {
		StringBuilder text = new StringBuilder();
		try {
			Reader reader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8");
			try {
				char[] buffer = new char[4096];
				int count;
				while ((count = reader.read(buffer)) != -1) {
					text.append(buffer, 0, count);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "cannot read assets file " + fileName, e);
			return "";
		}
		return text.toString();
	}
}
