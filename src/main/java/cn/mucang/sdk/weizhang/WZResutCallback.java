package cn.mucang.sdk.weizhang;

import android.graphics.Bitmap;

import cn.mucang.sdk.weizhang.data.WZResult;

/**
 * Receives the outcome of WZManager.queryWeizhang on the main thread.
 */
public interface WZResutCallback {

	void handleResult(WZResult result);

	void handleError(String message);

	/** Called after every query, whatever its outcome. */
	void handleFinished();

	/** Shows a captcha image; the answer goes to callback. */
	void handleImage(String caption, Bitmap bitmap, BitmapInputCallback callback);
}
