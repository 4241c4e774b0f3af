/*
 * Drives the violation query screens and the query engine under Robolectric, against the stub
 * server started through AppHost. Each test begins from the state that freshProcess rebuilds: the
 * tools test's reset, the engine's initialized flag cleared, cached city rules dropped and issued
 * captchas forgotten. Screen tests open the detail screen with an intent from detail, wait for
 * captcha dialogs with captcha, answer them, then read the result list once it shows. Engine tests
 * write rule files directly, run each line's validators through check, and start WeizhangQueryTask
 * with a Recorder callback while pointing http.proxyPort at ports that refuse or never answer.
 */
package com.sina.iCar.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.mucang.sdk.weizhang.BitmapInputCallback;
import cn.mucang.sdk.weizhang.WZManager;
import cn.mucang.sdk.weizhang.WZResutCallback;
import cn.mucang.sdk.weizhang.cityrule.CityRuleLine;
import cn.mucang.sdk.weizhang.cityrule.validator.CarInfoLineValidator;
import cn.mucang.sdk.weizhang.cityrule.validator.CarInfoValidateException;
import cn.mucang.sdk.weizhang.data.CarData;
import cn.mucang.sdk.weizhang.data.WZResult;
import cn.mucang.sdk.weizhang.utils.WZConnUtils;

import com.sina.common.ApplicationSession;
import com.sina.iCar.AppHost;
import com.sina.iCar.R;
import com.sina.iCar.second.view.EditCarLineView;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Violations;
import unnamed.CityRuleManager;
import unnamed.WeizhangQueryTask;

/** The violation queries, and the query engine behind them. */
@RunWith(RobolectricTestRunner.class)
public class ViolationsTest {

	/** A fresh process: the engine not yet set up, no rules read, no captcha pending. */
	@Before
	public void freshProcess() throws Exception {
		// Reuses the tools test's reset, which clears the shared request object and the session
		// map, so these tests start from the same state.
		new ToolsTest().freshProcess();
		// Sets the singleton's private initialized flag back to false, so a test that calls init
		// runs the setup again instead of keeping an earlier test's.
		Field init = WZManager.class.getDeclaredField("initialized");
		init.setAccessible(true);
		init.set(WZManager.getInstance(), false);
		// Drops rules held in memory, so the next lookup reads them again instead of reusing an
		// earlier test's.
		CityRuleManager.clearCache();
		// The captcha tests answer with a code taken from this map, so codes issued in earlier
		// tests must not remain in it.
		Violations.captchas.clear();
	}

	/**
	 * The plate number doubles as the sysid, so results and saved queries keyed by sysid are keyed
	 * by plate in these tests.
	 */
	static Intent detail(String number, String city, String ein) {
		CarData car = new CarData();
		car.setCarNumber(number);
		car.setCity(city);
		car.updateParam("ein", ein);
		return new Intent().putExtra("currentCar", car).putExtra("sysid", number);
	}

