package cn.mucang.sdk.weizhang.utils;

import android.graphics.BitmapFactory;

import cn.mucang.sdk.weizhang.WZTask;
import cn.mucang.sdk.weizhang.data.CarData;
import cn.mucang.sdk.weizhang.data.WZInfo;

import java.io.IOException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Base64Codec;
import unnamed.QueryHelper;
import unnamed.ResponseResult;

/**
 * Talks to the violation server.
 *
 * A query is POST BASE_URL + "query" with a JSON body {"carNumber", "city", "carType", "params":
 * {rule line name: value}, "captchaKey", "captcha"} (the last two only when answering a captcha).
 * The reply is the JSON that initFromJSON reads.
 */
public final class WZConnUtils {

	public static final String BASE_URL = "http://weizhang.example/";

	/** Key of the rule files that the engine writes. */
	private static final byte XOR_KEY = 0x5a;

	private WZConnUtils() {
	}

	/**
	 * XORs every byte with the rule files' key; the same call encodes and decodes.
	 */
	public static byte[] xorBytes(byte[] bytes) {
		byte[] out = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			out[i] = (byte) (bytes[i] ^ XOR_KEY);
		}
		return out;
	}

	public static QueryHelper refreshWeizhangInfoList(CarData car) throws IOException {
		return refreshWeizhangInfoList(car, null, null);
	}

	/**
	 * Queries the server for car; captchaKey and captcha answer a captcha of an earlier reply
	 * (captcha "" asks for a new image, null means the user gave up).
	 */
	public static QueryHelper refreshWeizhangInfoList(CarData car, String captchaKey,
			String captcha) throws IOException {
		try {
			JSONObject request = new JSONObject();
			request.put("carNumber", car.getCarNumber());
			request.put("city", car.getCity());
			request.put("carType", car.getCarType());
			request.put("params", new JSONObject(car.getParamMap()));
			request.put("captchaKey", captchaKey);
			request.put("captcha", captcha);
			String reply = new WZTask(null).send(BASE_URL + "query", request.toString(), "UTF-8",
					"POST", null, null);
			QueryHelper info = new QueryHelper();
			info.carNumber = car.getCarNumber();
			info.queryTime = new Date();
			initFromJSON(info, reply);
			return info;
		} catch (JSONException e) {
			throw new IOException("违章查询服务器的应答无法识别", e);
		}
	}

	/**
	 * Fills info from a reply.
	 */
	public static void initFromJSON(QueryHelper info, String text) throws JSONException {
		JSONObject json = new JSONObject(text);
		info.result = json.optBoolean("result");
		info.errorInfo = json.optString("errorInfo", null);
		info.failType = json.optInt("failType");
		info.carNumber = json.optString("carNumber", info.carNumber);
		info.carType = json.optString("carType", null);
		info.carColor = json.optString("carColor", null);
		info.carExpired = json.optString("carExpired", null);
		info.timeoutSeconds = json.optInt("timeout", info.timeoutSeconds);
		info.script = json.optString("script", null);
		JSONObject redirect = json.optJSONObject("redirect");
		if (redirect != null) {
			info.redirect = new ResponseResult();
			info.redirect.force = redirect.optBoolean("force");
			info.redirect.url = redirect.optString("url", null);
		}
		JSONObject captcha = json.optJSONObject("captcha");
		if (captcha != null) {
			info.captchaKey = captcha.optString("key", null);
			info.captchaCaption = captcha.optString("caption", null);
			byte[] image = Base64Codec.decode(captcha.optString("image").toCharArray());
			info.captchaImage = BitmapFactory.decodeByteArray(image, 0, image.length);
		}
		JSONArray list = json.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			info.violationList.add(new WZInfo(item.optString("time"), item.optString("place"),
					item.optString("reason"), item.optInt("punish"), item.optInt("score")));
		}
	}
}
