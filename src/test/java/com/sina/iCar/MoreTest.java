/*
 * Robolectric tests for the More hub, reached through composer button 4, and the screens it opens:
 * accounts and login, traffic counting and limits, favourites, feedback, and the about and update
 * flow. newInstall runs both before and after each test. It wipes the image cache, empties
 * ApplicationSession's private static "session" map through reflection, and zeroes the traffic
 * counters, limit and limit day in SettingSharePreference. The helpers find and fill views,
 * confirm the latest AlertDialog and then idle the main looper so that the dialog's click work
 * runs before the next check. Server-side results are read back from stubserver.More and
 * stubserver.Update.
 */
package com.sina.iCar;

import static com.sina.iCar.ArticleTest.toast;
import static com.sina.iCar.NewsTest.click;
import static com.sina.iCar.SeriesReportTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.bean.ModelOrPrice;
import com.sina.bean.New;
import com.sina.bean.User;
import com.sina.cache.AppConstants;
import com.sina.common.ApplicationSession;
import com.sina.db.DataService;
import com.sina.db.SettingSharePreference;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.More;
import stubserver.Update;

/** The More hub, accounts and login, traffic, favourites, feedback, about and update. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	/**
	 * Traffic is counted in bytes, so one MB here is 1,048,576.
	 */
	static final int MB = 1024 * 1024;
	final Context app = RuntimeEnvironment.getApplication();

	/**
	 * A device with an SD card and a new install, before and after each test: nobody logged in, no
	 * traffic counted, no limit, no limit day, no image cache.
	 */
	@Before
	@After
	public void newInstall() throws Exception {
		AppHost.settle();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// listFiles returns null when the cache directory does not exist, which the loop guard
		// covers.
		File[] cached = new File(AppConstants.imageCachePath).listFiles();
		for (int i = 0; cached != null && i < cached.length; i++)
			cached[i].delete();
		// The session map is private and static, so it is reached with setAccessible and read with
		// a null target.
		Field session = ApplicationSession.class.getDeclaredField("session");
		session.setAccessible(true);
		((Map<?, ?>) session.get(null)).clear();
		SettingSharePreference.resetGPRS(app, 0);
		SettingSharePreference.resetWIFI(app, 0);
		SettingSharePreference.updateLIMIT(app, 0);
		SettingSharePreference.updateLIMITDATE(app, 0);
		SettingSharePreference.setHasShow(app, false);
	}

	/** The start screen, then the composer menu's "more" button. */
	static MoreMenuSettingAct more() throws Exception {
		Activity news = AppHost.start();
		click(news, R.id.composer_buttons_show_hide_button);
		click(news, R.id.composer_button_4);
		return (MoreMenuSettingAct) AppHost.follow(news);
	}

	static Activity open(Activity a, int id) throws Exception {
		click(a, id);
		return AppHost.follow(a);
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static AlertDialog dialog() {
		// This is the most recently created AlertDialog, or null if none has been shown yet.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Whether a dialog with this message has been shown. */
	static boolean shown(String message) {
		// String.valueOf turns a null message into "null" instead of throwing, so dialogs without
		// a message are simply skipped.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
				return true;
		return false;
	}

	static void confirm() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs what the positive button posted to the main thread before the caller checks
		// the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View row(ListView lv, int i) {
		// A new row view is built from the adapter with no view to reuse, so it reflects the
		// adapter's current data, not the rows drawn on screen.
		return lv.getAdapter().getView(i, null, lv);
	}

	static ListView list(Activity a, int count) throws Exception {
		ListView lv = (ListView) a.findViewById(R.id.modelchooseact_listview);
		// The wait ends only at the expected row count, not at the first non-null adapter.
		AppHost.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count, 5000);
		return lv;
	}

	static Activity login(Activity accounts, String user, String password) throws Exception {
		// Each call opens a new login screen from the accounts screen, so repeated logins do not
		// share typed text.
		Activity login = open(accounts, R.id.zhanghaoguanli);
		type(login, R.id.bindingaccount_username, user);
		type(login, R.id.bindingaccount_password, password);
		click(login, R.id.bindingaccount_btn_login);
		return login;
	}

	@Test
	public void hubOpensItsScreensThePrizePageAndClearsTheCache() throws Exception {
		MoreMenuSettingAct more = more();
		int[] rows = { R.id.zhanghaoguanli, R.id.liuliangtongji, R.id.shoucangguanli, R.id.yijiangfankui, R.id.gunanyu };
		Class<?>[] screens = { MoreMenuZhangHuGuangLiAct.class, MoreMenuLiuLiangTongJiAct.class,
				MoreMenuShouCangListAct.class, MoreMenuYiJianFanKuiAct.class, MoreMenuGuanYuAct.class };
		for (int i = 0; i < rows.length; i++) {
			click(more, rows[i]);
			// Each click must start its own screen, checked in the same order as the two arrays.
			assertEquals(screens[i].getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		}
		Activity prize = open(more, R.id.prize);
		assertEquals(MoreMenuSettingAct.PRIZEURL, shadowOf((WebView) prize.findViewById(R.id.webView)).getLastLoadedUrl());
		new File(AppConstants.imageCachePath).mkdirs();
		// One empty file is placed in the cache so that the clear has something to delete.
		new FileOutputStream(AppConstants.imageCachePath + "501.png").close();
		click(more, R.id.qingchuhuanchun);
		confirm();
		AppHost.waitUntil(() -> "清除完成！".equals(toast()), 5000);
		assertEquals(0, new File(AppConstants.imageCachePath).listFiles().length);
	}

	@Test
	public void loginStoresTheAccountAsCurrentAndRefusesEmptyOrRepeatedOnes() throws Exception {
		Activity accounts = open(more(), R.id.zhanghaoguanli);
		Activity login = login(accounts, "alice", "");
		// An empty password is refused with a toast, and the login screen stays open.
		assertEquals("用户名密码不能为空", toast());
		assertFalse(login.isFinishing());
		login = login(accounts, "alice", "secret");
		AppHost.waitUntil(login::isFinishing, 5000);
		assertEquals("已验证并保存!", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		User current = new DataService(app).getCurrUser();
		assertEquals("alice", current.username);
		// The session token is set to the token stored for the current user.
		assertEquals(current.token, ApplicationSession.getSessionParameter("Token"));
		assertFalse(current.password.contains("secret")); // the database keeps no typed password
		login(accounts, "alice", "secret");
		assertEquals("已有相同账号", toast());
	}

	@Test
	public void accountListSwitchesTheCurrentAccountAndDeletesOne() throws Exception {
		MoreMenuSettingAct more = more();
		Activity accounts = open(more, R.id.zhanghaoguanli);
		// "al" is a prefix of "alice", so the duplicate check must compare whole names for both
		// logins to succeed.
		for (String name : new String[] { "al", "alice" }) { // one name holds the other
			Activity login = login(accounts, name, "secret");
			AppHost.waitUntil(login::isFinishing, 5000);
		}
		accounts = open(more, R.id.zhanghaoguanli);
		ListView lv = list(accounts, 2);
		// The point marks the current account, which is the last one logged in, alice in row 1.
		assertEquals(View.INVISIBLE, row(lv, 0).findViewById(R.id.point).getVisibility());
		assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.point).getVisibility());
		// Tapping row 0 makes al current, which updates both the database and the session token.
		lv.performItemClick(row(lv, 0), 0, 0);
		DataService db = new DataService(app);
		assertEquals("al", db.getCurrUser().username);
		assertEquals(db.getCurrUser().token, ApplicationSession.getSessionParameter("Token"));
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.point).getVisibility());
		// The edit button shows a delete view in each row.
		click(accounts, R.id.edit);
		View alice = row(lv, 1).findViewById(R.id.delete);
		assertEquals(View.VISIBLE, alice.getVisibility());
		alice.performClick();
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("al", db.getUserList().get(0).username);
		assertEquals(1, db.getUserList().size());
	}

	@Test
	public void trafficCountsImagesAndWarnsOverTheLimitSavedOnLeaving() throws Exception {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // an image not on disk is fetched, and counted
		MoreMenuSettingAct more = more();
		// This pool is kept because the News screen opened again later may bring a different pool,
		// and both must be shut down at the end.
		ThreadPoolExecutor first = (ThreadPoolExecutor) NewInformationAct.mAsyncImageLoader.pool;
		// every image fetch of News counted, none left to count after the reset below
		AppHost.waitUntil(() -> SettingSharePreference.getGPRS(app) > 0 && first.getCompletedTaskCount() == first.getTaskCount(), 5000);
		Activity traffic = open(more, R.id.liuliangtongji);
		// On the traffic screen this id resets the counter, and the reset takes effect only after
		// the dialog is confirmed.
		click(traffic, R.id.yijiangfankui);
		confirm();
		assertEquals(0, SettingSharePreference.getGPRS(app));
		SettingSharePreference.updateGPRS(app, 2 * MB); // used since, more than the small images give
		traffic = open(more, R.id.liuliangtongji);
		// 2 * MB is shown in megabytes with one decimal place, as "2.0".
		assertEquals("2.0", text(traffic, R.id.liuliang1));
		type(traffic, R.id.edittext1, "1");
		click(traffic, R.id.back);
		// The changed limit makes leaving ask first; confirming saves the limit of 1 and closes
		// the screen.
		confirm();
		assertTrue(traffic.isFinishing());
		assertEquals(1, SettingSharePreference.getLIMIT(app));
		click(more, R.id.composer_buttons_show_hide_button);
		Activity news = open(more, R.id.composer_button_1);
		// The 2 MB already used is over the 1 MB limit, so reopening News shows the warning.
		AppHost.waitUntil(() -> shown("3G流量超出限制1M"), 5000);
		assertTrue(news instanceof NewInformationAct);
		for (ExecutorService pool : new ExecutorService[] { first, NewInformationAct.mAsyncImageLoader.pool }) {
			pool.shutdown(); // no image work left for a later test
			// Both pools must end within ten seconds, so no image task outlives this test.
			assertTrue(pool.awaitTermination(10, TimeUnit.SECONDS));
		}
	}

	@Test
	public void limitDayIsPickedSavedWithoutABadLimitAndResetsTheCountersOnThatDay() throws Exception {
		SettingSharePreference.updateLIMIT(app, 30);
		MoreMenuSettingAct more = more();
		Activity traffic = open(more, R.id.liuliangtongji);
		click(traffic, R.id.back);
		// With the limit left at 30 and no day picked, leaving closes the screen at once.
		assertTrue(traffic.isFinishing()); // nothing changed: no question
		traffic = open(more, R.id.liuliangtongji);
		int today = Calendar.getInstance().get(Calendar.DATE);
		click(traffic, R.id.button2);
		// Day items start at 1 at index 0, so today's day of the month sits at today - 1.
		shadowOf(dialog()).clickOnItem(today - 1);
		assertEquals("每月" + today + "日", text(traffic, R.id.button2));
		// The emptied limit field is not saved: the day is stored and the limit stays 30.
		type(traffic, R.id.edittext1, "");
		click(traffic, R.id.back);
		confirm();
		assertEquals(today, SettingSharePreference.getLIMITDATE(app));
		assertEquals(30, SettingSharePreference.getLIMIT(app));
		SettingSharePreference.updateGPRS(app, MB);
		SettingSharePreference.updateGPRS(app, MB);
		// updateGPRS adds to the counter, so two calls of 1 MB give at least 2 MB.
		assertTrue(SettingSharePreference.getGPRS(app) >= 2 * MB);
		((CarApp) app).onCreate(); // the next start falls on the limit day
		assertTrue(SettingSharePreference.getGPRS(app) < MB); // at most an image still loading since
	}

	@Test
	public void favouritesListSavedNewsAndSeriesOpenAndDeleteThem() throws Exception {
		DataService db = new DataService(app);
		New saved = new New();
		saved.newsid = "9001";
		saved.title = "收藏的新闻";
		saved.img = "http://news.example/img/9001.jpg";
		// One news item and one series are stored directly, so the favourites list has data
		// without any browsing.
		db.saveNew(saved);
		ModelOrPrice series = new ModelOrPrice();
		series.subid = "201";
		series.cname = "收藏的车系";
		db.saveModelOrPrice(series);
		Activity fav = open(more(), R.id.shoucangguanli);
		// The list opens on saved news and shows a single row.
		ListView lv = list(fav, 1);
		View first = row(lv, 0);
		assertEquals("收藏的新闻", ((TextView) first.findViewById(R.id.newinformationact_listview_item_title)).getText());
		lv.performItemClick(first, 0, 0);
		assertEquals(NewInformationDetailAct.class.getName(), shadowOf(fav).getNextStartedActivity().getComponent().getClassName());
		assertEquals("9001", ((New) ApplicationSession.getRequestParameter("item")).newsid);
		// This button switches the list to saved series, and the wait below ends when a row has
		// the series layout.
		click(fav, R.id.modelchoose_price);
		AppHost.waitUntil(() -> row(lv, 0).findViewById(R.id.price_choose_extlistview__item_title) != null, 5000);
		lv.performItemClick(row(lv, 0), 0, 0);
		assertEquals(TypeMessageBaoGaoAct.class.getName(), shadowOf(fav).getNextStartedActivity().getComponent().getClassName());
		assertEquals("201", ((ModelOrPrice) ApplicationSession.getRequestParameter("item")).subid);
		click(fav, R.id.edit);
		// Deleting the only series empties both the list and the database.
		row(lv, 0).findViewById(R.id.delete).performClick();
		assertEquals(0, lv.getAdapter().getCount());
		java.util.ArrayList<ModelOrPrice> left = new java.util.ArrayList<ModelOrPrice>();
		db.getModelOrPriceList(left);
		assertTrue(left.isEmpty());
	}

	@Test
	public void feedbackNeedsATextAndReachesTheServer() throws Exception {
		Activity form = open(more(), R.id.yijiangfankui);
		click(form, R.id.edit);
		// Sending with an empty text is refused with a toast.
		assertEquals("我的看法为必填!", toast());
		type(form, R.id.idea, "希望增加油耗对比");
		click(form, R.id.edit);
		AppHost.waitUntil(form::isFinishing, 5000);
		assertTrue(toast().startsWith("谢谢您的建议"));
		// The text the server received last must match the text typed.
		assertEquals("希望增加油耗对比", More.feedback.get(More.feedback.size() - 1));
	}

	@Test
	public void aboutOffersTheNewerVersionDownloadsAndHandsItToTheInstaller() throws Exception {
		// Starting from true means the flag can only become false when this start's check finds a
		// newer version.
		StartSplashAct.islastversio = true; // until this start's check answers
		MoreMenuSettingAct more = more();
		AppHost.waitUntil(() -> !StartSplashAct.islastversio, 5000);
		Activity about = open(more, R.id.gunanyu);
		assertEquals(View.VISIBLE, about.findViewById(R.id.button2).getVisibility());
		click(about, R.id.button2);
		AppHost.waitUntil(() -> dialog() != null && "检测到最新版本请及时更新".equals(shadowOf(dialog()).getTitle()), 5000);
		// The dialog's message is the "txt" field of the version the server offers.
		assertEquals(Update.latest.getString("txt"), shadowOf(dialog()).getMessage().toString());
		confirm();
		Intent[] install = new Intent[1];
		// The one-slot array lets the lambda store the intent it polls for.
		AppHost.waitUntil(() -> (install[0] = shadowOf(about).getNextStartedActivity()) != null, 10000);
		File apk = new File(app.getCacheDir(), "updata.apk"); // not on the SD card, where others may write
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(Uri.fromFile(apk), install[0].getData());
		// An APK is a zip archive, and the zip signature begins with 'P'.
		assertEquals('P', Files.readAllBytes(apk.toPath())[0]);
	}

	@Test
	public void aboutShowsTheLatestStateWhenTheServerHasNothingNewer() throws Exception {
		AppHost.startServer();
		// The offered version is saved here and put back in the finally block, so later tests
		// still see a newer version.
		String offered = Update.latest.getString("version");
		Update.latest.put("version", AppConstants.CURRVERSION);
		StartSplashAct.islastversio = false; // until this start's check answers
		try {
			MoreMenuSettingAct more = more();
			// The flag turns true only when the server's version equals AppConstants.CURRVERSION.
			AppHost.waitUntil(() -> StartSplashAct.islastversio, 5000);
			Activity about = open(more, R.id.gunanyu);
			assertEquals(View.VISIBLE, about.findViewById(R.id.button3).getVisibility());
			assertEquals(View.INVISIBLE, about.findViewById(R.id.button2).getVisibility());
		} finally {
			Update.latest.put("version", offered);
		}
	}
}
