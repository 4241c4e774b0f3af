/*
 * Splash screen that, when created, starts the ad SDK and begins loading a full-screen ad, checks
 * the app version on a background thread, and after 1.5 seconds destroys the ad and moves on to
 * NewInformationAct. The ad is shown only when onReceiveAd reports that it loaded. The timer waits
 * for neither the ad nor the version check.
 */
package com.sina.iCar;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import cn.galvevio.mobileads.Ad;
import cn.galvevio.mobileads.AdListener;
import cn.galvevio.mobileads.AdRequest;
import cn.galvevio.mobileads.SinaADSDK;
import cn.galvevio.mobileads.view.FlashAd;

import com.sina.bean.UpdataInfo;
import com.sina.cache.AppConstants;
import com.sina.common.ForwardsUtil;
import com.sina.dao.JsonParserFactory;

/**
 * 启动画面：检查版本，初始化广告SDK，等待时显示开机广告，进入新闻首页
 */
public class StartSplashAct extends Activity implements AdListener {
	/**
	 * 是否已是最新版本，关于界面读取
	 */
	public static boolean islastversio = false;

	private FlashAd flashAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startsplashact);
		SinaADSDK.getInstance().initSDK(getApplicationContext());
		flashAd = new FlashAd(this, "YOUR_FLASH_AD_POSITION_ID");
		flashAd.setAdListener(this);
		flashAd.loadAd(new AdRequest());
		new Thread(new Runnable() {
			public void run() {
				UpdataInfo info = JsonParserFactory.getInstance().getUpdataInfo(StartSplashAct.this, AppConstants.CURRVERSION);
				// Any update value other than "1", null included, counts as the latest version.
				// islastversio keeps its earlier value until this line runs, which may be after
				// the timer has already left the screen.
				islastversio = !"1".equals(info.update);
			}
		}).start();
		// The Handler is created on the main thread in onCreate, so the delayed runnable also runs
		// on that thread.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// 开机广告不会自行关闭，进入首页前销毁
				flashAd.destroy();
				ForwardsUtil.forwardsNextAndFinish(NewInformationAct.class, StartSplashAct.this);
			}
		}, 1500);
	}

	@Override
	public void onReceiveAd(Ad ad) {
		flashAd.show();
	}

	/**
	 * Nothing needs doing when the ad fails to load, because the timer still leaves the screen.
	 */
	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
	}

	@Override
	public void onADClicked(Ad ad, String adUrl) {
	}

	@Override
	public void onDismissScreen(Ad ad) {
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}

	@Override
	public void onHideBanner(Ad ad) {
	}
}
