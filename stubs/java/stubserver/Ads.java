package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the replacement server (see StubServer): a plain stand-in for the ad server. selectjson.php
 * answers the ads of stubs/data/ads.json for the posid asked, as a JSON array followed by OK;
 * click_json.php and jsonsave.php keep the clicks and the reported counts in memory and answer OK.
 * The ad images are StubServer's placeholder PNGs.
 */
public class Ads {
	/** The clicks taken (their parameters), oldest first. */
	public static final List<Map<String, String>> clicks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** The entries of the reports taken (adid, posid, close, timeout, ...), oldest first. */
	public static final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<JSONObject>());
	static JSONObject ads;

	static void register() throws Exception {
		ads = new JSONObject(StubServer.data("ads.json"));
		StubServer.route("ads.provider.example/selectjson.php", Ads::select);
		StubServer.route("appclick.mobile.example/click_json.php", Ads::click);
		StubServer.route("appad.mobile.example/jsonsave.php", Ads::save);
	}

	/** The ads of the posid, each running from yesterday to 30 days on, with today's clicks. */
	static byte[] select(StubServer.Request r) throws Exception {
		JSONArray of = ads.optJSONArray(String.valueOf(r.param("posid")));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		long now = System.currentTimeMillis(), day = 24 * 3600 * 1000L;
		String today = f.format(new Date(now)).substring(0, 10);
		JSONArray out = new JSONArray();
		for (int i = 0; of != null && i < of.length(); i++) {
			JSONObject ad = new JSONObject(of.getJSONObject(i).toString());
			ad.put("begintime", f.format(new Date(now - day))).put("endtime", f.format(new Date(now + 30 * day)));
			int n = 0;
			synchronized (clicks) {
				for (Map<String, String> c : clicks)
					if (ad.getString("adid").equals(c.get("adid")) && today.equals(c.get("date"))) n++;
			}
			out.put(ad.put("dayclicknum", n));
		}
		return (out.toString() + "OK").getBytes("UTF-8");
	}

	static byte[] click(StubServer.Request r) throws Exception {
		Map<String, String> c = new HashMap<String, String>();
		for (String k : new String[] { "adid", "posid", "aduserid", "tokenid", "sdkversion" })
			c.put(k, r.param(k));
		if (c.get("adid") == null) return null;
		c.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
		clicks.add(c);
		return "OK".getBytes("UTF-8");
	}

	/** action=[{adid, posid, aduserid, adword, adwordid, close, timeout, sdkversion}, ...] */
	static byte[] save(StubServer.Request r) throws Exception {
		JSONArray action = new JSONArray(r.param("action"));
		for (int i = 0; i < action.length(); i++)
			reports.add(action.getJSONObject(i));
		return "OK".getBytes("UTF-8");
	}
}
