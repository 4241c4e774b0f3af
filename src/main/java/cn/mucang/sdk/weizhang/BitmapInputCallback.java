package cn.mucang.sdk.weizhang;

/**
 * The user's answer to a captcha image shown through WZResutCallback.handleImage.
 */
public interface BitmapInputCallback {

	void bitmapInputFinished(String code);

	/** Asks for a new image. */
	void bitmapRefresh();

	void bitmapCancelled();
}
