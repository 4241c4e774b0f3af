package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Part of the replacement server (see StubServer): the car series lists, filtered from
 * stubs/data/series.json, and the brands with their makers and series from stubs/data/brands.json.
 * Replies are JSON arrays in the encoding that oe names (GB2312 when it names none).
 */
public class CarTypes {
	static JSONArray series, brands;

	public static void register() throws Exception {
		series = new JSONObject(StubServer.data("series.json")).getJSONArray("series");
		brands = new JSONObject(StubServer.data("brands.json")).getJSONArray("brands");
		StubServer.route("data.autos.example/car/api/get_subbrand_info_by_type.php", CarTypes::byType);
		StubServer.route("data.autos.example/car/api/get_all_big_brands.php", CarTypes::brands);
	}

	static String charset(StubServer.Request r) {
		String oe = r.param("oe");
		return oe != null && oe.equalsIgnoreCase("utf-8") ? "UTF-8" : "GB2312";
	}

	/** tuijian=N: the first N recommended; keyword: names holding it; p: price band; t: body type. */
	static byte[] byType(StubServer.Request r) throws Exception {
		String cs = charset(r);
		String tuijian = r.param("tuijian"), keyword = r.param("keyword", cs), p = r.param("p"), t = r.param("t");
		int limit = tuijian != null ? Integer.parseInt(tuijian) : Integer.MAX_VALUE;
		JSONArray out = new JSONArray();
		for (int i = 0; i < series.length() && out.length() < limit; i++) {
			JSONObject s = series.getJSONObject(i);
			if (tuijian != null && !s.getBoolean("tuijian")) continue;
			if (keyword != null && !s.getString("cname").toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) continue;
			if (p != null && !p.equals(s.getString("price"))) continue;
			if (t != null && !t.equals(s.getString("type"))) continue;
			out.put(s);
		}
		return out.toString().getBytes(cs);
	}

	/** The brands in the file's order (by pinyin), each with its makers, each maker with its series (the app asks sub_list=1). */
	static byte[] brands(StubServer.Request r) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; i < brands.length(); i++) {
			JSONObject b = new JSONObject(brands.getJSONObject(i).toString());
			JSONArray makers = (JSONArray) b.remove("makers");
			JSONArray list = new JSONArray();
			for (int m = 0; m < makers.length(); m++) {
				JSONArray subs = new JSONArray();
				for (int s = 0; s < series.length(); s++) {
					JSONObject one = series.getJSONObject(s);
					if (one.getString("bid").equals(b.getString("bid")) && one.getString("maker").equals(makers.getString(m)))
						subs.put(one);
				}
				list.put(new JSONObject().put("cname", makers.getString(m)).put("subbrand_list", subs));
			}
			out.put(b.put("brand_list", list));
		}
		return out.toString().getBytes(charset(r));
	}
}
