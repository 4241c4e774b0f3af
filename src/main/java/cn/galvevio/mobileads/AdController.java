/*
 * Drives one ad position. refreshAdCache fetches the position's ads through AdContentLoader on a
 * repeating ten-minute timer, and saveDb stores what arrives in SinaAdDB. switchAd then picks the
 * next cached ad whose time window holds now and loads its image file into adImageView. The
 * handler carries two timers, refreshCacheRunnable and switchAdRunnable; onPause removes both, and
 * onResume posts them again according to the refreshing flag and the banner's visibility. adinfo
 * holds the ad on screen, and clickAd, closeAd and recordTimeoutAd report on it, so their reports
 * are skipped while it is null.
 */
package cn.galvevio.mobileads;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import cn.galvevio.mobileads.util.AdUtil;
import cn.galvevio.mobileads.util.FallsAnimation;
import cn.galvevio.mobileads.util.LogUtils;
import cn.galvevio.mobileads.util.SinaAdDB;
import cn.galvevio.mobileads.view.BannerAd;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单个广告位的控制器：拼接请求路径，经本地广告库保存和读取广告，轮换展示的广告，定时刷新缓存，
 * 记录点击、关闭和超时，并回调AdListener。除saveDb、buildPath和AdContentLoader在后台调用的
 * getter外，都在UI线程上运行。
 */
public class AdController {

	/** 刷新广告缓存的间隔 */
	private static final int REFRESH_CACHE_INTEVEL = 10 * 60 * 1000;

	private Activity currentActivity;
	private Ad ad;
	private String posid;
	private AdRequest adRequest;
	private AdListener adListener;
	/**
	 * The ad on screen, or null until switchAd finds one; volatile because it is read off the UI
	 * thread through getAdinfo.
	 */
	private volatile AdInfo adinfo;
	private volatile boolean receiveAdSuccess = false;
	/**
	 * Lets onResume restart the timers only after a real pause, not on a first resume.
	 */
	private boolean paused = false;
	/** Whether refreshAdCache keeps the cache refreshed; onPause keeps it for onResume. */
	private boolean refreshing = false;
	private ImageView adImageView;
	private AdContentLoader adContentLoader;
	/**
	 * new Handler() binds to the looper of the thread that runs the constructor, so both timers
	 * run on whichever thread built the controller.
	 */
	private Handler handler = new Handler();
	private RefreshCacheRunnable refreshCacheRunnable = new RefreshCacheRunnable(this);
	private SwitchAdRunnable switchAdRunnable = new SwitchAdRunnable(this);

