package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the replacement server (see StubServer): the car tools API, from stubs/data/tools.json.
 * The weather of the city asked for the days asked from today, the restricted plate tails of the
 * days asked from today, and the users' cars, kept per uid in memory, so that what is added or
 * edited is then listed and what is deleted is gone. The car list answers in GB2312, which the app
 * reads it in; the rest in UTF-8.
 */
public class Tools {
	static final String API = "data.autoapp.example/car/api/";
	static final String[] CAR_FIELDS = { "carid", "subid", "bid", "carname", "cname", "bname", "chepaihao",
			"jiaoguanju", "fadongjihao", "ctime", "color", "odometer", "price" };
	static JSONObject data;
	static final Map<String, List<JSONObject>> cars = new HashMap<String, List<JSONObject>>();
	static int lastSysid = 9000;

	static void register() throws Exception {
		data = new JSONObject(StubServer.data("tools.json"));
		StubServer.route(API + "get_user_weather2.php", Tools::weather);
		StubServer.route("photo.autoapp.example/interface/iphone/get_today_tail_number_limit.php", Tools::limit);
		StubServer.route(API + "get_user_car.php", Tools::list);
		StubServer.route(API + "add_user_car.php", Tools::add);
		StubServer.route(API + "edit_user_car.php", Tools::edit);
		StubServer.route(API + "del_user_car.php", Tools::delete);
	}

	/** word = city, day = how many days from today; [] for a city without weather. */
	static byte[] weather(StubServer.Request r) throws Exception {
		String city = r.param("word");
		JSONArray days = data.getJSONObject("weather").optJSONArray(city);
		JSONArray out = new JSONArray();
		for (int i = 0; days != null && i < Integer.parseInt(r.param("day")); i++) {
			JSONObject d = new JSONObject(days.getJSONObject(i % days.length()).toString());
			out.put(d.put("city", city).put("date", date(day(i))));
		}
		return out.toString().getBytes("UTF-8");
	}

	/** limit = how many days from today; each day with the tails restricted on its weekday. */
	static byte[] limit(StubServer.Request r) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; i < Integer.parseInt(r.param("limit")); i++) {
			Calendar c = day(i);
			String tails = data.getJSONArray("limit").getString(c.get(Calendar.DAY_OF_WEEK) - 1);
			out.put(new JSONObject().put("date", date(c)).put("limit_number", tails));
		}
		return new JSONObject().put("data", out).toString().getBytes("UTF-8");
	}

	/** The uid's cars keyed "0", "1", …, or a reason when there are none. */
	static synchronized byte[] list(StubServer.Request r) throws Exception {
		JSONObject out = new JSONObject();
		List<JSONObject> l = carsOf(r.param("uid", "GB2312"));
		for (int i = 0; i < l.size(); i++)
			out.put(String.valueOf(i), l.get(i));
		if (l.isEmpty()) out.put("reason", "no car");
		return out.toString().getBytes("GB2312");
	}

	static synchronized byte[] add(StubServer.Request r) throws Exception {
		String uid = r.param("uid");
		if (uid == null || uid.isEmpty()) return result(false);
		JSONObject car = newCar(uid);
		for (String f : CAR_FIELDS)
			car.put(f, r.param(f));
		carsOf(uid).add(intro(car));
		return new JSONObject().put("result", "succ").put("sysid", car.getString("sysid")).toString().getBytes("UTF-8");
	}

	static synchronized byte[] edit(StubServer.Request r) throws Exception {
		JSONObject car = find(r);
		if (car == null) return result(false);
		for (String f : CAR_FIELDS)
			car.put(f, r.param(f));
		intro(car);
		return result(true);
	}

	static synchronized byte[] delete(StubServer.Request r) throws Exception {
		JSONObject car = find(r);
		return result(car != null && carsOf(r.param("uid")).remove(car));
	}

	static JSONObject find(StubServer.Request r) throws Exception {
		for (JSONObject car : carsOf(r.param("uid")))
			if (car.getString("sysid").equals(r.param("sysid"))) return car;
		return null;
	}

	/** The uid's cars; on first use, those that tools.json gives it. */
	static List<JSONObject> carsOf(String uid) throws Exception {
		List<JSONObject> l = cars.get(uid);
		if (l == null) {
			cars.put(uid, l = new ArrayList<JSONObject>());
			JSONArray start = data.getJSONObject("cars").optJSONArray(uid);
			for (int i = 0; start != null && i < start.length(); i++) {
				JSONObject car = newCar(uid), s = start.getJSONObject(i);
				for (Iterator<String> k = s.keys(); k.hasNext();) {
					String f = k.next();
					car.put(f, s.get(f));
				}
				l.add(intro(car));
			}
		}
		return l;
	}

	static JSONObject newCar(String uid) throws Exception {
		return new JSONObject().put("uid", uid).put("sysid", String.valueOf(++lastSysid)).put("weizhangcishu", "0");
	}

	/** The picture of the car's series. */
	static JSONObject intro(JSONObject car) throws Exception {
		return car.put("car_intro", "http://photo.autoapp.example/car/" + car.optString("subid") + ".jpg");
	}

	static byte[] result(boolean ok) throws Exception {
		return new JSONObject().put("result", ok ? "succ" : "fail").toString().getBytes("UTF-8");
	}

	static Calendar day(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		return c;
	}

	static String date(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}
}
