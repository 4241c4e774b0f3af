package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the replacement server (see StubServer): the fuel-consumption API. The refuelling
 * records, those of stubs/data/fuel.json and those that the app publishes (add_user_oil.php),
 * are kept newest first in memory. search_user_oil.php lists a uid's records of a car model,
 * filtered by city, road and air-conditioning (-1 = any), with their totals; get_car_oil.php
 * compares the car's average consumption with the others held for the same model, in its city,
 * in the other cities and in all; get_lichengbiao.php answers the car's last odometer reading.
 * An average is 100 x the litres over the distance of the records that are not a first fill-up.
 * All answers are UTF-8.
 */
public class Fuel {
	static final List<JSONObject> records = new ArrayList<JSONObject>();
	static int lastId;

	static void register() throws Exception {
		JSONArray start = new JSONObject(StubServer.data("fuel.json")).getJSONArray("records");
		for (int i = 0; i < start.length(); i++)
			records.add(start.getJSONObject(i).put("id", String.valueOf(++lastId)));
		StubServer.route(Tools.API + "add_user_oil.php", Fuel::add);
		StubServer.route(Tools.API + "search_user_oil.php", Fuel::search);
		StubServer.route(Tools.API + "get_car_oil.php", Fuel::compare);
		StubServer.route("data.autoapp.example/yangche/interface/get_lichengbiao.php", Fuel::lastMiles);
	}

	/** Stores one refuelling of the uid's car; fails without a uid or model, or with a value that is no number. */
	static synchronized byte[] add(StubServer.Request r) throws Exception {
		String uid = r.param("uid"), carid = r.param("configid");
		try {
			for (String f : new String[] { "lichengbiao", "distance", "alloil", "allcosts", "price" })
				Double.parseDouble(r.param(f));
		} catch (RuntimeException e) {
			return res(false);
		}
		if (uid == null || uid.isEmpty() || carid == null || carid.isEmpty()) return res(false);
		boolean first = "1".equals(r.param("isfirst"));
		JSONObject o = new JSONObject().put("id", String.valueOf(++lastId)).put("uid", uid).put("carid", carid)
				.put("cstyle", r.param("config")).put("chengshiid", r.param("chengshiid"))
				.put("diqu", r.param("address")).put("road", r.param("condition"))
				.put("kongtiao", r.param("aircondition")).put("lichengbiao", r.param("lichengbiao"))
				.put("distance", r.param("distance")).put("alloil", r.param("alloil")).put("feiyong", r.param("allcosts"))
				.put("price", r.param("price")).put("jiayouriqi", r.param("oiltime")).put("is_first", first ? "1" : "0")
				.put("num", first ? "" : r.param("oil"))
				.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		records.add(0, o);
		return res(true);
	}

	/** The uid's records of the model (the app asks for every city, road and air-conditioning), with last odometer, total cost and average. */
	static synchronized byte[] search(StubServer.Request r) throws Exception {
		List<JSONObject> l = select(o -> o.optString("uid").equals(r.param("uid")) && o.optString("carid").equals(r.param("carid")));
		double miles = 0, cost = 0;
		JSONArray list = new JSONArray();
		for (JSONObject o : l) {
			miles = Math.max(miles, o.getDouble("lichengbiao"));
			cost += o.getDouble("feiyong");
			list.put(o);
		}
		String avg = average(l);
		return new JSONObject().put("licheng", number(miles)).put("feiyong", number(cost)).put("anum", avg.isEmpty() ? "0" : avg)
				.put("list", list).toString().getBytes("UTF-8");
	}

	/** The car's average (mOil) against the other users' (oOil), its city's, all's and the other cities' for the model. */
	static synchronized byte[] compare(StubServer.Request r) throws Exception {
		String uid = r.param("uid"), carid = r.param("carid");
		List<JSONObject> mine = select(o -> o.optString("carid").equals(carid) && o.optString("uid").equals(uid));
		String city = mine.isEmpty() ? null : mine.get(0).optString("chengshiid");
		return new JSONObject().put("mOil", average(mine))
				.put("oOil", average(select(o -> o.optString("carid").equals(carid) && !o.optString("uid").equals(uid))))
				.put("oil_use_gov", average(select(o -> o.optString("carid").equals(carid) && o.optString("chengshiid").equals(city))))
				.put("oil_use_gov_composite", average(select(o -> o.optString("carid").equals(carid))))
				.put("oil_use_gov_suburb", city == null ? "" : average(select(o -> o.optString("carid").equals(carid)
						&& !o.optString("chengshiid").equals(city))))
				.toString().getBytes("UTF-8");
	}

	/** The highest odometer reading of the uid's car, or res=fail when it has no record. */
	static synchronized byte[] lastMiles(StubServer.Request r) throws Exception {
		double miles = -1;
		for (JSONObject o : records)
			if (o.optString("uid").equals(r.param("uid")) && o.optString("carid").equals(r.param("carid")))
				miles = Math.max(miles, o.getDouble("lichengbiao"));
		return (miles < 0 ? new JSONObject().put("res", "fail") : new JSONObject().put("res", "succ").put("num", number(miles)))
				.toString().getBytes("UTF-8");
	}

	static List<JSONObject> select(Predicate<JSONObject> p) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : records)
			if (p.test(o)) l.add(o);
		return l;
	}

	/** L/100km over the records that are not a first fill-up; "" when they cover no distance. */
	static String average(List<JSONObject> l) {
		double oil = 0, km = 0;
		for (JSONObject o : l) {
			if ("1".equals(o.optString("is_first"))) continue;
			oil += o.optDouble("alloil", 0);
			km += o.optDouble("distance", 0);
		}
		return km > 0 ? number(100 * oil / km) : "";
	}

	static String number(double d) {
		return new BigDecimal(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	static byte[] res(boolean ok) throws Exception {
		return new JSONObject().put("res", ok ? "succ" : "fail").toString().getBytes("UTF-8");
	}
}
