package com.sina.common;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	
	/**
	 * Toast提示短时间
	 * @param context
	 * @param message
	 */
	public static void shortToast(Context context,String message){
		// Must run on a thread with a Looper, normally the main thread.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Toast提示长时间
	 * @param context
	 * @param message
	 */
	public static void longToast(Context context,String message){
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
