package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the replacement server (see StubServer): the violation server of the query engine
 * (host weizhang.example), from stubs/data/violations.json. GET validate.json and
 * city_of_weizhang.txt serve the city rules and the city list. POST query takes {carNumber, city,
 * carType, params, captchaKey?, captcha?} and answers the violations held for that car number and
 * city once the params registered for the car match those posted; a car without records is clean
 * (an empty list). A city whose data says so first asks for a captcha: a random code drawn into a
 * PNG, sent base64. The code sent back with its key is checked: right, the query is answered;
 * wrong or "" (a new image asked for), a new captcha; no code, the user gave up and the query
 * ends. A city that the server can't query sends the user to its bureau's site.
 */
public class Violations {
	static final String HOST = "weizhang.example/";
	/** Segments a to g of a seven-segment digit: x, y, width, height. */
	static final int[][] SEGMENTS = { { 2, 0, 8, 2 }, { 10, 2, 2, 8 }, { 10, 12, 2, 8 }, { 2, 20, 8, 2 },
			{ 0, 12, 2, 8 }, { 0, 2, 2, 8 }, { 2, 10, 8, 2 } };
	/** The segments lit for each digit, bit 0 = a. */
	static final int[] DIGITS = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };
	static JSONObject data;
	/** The code of each captcha sent and not yet answered, by its key. */
	public static final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
	static final Random random = new Random();

	static void register() throws Exception {
		data = new JSONObject(StubServer.data("violations.json"));
		StubServer.route(HOST + "validate.json", r -> data.getJSONArray("rules").toString().getBytes("UTF-8"));
		StubServer.route(HOST + "city_of_weizhang.txt", r -> {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < data.getJSONArray("cityList").length(); i++)
				b.append(data.getJSONArray("cityList").getString(i)).append('\n');
			return b.toString().getBytes("UTF-8");
		});
		StubServer.route(HOST + "query", Violations::query);
	}

	static byte[] query(StubServer.Request r) throws Exception {
		JSONObject q = new JSONObject(new String(r.body, "UTF-8"));
		String city = q.optString("city");
		JSONObject bureau = data.getJSONObject("cities").optJSONObject(city);
		JSONObject reply = new JSONObject();
		if (bureau != null && bureau.has("redirect")) {
			reply.put("result", false).put("failType", 1).put("errorInfo", bureau.getString("errorInfo"));
			reply.put("redirect", new JSONObject().put("force", true).put("url", bureau.getString("redirect")));
		} else if (bureau != null && bureau.optBoolean("captcha") && !q.has("captchaKey")) {
			captcha(reply, "请输入验证码");
		} else if (q.has("captchaKey") && !code(q)) {
			if (!q.has("captcha"))
				reply.put("result", false).put("failType", 0).put("errorInfo", "验证码未输入，查询已取消");
			else
				captcha(reply, q.getString("captcha").isEmpty() ? "请输入验证码" : "验证码错误，请重新输入");
		} else {
			answer(reply, q.getString("carNumber"), city, q.optJSONObject("params"));
		}
		return reply.toString().getBytes("UTF-8");
	}

	/** Whether the code sent back is the one drawn for its key; the key is used up either way. */
	static boolean code(JSONObject q) throws Exception {
		String code = captchas.remove(q.getString("captchaKey"));
		return code != null && code.equalsIgnoreCase(q.optString("captcha"));
	}

	static void answer(JSONObject reply, String number, String city, JSONObject params) throws Exception {
		JSONArray cars = data.getJSONArray("cars");
		for (int i = 0; i < cars.length(); i++) {
			JSONObject car = cars.getJSONObject(i);
			if (!car.getString("carNumber").equals(number) || !car.getString("city").equals(city)) continue;
			JSONObject registered = car.getJSONObject("params");
			for (Iterator<String> keys = registered.keys(); keys.hasNext();) {
				String key = keys.next();
				if (params == null || !registered.getString(key).equalsIgnoreCase(params.optString(key))) {
					reply.put("result", false).put("failType", 0).put("errorInfo", "车辆信息与车牌号不符，请核对后再查");
					return;
				}
			}
			for (String key : new String[] { "carType", "carColor", "carExpired" })
				reply.putOpt(key, car.opt(key));
			reply.put("result", true).put("carNumber", number).put("list", car.getJSONArray("list"));
			return;
		}
		reply.put("result", true).put("carNumber", number).put("list", new JSONArray());
	}

	/** A new captcha: a random four-digit code, drawn in seven segments. */
	static void captcha(JSONObject reply, String caption) throws Exception {
		String key = Long.toHexString(random.nextLong()), code = String.format("%04d", random.nextInt(10000));
		captchas.put(key, code);
		BufferedImage img = new BufferedImage(16 * code.length() + 4, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setColor(Color.BLACK);
		for (int i = 0; i < code.length(); i++)
			for (int s = 0; s < 7; s++)
				if ((DIGITS[code.charAt(i) - '0'] >> s & 1) != 0)
					g.fillRect(4 + 16 * i + SEGMENTS[s][0], 4 + SEGMENTS[s][1], SEGMENTS[s][2], SEGMENTS[s][3]);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		reply.put("result", false).put("captcha", new JSONObject().put("key", key).put("caption", caption)
				.put("image", Base64.getEncoder().encodeToString(png.toByteArray())));
	}
}
