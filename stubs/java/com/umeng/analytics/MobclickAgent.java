// Stand-in for the Umeng analytics SDK's MobclickAgent (an outside analytics service, not rebuilt):
// the calls the app makes, doing nothing, so that screens run without it.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
