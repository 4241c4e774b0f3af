package com.sina.iCar.second.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.Collection;

/**
 * Small checks and a toast helper for the violation screens.
 */
public class MiscUtils {

	/** Null or whitespace only. */
	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	public static boolean isNotEmpty(String text) {
		return !isEmpty(text);
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isNotEmpty(Collection<?> collection) {
		return !isEmpty(collection);
	}

	/** True when both are null or equal. */
	public static boolean isEquals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static void showMessageToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
