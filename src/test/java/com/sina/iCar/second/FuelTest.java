/*
 * Tests the fuel-consumption screens of the tools section against the stub server. Each test
 * starts from a fresh process and a unique logged-in user. It then seeds that user's single car
 * and earlier refuellings through SinaicarLib before opening the overview from the tools home.
 * From there, publisher opens the publish screen, type and publish fill it in and send it, and the
 * tests go on to the records list or the comparison chart to check figures derived from litres,
 * price and odometer readings. The final test calls SinaicarParse directly on malformed replies.
 */
package com.sina.iCar.second;

import static com.sina.iCar.second.ToolsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.iCar.AppHost;
import com.sina.iCar.R;
import com.sina.iCar.second.entity.FuelConsumInfo;
import com.sina.iCar.second.entity.MyCarInfo;
import com.sina.iCar.second.network.SinaicarLib;
import com.sina.iCar.second.network.SinaicarParse;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Fuel consumption, from the tools home's fuel button, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class FuelTest {

	/**
	 * uid is taken from the nanosecond clock, so each test's server records stay apart. model is
	 * set by car and read by record and by getLastMiles.
	 */
	String uid = "f" + System.nanoTime(), model;

	@Before
	public void freshProcess() throws Exception {
		// Resets state as ToolsTest does, then starts the server and logs the user in; car and
		// record need all three.
		new ToolsTest().freshProcess();
		AppHost.startServer();
		ToolsTest.login(uid);
	}

	/** The user's one car, of the model given. */
	void car(String model) throws Exception {
		MyCarInfo c = new MyCarInfo();
		// Sets carid and model together, so later records and lookups use the same configuration
		// id.
		c.carid = this.model = model;
		c.bname = "雅阁";
		c.chepaihao = "京F12345";
		c.jiaoguanju = "北京";
		SinaicarLib.getInstance(RuntimeEnvironment.getApplication()).addNewCar(uid, c);
	}

	/** A refuelling of 40 L for 300 yuan in Beijing, on the highway with the air-conditioning off. */
	void record(String miles, String km, String date, boolean first) throws Exception {
		FuelConsumInfo f = new FuelConsumInfo();
		f.setConfigId(model);
		f.setLichengbiao(miles);
		f.setDistance(km);
		// Litres, cost and price agree, since 40 L at 7.5 yuan makes 300 yuan; first marks the
		// car's opening record.
		f.setAlloil("40");
		f.setAllcosts("300");
		f.setPrice("7.5");
		f.setOil("8.00");
		f.setOiltime(date);
		f.setAddress("北京");
		f.setChengshiId("1");
		f.setCondition("高速");
		f.setRoadId("3");
		f.setAirCondition("2");
		SinaicarLib.getInstance(RuntimeEnvironment.getApplication()).addFuelConsum(uid, f, first);
	}

	/** The fuel overview of the car, its records loaded. */
	Activity overview() throws Exception {
		MainActivity m = ToolsTest.home();
		ToolsTest.waitText(m, R.id.second_main_mycar_car_name);
		m.findViewById(R.id.imageview_main_fuel).performClick();
		Activity o = AppHost.follow(m);
		// The overview shows a loading dialog while it fetches, and the wait ends once that dialog
		// is hidden or if none was shown.
		AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing(), 10000);
		return o;
	}

	/** The publish screen from the overview, once the last odometer reading is loaded. */
	Activity publisher(Activity overview) throws Exception {
		overview.findViewById(R.id.imageview_fuel_consum_publish).performClick();
		Activity p = AppHost.follow(overview);
		// This wait reads the latest dialog directly, so it needs the publish screen to have shown
		// one while it loads the last reading.
		AppHost.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
		return p;
	}

	/**
	 * Fields are given in the order price, litres, odometer; an empty string clears a field.
	 */
	static void type(Activity a, String price, String litres, String miles) {
		text(a, R.id.second_fuel_publish_price).setText(price);
		text(a, R.id.second_fuel_publish_oil_volume).setText(litres);
		text(a, R.id.second_fuel_publish_current_miles).setText(miles);
	}

	static void publish(Activity p, String toast) throws Exception {
		p.findViewById(R.id.button_fuel_publish_publish).performClick();
		// showedToast matches any toast shown so far, so a test that publishes twice resets the
		// toast record in between.
		AppHost.waitUntil(() -> ShadowToast.showedToast(toast), 10000);
	}

	/** The latest refuelling, and the totals over all of the car's records. */
	@Test
	public void overviewOfRecords() throws Exception {
		car("30032");
		record("1000", "1000", "2012-06-01", true);
		record("1500", "500", "2012-06-20", false);
		Activity o = overview();
		AppHost.waitUntil(() -> o.findViewById(R.id.linearlayout_fuel_info).getVisibility() == View.VISIBLE, 10000);
		assertEquals("时 间 : 2012年06月20日", text(o, R.id.second_oil_record_date).getText().toString());
		assertEquals("加油升数 : 40.0升", text(o, R.id.second_oil_record_add_number).getText().toString());
		// Two refuellings of 40 L make 80 L and 600 yuan, and the second one's 40 L over 500 km
		// gives 8 L per 100 km.
		assertEquals("平均油耗 : 8L/100KM", text(o, R.id.second_oil_record_oil_average).getText().toString());
		assertEquals("总加油量 : 80.0L", text(o, R.id.second_oil_record_total_oil).getText().toString());
		assertEquals("总 花 费 : 600元", text(o, R.id.second_oil_record_total_cost).getText().toString());
		assertEquals("当前里程 : 1500KM", text(o, R.id.second_oil_record_run_miles).getText().toString());
		o.findViewById(R.id.relativelayout_fuel_records).performClick();
		assertEquals(View.GONE, o.findViewById(R.id.linearlayout_fuel_records).getVisibility());
	}

	/** A first refuelling by money, with road, air-conditioning and city chosen, shared to Weibo and then listed. */
	@Test
	public void publishAndShare() throws Exception {
		car("30032");
		Activity o = overview();
		// With no records, the info panel stays hidden and the records button only shows a toast.
		assertEquals(View.GONE, o.findViewById(R.id.linearlayout_fuel_info).getVisibility());
		o.findViewById(R.id.imageview_fuel_consum_records).performClick();
		assertEquals("爱车还没有加油记录", ShadowToast.getTextOfLatestToast());
		Activity p = publisher(o);
		type(p, "7.5", "20", "1000");
		// The money button works the amount out from price and litres: 7.5 × 20 = 150.00. The test
		// then enters 300 yuan and clears the litres, leaving 300 / 7.5 = 40 L to be derived.
		p.findViewById(R.id.button_fuel_publish_money_num).performClick();
		assertEquals("150.00", text(p, R.id.second_fuel_publish_money).getText().toString());
		text(p, R.id.second_fuel_publish_money).setText("300");
		text(p, R.id.second_fuel_publish_oil_volume).setText("");
		p.findViewById(R.id.togglebutton_fuel_publish_more).performClick();
		// The third road button and the air-conditioning toggle switched to OFF are what the
		// overview later shows as highway and air-conditioning off.
		p.findViewById(R.id.button_fuel_publish_traffic_3).performClick();
		p.findViewById(R.id.button_fuel_publish_open).performClick();
		assertEquals("OFF", text(p, R.id.button_fuel_publish_open).getText().toString());
		p.findViewById(R.id.button_fuel_publish_choose_city).performClick();
		Activity cities = AppHost.follow(p);
		ToolsTest.waitList(cities, R.id.listview_view_cityslist, 1);
		ToolsTest.click((ListView) cities.findViewById(R.id.listview_view_cityslist), "上海");
		// The city list hands its choice back to the publish screen as an activity result.
		ToolsTest.result(p, cities);
		((android.widget.CheckBox) p.findViewById(R.id.second_publish_oil_weibo)).setChecked(true);
		publish(p, "发布成功！");
		AppHost.waitUntil(() -> ShadowToast.showedToast("分享微博成功！"), 10000);
		assertEquals(View.VISIBLE, p.findViewById(R.id.linearlayout_fuel_publish_alert).getVisibility());
		p.findViewById(R.id.button_top_left).performClick();
		// Going back passes the publish screen's result to the overview, which reloads and then
		// shows the new refuelling.
		ToolsTest.result(o, p);
		AppHost.waitUntil(() -> o.findViewById(R.id.linearlayout_fuel_info).getVisibility() == View.VISIBLE, 10000);
		assertEquals("加油升数 : 40.0升", text(o, R.id.second_oil_record_add_number).getText().toString());
		assertEquals("地 区 : 上海", text(o, R.id.second_oil_record_oil_city).getText().toString());
		assertEquals("路 况 : 高速", text(o, R.id.second_oil_record_road).getText().toString());
		assertEquals("空 调 : 关", text(o, R.id.second_oil_record_airconditioner).getText().toString());
	}

	/** After a second refuelling, the chart of the car's consumption against the model's others. */
	@Test
	public void comparisonChart() throws Exception {
		car("30031");
		record("1000", "1000", "2012-06-01", true);
		Activity p = publisher(overview());
		// The alert on the publish screen mentions the date of the last record, and its right
		// button is pressed before typing.
		assertTrue(text(p, R.id.textview_fuel_publish_alert_con).getText().toString().contains("2012-06-01"));
		p.findViewById(R.id.button_fuel_publish_alert_right).performClick();
		type(p, "7.5", "40", "1500");
		publish(p, "发布成功！");
		// After a publish, the alert's right button leads to the comparison chart.
		p.findViewById(R.id.button_fuel_publish_alert_right).performClick();
		Activity f = AppHost.follow(p);
		AppHost.waitUntil(() -> f.findViewById(R.id.linear_bao_biao).getVisibility() == View.VISIBLE, 10000);
		// 40 L over the 500 km since the 1000 km record gives 8.0 L per 100 km. The labels for
		// friends, city, all users and sub-city all show.
		assertEquals("8.0L/100KM", text(f, R.id.text_my_oil_label).getText().toString());
		for (int id : new int[] { R.id.text_friend_label, R.id.text_city_oil_label, R.id.text_all_oil_label, R.id.text_subcity_oil_label })
			assertEquals(View.VISIBLE, f.findViewById(id).getVisibility());
	}

	/** A refuelling by money after the last one, with the litres and consumption the app works out. */
	@Test
	public void recordsAfterPublishing() throws Exception {
		car("30032");
		record("1000", "1000", "2012-06-01", true);
		Activity p = publisher(overview());
		p.findViewById(R.id.button_fuel_publish_alert_right).performClick();
		p.findViewById(R.id.button_fuel_publish_money_num).performClick();
		// In money mode with the litres blank, 300 yuan at 7.5 gives 40 L, and over 500 km that is
		// 8.00 L per 100 km.
		type(p, "7.5", "", "1500");
		text(p, R.id.second_fuel_publish_money).setText("300");
		publish(p, "发布成功！");
		p.findViewById(R.id.button_top_right).performClick();
		Activity r = AppHost.follow(p);
		ListView list = (ListView) r.findViewById(R.id.listview_view_refueling_records);
		ListAdapter rows = ToolsTest.waitList(r, R.id.listview_view_refueling_records, 3);
		assertEquals("总里程:1500公里  平均油耗:8L/100KM", text(r, R.id.second_refuel_statistics).getText().toString());
		// Row 1 is the newest refuelling and row 2 the seeded first one. The first one has no
		// earlier reading, so its consumption shows "--".
		View last = rows.getView(1, null, list), first = rows.getView(2, null, list);
		assertEquals("40.0L", ((TextView) last.findViewById(R.id.second_refuel_oil_number)).getText().toString());
		assertEquals("300元", ((TextView) last.findViewById(R.id.second_refuel_oil_cost)).getText().toString());
		assertEquals("8.00L/100KM", ((TextView) last.findViewById(R.id.second_refuel_oil_consum)).getText().toString());
		assertEquals("--", ((TextView) first.findViewById(R.id.second_refuel_oil_consum)).getText().toString());
	}

	/** Closing the report alert after a publish leaves the next refuelling a follow-on one. */
	@Test
	public void secondPublishAfterClosingReportAlert() throws Exception {
		car("30032");
		record("1000", "1000", "2012-06-01", true);
		Activity p = publisher(overview());
		p.findViewById(R.id.button_fuel_publish_alert_right).performClick();
		type(p, "7.5", "40", "1500");
		publish(p, "发布成功！");
		p.findViewById(R.id.button_fuel_publish_alert_left).performClick();
		// Clearing the toast record makes the second publish wait for its own success toast rather
		// than the first one's.
		ShadowToast.reset();
		// An odometer reading of 2000 lies above the 1500 just published, so this refuelling
		// follows on from it, again 40 L over 500 km.
		type(p, "7.5", "40", "2000");
		publish(p, "发布成功！");
		p.findViewById(R.id.button_top_right).performClick();
		Activity r = AppHost.follow(p);
		ListAdapter rows = ToolsTest.waitList(r, R.id.listview_view_refueling_records, 4);
		View last = rows.getView(1, null, (ListView) r.findViewById(R.id.listview_view_refueling_records));
		assertEquals("8.00L/100KM", ((TextView) last.findViewById(R.id.second_refuel_oil_consum)).getText().toString());
	}

	/** checkArgu refuses a missing odometer, price or amount, a zero price and a reading not above the last. */
	@Test
	public void publishRefusals() throws Exception {
		car("30032");
		record("1000", "1000", "2012-06-01", true);
		Activity p = publisher(overview());
		// Each case gives price, litres and odometer. The refusals show the checks run on the
		// odometer first, then the price, a zero price, a missing amount, and finally a reading
		// not above the last 1000 km.
		String[][] cases = { { "", "", "" }, { "", "", "1200" }, { "0", "40", "1200" }, { "7.5", "", "1200" }, { "7.5", "40", "1000" } };
		String[] refusals = { "当前里程不能为空", "单价不能为空", "单价不能为0", "加油金额和加油升数请至少添一项", "当前里程须要大于上次里程1000.0公里" };
		for (int i = 0; i < cases.length; i++) {
			type(p, cases[i][0], cases[i][1], cases[i][2]);
			p.findViewById(R.id.button_fuel_publish_publish).performClick();
			assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
		}
		// The last odometer reading is still 1000, so none of the refused cases was saved.
		assertEquals("1000", SinaicarLib.getInstance(p).getLastMiles(uid, model));
	}

	/** The parsers on replies without their list, with a key missing, with a failure or that are no JSON. */
	@Test
	public void parsersOnOddReplies() throws Exception {
		SinaicarParse p = new SinaicarParse(RuntimeEnvironment.getApplication());
		// A reply without its list yields an empty list, and the top-level anum is copied onto
		// each record, here the second one.
		assertEquals(0, p.getOilRecord("{\"licheng\":\"0\"}").size());
		assertEquals("9", p.getOilRecord("{\"anum\":\"9\",\"list\":[{\"id\":\"1\"},{\"id\":\"2\"}]}").get(1).getAnum());
		// A fail result gives an empty reading rather than the num it carries.
		assertEquals("", p.getLastMiles("{\"res\":\"fail\",\"num\":\"5\"}"));
		try {
			// A chart reply holding only the car's own figure throws JSONException, as does a
			// reply that is not JSON.
			p.getOilBarChart("{\"mOil\":\"8\"}");
			fail("a chart without the others parsed");
		} catch (JSONException expected) {
		}
		try {
			p.getLastMiles("error");
			fail("an error page parsed");
		} catch (JSONException expected) {
		}
	}
}
