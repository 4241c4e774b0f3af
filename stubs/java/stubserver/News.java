package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the replacement server (see StubServer): the news lists by category, paged, from
 * stubs/data/news.json.
 */
public class News {
	static final int PAGE_SIZE = 10, FOCUS = 5;
	static JSONObject news;

	static void register() throws Exception {
		news = new JSONObject(StubServer.data("news.json"));
		StubServer.route("203.0.113.10/interface/get_new_list_by_type_autosite_focus_json.php", News::list);
	}

	/**
	 * type=1..6 picks the category, page=N (from 1) the slice of PAGE_SIZE items. The headlines
	 * (type 1) are a focus list: their first FOCUS items lead every page, before that page's slice
	 * of the rest.
	 */
	static byte[] list(StubServer.Request r) throws Exception {
		JSONArray all = news.optJSONArray(String.valueOf(r.param("type")));
		if (all == null) return null;
		int page = Integer.parseInt(r.param("page"));
		int focus = "1".equals(r.param("type")) ? Math.min(FOCUS, all.length()) : 0;
		JSONArray data = new JSONArray();
		for (int i = 0; i < focus; i++)
			data.put(all.get(i));
		for (int i = focus + (page - 1) * PAGE_SIZE; i < Math.min(all.length(), focus + page * PAGE_SIZE); i++)
			data.put(all.get(i));
		return new JSONObject().put("data", data).toString().getBytes("UTF-8");
	}
}
