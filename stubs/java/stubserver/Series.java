/*
 * Serves one car series' data to the app by combining CarTypes' series and brand lists with
 * series_detail.json, so its handlers depend on CarTypes.register having loaded those lists.
 * Keyword votes and word-of-mouth scores for a series are seeded from its details the first time
 * votes or scores is called for it, and keyword and score then change them while holding the
 * Series class lock, which those two synchronized methods also use. Each score keeps a running sum
 * beside a vote count, and the report shows the sum divided by the count: a base score of 4.0 from
 * 10 votes is stored as 40, and a post of star_input 20 (20 / 4 = 5) gives 45 / 11, shown as 4.1.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the replacement server (see StubServer): one car series' report, models, photos and
 * model parameters, built from its entry in stubs/data/series.json (as CarTypes holds it) and its details in
 * stubs/data/series_detail.json. Impression keywords and word-of-mouth scores that are posted are
 * kept in memory and counted into later reports. The chart and word-of-mouth images answer
 * placeholder PNGs.
 */
public class Series {
	static JSONObject details, peizhi;
	/** Votes per keyword, and word-of-mouth score sums (five scores, then the votes), per series. */
	static final Map<String, LinkedHashMap<String, Integer>> impressions = new HashMap<String, LinkedHashMap<String, Integer>>();
	static final Map<String, double[]> koubei = new HashMap<String, double[]>();
	static final String[] SCORES = { "outward_score", "inner_score", "sale_score", "property_score", "quality_score" };

	public static void register() throws Exception {
		JSONObject d = new JSONObject(StubServer.data("series_detail.json"));
		details = d.getJSONObject("series");
		peizhi = d.getJSONObject("peizhi");
		StubServer.route("data.auto.sina.com.cn/car/api/get_subbrand_info.php", Series::report);
		StubServer.route("data.autoapp.example/car/api/get_subbrand_info.php", Series::report);
		StubServer.route("photo.auto.sina.com.cn/interface/general/get_photo_by_subid_type.php", Series::photos);
		StubServer.route("data.auto.sina.com.cn/car_comment/api/2009/subbrand_impression.php", Series::keyword);
		StubServer.route("data.auto.sina.com.cn/car_comment/open_insert_koubei.php", Series::score);
		StubServer.route("data.auto.sina.com.cn/car/api/get_car_info.php", Series::car);
		for (String chart : new String[] { "charts.example/car/ajax/getMiniimage.php", "charts.example/car/ajax/getXsImage.php",
				"data.auto.sina.com.cn/car_comment/koubeiTrend.php", "data.auto.sina.com.cn/car_comment/koubeiDetails.php",
				"data.auto.sina.com.cn/car_comment/koubeiContrast.php" })
			StubServer.route(chart, r -> StubServer.placeholderPng(r.path + "?" + r.query));
	}

	static JSONObject entry(String subid) throws Exception {
		for (int i = 0; i < CarTypes.series.length(); i++)
			if (CarTypes.series.getJSONObject(i).getString("subid").equals(subid)) return CarTypes.series.getJSONObject(i);
		return null;
	}

	/** The report of subbrand_id: its data and models, and the sections that the flags ask for. */
	static byte[] report(StubServer.Request r) throws Exception {
		String subid = r.param("subbrand_id");
		JSONObject s = entry(subid), d = details.optJSONObject(String.valueOf(subid));
		if (s == null || d == null) return null;
		JSONObject o = new JSONObject();
		o.put("subbrand_data", new JSONObject(s.toString()).put("weibo_id", "").put("shipin_id", "").put("shipin_url", ""));
		JSONArray cars = new JSONArray();
		for (int i = 0; i < d.getJSONArray("cars").length(); i++) {
			JSONObject c = new JSONObject(d.getJSONArray("cars").getJSONObject(i).toString());
			c.remove("peizhi");
			cars.put(c.put("photo_url", "http://photo.autos.example/car/" + c.getString("car_id") + ".jpg")
					.put("subbrand_id", subid).put("subbrand_name", s.getString("cname")));
		}
		o.put("car_list", cars);
		if ("1".equals(r.param("ceping"))) o.put("ceping", d.optJSONObject("ceping") != null ? d.getJSONObject("ceping") : new JSONObject());
		if ("1".equals(r.param("impression"))) {
			LinkedHashMap<String, Integer> votes = votes(subid);
			int total = 0;
			for (int v : votes.values())
				total += v;
			JSONArray list = new JSONArray();
			for (Map.Entry<String, Integer> e : votes.entrySet())
				list.put(new JSONObject().put("id", subid + list.length()).put("keyword", e.getKey())
						.put("votes", String.valueOf(e.getValue())).put("percent", String.valueOf(e.getValue() * 100 / total)));
			o.put("impression", list);
		}
		if ("1".equals(r.param("koubei_source"))) {
			double[] k = scores(subid);
			JSONObject src = new JSONObject().put("subid", subid);
			double total = 0;
			for (int i = 0; i < 5; i++) {
				src.put(SCORES[i], String.format(Locale.ROOT, "%.1f", k[i] / k[5]));
				total += k[i] / k[5];
			}
			o.put("koubei_source", src.put("total_score", String.format(Locale.ROOT, "%.1f", total / 5)).put("total_votes", String.valueOf((int) k[5])).put("trend", ""));
		}
		if ("1".equals(r.param("news"))) {
			JSONObject news = new JSONObject();
			for (String type : new String[] { "drivetest", "use", "productnews", "information" })
				news.put(type, new JSONArray());
			JSONArray all = d.getJSONArray("news");
			for (int i = 0; i < all.length(); i++) {
				JSONObject n = new JSONObject(all.getJSONObject(i).toString());
				String type = (String) n.remove("type");
				news.getJSONArray(type).put(n.put("url", "http://auto.news.example/" + n.getString("newsid") + ".shtml"));
			}
			o.put("news", news);
		}
		return o.toString().getBytes(CarTypes.charset(r));
	}

