package com.sina.iCar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.galvevio.mobileads.AdController;
import cn.galvevio.mobileads.AdInfo;
import cn.galvevio.mobileads.AdSize;
import cn.galvevio.mobileads.view.BannerAd;
import cn.galvevio.mobileads.view.FullScreenAd;
import cn.galvevio.mobileads.util.AdUtil;
import cn.galvevio.mobileads.util.SinaAdDB;
import stubserver.Ads;

import com.sina.common.ApplicationSession;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * The splash shows its flash ad while it waits and destroys it when it opens News; News
	 * shows its full-screen ad, which closes itself after the display time.
	 */
	@Test
	public void splashFlashAdAndNewsFullScreenAd() throws Exception {
		AppHost.startServer();
		StartSplashAct splash = AppHost.launch(StartSplashAct.class, new Intent(Intent.ACTION_MAIN));
		// the clock stands still while the flash ad is fetched
		for (long end = System.currentTimeMillis() + 10000; !showing() && System.currentTimeMillis() < end; Thread.sleep(20))
			shadowOf(Looper.getMainLooper()).idle();
		Dialog flash = ShadowDialog.getLatestDialog();
		assertTrue(flash.isShowing());
		AppHost.waitUntil(splash::isFinishing, 5000);
		assertFalse(flash.isShowing());
		AppHost.follow(splash);
		AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != flash && showing(), 10000);
		Dialog d = ShadowDialog.getLatestDialog();
		idle(5);
		assertTrue(d.isShowing());
		idle(1);
		assertFalse(d.isShowing());
	}

	static boolean showing() {
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
	}

	/** News' banner shows the server's ad, switches to the next, a click opens the ad's URL and is reported, close hides it. */
	@Test
	public void newsBannerShowsSwitchesOpensAndCloses() throws Exception {
		Activity news = NewsTest.started();
		ListView lv = NewsTest.list(news);
		BannerAd banner = null;
		for (int i = 0; banner == null; i++) {
			View header = lv.getAdapter().getView(i, null, lv);
			if (header instanceof ViewGroup && ((ViewGroup) header).getChildAt(0) instanceof BannerAd)
				banner = (BannerAd) ((ViewGroup) header).getChildAt(0);
		}
		AppHost.waitUntil(banner::isReady, 10000);
		View image = banner.getAdLayout().getChildAt(0);
		image.performClick();
		assertEquals("http://ads.shop.example/501", shadowOf(news).getNextStartedActivity().getDataString());
		idle(5);
		image.performClick();
		assertEquals("http://ads.shop.example/502", shadowOf(news).getNextStartedActivity().getDataString());
		AppHost.waitUntil(() -> {
			synchronized (Ads.clicks) { // the server adds to it meanwhile
				return Ads.clicks.stream().anyMatch(c -> "t502".equals(c.get("tokenid")));
			}
		}, 10000);
		banner.getBtnClose().performClick();
		assertEquals(View.GONE, banner.getVisibility());
	}

	/**
	 * 30 s after the start (the splash inits the SDK) the report sends the counts of what was
	 * shown (News' full-screen ad, which timed out), its text as the server reads it; the server's
	 * OK clears them. The exit's releaseSDK deletes the images of ads no longer in the DB.
	 */
	@Test
	public void reportSendsCountsAndExitDeletesStaleImages() throws Exception {
		Ads.reports.clear();
		Activity news = AppHost.start();
		idle(6);
		SinaAdDB db = SinaAdDB.getInstance(news);
		assertEquals(1, db.getAdList("YOUR_FULLSCREEN_AD_POSITION_ID").get(0).getTimeoutCount());
		idle(30);
		AppHost.waitUntil(() -> db.getAdList("YOUR_FULLSCREEN_AD_POSITION_ID").get(0).getTimeoutCount() == 0, 10000);
		assertEquals(1, report("701").getInt("timeout"));
		assertEquals("YOUR_FULLSCREEN_AD_POSITION_ID", report("701").getString("posid"));
		assertEquals("车展门票", report("701").getString("adword"));
		news.openFileOutput("YOUR_FULLSCREEN_AD_POSITION_ID@799.png", 0).close();
		ApplicationSession.getInstance().exit();
		List<String> files = Arrays.asList(news.fileList());
		assertTrue(files.contains("YOUR_FULLSCREEN_AD_POSITION_ID@701.png"));
		assertFalse(files.contains("YOUR_FULLSCREEN_AD_POSITION_ID@799.png"));
	}

	/** The report chain goes on after a run that found the ad table empty. */
	@Test
	public void reportsGoOnAfterAnEmptyTable() throws Exception {
		AppHost.startServer();
		Activity splash = AppHost.launch(StartSplashAct.class, new Intent(Intent.ACTION_MAIN));
		idle(31);
		SinaAdDB db = SinaAdDB.getInstance(splash);
		db.saveAdList("P", Arrays.asList(ad("901", -1, 1)));
		db.recordAd("P", "901", AdInfo.TYPE_CLOSE);
		idle(300);
		AppHost.waitUntil(() -> report("901") != null, 10000);
		assertEquals(1, report("901").optInt("close"));
	}

	/** Only an ad whose begintime..endtime holds now is shown, and it stays while it is the only one. */
	@Test
	public void onlyAdsInTheirTimeWindowShow() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		SinaAdDB.getInstance(a).saveAdList("P", Arrays.asList(ad("1", -2, -1), ad("2", -1, 1), ad("3", 1, 2)));
		AdController c = new AdController(a, new FullScreenAd(a, "P"), AdSize.FULLSCREEN, "P");
		c.switchAd();
		assertEquals("2", c.getAdinfo().getAdid());
		c.switchAd();
		assertEquals("2", c.getAdinfo().getAdid());
	}

	/** Close and timeout counts survive a refresh of the ads, go with a dropped ad, and restart from zero after a report. */
	@Test
	public void countsSurviveARefreshAndClearAfterAReport() throws Exception {
		SinaAdDB db = SinaAdDB.getInstance(Robolectric.buildActivity(Activity.class).get());
		db.saveAdList("P", Arrays.asList(ad("1", -1, 1), ad("2", -1, 1)));
		db.recordAd("P", "1", AdInfo.TYPE_CLOSE);
		db.recordAd("P", "1", AdInfo.TYPE_TIMEOUT);
		db.recordAd("P", "1", AdInfo.TYPE_TIMEOUT);
		db.recordAd("P", "2", AdInfo.TYPE_CLOSE);
		db.saveAdList("P", Arrays.asList(ad("1", -1, 1), ad("3", -1, 1)));
		List<AdInfo> l = db.getAdList("P");
		assertEquals(2, l.size());
		assertEquals(1, l.get(0).getCloseCount());
		assertEquals(2, l.get(0).getTimeoutCount());
		assertEquals(0, l.get(1).getCloseCount());
		db.recordPingSuccess("1");
		assertEquals(0, db.getAdList("P").get(0).getCloseCount() + db.getAdList("P").get(0).getTimeoutCount());
	}

	static AdInfo ad(String adid, int fromDays, int toDays) {
		AdInfo a = new AdInfo();
		a.setAdid(adid);
		a.setSortnum(Integer.parseInt(adid));
		a.setBegintime(AdUtil.dateFormat.format(new Date(System.currentTimeMillis() + fromDays * 86400000L)));
		a.setEndtime(new Date(System.currentTimeMillis() + toDays * 86400000L));
		return a;
	}

	static JSONObject report(String adid) {
		synchronized (Ads.reports) {
			for (JSONObject o : Ads.reports)
				if (adid.equals(o.optString("adid"))) return o;
		}
		return null;
	}

	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
