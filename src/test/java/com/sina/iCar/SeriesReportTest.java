/*
 * Tests the series report hub, the screens and parsers behind it, against a stub server. The
 * static open helper reaches a hub from the car-types gallery and waits for its model count, and
 * SeriesListsTest reuses it together with text. The row and shows helpers read list titles and the
 * impression slots. The replying helper installs one server route for the length of a block and
 * then calls Series.register in a finally block. Other tests cover leaving a report while it
 * loads, keyword and rating submissions with their refusals, the favourite toggle and the chart
 * switching.
 */
package com.sina.iCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sina.bean.Impression;
import com.sina.bean.PiCeDetail;
import com.sina.common.ApplicationSession;
import com.sina.dao.JsonParser;
import com.sina.db.DataService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Series;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SeriesReportTest {

	/** Opens a recommended series' report from the start, as the car-types gallery click does, and waits until it has loaded. */
	static TypeMessageBaoGaoAct open(String subid) throws Exception {
		SearchCarTypePage page = CarTypesTest.carTypes();
		AdapterView<?> gallery = page.findViewById(R.id.car_type__gallery);
		AppHost.waitUntil(() -> gallery.getAdapter() != null, 5000);
		// The gallery follows the order of the concatenated ids, three digits apiece, so the match
		// index divided by three gives the position: "205" is found at 9, giving item 3. An id not
		// in the string yields -1, which integer division turns into 0, the first item.
		gallery.performItemClick(null, "201202203205206207".indexOf(subid) / 3, 0);
		TypeMessageBaoGaoAct a = (TypeMessageBaoGaoAct) AppHost.follow(page);
		// A non-empty model count marks the report as loaded; the first fetch may take longer,
		// hence the ten-second limit.
		AppHost.waitUntil(() -> a.findViewById(R.id.typemessage_type_count2) != null && text(a, R.id.typemessage_type_count2).length() > 0, 10000);
		return a;
	}

	/**
	 * A report brought back before it has loaded, then left, ends all of its work; one opened
	 * without a series closes at once.
	 */
	@Test
	public void reportLeftWhileLoadingOrWithoutASeriesClosesCleanly() throws Exception {
		SearchCarTypePage page = CarTypesTest.carTypes();
		AdapterView<?> gallery = page.findViewById(R.id.car_type__gallery);
		AppHost.waitUntil(() -> gallery.getAdapter() != null, 5000);
		gallery.performItemClick(null, 0, 0);
		// The latch holds the series request open in the stub server until the report has run its
		// lifecycle, so the report is left while still loading.
		CountDownLatch left = new CountDownLatch(1);
		StubServer.route("data.auto.sina.com.cn/car/api/get_subbrand_info.php", r -> {
			left.await(10, TimeUnit.SECONDS);
			return null;
		});
		try {
			ActivityController<TypeMessageBaoGaoAct> report = Robolectric.buildActivity(TypeMessageBaoGaoAct.class,
					shadowOf(page).getNextStartedActivity()).setup();
			// Runs a full leave-and-return trip and then destroys the activity while its request
			// is still blocked.
			report.pause().stop().restart().start().resume().pause().stop().destroy();
		} finally {
			// Releasing the latch and calling Series.register in finally keeps a failing lifecycle
			// from stranding the blocked request or leaving the blocking route in place.
			left.countDown();
			Series.register();
		}
		AppHost.settle();
		// An empty list of app threads shows that nothing started by the report outlived it.
		assertEquals("", AppHost.appThreads());
		ApplicationSession.setRequestParameter("mPiCeDetail", new PiCeDetail());
		// The session holds a detail with no series and the intent carries none, so the report
		// must finish during setup.
		ActivityController<TypeMessageBaoGaoAct> none = Robolectric.buildActivity(TypeMessageBaoGaoAct.class, new Intent()).setup();
		assertTrue(none.get().isFinishing());
		none.destroy();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the title of row i in the given list view; the row must be laid out.
	 */
	static String row(Activity a, int list, int i) {
		return ((TextView) ((ViewGroup) a.findViewById(list)).getChildAt(i).findViewById(R.id.typemessage_listview_item_title)).getText().toString();
	}

	@Test
	public void hubShowsPriceModelsNewsAndSwitchesCharts() throws Exception {
		TypeMessageBaoGaoAct a = open("201");
		// Series 201's hub shows its price range, a count of two models, its first model and its
		// first news title.
		assertEquals("市场价:27.28-40.80万", text(a, R.id.typemessage_text1));
		assertEquals("2款车型", text(a, R.id.typemessage_type_count));
		assertEquals("2013款 1.8TFSI 舒适型", row(a, R.id.typemessage_listviewl, 0));
		assertEquals("奥迪A4L 2.0T 试驾", row(a, R.id.new_listviewl, 0));
		// The price-trend button reveals the chart table and titles it for used-car prices; the
		// sales-trend button then retitles it.
		a.findViewById(R.id.btn_jiagezoushi).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.linearlayout_show_car_data_table).getVisibility());
		assertEquals("二手 奥迪A4L 价格走势", text(a, R.id.text_table_title));
		a.findViewById(R.id.btn_xiaoliangzoushi).performClick();
		assertTrue(text(a, R.id.text_table_title).startsWith("销量走势"));
	}

	/**
	 * Scans the eight impression slots for one whose text starts with the keyword followed by a
	 * line break, so a slot whose first line only begins with the keyword does not match. Returns
	 * false when no slot matches.
	 */
	static boolean shows(Activity a, String keyword) {
		for (int id : new int[] { R.id.impressionreport_color1, R.id.impressionreport_color2, R.id.impressionreport_color3, R.id.impressionreport_color4,
				R.id.impressionreport_color5, R.id.impressionreport_color6, R.id.impressionreport_color7, R.id.impressionreport_color8 })
			if (text(a, id).startsWith(keyword + "\n")) return true;
		return false;
	}

	@Test
	public void keywordIsSentAndShownAndFavouriteToggles() throws Exception {
		TypeMessageBaoGaoAct a = open("203");
		assertFalse(shows(a, "舒服"));
		((EditText) a.findViewById(R.id.evaluationreport_mynote)).setText("舒服");
		a.findViewById(R.id.submit).performClick();
		AppHost.waitUntil(() -> "发表成功".equals(getTextOfLatestToast()), 5000);
		// A newly opened report for the same series lists the submitted keyword among its
		// impressions.
		assertTrue(shows(open("203"), "舒服"));

		DataService db = new DataService(a);
		// The favourite button adds series 203 to the local store on the first click and removes
		// it on the second.
		a.findViewById(R.id.typemessage_collection).performClick();
		AppHost.waitUntil(() -> db.hasModelOrPrice("203"), 5000);
		a.findViewById(R.id.typemessage_collection).performClick();
		AppHost.waitUntil(() -> !db.hasModelOrPrice("203"), 5000);
	}

	@Test
	public void wordOfMouthButtonsSwitchCharts() throws Exception {
		TypeMessageBaoGaoAct a = open("205");
		a.findViewById(R.id.explain_detail_button1).performClick();
		Activity k = AppHost.follow(a);
		ViewGroup gallery = k.findViewById(R.id.koubeimessage_gallery);
		AppHost.waitUntil(() -> gallery.getChildCount() > 0, 5000);
		View page = gallery.getChildAt(0);
		// On the first gallery page the left tab starts with its selected background. Choosing the
		// right tab gives that tab the selected drawable and returns the left one to its selector.
		assertEquals(R.drawable.bt_left2, shadowOf(page.findViewById(R.id.bt1_check4).getBackground()).getCreatedFromResId());
		page.findViewById(R.id.bt1_check6).performClick();
		assertEquals(R.drawable.bt_right2, shadowOf(page.findViewById(R.id.bt1_check6).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bt_left_selector, shadowOf(page.findViewById(R.id.bt1_check4).getBackground()).getCreatedFromResId());
	}

	@Test
	public void testReviewShowsScoresAndRatingsAreSubmitted() throws Exception {
		TypeMessageBaoGaoAct a = open("207");
		a.findViewById(R.id.explain_detail_button2).performClick();
		Activity d = AppHost.follow(a);
		AppHost.waitUntil(() -> d.findViewById(R.id.totalscore) != null, 5000);
		assertEquals("孙立", text(d, R.id.detail_item_name));
		d.findViewById(R.id.detail_edit_score).performClick();
		Activity p = AppHost.follow(d);
		for (int id : new int[] { R.id.ratingbar1, R.id.ratingbar2, R.id.ratingbar3, R.id.ratingbar4, R.id.ratingbar5 })
			((RatingBar) p.findViewById(id)).setRating(5);
		p.findViewById(R.id.deepdetail_score_btn_publish).performClick();
		AppHost.waitUntil(() -> p.isFinishing(), 5000);
		assertEquals("评论成功", getTextOfLatestToast());
		PiCeDetail read = new PiCeDetail();
		// Re-reading the word-of-mouth source for 207 after publishing shows the vote total the
		// server now reports, 176.
		JsonParser.getInstance().getKoubeiSource(d, "207", read);
		assertEquals("176", read.koubeiSouce.total_votes);
	}

	@Test
	public void keywordOverFiveCharactersOrBlankIsNotSent() throws Exception {
		TypeMessageBaoGaoAct a = open("206");
		EditText note = a.findViewById(R.id.evaluationreport_mynote);
		// Six characters exceed the five-character limit and spaces alone count as empty, so
		// neither is sent. Exactly five characters are sent, and the field is then cleared.
		note.setText("一二三四五六");
		a.findViewById(R.id.submit).performClick();
		assertEquals("关键字最多5个", getTextOfLatestToast());
		note.setText("  ");
		a.findViewById(R.id.submit).performClick();
		assertEquals("内容不能为空！", getTextOfLatestToast());
		note.setText("一二三四五");
		a.findViewById(R.id.submit).performClick();
		AppHost.waitUntil(() -> note.getText().length() == 0, 5000);
		assertEquals("发表成功", getTextOfLatestToast());
	}

	@Test
	public void noScoreIsRefusedAndThePageStaysButAHalfStarIsSentAsShown() throws Exception {
		// Opens the rating screen directly, with only a series id in the session, so no report
		// screen sits behind it.
		AppHost.startServer();
		PiCeDetail detail = new PiCeDetail();
		detail.setSubId("206");
		ApplicationSession.setRequestParameter("mPiCeDetail", detail);
		Activity p = AppHost.launch(TypeMessagePinFenAct.class, new Intent());
		p.findViewById(R.id.deepdetail_score_btn_publish).performClick();
		AppHost.waitUntil(() -> "请评分后再提交".equals(getTextOfLatestToast()), 5000);
		assertFalse(p.isFinishing());
		((RatingBar) p.findViewById(R.id.ratingbar2)).setRating(0.5f);
		p.findViewById(R.id.deepdetail_score_btn_publish).performClick();
		AppHost.waitUntil(p::isFinishing, 5000);
		assertEquals("评论成功", getTextOfLatestToast());
	}

	/**
	 * Works like Runnable but may throw, so the blocks passed to replying can call methods that
	 * declare checked exceptions.
	 */
	interface Run {
		void run() throws Exception;
	}

	/** Has the server answer path with body while run runs. */
	static void replying(String path, String body, Run run) throws Exception {
		AppHost.startServer();
		// Single quotes in the body become double quotes, so fixtures can be written without
		// escaping, and the text is sent as UTF-8.
		StubServer.route("data.auto.sina.com.cn/" + path, r -> body.replace('\'', '"').getBytes("UTF-8"));
		try {
			run.run();
		} finally {
			Series.register();
		}
	}

	@Test
	public void parsersKeepWhatTheyReadFromMalformedReplies() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		JsonParser parser = JsonParser.getInstance();
		PiCeDetail d = new PiCeDetail();
		// A pre-existing impression checks that a reply carrying no impressions leaves the list as
		// it was.
		d.impressions.add(new Impression());
		replying("car/api/get_subbrand_info.php", "{'subbrand_data':{'subid':'9','gid':null},'car_list':[{'cname':'no id'},"
				+ "{'car_id':'1','cname':'A','ave_price':'3','merchant_price_indoor':'4'}],'ceping':{'liangdian':'L'}}", () -> parser.getPiCeDetail(c, "9", d));
		// A null gid reads as an empty string and a car without car_id is skipped. The average
		// price is taken from merchant_price_indoor, 4, rather than ave_price, 3.
		assertEquals("", d.subbrand_data.gid);
		assertEquals(1, d.car_list.size());
		assertEquals("4", d.car_list.get(0).getAve_price());
		assertEquals("L", d.ceping.liangdian);
		assertEquals(1, d.impressions.size());

		String[] toast = new String[2];
		// A reply of "busy" yields an empty message, while " 2\n" maps to the keyword-length
		// refusal.
		replying("car_comment/api/2009/subbrand_impression.php", "busy", () -> toast[0] = parser.subMyOpinion(c, "9", "好"));
		replying("car_comment/api/2009/subbrand_impression.php", " 2\n", () -> toast[1] = parser.subMyOpinion(c, "9", "好"));
		assertEquals("", toast[0]);
		assertEquals("关键字不得多于5个字", toast[1]);
	}
}
