/*
 * Robolectric tests that drive the car-types screen, reached from the start screen, and the
 * screens it opens: the recommended gallery, keyword search, brands, price bands and type groups.
 * Each test checks which series id a click hands to the report screen through ApplicationSession's
 * "item" request parameter. The helpers read each screen's public "pool" ThreadPoolExecutor and
 * wait until its completed-task count catches up, which marks the end of background loads and
 * sorts. The last two tests swap StubServer routes for one-item or malformed replies, and restore
 * the default routes with stubserver.CarTypes.register in a finally block so later tests see the
 * usual data. The comparator test builds ModelOrPrice items directly, with no screen involved.
 */
package com.sina.iCar;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sina.bean.CarType;
import com.sina.bean.ModelOrPrice;
import com.sina.bean.ModelOrPriceItemAdapter;
import com.sina.bean.PingPai;
import com.sina.common.ApplicationSession;
import com.sina.comparator.Click91ComparatorDown;
import com.sina.comparator.NameAZComparator;
import com.sina.comparator.Price19ComparatorUp;
import com.sina.dao.JsonParserFactory;
import com.sina.db.FileService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Car types: the series lists, their sorts, and the replies they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CarTypesTest {

	/** The car-types screen, reached from the start through the composer menu's button 2. */
	static SearchCarTypePage carTypes() throws Exception {
		// The composer toggle is clicked first to open the menu, and only then is its button 2
		// clicked.
		Activity news = AppHost.start();
		news.findViewById(R.id.composer_buttons_show_hide_button).performClick();
		news.findViewById(R.id.composer_button_2).performClick();
		return (SearchCarTypePage) AppHost.follow(news);
	}

	/** The series handed to the report screen, which the given screen must have started. */
	static String reportOf(Activity from) {
		// getNextStartedActivity pops the intent from the shadow's queue, so each started screen
		// is checked once, in start order.
		assertEquals(TypeMessageBaoGaoAct.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		return ((ModelOrPrice) ApplicationSession.getRequestParameter("item")).subid;
	}

	static List<String> rows(List<?> items) {
		List<String> names = new ArrayList<String>();
		// Series and brands show by cname; any other item is a group label or letter heading and
		// is cast to String, so a different type would throw ClassCastException.
		for (Object o : items) names.add(o instanceof ModelOrPrice ? ((ModelOrPrice) o).cname : o instanceof PingPai ? ((PingPai) o).cname : (String) o);
		return names;
	}

	/** The rows of group 3 (11-15万, 中型), opened as the user does. */
	static List<String> group3(ExpandableListView lv) {
		// Children are read from the adapter, not from views on screen, so the result holds the
		// group's current data in its current sort order.
		ExpandableListAdapter a = lv.getExpandableListAdapter();
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < a.getChildrenCount(3); i++) items.add(a.getChild(3, i));
		return rows(items);
	}

	static ThreadPoolExecutor pool(Activity a) throws Exception {
		// getField finds only public fields, inherited ones included; a screen without a public
		// "pool" throws NoSuchFieldException.
		return (ThreadPoolExecutor) a.getClass().getField("pool").get(a);
	}

	/** Opens group 3 and waits until its load on the screen's pool has ended (the rows come in place). */
	static ExpandableListView openGroup3(Activity a, int list, int size) throws Exception {
		ExpandableListView lv = a.findViewById(list);
		ThreadPoolExecutor pool = pool(a);
		// With every group collapsed, flat position 3 is the header of group 3, so this click
		// expands that group.
		lv.performItemClick(null, 3, 3);
		// Both conditions are needed, because an idle pool also matches before the load has been
		// submitted; the row count shows that the load has finished.
		AppHost.waitUntil(() -> pool.getCompletedTaskCount() == pool.getTaskCount() && group3(lv).size() == size, 5000);
		return lv;
	}

	/** Clicks a sort button, waits for the sort on the screen's pool, and checks the rows' order. */
	static void sortBy(Activity a, int button, Supplier<List<String>> rows, String... order) throws Exception {
		ThreadPoolExecutor pool = pool(a);
		// The click is expected to submit exactly one task. For example, with 4 tasks submitted so
		// far the wait ends at 5 completed, and a click that submits nothing times out.
		long all = pool.getTaskCount() + 1;
		a.findViewById(button).performClick();
		AppHost.waitUntil(() -> pool.getCompletedTaskCount() >= all, 5000);
		assertEquals(asList(order), rows.get());
	}

	@Test
	public void recommendedGalleryAndKeywordSearchOpenTheReport() throws Exception {
		SearchCarTypePage page = carTypes();
		AdapterView<?> gallery = page.findViewById(R.id.car_type__gallery);
		AppHost.waitUntil(() -> gallery.getAdapter() != null, 5000);
		// The recommendation reply holds six series, and the gallery item at position 2 carries
		// subid "203".
		assertEquals(6, gallery.getAdapter().getCount());
		gallery.performItemClick(null, 2, 2);
		assertEquals("203", reportOf(page));

		((EditText) page.findViewById(R.id.car_type_search_text)).setText(" 奥迪 ");
		page.findViewById(R.id.car_type_search_button).performClick();
		Activity found = AppHost.follow(page);
		AdapterView<?> list = found.findViewById(R.id.picexplain_listview);
		AppHost.waitUntil(() -> list.getAdapter() != null, 5000);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals("202", reportOf(found));
	}

	@Test
	public void brandThenMakerSortsAndTheBrandListIsKeptForTheNextVisit() throws Exception {
		// Clearing the cached brand list makes the brand screen fetch the list and store it in the
		// session again.
		ApplicationSession.setSessionParameter("mPinPaiL1Data", null);
		SearchCarTypePage page = carTypes();
		page.findViewById(R.id.car_type_brand).performClick();
		Activity brands = AppHost.follow(page);
		AdapterView<?> list = brands.findViewById(R.id.modelchooseact_listview);
		AppHost.waitUntil(() -> list.getAdapter() != null, 5000);
		List<?> kept = (List<?>) ApplicationSession.getSessionParameter("mPinPaiL1Data");
		// Letter headings sit between the brands, so position 7 is 丰田.
		assertEquals(asList("A", "奥迪", "B", "本田", "D", "大众", "F", "丰田"), rows(kept));
		list.performItemClick(null, 7, 7);
		Activity makers = AppHost.follow(brands);
		// The sorts reorder this brand_list in place, so the supplier reads it again after each
		// click.
		List<Object> items = ((PingPai) ApplicationSession.getRequestParameter("mPingPai")).brand_list;
		sortBy(makers, R.id.modelchoose_price, () -> rows(items), "一汽丰田", "普拉多", "卡罗拉");
		// The price sort gives 一汽丰田, 普拉多, 卡罗拉 and the attention sort gives 一汽丰田, 卡罗拉, 普拉多; the
		// maker label stays first both times.
		sortBy(makers, R.id.modelchoose_attention, () -> rows(items), "一汽丰田", "卡罗拉", "普拉多");
		((AdapterView<?>) makers.findViewById(R.id.modelchooseact_listview)).performItemClick(null, 2, 2);
		assertEquals("208", reportOf(makers));

		// A later start loads the saved list back, and the brand screen shows it at once.
		ApplicationSession.setSessionParameter("mPinPaiL1Data", null);
		// loadPINPAIShuJu reads the saved brand list back into the session key that was cleared.
		new FileService(RuntimeEnvironment.getApplication()).loadPINPAIShuJu();
		assertEquals(rows(kept), rows((List<?>) ApplicationSession.getSessionParameter("mPinPaiL1Data")));
		page.findViewById(R.id.car_type_brand).performClick();
		// No wait is used here, so the eight rows must be present as soon as the brand screen is
		// followed.
		assertEquals(8, ((AdapterView<?>) AppHost.follow(page).findViewById(R.id.modelchooseact_listview)).getAdapter().getCount());
	}

	@Test
	public void priceBandLoadsOnOpenAndSortsByPriceAndAttention() throws Exception {
		SearchCarTypePage page = carTypes();
		page.findViewById(R.id.car_type_price).performClick();
		Activity prices = AppHost.follow(page);
		ExpandableListView lv = openGroup3(prices, R.id.pricechooseact_listview, 3);
		// A second click on the same price button reverses the order.
		sortBy(prices, R.id.pricechoose_price, () -> group3(lv), "速腾", "思域", "卡罗拉");
		sortBy(prices, R.id.pricechoose_price, () -> group3(lv), "卡罗拉", "思域", "速腾");
		sortBy(prices, R.id.pricechoose_attention, () -> group3(lv), "速腾", "卡罗拉", "思域");
		// Groups 0–3 fill flat positions 0–3 and the children of the expanded group 3 follow, so
		// position 5 is its second child, 卡罗拉 after the attention sort.
		lv.performItemClick(null, 5, 5);
		assertEquals("207", reportOf(prices));
	}

	@Test
	public void midSizeTypeListsItsOwnSeriesAndSortsByLetter() throws Exception {
		SearchCarTypePage page = carTypes();
		page.findViewById(R.id.car_type_type).performClick();
		Activity types = AppHost.follow(page);
		ExpandableListView lv = openGroup3(types, R.id.modelchooseact_listview, 2);
		assertEquals(asList("奥迪A4L", "雅阁"), group3(lv));
		// Clicks on the letter button alternate the order: first 雅阁 before 奥迪A4L, then back.
		sortBy(types, R.id.modelchoose_latters, () -> group3(lv), "雅阁", "奥迪A4L");
		sortBy(types, R.id.modelchoose_latters, () -> group3(lv), "奥迪A4L", "雅阁");
		// Position 5 is again the second child of group 3, which is 雅阁 after the second letter
		// sort.
		lv.performItemClick(null, 5, 5);
		assertEquals("203", reportOf(types));
	}

	/**
	 * Only name, price and clicks are set, which is all the comparators under test read.
	 */
	static ModelOrPrice series(String name, String price, String clicks) {
		ModelOrPrice m = new ModelOrPrice();
		m.cname = name;
		m.act_price = price;
		m.clicks = clicks;
		return m;
	}

	@Test
	public void comparatorsOrderByPriceClicksAndPinyin() {
		ModelOrPrice range = series("速腾", "12-15万", "x"), single = series("思域", "12.5万", "300"),
				noUnit = series("卡罗拉", "面议", "120"), prefix = series("卡罗", "12.49万", "");
		List<ModelOrPrice> l = new ArrayList<ModelOrPrice>(asList(single, range, noUnit, prefix));
		// The expected order puts 面议, which has no 万 price, first, then the range 12-15万, then
		// 12.49万, then 12.5万.
		Collections.sort(l, new Price19ComparatorUp());
		assertEquals(asList("卡罗拉", "速腾", "卡罗", "思域"), rows(l));
		// 思域 (300) comes before 卡罗拉 (120); 速腾 ("x") and 卡罗 ("") follow in their previous order,
		// because Collections.sort is stable.
		Collections.sort(l, new Click91ComparatorDown());
		assertEquals(asList("思域", "卡罗拉", "速腾", "卡罗"), rows(l));
		// 卡罗 comes before 卡罗拉 (a prefix sorts first), and the ka, si, su initials order the rest.
		Collections.sort(l, new NameAZComparator());
		assertEquals(asList("卡罗", "卡罗拉", "思域", "速腾"), rows(l));

		// Grouped rows sort within each group; the group labels stay where they are.
		ArrayList<Object> grouped = new ArrayList<Object>(asList("一汽", single, range, "东风", prefix, noUnit));
		// Each group keeps its label; inside 一汽, 速腾 moves ahead of 思域, and inside 东风, 卡罗拉 (面议)
		// moves ahead of 卡罗.
		new ModelOrPriceItemAdapter(RuntimeEnvironment.getApplication(), grouped, null).sortPriceUp();
		assertEquals(asList("一汽", "速腾", "思域", "东风", "卡罗拉", "卡罗"), rows(grouped));
	}

	/** Answers the path with the given text, in the encoding that the request names. */
	static void serve(String path, String json) {
		// Requests without an "oe" parameter get GB2312 bytes, and requests with one get UTF-8, so
		// the parser is tested under both encodings.
		StubServer.route("data.autos.example/car/api/" + path, r -> json.getBytes(r.param("oe") == null ? "GB2312" : "UTF-8"));
	}

	@Test
	public void aRecommendationOfOneSeriesShowsItSelected() throws Exception {
		AppHost.startServer();
		// Only the first series of the usual data is kept, so the recommendation holds a single
		// item.
		String one = new JSONObject(StubServer.data("series.json")).getJSONArray("series").getJSONObject(0).toString();
		try {
			serve("get_subbrand_info_by_type.php", "[" + one + "]");
			SearchCarTypePage page = AppHost.launch(SearchCarTypePage.class, new Intent());
			AdapterView<?> gallery = page.findViewById(R.id.car_type__gallery);
			AppHost.waitUntil(() -> gallery.getAdapter() != null, 5000);
			// Even a one-item gallery selects position 0, and the name below the gallery follows
			// that selection.
			assertEquals(0, gallery.getSelectedItemPosition());
			assertEquals("奥迪A4L", ((TextView) page.findViewById(R.id.car_type__gallery_undertext)).getText().toString());
		} finally {
			// The default routes are restored even when an assertion fails.
			stubserver.CarTypes.register();
		}
	}

	@Test
	public void malformedRepliesYieldWhatTheScreensExpect() throws Exception {
		AppHost.startServer();
		JsonParserFactory f = JsonParserFactory.getInstance();
		Context app = RuntimeEnvironment.getApplication();
		String full = new JSONObject(StubServer.data("series.json")).getJSONArray("series").getJSONObject(0).toString();
		String noPrice = new JSONObject(full).put("act_price", JSONObject.NULL).toString();
		try {
			// A gateway HTML page instead of JSON makes the screen finish.
			serve("get_subbrand_info_by_type.php", "<html>502 Bad Gateway</html>");
			SearchCarTypePage page = AppHost.launch(SearchCarTypePage.class, new Intent());
			AppHost.waitUntil(page::isFinishing, 5000);

			// noPrice is a copy of the full series with act_price set to null, and this reply
			// lists a single 奥迪A4L.
			serve("get_subbrand_info_by_type.php", "[" + noPrice + "," + full + "]");
			assertEquals(asList("奥迪A4L"), rows(f.getWXModelOrPriceList(app)));
			serve("get_subbrand_info_by_type.php", "[" + noPrice + "]");
			// When the null-price series is the only item, it is kept with subid "".
			assertEquals("", f.getWXModelOrPriceList(app).get(0).subid);

			// The leading bare number 7 is skipped, and the one real series comes back as subid
			// "201".
			serve("get_subbrand_info_by_type.php", "[7," + full + "]");
			ArrayList<CarType> found = new ArrayList<CarType>();
			f.getCarTypeList(app, "奥迪", found);
			assertEquals(1, found.size());
			assertEquals("201", found.get(0).subid);

			// The single-quoted keys are accepted by org.json's lenient parser. The first brand
			// has an empty cname, and the maker 空 has an empty subbrand_list.
			serve("get_all_big_brands.php", "[{'bid':'9','cname':'','chinese':'x','logo':'','url':'','brand_list':[]},"
					+ "{'bid':'1','cname':'奥迪','chinese':'aodi','logo':'','url':'','brand_list':[{'cname':'空','subbrand_list':[]},"
					+ "{'cname':'一汽-奥迪','subbrand_list':[" + full + "]}]}]");
			ArrayList<Object> brands = f.getPingPaiList(app);
			// The brand with the empty cname is dropped; 奥迪 stays, with the letter heading "A"
			// before it.
			assertEquals(asList("A", "奥迪"), rows(brands));
			// The maker with no series is dropped, and the remaining one is followed by its series
			// as a flat list.
			assertEquals(asList("一汽-奥迪", "奥迪A4L"), rows(((PingPai) brands.get(1)).brand_list));
		} finally {
			stubserver.CarTypes.register();
		}
	}
}
