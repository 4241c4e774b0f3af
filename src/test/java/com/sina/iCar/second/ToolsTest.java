package com.sina.iCar.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.mucang.sdk.weizhang.data.CarData;

import com.sina.bean.User;
import com.sina.common.ApplicationSession;
import com.sina.db.DataService;
import com.sina.iCar.AppHost;
import com.sina.iCar.MoreMenuAccountLoginAct;
import com.sina.iCar.R;
import com.sina.iCar.second.adapter.CitysListViewAdapter;
import com.sina.iCar.second.entity.MyCarInfo;
import com.sina.iCar.second.network.SinaicarLib;
import com.sina.iCar.second.network.SinaicarParse;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The tools, from the tools home, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	/** A fresh process: no shared request object or session left from an earlier test. */
	@Before
	public void freshProcess() throws Exception {
		AppHost.settle();
		Field lib = SinaicarLib.class.getDeclaredField("sinavinLib");
		lib.setAccessible(true);
		lib.set(null, null);
		Field session = ApplicationSession.class.getDeclaredField("session");
		session.setAccessible(true);
		((Map<?, ?>) session.get(null)).clear();
	}

	/** Logs in as the login screen saves an account that Weibo granted. */
	static void login(String uid) {
		User u = new User();
		u.username = "user" + uid;
		u.password = "pw";
		u.setCurrent();
		u.token = "token" + uid;
		u.userid = uid;
		DataService ds = new DataService(RuntimeEnvironment.getApplication());
		ds.saveUser(u);
		ds.updateUser(u);
	}

	/** The tools home, as the user reaches it: from the start's News screen, composer button 3. */
	static MainActivity home() throws Exception {
		Activity news = AppHost.start();
		news.findViewById(R.id.composer_buttons_show_hide_button).performClick();
		news.findViewById(R.id.composer_button_3).performClick();
		return (MainActivity) AppHost.follow(news);
	}

	static TextView text(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	static void waitText(Activity a, int id) throws Exception {
		AppHost.waitUntil(() -> text(a, id).getText().length() > 0, 10000);
	}

	static ListAdapter waitList(Activity a, int id, int count) throws Exception {
		ListView l = (ListView) a.findViewById(id);
		AppHost.waitUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() >= count, 10000);
		return l.getAdapter();
	}

	static void click(ListView l, String text) {
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			Object o = l.getAdapter().getItem(i);
			String s = o instanceof MyCarInfo ? ((MyCarInfo) o).bname : o instanceof com.sina.iCar.second.entity.CityInfo
					? ((com.sina.iCar.second.entity.CityInfo) o).name : String.valueOf(o);
			if (s.contains(text)) {
				l.performItemClick(null, i, 0);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Clicks the rows of the chooser's list in turn until one opens a screen, and follows it. */
	static Activity open(Activity a) throws Exception {
		ListView l = (ListView) a.findViewById(R.id.modelchooseact_listview);
		waitList(a, R.id.modelchooseact_listview, 1);
		for (int i = 0; shadowOf(a).peekNextStartedActivity() == null; i++)
			l.performItemClick(null, i, 0);
		return AppHost.follow(a);
	}

	/** Hands the result that the child screen finished with to the screen that asked for it. */
	static void result(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static void addCar(String uid, String plate) throws Exception {
		MyCarInfo car = new MyCarInfo();
		car.subid = "203";
		car.carid = "30031";
		car.bname = "雅阁";
		car.chepaihao = plate;
		car.jiaoguanju = "北京";
		SinaicarLib.getInstance(RuntimeEnvironment.getApplication()).addNewCar(uid, car);
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("icar_preferences", Context.MODE_PRIVATE);
	}

	/** Today's weather and restriction, the common car, and picking another common car. */
	@Test
	public void toolsHome() throws Exception {
		login("1001");
		MainActivity m = home();
		waitText(m, R.id.second_main_weather_temperature);
		waitText(m, R.id.second_main_mycar_car_name);
		assertEquals("18~30℃", text(m, R.id.second_main_weather_temperature).getText().toString());
		assertEquals("北京", text(m, R.id.second_main_my_city).getText().toString());
		assertNotNull(((ImageView) m.findViewById(R.id.imageview_weather_picture)).getDrawable());
		String tails = new String[] { "", "1和6", "2和7", "3和8", "4和9", "5和0", "" }[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
		assertEquals(tails.isEmpty() ? "今日不限行" : "尾号" + tails + "限行", text(m, R.id.second_main_weather_limit).getText().toString());
		assertEquals("奥迪A4L", text(m, R.id.second_main_mycar_car_name).getText().toString());
		m.findViewById(R.id.relativelayout_titlebar).performClick();
		GridView grid = (GridView) m.findViewById(R.id.gridview_second_main_common_car);
		assertEquals(View.VISIBLE, m.findViewById(R.id.relativelayout_second_main_common_car).getVisibility());
		grid.performItemClick(null, 1, 0);
		assertEquals("京B54322", text(m, R.id.second_main_mycar_plate_number).getText().toString());
		assertEquals(((MyCarInfo) grid.getAdapter().getItem(1)).sysid, prefs().getString("current_car1001", ""));
	}

	/** A car whose plate ends in one of today's tails is restricted, another is not. */
	@Test
	public void tailNumberRestriction() throws Exception {
		prefs().edit().putString("date_limit", new java.text.SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()))
				.putString("limit_json", "{\"data\":[{\"limit_number\":\"1和6\"},{\"limit_number\":\"2和7\"}]}").commit();
		login("1001");
		MainActivity m = home();
		waitText(m, R.id.second_main_weather_temperature);
		waitText(m, R.id.second_main_mycar_car_name);
		assertEquals("尾号1和6限行", text(m, R.id.second_main_weather_limit).getText().toString());
		GridView grid = (GridView) m.findViewById(R.id.gridview_second_main_common_car);
		grid.performItemClick(null, 0, 0);
		assertEquals("今天限行,明天不限行。", text(m, R.id.second_main_mycar_limit_conditions).getText().toString());
		grid.performItemClick(null, 1, 0);
		assertEquals("今天不限行。", text(m, R.id.second_main_mycar_limit_conditions).getText().toString());
	}

	/**
	 * Back from the forecast on a new day, the day's restricted tails are fetched without holding
	 * up the screen, and reach both the weather and the common car shown before them.
	 */
	@Test
	public void newDaysRestrictionReachesTheCarShownBeforeIt() throws Exception {
		AppHost.startServer();
		String limitPath = "photo.autoapp.example/interface/iphone/get_today_tail_number_limit.php";
		Method limit = Class.forName("stubserver.Tools").getDeclaredMethod("limit", StubServer.Request.class);
		limit.setAccessible(true);
		CountDownLatch limitAsked = new CountDownLatch(1);
		AtomicBoolean limitServed = new AtomicBoolean();
		StubServer.route(limitPath, r -> {
			limitAsked.await(3, TimeUnit.SECONDS);
			limitServed.set(true);
			return (byte[]) limit.invoke(null, r);
		});
		try {
			String tails = new String[] { "", "1和6", "2和7", "3和8", "4和9", "5和0", "" }[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
			String tail = "1"; // of the common car's plate, 京A11111 below
			String restricted = "今天限行,明天不限行。", free = "今天不限行。";
			// the tails that the app kept from the day before restrict the car when today's don't, and the other way round
			prefs().edit().putString("date_limit", new java.text.SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()))
					.putString("limit_json", "{\"data\":[{\"limit_number\":\"" + (tails.contains(tail) ? "" : tail) + "\"}]}").commit();
			String uid = "t" + System.nanoTime();
			addCar(uid, "京A11111");
			login(uid);
			MainActivity m = home();
			waitText(m, R.id.second_main_weather_temperature);
			waitText(m, R.id.second_main_mycar_car_name);
			assertEquals(tails.contains(tail) ? free : restricted, text(m, R.id.second_main_mycar_limit_conditions).getText().toString());
			m.findViewById(R.id.relativelayout_main_weather).performClick();
			Activity w = AppHost.follow(m);
			waitList(w, R.id.listview_view_weather, 4);
			prefs().edit().putString("date_limit", "1970-01-01").commit();
			w.findViewById(R.id.button_top_left).performClick();
			result(m, w);
			assertFalse(limitServed.get()); // the screen did not wait for the server
			limitAsked.countDown();
			String shown = tails.isEmpty() ? "今日不限行" : "尾号" + tails + "限行";
			AppHost.waitUntil(() -> shown.equals(text(m, R.id.second_main_weather_limit).getText().toString()), 10000);
			assertEquals(tails.contains(tail) ? restricted : free, text(m, R.id.second_main_mycar_limit_conditions).getText().toString());
		} finally {
			StubServer.route(limitPath, r -> (byte[]) limit.invoke(null, r));
		}
	}

	/** Accepting the offer to locate the city, when none is saved, leaves the app's screens open. */
	@Test
	public void autoLocationOfferKeepsTheAppOpen() throws Exception {
		prefs().edit().putString("common_city", "").commit();
		login("1001");
		home();
		AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "是否需要应用自动定位?".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 10000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.waitUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000);
		assertFalse(ApplicationSession.activitys.get("NewInformationAct").isFinishing()); // the News screen under the tools
	}

	/** Not logged in, the car features ask for the login; once logged in, the cars load. */
	@Test
	public void loginAskedFirst() throws Exception {
		MainActivity m = home();
		assertEquals(View.VISIBLE, m.findViewById(R.id.second_view_no_car_info_img).getVisibility());
		m.findViewById(R.id.imageview_main_fuel).performClick();
		Intent login = shadowOf(m).getNextStartedActivityForResult().intent;
		assertEquals(MoreMenuAccountLoginAct.class.getName(), login.getComponent().getClassName());
		login("1001");
		shadowOf(m).receiveResult(login, Activity.RESULT_OK, new Intent());
		waitText(m, R.id.second_main_mycar_car_name);
		assertEquals(View.VISIBLE, m.findViewById(R.id.second_main_layout_my_common_car).getVisibility());
	}

	/** The forecast of the common city, then another city picked from it, back on the home. */
	@Test
	public void weatherForecastAndCity() throws Exception {
		MainActivity m = home();
		waitText(m, R.id.second_main_weather_temperature); // the start's weather, before another city's
		m.findViewById(R.id.relativelayout_main_weather).performClick();
		Activity w = AppHost.follow(m);
		assertEquals(4, waitList(w, R.id.listview_view_weather, 4).getCount());
		w.findViewById(R.id.button_top_right).performClick();
		Activity cities = AppHost.follow(w);
		waitList(cities, R.id.listview_view_cityslist, 1);
		click((ListView) cities.findViewById(R.id.listview_view_cityslist), "上海");
		result(w, cities);
		assertEquals("上海", text(w, R.id.button_top_right).getText().toString());
		waitList(w, R.id.listview_view_weather, 4);
		w.findViewById(R.id.button_top_left).performClick();
		result(m, w);
		assertEquals("上海", text(m, R.id.second_main_my_city).getText().toString());
		assertEquals("24~31℃", text(m, R.id.second_main_weather_temperature).getText().toString());
		assertEquals(View.GONE, m.findViewById(R.id.second_main_weather_limit).getVisibility());
	}

	/** Common cities first, then all by pinyin with an index per letter; the pick reaches the home. */
	@Test
	public void cityListSortedAndPicked() throws Exception {
		MainActivity m = home();
		waitText(m, R.id.second_main_weather_temperature); // the start's weather, before another city's
		m.findViewById(R.id.imageview_second_main_change_city).performClick();
		Activity c = AppHost.follow(m);
		CitysListViewAdapter a = (CitysListViewAdapter) waitList(c, R.id.listview_view_cityslist, 14);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++)
			names.append(a.getItem(i).name);
		assertEquals("北京广州杭州南京上海" + "北京广州杭州南京宁波上海深圳天津无锡", names.toString());
		assertEquals(0, (int) a.letters.get("0"));
		assertEquals(10, (int) a.letters.get("S"));
		click((ListView) c.findViewById(R.id.listview_view_cityslist), "南京");
		result(m, c);
		assertEquals("南京", prefs().getString("common_city", ""));
		AppHost.waitUntil(() -> m.findViewById(R.id.second_view_no_weather_info_img).getVisibility() == View.VISIBLE, 10000);
	}

	/**
	 * The list of my cars, delete mode; a row checked for delete, recycled for another car, shows that
	 * car unchecked; a car deleted is gone, and the rows open the cars left.
	 */
	@Test
	public void myCarsDelete() throws Exception {
		String uid = "d" + System.nanoTime();
		AppHost.startServer();
		addCar(uid, "京C10001");
		addCar(uid, "京C10002");
		login(uid);
		MainActivity m = home();
		waitText(m, R.id.second_main_mycar_car_name);
		m.findViewById(R.id.second_main_layout_my_common_car).performClick();
		Activity l = AppHost.follow(m);
		ListView list = (ListView) l.findViewById(R.id.listview_view_mycarlist);
		ListAdapter cars = waitList(l, R.id.listview_view_mycarlist, 3);
		l.findViewById(R.id.button_top_right).performClick();
		View row = cars.getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageview_item_pre_delete_car).getVisibility());
		row.findViewById(R.id.imageview_item_pre_delete_car).performClick();
		cars.getView(1, row, list);
		assertFalse(((ToggleButton) row.findViewById(R.id.imageview_item_pre_delete_car)).isChecked());
		assertEquals(View.GONE, row.findViewById(R.id.textview_item_post_delete_car).getVisibility());
		cars.getView(0, row, list).findViewById(R.id.imageview_item_pre_delete_car).performClick();
		row.findViewById(R.id.textview_item_post_delete_car).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// the worker swaps the list in; the handler then closes the progress dialog and redraws
		AppHost.waitUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing() && cars.getCount() == 2, 10000);
		assertEquals(1, SinaicarLib.getInstance(l).getMyCarInfoList(uid).size());
		list.performItemClick(null, 0, 0);
		assertEquals("京C10002", ((MyCarInfo) ApplicationSession.getSessionParameter("editCar")).chepaihao);
	}

	/** A car's violation badge opens its violations with the car as last queried. */
	@Test
	public void myCarViolations() throws Exception {
		login("1001");
		MainActivity m = home();
		waitText(m, R.id.second_main_mycar_car_name);
		m.findViewById(R.id.second_main_layout_my_common_car).performClick();
		Activity l = AppHost.follow(m);
		ListView list = (ListView) l.findViewById(R.id.listview_view_mycarlist);
		ListAdapter cars = waitList(l, R.id.listview_view_mycarlist, 3);
		MyCarInfo car = (MyCarInfo) cars.getItem(1);
		prefs().edit().putString(car.sysid, "{\"carNumber\":\"京B54322\",\"city\":\"北京\",\"paramap\":{\"ein\":\"205002\"}}").commit();
		View row = cars.getView(1, null, list);
		assertEquals("2", ((TextView) row.findViewById(R.id.textview_item_mycarlist_illegal)).getText().toString());
		row.findViewById(R.id.textview_item_mycarlist_illegal).performClick();
		Intent v = shadowOf(l).peekNextStartedActivity();
		assertEquals("京B54322", ((CarData) v.getParcelableExtra("currentCar")).getCarNumber());
		assertEquals(car.sysid, v.getStringExtra("sysid"));
		Activity d = AppHost.follow(l);
		AppHost.waitUntil(() -> d.findViewById(R.id.listview_view_illegal_detail).getVisibility() == View.VISIBLE, 10000);
		assertEquals("2", text(d, R.id.textview_punish_times).getText().toString());
	}

	/** Editing a car, with the plate's province picked from the province list. */
	@Test
	public void editCar() throws Exception {
		String uid = "e" + System.nanoTime();
		AppHost.startServer();
		addCar(uid, "京A11111");
		login(uid);
		MainActivity m = home();
		waitText(m, R.id.second_main_mycar_car_name);
		m.findViewById(R.id.second_main_layout_my_common_car).performClick();
		Activity l = AppHost.follow(m);
		waitList(l, R.id.listview_view_mycarlist, 2);
		((ListView) l.findViewById(R.id.listview_view_mycarlist)).performItemClick(null, 0, 0);
		Activity info = AppHost.follow(l);
		assertEquals("A11111", text(info, R.id.second_add_car_chepai).getText().toString());
		info.findViewById(R.id.textview_illegal_queries_abbs).performClick();
		Activity p = AppHost.follow(info);
		ListAdapter provinces = waitList(p, R.id.listview_view_provincelist, 11);
		StringBuilder abbs = new StringBuilder();
		for (int i = 0; i < provinces.getCount(); i++)
			abbs.append(((com.sina.iCar.second.entity.ProvinceInfo) provinces.getItem(i)).abbs);
		assertEquals("京沪苏浙粤" + "沪津京苏粤浙", abbs.toString());
		((ListView) p.findViewById(R.id.listview_view_provincelist)).performItemClick(null, 5, 0);
		result(info, p);
		text(info, R.id.second_add_car_chepai).setText("C22222");
		info.findViewById(R.id.button_top_right).performClick();
		assertFalse(info.isFinishing()); // the edit is sent off the UI thread, and the list opens once it answers
		AppHost.waitUntil(info::isFinishing, 10000);
		Activity l2 = AppHost.follow(info);
		ListAdapter cars = waitList(l2, R.id.listview_view_mycarlist, 2);
		assertEquals("沪C22222", ((MyCarInfo) cars.getItem(0)).chepaihao);
	}

	/** A new car of a model chosen by brand, series and model. */
	@Test
	public void addCarByModel() throws Exception {
		login("n" + System.nanoTime());
		MainActivity m = home();
		m.findViewById(R.id.second_view_no_car_info_img).performClick();
		Activity l = AppHost.follow(m);
		l.findViewById(R.id.linearlayout_view_mycarlist_add).performClick();
		Activity info = AppHost.follow(l);
		info.findViewById(R.id.textview_illegal_queries_choose_car_type).performClick();
		Activity info2 = open(open(open(AppHost.follow(info))));
		String model = text(info2, R.id.textview_illegal_queries_choose_car_type).getText().toString();
		text(info2, R.id.second_add_car_chepai).setText("D33333");
		info2.findViewById(R.id.button_top_right).performClick();
		AppHost.waitUntil(info2::isFinishing, 10000);
		Activity l2 = AppHost.follow(info2);
		MyCarInfo car = (MyCarInfo) waitList(l2, R.id.listview_view_mycarlist, 2).getItem(0);
		assertEquals(model, car.bname);
		assertEquals("京D33333", car.chepaihao);
	}

	/** The parsers on replies that are not what they expect. */
	@Test
	public void parsersOnOddReplies() throws Exception {
		SinaicarParse p = new SinaicarParse(RuntimeEnvironment.getApplication());
		assertEquals(new ArrayList<MyCarInfo>(), p.getMyCarInfoList("{\"reason\":\"no car\"}"));
		try {
			p.getMyCarInfoList("error");
			throw new AssertionError("an error page parsed");
		} catch (JSONException expected) {
		}
		assertNull(p.getTodayWeatherInfoJson("[{\"city\":\"上海\",\"date\":\"2012-06-01\"}]", "北京"));
		assertEquals("[]", p.getWeatherInfoJson("[{\"city\":\"上海\"}]", "北京"));
		assertNull(p.getTodayWeatherInfo(null));
		assertEquals("succ", p.getDeleteCarResult("{\"res\":\"succ\"}"));
	}
}