	/**
	 * The server is started before the launch because the screen queries as soon as it opens.
	 */
	static ViolationDetailActivity open(String number, String city, String ein) throws Exception {
		AppHost.startServer();
		return AppHost.launch(ViolationDetailActivity.class, detail(number, city, ein));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for a captcha dialog other than the one given. */
	static Dialog captcha(Dialog old) throws Exception {
		// A one-element array lets the lambda keep the dialog it found, since a lambda cannot
		// assign a local variable.
		Dialog[] d = new Dialog[1];
		// The dialog must differ from old, so a dismissed one never matches, must be showing and
		// must hold the code field; with old null, the first such dialog is accepted.
		AppHost.waitUntil(() -> (d[0] = ShadowDialog.getLatestDialog()) != old && d[0] != null && d[0].isShowing()
				&& d[0].findViewById(R.id.dialog_edit_text) != null, 10000);
		return d[0];
	}

	static void answer(Dialog d, String code) {
		((EditText) d.findViewById(R.id.dialog_edit_text)).setText(code);
		d.findViewById(R.id.dialog_btn_ok).performClick();
	}

	static ListView results(Activity d) throws Exception {
		ListView list = (ListView) d.findViewById(R.id.listview_view_illegal_detail);
		// Waits for visibility rather than for rows, since the tests check visibility as the sign
		// that results have arrived.
		AppHost.waitUntil(() -> list.getVisibility() == View.VISIBLE, 10000);
		return list;
	}

	/** From the tools home, the common car's city builds the form; an engine number that
	 * fails its rule shows the hint and opens nothing; a valid one queries, the results show with their
	 * totals, are kept for the car, and the car picked again shows them without a new query. */
	@Test
	public void queryFromTools() throws Exception {
		ToolsTest.login("1001");
		MainActivity m = ToolsTest.home();
		// Waiting for the car name makes sure the common car has loaded before the query screen
		// takes its plate and city from it.
		ToolsTest.waitText(m, R.id.second_main_mycar_car_name);
		m.findViewById(R.id.imageview_main_violation).performClick();
		Activity q = AppHost.follow(m);
		LinearLayout panel = (LinearLayout) q.findViewById(R.id.main_panel);
		// The panel holds one view per rule line of the car's city, so a first child means the
		// rules have been read.
		AppHost.waitUntil(() -> panel.getChildCount() > 0, 10000);
		assertEquals("京", text(q, R.id.textview_illegal_queries_abbs));
		assertEquals("A12346", text(q, R.id.edit_illegal_queries_chepai));
		assertEquals("北京市公安局公安交通管理局", text(q, R.id.edit_car_info_desc));
		assertEquals(1, panel.getChildCount());
		EditText ein = (EditText) ((EditCarLineView) panel.getChildAt(0)).getChildAt(1);
		assertEquals("请输入发动机号后6位", ein.getHint().toString());
		// Five digits, one short of the six the hint asks for, so the query shows the hint as a
		// toast and starts no screen.
		ein.setText("20100");
		q.findViewById(R.id.button_illegal_queries_query).performClick();
		assertEquals("请输入发动机号后6位", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(q).peekNextStartedActivity());
		ein.setText("201001");
		q.findViewById(R.id.button_illegal_queries_query).performClick();
		Activity d = AppHost.follow(q);
		assertEquals(3, results(d).getAdapter().getCount());
		assertEquals("2", text(d, R.id.textview_punish_times));
		assertEquals("累计金额 : 300   累计扣分 : 9", text(d, R.id.textview_punish_and_score));
		assertEquals("颜色 : 黑色", text(d, R.id.textview_mycar_color));
		// The sysid passed along keys both the session result ("WZResult" + sysid) and the
		// preference holding the car's last query.
		String sysid = d.getIntent().getStringExtra("sysid");
		assertNotNull(ApplicationSession.getSessionParameter("WZResult" + sysid));
		// The saved query can land after the results show, so this waits until it holds the new
		// engine number.
		AppHost.waitUntil(() -> ToolsTest.prefs().getString(sysid, "").contains("\"ein\":\"201001\""), 5000);
		// Picking the same common car again should show the kept results without sending a new
		// query.
		q.findViewById(R.id.relativelayout_titlebar).performClick();
		((GridView) q.findViewById(R.id.gridview_second_main_common_car)).performItemClick(null, 0, 0);
		Activity again = AppHost.follow(q);
		assertEquals(View.VISIBLE, again.findViewById(R.id.listview_view_illegal_detail).getVisibility());
		assertEquals("2", text(again, R.id.textview_punish_times));
	}

	/** A bureau that asks for a captcha: the image shows in the dialog; a wrong code brings a new
	 * image in a new dialog, the right one the results. */
	@Test
	public void captchaAskedAndAnswered() throws Exception {
		// Shanghai with this car makes the stub server ask for a captcha.
		ViolationDetailActivity d = open("京B54322", "上海", "E205002");
		Dialog first = captcha(null);
		Bitmap image = ((BitmapDrawable) ((ImageView) first.findViewById(R.id.dialog_image_view)).getDrawable()).getBitmap();
		assertEquals(68, image.getWidth());
		// A code that does not match, so the server sends a new image and the first dialog closes.
		answer(first, "x");
		Dialog second = captcha(first);
		assertFalse(first.isShowing());
		answer(second, Violations.captchas.values().iterator().next());
		assertEquals(2, results(d).getAdapter().getCount());
		assertEquals("累计金额 : 200   累计扣分 : 3", text(d, R.id.textview_punish_and_score));
		assertFalse(second.isShowing());
	}

	/** A user slower than the query's 15 s timeout at the captcha still gets the results; the
	 * time spent typing the code doesn't count. */
	@Test
	public void slowCaptchaAnswerNotTimedOut() throws Exception {
		ViolationDetailActivity d = open("京B54322", "上海", "E205002");
		Dialog c = captcha(null);
		// 17 s is past the 15 s query timeout; the wait ends early only if the screen finishes,
		// which would mean the time at the captcha was counted.
		long typed = System.currentTimeMillis() + 17000;
		AppHost.waitUntil(() -> d.isFinishing() || System.currentTimeMillis() > typed, 20000);
		assertFalse(d.isFinishing());
		answer(c, Violations.captchas.values().iterator().next());
		assertEquals(2, results(d).getAdapter().getCount());
		assertEquals("累计金额 : 200   累计扣分 : 3", text(d, R.id.textview_punish_and_score));
	}

	/** The captcha cancelled, the server's final reply ends the query and the screen. */
	@Test
	public void captchaCancelledEndsQuery() throws Exception {
		ViolationDetailActivity d = open("京B54322", "上海", "E205002");
		Dialog c = captcha(null);
		// Cancelling sends no code; the server's final reply then ends the query with its toast.
		c.findViewById(R.id.dialog_btn_cancel).performClick();
		AppHost.waitUntil(d::isFinishing, 10000);
		assertEquals("验证码未输入，查询已取消", ShadowToast.getTextOfLatestToast());
		assertFalse(c.isShowing());
	}

	/** A clean car ends the screen with its notice; a bureau that can't be queried here offers
	 * its own site. */
	@Test
	public void cleanCarAndRedirect() throws Exception {
		ViolationDetailActivity clean = open("京C00001", "北京", "123456");
		AppHost.waitUntil(clean::isFinishing, 10000);
		assertEquals("您还没有违章记录！", ShadowToast.getTextOfLatestToast());
		// For Shenzhen the stub server answers with a redirect, and the screen stays open while
		// the alert offers the bureau's site.
		ViolationDetailActivity d = open("粤B12345", "深圳", "1234");
		AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "深圳的违章请到深圳交警网站查询".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10000);
		assertFalse(d.isFinishing());
		AlertDialog redirect = ShadowAlertDialog.getLatestAlertDialog();
		redirect.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The start of the view activity may come after the click returns, hence the short wait.
		AppHost.waitUntil(() -> shadowOf(d).peekNextStartedActivity() != null, 2000);
		Intent view = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.szjj.example/wfcx/", view.getDataString());
	}

