/*
 * Thin wrappers over android.util.Log at info, warning and error level. String.valueOf turns a
 * null message into the text "null" before it reaches Log.
 */
package cn.mucang.sdk.weizhang.utils;

import android.util.Log;

/**
 * Logging of the query engine.
 */
public final class WZLogUtils {

	private WZLogUtils() {
	}

	public static void i(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void w(String tag, Object message, Exception e) {
		Log.w(tag, String.valueOf(message), e);
	}

	public static void e(String tag, Object message, Exception e) {
		Log.e(tag, String.valueOf(message), e);
	}
}
