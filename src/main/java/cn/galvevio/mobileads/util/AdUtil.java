package cn.galvevio.mobileads.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import cn.galvevio.mobileads.SinaADSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 广告SDK的工具方法：网络状态、HTTP连接、图片缓存、屏幕参数和关闭按钮图片
 */
public final class AdUtil {

	/** Format of the ads' begintime and endtime, as served and as kept in the ad DB. */
	// Shared by the loader threads and the main thread, so parsing and formatting take turns.
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA) {
		public synchronized StringBuffer format(java.util.Date d, StringBuffer b, java.text.FieldPosition p) {
			return super.format(d, b, p);
		}

		public synchronized java.util.Date parse(String s, java.text.ParsePosition p) {
			return super.parse(s, p);
		}
	};

	private static String userAgent;

	public enum NetStatus {
		UNKNOW, WIFI, MOBILE
	}

	/**
	 * Builds the User-Agent that setRequestHeaders sends.
	 */
	public static void getUserAgent(Context context) {
		userAgent = "SinaAds/" + SinaADSDK.SDK_VERSION + " (Android " + Build.VERSION.RELEASE + "; "
				+ Build.MODEL + ") " + context.getPackageName();
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * UNKNOW when there is no connected network.
	 */
	public static NetStatus getNetStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetStatus.UNKNOW;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetStatus.WIFI : NetStatus.MOBILE;
	}

	/**
	 * A plain http connection to host + path, or null if it cannot be opened.
	 */
	public static HttpURLConnection getConnection(String host, String path, NetStatus netStatus) {
		try {
			return (HttpURLConnection) new URL("http://" + host + path).openConnection();
		} catch (IOException e) {
			LogUtils.error("getConnection:", e);
			return null;
		}
	}

	public static void setRequestHeaders(HttpURLConnection conn) {
		if (userAgent != null) {
			conn.setRequestProperty("User-Agent", userAgent);
		}
	}

	/**
	 * Background behind the full-screen ad image: a plain solid colour.
	 */
	public static Drawable getFullScreenBgBitmap(Class<?> cls) {
		return new ColorDrawable(Color.BLACK);
	}

	public static boolean checkPermission(Context context) {
		PackageManager pm = context.getPackageManager();
		String pkg = context.getPackageName();
		return pm.checkPermission(Manifest.permission.INTERNET, pkg) == PackageManager.PERMISSION_GRANTED
				&& pm.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, pkg) == PackageManager.PERMISSION_GRANTED;
	}

	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		return activity.getResources().getDisplayMetrics();
	}

	public static int px2dp(int px) {
		return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Reads the whole body; lines are joined without separators.
	 */
	public static StringBuilder inputStreamToString(InputStream is) throws IOException {
		StringBuilder strBuilder = new StringBuilder();
		BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		String line;
		while ((line = br.readLine()) != null) {
			strBuilder.append(line);
		}
		br.close();
		return strBuilder;
	}

	/**
	 * Downloads imageUrl into the app's files dir as fileName. A failed download leaves no file.
	 */
	public static boolean saveImage(Context context, String imageUrl, String fileName) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() >= 300) {
				return false;
			}
			InputStream is = conn.getInputStream();
			OutputStream os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
			} finally {
				os.close();
				is.close();
			}
			return true;
		} catch (IOException e) {
			LogUtils.warning("saveImage failed: " + imageUrl, e);
			context.deleteFile(fileName);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Close-button image drawn in code: a dark solid circle with a white X, larger for full screen.
	 */
	public static Bitmap getCloseBitmap(Activity activity, boolean fullScreen) {
		int size = (int) ((fullScreen ? 32 : 24) * activity.getResources().getDisplayMetrics().density);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xCC333333);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(size * 0.6f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("X", size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
		return bitmap;
	}
}
