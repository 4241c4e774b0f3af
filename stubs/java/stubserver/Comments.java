package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the replacement server (see StubServer): the news comments (list and write, starting
 * from stubs/data/comments.json and keeping what is written) and the article page of a news item
 * of stubs/data/news.json or of a series' news.
 */
public class Comments {
	static final String HOST = "m.portal.example/3g/pro/proc/comment/";
	static JSONObject comments;
	static int lastMid = 10000;

	static void register() throws Exception {
		comments = new JSONObject(StubServer.data("comments.json"));
		StubServer.route(HOST + "cmntListInterface.php", Comments::list);
		StubServer.route(HOST + "cmntWriteInterface.php", Comments::write);
		StubServer.route("203.0.113.10/interface/get_newpage_bynewsid.php", Comments::article);
	}

	/** {"cmsglist":[…]}: the comments of newsid, newest first. */
	static synchronized byte[] list(StubServer.Request r) throws Exception {
		JSONArray list = comments.optJSONArray(r.param("newsid"));
		return new JSONObject().put("cmsglist", list != null ? list : new JSONArray()).toString().getBytes("UTF-8");
	}

	/** Adds content (GBK) to the comments of newsid and answers "success"; blank content fails. */
	static synchronized byte[] write(StubServer.Request r) throws Exception {
		String newsid = r.param("newsid"), content = r.param("content", "GBK");
		if (newsid == null || content == null || content.trim().length() == 0) return "fail".getBytes("UTF-8");
		JSONArray old = comments.optJSONArray(newsid), list = new JSONArray();
		list.put(new JSONObject().put("mid", String.valueOf(++lastMid)).put("rid", "").put("vote", "0")
				.put("ip", "127.0.0.1").put("area", "").put("uid", "").put("nick", "手机用户")
				.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
				.put("content", content).put("config", ""));
		for (int i = 0; old != null && i < old.length(); i++)
			list.put(old.get(i));
		comments.put(newsid, list);
		return "success".getBytes("UTF-8");
	}

	/** The article page of newsid: its title, source and text, from the news lists or a series' news. */
	static byte[] article(StubServer.Request r) throws Exception {
		String id = r.param("newsid");
		List<JSONArray> lists = new ArrayList<JSONArray>();
		for (Iterator<String> types = News.news.keys(); types.hasNext();)
			lists.add(News.news.getJSONArray(types.next()));
		for (Iterator<String> subids = Series.details.keys(); subids.hasNext();)
			lists.add(Series.details.getJSONObject(subids.next()).optJSONArray("news"));
		for (JSONArray all : lists) {
			for (int i = 0; all != null && i < all.length(); i++) {
				JSONObject n = all.getJSONObject(i);
				if (n.getString("newsid").equals(id))
					return ("<html><head><meta charset=\"utf-8\"><title>" + n.getString("title") + "</title></head><body><h1>"
							+ n.getString("title") + "</h1><p>" + n.optString("source", n.optString("pub_date")) + "</p><p>" + n.optString("desc")
							+ "</p></body></html>").getBytes("UTF-8");
			}
		}
		return null;
	}
}
