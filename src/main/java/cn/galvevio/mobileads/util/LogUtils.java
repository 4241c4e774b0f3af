package cn.galvevio.mobileads.util;

import android.util.Log;

/**
 * Log handler, switch on/off output in release mode.
 */
public final class LogUtils {

	/** 日志过滤器TAG */
	private static final String TAG = "SinaAds";
	/**
	 * 日志输出级别
	 * */
	private static int LOGLEVEL = Log.ASSERT;

	/**
	 * @param message
	 *            消息
	 */
	public static void debug(final String message) {
		if (isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, message);
		}
	}

	/**
	 * @param message
	 *            消息
	 */
	public static void error(final String message) {
		if (isLoggable(TAG, Log.ERROR)) {
			Log.e(TAG, message);
		}
	}

	/**
	 * @param message
	 *            消息
	 * @param throwable
	 *            异常
	 */
	public static void error(final String message, final Throwable throwable) {
		if (isLoggable(TAG, Log.ERROR)) {
			Log.e(TAG, message, throwable);
		}

	}

	/**
	 * @param message
	 *            消息
	 */
	public static void info(final String message) {
		if (isLoggable(TAG, Log.INFO)) {
			Log.i(TAG, message);
		}
	}

	/**
	 * @param message
	 *            消息
	 * @param throwable
	 *            异常
	 */
	public static void info(final String message, final Throwable throwable) {
		if (isLoggable(TAG, Log.INFO)) {
			Log.i(TAG, message, throwable);
		}
	}

	/**
	 * @param message
	 *            消息
	 */
	public static void verbose(final String message) {
		if (isLoggable(TAG, Log.VERBOSE)) {
			Log.v(TAG, message);
		}

	}

	/**
	 * @param message
	 *            消息
	 */
	public static void warning(final String message) {
		if (isLoggable(TAG, Log.WARN)) {
			Log.w(TAG, message);
		}
	}

	/**
	 * @param message
	 *            消息
	 * @param throwable
	 *            异常
	 */
	public static void warning(final String message, final Throwable throwable) {
		if (isLoggable(TAG, Log.WARN)) {
			Log.w(TAG, message, throwable);
		}
	}

	/**
	 * The tag is ignored; a level passes only if it is at least LOGLEVEL. With LOGLEVEL at
	 * Log.ASSERT, every helper here prints nothing, errors included. Set it lower, e.g. Log.DEBUG,
	 * to get output.
	 */
	public static boolean isLoggable(String tag, int level) {

		return (level >= LOGLEVEL ? true : false);
	}
	
	/**
	 * Returns true whatever LOGLEVEL is, so it does not tell whether logging is on.
	 */
	public static boolean isDebug(){
		return true;
	}

}
