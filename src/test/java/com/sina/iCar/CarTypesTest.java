package com.sina.iCar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.sina.bean.CarType;
import com.sina.bean.ModelOrPrice;
import com.sina.bean.ModelOrPriceItemAdapter;
import com.sina.bean.ModelOrPriceList;
import com.sina.bean.PingPai;
import com.sina.common.ApplicationSession;
import com.sina.comparator.Click91ComparatorDown;
import com.sina.comparator.NameAZComparator;
import com.sina.comparator.NameZAComparator;
import com.sina.comparator.Price19ComparatorUp;
import com.sina.dao.JsonParserFactory;
import com.sina.db.FileService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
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

/** Car types (J7–J10): the lists of series, their sorts, and the replies they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CarTypesTest {
	static final String BY_TYPE = "data.autos.example/car/api/get_subbrand_info_by_type.php";
	static final String BRANDS = "data.autos.example/car/api/get_all_big_brands.php";

	/** The car-types screen, reached from the start. */
	static SearchCarTypePage carTypes() throws Exception {
		AppHost.startServer();
		return AppHost.launch(SearchCarTypePage.class, new Intent());
	}

	/** The series handed to the report screen that the given screen started. */
	static String reportOf(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(TypeMessageBaoGaoAct.class.getName(), next.getComponent().getClassName());
		return ((ModelOrPrice) ApplicationSession.getRequestParameter("item")).getSubid();
	}

	static List<String> rows(List<?> items) {
		List<String> names = new ArrayList<String>();
		for (Object o : items) names.add(o instanceof ModelOrPrice ? ((ModelOrPrice) o).cname : o instanceof PingPai ? ((PingPai) o).cname : (String) o);
		return names;
	}

	static List<String> children(ExpandableListView lv, int group) {
		ExpandableListAdapter a = lv.getExpandableListAdapter();
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < a.getChildrenCount(group); i++) items.add(a.getChild(group, i));
		return rows(items);
	}

	/** Clicks a sort button, waits for the sort on the screen's pool, and checks the rows' order. */
	static void sortBy(Activity a, int button, Supplier<List<String>> rows, String... order) throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) a.getClass().getField("pool").get(a);
		long all = pool.getTaskCount() + 1;
		a.findViewById(button).performClick();
		AppHost.waitUntil(() -> pool.getCompletedTaskCount() >= all, 5000);
		assertEquals(Arrays.asList(order), rows.get());
	}

	@Test
	public void recommendedGalleryAndKeywordSearchOpenTheReport() throws Exception {
		SearchCarTypePage page = carTypes();
		AdapterView<?> gallery = page.findViewById(R.id.car_type__gallery);
		AppHost.waitUntil(() -> gallery.getAdapter() != null, 5000);
		assertEquals(6, gallery.getAdapter().getCount());
		gallery.performItemClick(null, 2, 2);
		assertEquals("203", reportOf(page));

		((EditText) page.findViewById(R.id.car_type_search_text)).setText(" 奥迪 ");
		page.findViewById(R.id.car_type_search_button).performClick();
		Activity found = AppHost.follow(page);
		ListView list = found.findViewById(R.id.picexplain_listview);
		AppHost.waitUntil(() -> list.getAdapter() != null, 5000);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals("202", reportOf(found));
	}

	@Test
	public void brandThenMakerSortsAndKeepsTheBrandListForTheNextVisit() throws Exception {
		ApplicationSession.setSessionParameter("mPinPaiL1Data", null);
		SearchCarTypePage page = carTypes();
		page.findViewById(R.id.car_type_brand).performClick();
		Activity brands = AppHost.follow(page);
		ListView list = brands.findViewById(R.id.modelchooseact_listview);
		AppHost.waitUntil(() -> list.getAdapter() != null, 5000);
		@SuppressWarnings("unchecked")
		List<Object> kept = (List<Object>) ApplicationSession.getSessionParameter("mPinPaiL1Data");
		assertEquals(Arrays.asList("A", "奥迪", "B", "本田", "D", "大众", "F", "丰田"), rows(kept));
		list.performItemClick(null, 7, 7);
		Activity makers = AppHost.follow(brands);
		ListView sub = makers.findViewById(R.id.modelchooseact_listview);
		List<Object> items = ((PingPai) ApplicationSession.getRequestParameter("mPingPai")).brand_list;
		sortBy(makers, R.id.modelchoose_price, () -> rows(items), "一汽丰田", "普拉多", "卡罗拉");
		sortBy(makers, R.id.modelchoose_attention, () -> rows(items), "一汽丰田", "卡罗拉", "普拉多");
		sub.performItemClick(null, 2, 2);
		assertEquals("208", reportOf(makers));

		// A later start loads the saved list back, and the brand screen shows it at once.
		ApplicationSession.setSessionParameter("mPinPaiL1Data", null);
		new FileService(RuntimeEnvironment.getApplication()).loadPINPAIShuJu();
		assertEquals(rows(kept), rows((List<?>) ApplicationSession.getSessionParameter("mPinPaiL1Data")));
		page.findViewById(R.id.car_type_brand).performClick();
		Activity again = AppHost.follow(page);
		assertEquals(8, ((ListView) again.findViewById(R.id.modelchooseact_listview)).getAdapter().getCount());
	}

	@Test
	public void priceBandLoadsOnOpenAndSortsByPriceAndAttention() throws Exception {
		SearchCarTypePage page = carTypes();
		page.findViewById(R.id.car_type_price).performClick();
		Activity prices = AppHost.follow(page);
		ExpandableListView lv = prices.findViewById(R.id.pricechooseact_listview);
		lv.performItemClick(null, 3, 3);
		AppHost.waitUntil(() -> children(lv, 3).size() == 3, 5000);
		sortBy(prices, R.id.pricechoose_price, () -> children(lv, 3), "速腾", "思域", "卡罗拉");
		sortBy(prices, R.id.pricechoose_price, () -> children(lv, 3), "卡罗拉", "思域", "速腾");
		sortBy(prices, R.id.pricechoose_attention, () -> children(lv, 3), "速腾", "卡罗拉", "思域");
		lv.performItemClick(null, 5, 5);
		assertEquals("207", reportOf(prices));
	}

	@Test
	public void midSizeTypeListsItsOwnSeriesAndSortsByLetter() throws Exception {
		SearchCarTypePage page = carTypes();
		page.findViewById(R.id.car_type_type).performClick();
		Activity types = AppHost.follow(page);
		ExpandableListView lv = types.findViewById(R.id.modelchooseact_listview);
		lv.performItemClick(null, 3, 3);
		AppHost.waitUntil(() -> children(lv, 3).size() == 2, 5000);
		assertEquals(Arrays.asList("奥迪A4L", "雅阁"), children(lv, 3));
		sortBy(types, R.id.modelchoose_latters, () -> children(lv, 3), "雅阁", "奥迪A4L");
		sortBy(types, R.id.modelchoose_latters, () -> children(lv, 3), "奥迪A4L", "雅阁");
		lv.performItemClick(null, 4, 4);
		assertEquals("201", reportOf(types));
	}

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
		List<ModelOrPrice> l = new ArrayList<ModelOrPrice>(Arrays.asList(single, range, noUnit, prefix));
		Collections.sort(l, new Price19ComparatorUp());
		assertEquals(Arrays.asList("卡罗拉", "速腾", "卡罗", "思域"), rows(l));
		Collections.sort(l, new Click91ComparatorDown());
		assertEquals(Arrays.asList("思域", "卡罗拉", "速腾", "卡罗"), rows(l));
		Collections.sort(l, new NameAZComparator());
		assertEquals(Arrays.asList("卡罗", "卡罗拉", "思域", "速腾"), rows(l));
		Collections.sort(l, new NameZAComparator());
		assertEquals(Arrays.asList("速腾", "思域"), rows(l).subList(0, 2));

		// Grouped rows sort within each group; the group labels stay where they are.
		ArrayList<Object> grouped = new ArrayList<Object>(Arrays.asList("一汽", single, range, "东风", prefix, noUnit));
		new ModelOrPriceItemAdapter(RuntimeEnvironment.getApplication(), grouped, null).sortPriceUp();
		assertEquals(Arrays.asList("一汽", "速腾", "思域", "东风", "卡罗拉", "卡罗"), rows(grouped));
	}

	/** Serves the JSON text for the path, in the encoding that the request names. */
	static void serve(String path, String json) {
		StubServer.route(path, r -> json.getBytes(r.param("oe") == null ? "GB2312" : "UTF-8"));
	}

	@Test
	public void malformedRepliesYieldWhatTheScreensExpect() throws Exception {
		AppHost.startServer();
		JsonParserFactory f = JsonParserFactory.getInstance();
		android.content.Context app = RuntimeEnvironment.getApplication();
		JSONObject full = new JSONObject(StubServer.data("series.json")).getJSONArray("series").getJSONObject(0);
		String noPrice = new JSONObject(full.toString()).put("act_price", JSONObject.NULL).toString();
		try {
			serve(BY_TYPE, "<html>502 Bad Gateway</html>");
			SearchCarTypePage page = AppHost.launch(SearchCarTypePage.class, new Intent());
			AppHost.waitUntil(page::isFinishing, 5000);

			serve(BY_TYPE, "[" + String.join(",", Collections.nCopies(9, full.toString())) + "]");
			ModelOrPriceList recommended = new ModelOrPriceList();
			f.getModelOrPriceList(app, recommended);
			assertEquals(8, recommended.data.size());

			serve(BY_TYPE, "[" + noPrice + "," + full + "]");
			assertEquals(Arrays.asList("奥迪A4L"), rows(f.getWXModelOrPriceList(app)));
			serve(BY_TYPE, "[" + noPrice + "]");
			assertEquals("", f.getWXModelOrPriceList(app).get(0).subid);

			serve(BY_TYPE, "[7," + full + "]");
			ArrayList<CarType> found = new ArrayList<CarType>();
			f.getCarTypeList(app, "奥迪", found);
			assertEquals(1, found.size());
			assertEquals("201", found.get(0).subid);

			serve(BRANDS, "[{\"bid\":\"9\",\"cname\":\"\",\"chinese\":\"x\",\"logo\":\"\",\"url\":\"\",\"brand_list\":[]},"
					+ "{\"bid\":\"1\",\"cname\":\"奥迪\",\"chinese\":\"aodi\",\"logo\":\"\",\"url\":\"\",\"brand_list\":["
					+ "{\"cname\":\"空\",\"subbrand_list\":[]},{\"cname\":\"一汽-奥迪\",\"subbrand_list\":[" + full + "]}]}]");
			ArrayList<Object> brands = f.getPingPaiList(app);
			assertEquals(Arrays.asList("A", "奥迪"), rows(brands));
			assertEquals(Arrays.asList("一汽-奥迪", "奥迪A4L"), rows(((PingPai) brands.get(1)).brand_list));
		} finally {
			Method register = Class.forName("stubserver.CarTypes").getDeclaredMethod("register");
			register.setAccessible(true);
			register.invoke(null);
		}
	}
}