	static synchronized LinkedHashMap<String, Integer> votes(String subid) throws Exception {
		LinkedHashMap<String, Integer> votes = impressions.get(subid);
		if (votes == null) {
			votes = new LinkedHashMap<String, Integer>();
			JSONArray list = details.getJSONObject(subid).getJSONArray("impression");
			for (int i = 0; i < list.length(); i++)
				votes.put(list.getJSONObject(i).getString("keyword"), list.getJSONObject(i).getInt("votes"));
			impressions.put(subid, votes);
		}
		return votes;
	}

	static synchronized double[] scores(String subid) throws Exception {
		double[] k = koubei.get(subid);
		if (k == null) {
			JSONObject base = details.getJSONObject(subid).getJSONObject("koubei");
			k = new double[6];
			k[5] = base.getInt("total_votes");
			for (int i = 0; i < 5; i++)
				k[i] = base.getDouble(SCORES[i]) * k[5];
			koubei.put(subid, k);
		}
		return k;
	}

	/** The series' photos, all of them or those of one type3 category, in GB2312. */
	static byte[] photos(StubServer.Request r) throws Exception {
		String subid = r.param("subid"), type = r.param("type"), limit = r.param("limit");
		JSONObject d = details.optJSONObject(String.valueOf(subid));
		if (d == null) return null;
		JSONArray all = d.getJSONArray("photos"), data = new JSONArray();
		for (int i = 0; i < all.length() && (limit == null || data.length() < Integer.parseInt(limit)); i++) {
			JSONObject p = all.getJSONObject(i);
			if (type != null && !type.equals(p.getString("type3"))) continue;
			String id = subid + String.format("%02d", i + 1);
			data.put(new JSONObject().put("photoid", id).put("img_small", "http://photo.autos.example/s/" + id + ".jpg")
					.put("img", "http://photo.autos.example/b/" + id + ".jpg").put("title", p.getString("title"))
					.put("script", p.getString("title")).put("type3", p.getString("type3")));
		}
		return new JSONObject().put("data", data).toString().getBytes("GB2312");
	}

	/**
	 * opt=add_keyword: counts a vote for the keyword (GBK, or UTF-8 where the bytes are UTF-8) and
	 * answers 0; 1 for an unknown series, 2 for a keyword longer than five characters.
	 */
	static byte[] keyword(StubServer.Request r) throws Exception {
		String subid = r.param("subid");
		if (!"add_keyword".equals(r.param("opt"))) return null;
		if (subid == null || !details.has(subid)) return "1".getBytes();
		byte[] raw = r.param("keyword", "ISO-8859-1").getBytes("ISO-8859-1");
		String keyword;
		try {
			keyword = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(raw)).toString();
		} catch (Exception e) {
			keyword = new String(raw, "GBK");
		}
		keyword = keyword.trim();
		if (keyword.isEmpty() || keyword.length() > 5) return "2".getBytes();
		synchronized (Series.class) {
			LinkedHashMap<String, Integer> votes = votes(subid);
			votes.put(keyword, votes.containsKey(keyword) ? votes.get(keyword) + 1 : 1);
		}
		return "0".getBytes();
	}

	/**
	 * Word-of-mouth scores star_input_0..4 (0-20, four a star) for subid: counted into its
	 * averages, answering errNo 0; 3 when no score is given.
	 */
	static byte[] score(StubServer.Request r) throws Exception {
		String subid = r.param("subid");
		if (subid == null || !details.has(subid)) return null;
		double[] in = new double[5];
		boolean rated = false;
		for (int i = 0; i < 5; i++) {
			in[i] = Double.parseDouble(r.param("star_input_" + i)) / 4;
			rated |= in[i] > 0;
		}
		if (rated) {
			synchronized (Series.class) {
				double[] k = scores(subid);
				for (int i = 0; i < 5; i++)
					k[i] += in[i];
				k[5]++;
			}
		}
		return new JSONObject().put("errNo", rated ? 0 : 3).toString().getBytes("UTF-8");
	}

	/** One model's parameters with its series and brand, in GB2312. */
	static byte[] car(StubServer.Request r) throws Exception {
		String carId = r.param("car_id");
		for (Iterator<String> ids = details.keys(); ids.hasNext();) {
			String subid = ids.next();
			JSONArray cars = details.getJSONObject(subid).getJSONArray("cars");
			for (int i = 0; i < cars.length(); i++) {
				JSONObject c = cars.getJSONObject(i), own = c.getJSONObject("peizhi"), s = entry(subid), b = null;
				if (!c.getString("car_id").equals(carId)) continue;
				JSONObject p = new JSONObject(peizhi.toString());
				for (Iterator<String> k = own.keys(); k.hasNext();) {
					String key = k.next();
					p.put(key, own.get(key));
				}
				p.put("cname", c.getString("cname")).put("merchant_price_indoor", c.getString("merchant_price_indoor"));
				for (int j = 0; j < CarTypes.brands.length(); j++)
					if (CarTypes.brands.getJSONObject(j).getString("bid").equals(s.getString("bid"))) b = CarTypes.brands.getJSONObject(j);
				JSONObject brand = new JSONObject().put("gid", b.getString("bid")).put("bid", b.getString("bid")).put("cname", b.getString("cname"))
						.put("intro", "").put("logourl", b.getString("logo")).put("logopic", b.getString("logo")).put("story", "").put("url", b.getString("url"));
				return new JSONObject().put("peizhi", p).put("subbrand_data", s).put("brand_data", brand).toString().getBytes("GB2312");
			}
		}
		return null;
	}
}