	/**
	 * Runs every validator of the line in order; a valid value must pass them all, an invalid one
	 * must throw, with the line's hint as the message, e.g. "1234" against a "-3" length rule
	 * fails with "at most 3 digits".
	 */
	static void check(CityRuleLine line, String value, boolean valid) {
		try {
			for (CarInfoLineValidator v : line.getValidatorList())
				v.validate(value);
			if (!valid) fail(value + " passed");
		} catch (CarInfoValidateException e) {
			if (valid) fail(value + " failed");
			assertEquals(line.getHint(), e.getMessage());
		}
	}

	/**
	 * Writes the JSON encoded with xorBytes to the cache file the manager reads, then clears
	 * memory so the next lookup reads that file.
	 */
	static void rules(String json) throws Exception {
		CityRuleManager.writeFile(WZConnUtils.xorBytes(json.getBytes("UTF-8")), CityRuleManager.getCacheFile("city_rule_update"));
		CityRuleManager.clearCache();
	}

	static List<String> names(String city) {
		List<String> names = new ArrayList<String>();
		for (CityRuleLine line : CityRuleManager.getCityRule(city).getLineList())
			names.add(line.getName());
		return names;
	}

	/** The rules and city list downloaded are kept encoded and read back; length ranges, regular
	 * expressions and unknown check types; an unknown city or an unreadable file gives the default. */
	@Test
	public void cityRules() throws Exception {
		AppHost.startServer();
		// init fetches the rules and the city list from the stub server.
		WZManager.getInstance().init(RuntimeEnvironment.getApplication());
		assertEquals("杭州市公安局交通警察支队", WZManager.getInstance().getCityRuleData("杭州").getDesc());
		assertEquals(4, CityRuleManager.getCitySets().size());
		String line = "{\"label\":\"L\",\"name\":\"%s\",\"hint\":\"%s\",\"input\":{\"type\":2,\"value\":\"\"},\"content\":[%s]}";
		// Line a has a length rule "-3" (at most 3), a regular expression of digits and an unknown
		// type 3000, which is dropped, hence two validators; line b's "2-" has no upper bound, so
		// 26 letters pass.
		rules("[{\"city\":\"X\",\"data\":[" + String.format(line, "a", "at most 3 digits",
				"{\"type\":2000,\"value\":\"-3\"},{\"type\":1000,\"value\":\"[0-9]+\"},{\"type\":3000,\"value\":\"x\"}") + ","
				+ String.format(line, "b", "2 or more", "{\"type\":2000,\"value\":\"2-\"}") + "]}]");
		List<CityRuleLine> x = CityRuleManager.getCityRule("X").getLineList();
		assertEquals(2, x.get(0).getValidatorList().size());
		check(x.get(0), "123", true);
		check(x.get(0), "1234", false);
		check(x.get(0), "12a", false);
		check(x.get(1), "ab", true);
		check(x.get(1), "abcdefghijklmnopqrstuvwxyz", true);
		check(x.get(1), "a", false);
		// Y is not in the file, so its lines come from the default, whose first line rejects an
		// empty value.
		assertEquals("[ein, vin]", names("Y").toString());
		check(CityRuleManager.getCityRule("Y").getLineList().get(0), "", false);
		// An unreadable file makes even X fall back to the default lines.
		rules("not json");
		assertEquals("[ein, vin]", names("X").toString());
	}