	public AdController(Activity activity, Ad ad, AdSize adSize, String posid) {
		this.currentActivity = activity;
		this.ad = ad;
		this.posid = posid;
		adImageView = new ImageView(activity);
		// The full-screen dialog puts its own listener here, which also calls clickAd.
		adImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickAd();
			}
		});
	}

	/**
	 * The select path with its query, e.g.
	 * /selectjson.php?posid=p1&aduserid=..&device=..&os=..&net=WIFI&sdkversion=1.02
	 */
	public String buildPath(Context context, String path, AdUtil.NetStatus netStatus) {
		// net is an enum name and sdkversion is a number, so only the free-text values go through
		// encode.
		return path + "?posid=" + encode(posid)
				+ "&aduserid=" + encode(AdUtil.getDeviceId(context))
				+ "&device=" + encode(Build.MODEL)
				+ "&os=" + encode("android" + Build.VERSION.RELEASE)
				+ "&net=" + netStatus
				+ "&sdkversion=" + SinaADSDK.SDK_VERSION;
	}

	private static String encode(String value) {
		try {
			// Null becomes an empty parameter rather than the text "null"; UTF-8 is a required
			// charset, so the catch is not expected to run.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	private SinaAdDB adDB() {
		return SinaAdDB.getInstance(currentActivity);
	}

	public void saveDb(String posid, List<AdInfo> adInfos) {
		adDB().saveAdList(posid, adInfos);
	}

	/**
	 * Fetches the ads of this position once, without scheduling the next refresh.
	 */
	public void executeAdRequest(AdRequest adRequest) {
		// A fresh loader is made for each request; close can cancel only the latest one kept in
		// this field.
		adContentLoader = new AdContentLoader(this);
		adContentLoader.execute(adRequest);
	}

	/**
	 * Fetches the ads now and again every REFRESH_CACHE_INTEVEL.
	 */
	public void refreshAdCache() {
		// Removing first keeps at most one refresh pending, however often this is called.
		removeRefreshCacheHandler();
		executeAdRequest(adRequest);
		handler.postDelayed(refreshCacheRunnable, REFRESH_CACHE_INTEVEL);
		refreshing = true;
	}

	public void removeRefreshCacheHandler() {
		handler.removeCallbacks(refreshCacheRunnable);
		refreshing = false;
	}

	public void onRefreshCacheSuccess() {
		// Starts showing only when nothing is shown; an ad already on screen reaches the new list
		// at its next switch.
		if (adinfo == null) {
			switchAd();
		}
	}

	public void onRefreshCacheFail(AdRequest.ErrorCode errorCode) {
		if (adListener != null) {
			adListener.onFailedToReceiveAd(ad, errorCode);
		}
	}

	/**
	 * Shows the cached ad after the current one among those whose time window holds now. A banner
	 * with more than one such ad switches again after the shown ad's displaytime.
	 */
	public void switchAd() {
		handler.removeCallbacks(switchAdRunnable);
		Date now = new Date();
		List<AdInfo> list = new ArrayList<AdInfo>();
		// An ad with no begintime or endtime is open on that side, and both bounds are inclusive:
		// an endtime of 12:00:00 still passes at exactly 12:00:00.
		for (AdInfo info : adDB().getAdList(posid)) {
			if ((info.getBegintime() == null || !now.before(info.getBegintime()))
					&& (info.getEndtime() == null || !now.after(info.getEndtime()))) {
				list.add(info);
			}
		}
		// Clearing adinfo lets the next onRefreshCacheSuccess call switchAd again.
		if (list.isEmpty()) {
			LogUtils.debug("no ad in cache, posid:" + posid);
			adinfo = null;
			receiveAdSuccess = false;
			adImageView.setImageDrawable(null);
			return;
		}
		int next = 0;
		// Takes the ad after the shown one and wraps around. With ads A, B, C and B shown, next is
		// 2 (C); with C shown, (2+1)%3 = 0 gives A. If nothing is shown, or the shown ad has left
		// the list, next stays 0.
		for (int i = 0; adinfo != null && i < list.size(); i++) {
			if (list.get(i).getAdid().equals(adinfo.getAdid())) {
				next = (i + 1) % list.size();
			}
		}
		adinfo = list.get(next);
		File file = currentActivity.getFileStreamPath(posid + "@" + adinfo.getAdid() + ".png");
		adImageView.setImageBitmap(file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null);
		receiveAdSuccess = true;
		int closeType = adinfo.getShowclosebuttontype();
		if (closeType == AdInfo.BANNERAD_CAN_CLOSEBUTTON || closeType == AdInfo.BANNERAD_UNLIMITED_CLOSEBUTTON) {
			ad.showCloseButton();
		} else {
			ad.hideCloseButton();
		}
		if (ad instanceof BannerAd) {
			showBannerAd();
			if (list.size() > 1) {
				// displaytime is in seconds, so 5 gives a 5000 ms timer; the long multiply avoids
				// int overflow. With a single ad no timer is set.
				handler.postDelayed(switchAdRunnable, adinfo.getDisplaytime() * 1000L);
			}
		}
		if (adListener != null) {
			adListener.onReceiveAd(ad);
		}
	}

	public void showBannerAd() {
		if (ad instanceof View) {
			View view = (View) ad;
			view.setVisibility(View.VISIBLE);
			FallsAnimation.fallsAnimation(view);
		}
	}

	/**
	 * Reports the click to the click server and hands the ad's link to the listener, which opens it.
	 */
	public void clickAd() {
		// Read once so every value below comes from the same ad, even if adinfo is replaced
		// meanwhile.
		AdInfo info = adinfo;
		if (info == null) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("adid", info.getAdid());
		params.put("posid", posid);
		params.put("aduserid", AdUtil.getDeviceId(currentActivity));
		params.put("tokenid", info.getTokenid());
		params.put("sdkversion", Double.toString(SinaADSDK.SDK_VERSION));
		// The ping runs on its own thread so the network call stays off the UI thread.
		new Thread(new PingUrl(SinaADSDK.AD_HOST_CLICK_URL, SinaADSDK.AD_PATH_CLICK, params,
				currentActivity, null)).start();
		if (adListener != null) {
			adListener.onADClicked(ad, info.getAdurl());
		}
	}

	/**
	 * Counts the close for the PV report; a banner is hidden.
	 */
	public void closeAd() {
		if (adinfo != null) {
			adDB().recordAd(posid, adinfo.getAdid(), AdInfo.TYPE_CLOSE);
		}
		if (ad instanceof BannerAd) {
			// Stops the switch timer, since the next switchAd would call showBannerAd and make the
			// banner visible again.
			handler.removeCallbacks(switchAdRunnable);
			((View) ad).setVisibility(View.GONE);
			if (adListener != null) {
				adListener.onHideBanner(ad);
			}
		}
	}

	public void recordTimeoutAd() {
		if (adinfo != null) {
			adDB().recordAd(posid, adinfo.getAdid(), AdInfo.TYPE_TIMEOUT);
		}
	}

	/**
	 * Drops the cached ads and images of this position.
	 */
	public void clearCache() {
		adDB().deleteAdList(posid);
		for (String filename : currentActivity.fileList()) {
			// The "@" keeps posid p1 from matching the files of p10.
			if (filename.startsWith(posid + "@")) {
				currentActivity.deleteFile(filename);
			}
		}
	}

	public void onDismissScreen() {
		if (adListener != null) {
			adListener.onDismissScreen(ad);
		}
	}

	public void onPresentScreen() {
		if (adListener != null) {
			adListener.onPresentScreen(ad);
		}
	}

	public void onPause() {
		paused = true;
		// Calls removeCallbacks directly rather than removeRefreshCacheHandler, which would clear
		// refreshing.
		handler.removeCallbacks(switchAdRunnable);
		handler.removeCallbacks(refreshCacheRunnable);
	}

	/**
	 * Restarts the timers that onPause stopped.
	 */
	public void onResume() {
		if (!paused) {
			return;
		}
		paused = false;
		if (refreshing) {
			// Restarts a full interval, not the remainder from before the pause.
			handler.postDelayed(refreshCacheRunnable, REFRESH_CACHE_INTEVEL);
		}
		// A closed banner is GONE, so it gets no switch timer back.
		if (adinfo != null && ad instanceof BannerAd && ((View) ad).getVisibility() == View.VISIBLE) {
			handler.postDelayed(switchAdRunnable, adinfo.getDisplaytime() * 1000L);
		}
	}

	public void close() {
		handler.removeCallbacks(switchAdRunnable);
		removeRefreshCacheHandler();
		if (adContentLoader != null) {
			adContentLoader.cancel(false);
		}
	}

	public boolean isReceiveAdSuccess() {
		return receiveAdSuccess;
	}

	public void resetReceiveAdSuccess() {
		receiveAdSuccess = false;
	}

	public void setAdRequest(AdRequest adRequest) {
		this.adRequest = adRequest;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public ImageView getAdImageView() {
		return adImageView;
	}

	public Ad getAd() {
		return ad;
	}

	public AdInfo getAdinfo() {
		return adinfo;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public String getPosid() {
		return posid;
	}
}
