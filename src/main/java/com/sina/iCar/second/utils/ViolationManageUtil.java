package com.sina.iCar.second.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.mucang.sdk.weizhang.WZManager;
import cn.mucang.sdk.weizhang.data.CarData;
import cn.mucang.sdk.weizhang.data.WZException;

import com.sina.iCar.second.entity.MyCarInfo;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按sysid保存违章条数，以及工具页面共用的违章查询设置。
 */
public class ViolationManageUtil {

	private static final String TAG = "ViolationManageUtil";
	public SharedPreferences violationPreferences;

	public ViolationManageUtil(Activity activity) {
		violationPreferences = activity.getSharedPreferences(Constants.PREFERENCES_VIOLATION_TIME, Context.MODE_PRIVATE);
	}

	/** Initialises the violation query manager unless that is done already. */
	public void init(Context context) throws WZException {
		if (!isInit()) {
			WZManager.getInstance().init((Application) context.getApplicationContext());
		}
	}

	public boolean isInit() {
		return WZManager.getInstance().isInitialized();
	}

	public void saveViolationNum(String sysid, String number) {
		SharedPreferences.Editor edit = violationPreferences.edit();
		edit.putString(sysid, number);
		edit.commit();
	}

	/** The saved count, "0" when the car has none saved. */
	public String getViolationNum(String sysid) {
		return violationPreferences.getString(sysid, "0");
	}

	public void removeViolationNum(String sysid) {
		violationPreferences.edit().remove(sysid).commit();
	}

	/**
	 * The car as last queried, from the JSON {carNumber, city, paramap} that the violation
	 * screen saves under its sysid. Null unless that entry exists and its carNumber and city
	 * equal the car's plate and bureau.
	 */
	public CarData getQueryCar(MyCarInfo carinfo, SharedPreferences preferences) {
		if (carinfo == null) {
			return null;
		}
		String saved = preferences.getString(carinfo.sysid, "");
		if (saved == null || saved.indexOf("{") < 0) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(saved);
			if (!json.optString("carNumber").equals(carinfo.chepaihao)
					|| !json.optString("city").equals(carinfo.jiaoguanju)) {
				return null;
			}
			CarData car = new CarData();
			car.setCarNumber(carinfo.chepaihao);
			car.setCity(carinfo.jiaoguanju);
			JSONObject paramapJson = json.getJSONObject("paramap");
			Iterator<String> iterator = paramapJson.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				car.updateParam(key, paramapJson.getString(key));
			}
			return car;
		} catch (JSONException e) {
			Log.e(TAG, "bad saved query car " + carinfo.sysid, e);
			return null;
		}
	}
}