	/**
	 * Keeps the last result, every error and whether the task finished; handleImage cancels any
	 * captcha at once, so a task never waits for input.
	 */
	static class Recorder implements WZResutCallback {
		WZResult result;
		List<String> errors = new ArrayList<String>();
		boolean finished;

		public void handleResult(WZResult result) {
			this.result = result;
		}

		public void handleError(String message) {
			errors.add(message);
		}

		public void handleFinished() {
			finished = true;
		}

		public void handleImage(String caption, Bitmap bitmap, BitmapInputCallback callback) {
			callback.bitmapCancelled();
		}
	}

	static WeizhangQueryTask task(Recorder r) {
		// For this car the stub server replies that the car does not match its plate, as the
		// assertion on the error text below shows.
		return new WeizhangQueryTask((CarData) detail("京A12346", "北京", "000000").getParcelableExtra("currentCar"), r);
	}

	/** A task's states: new, done with the server's reply, run only once; a server that can't be
	 * reached fails it; one that never answers ends it after the timeout counted from its start. */
	@Test
	public void queryTaskStatesAndTimeout() throws Exception {
		AppHost.startServer();
		Recorder r = new Recorder();
		WeizhangQueryTask t = task(r);
		assertEquals(0, t.getState());
		t.start();
		AppHost.waitUntil(() -> r.finished, 10000);
		assertEquals(3, t.getState());
		assertFalse(r.result.isResult());
		assertEquals("车辆信息与车牌号不符，请核对后再查", r.result.getErrorInfo());
		// A task runs only once; a second start throws IllegalStateException.
		try {
			t.start();
			fail("ran twice");
		} catch (IllegalStateException expected) {
		}
		// Kept to be restored in finally, since the other tests rely on the proxy port.
		String port = System.getProperty("http.proxyPort");
		// Listening but never accepted in code, so a connection is made but never answered.
		ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		try {
			// Bound and closed at once, giving a port nothing listens on, so connecting fails.
			ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
			closed.close();
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
			Recorder r2 = new Recorder();
			WeizhangQueryTask t2 = task(r2);
			t2.start();
			AppHost.waitUntil(() -> r2.finished, 10000);
			assertEquals(2, t2.getState());
			assertEquals(1, r2.errors.size());
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			Recorder r3 = new Recorder();
			WeizhangQueryTask t3 = task(r3);
			// startTime lives on the task's superclass; backdating it by 16 s puts the task past
			// the 15 s timeout from its start, so the timeout error must come within the 5 s wait.
			Field start = t3.getClass().getSuperclass().getDeclaredField("startTime");
			start.setAccessible(true);
			start.set(t3, System.currentTimeMillis() - 16000);
			t3.start();
			AppHost.waitUntil(() -> !r3.errors.isEmpty(), 5000);
			assertEquals("查询超时，请稍侯再试!", r3.errors.get(0));
			// Stops the task so it is not left waiting on the silent socket, which finally closes.
			t3.stop();
		} finally {
			System.setProperty("http.proxyPort", port);
			silent.close();
		}
	}
}
