/*
 * Stores the oil publishing page's chosen settings as a JSON string per sysid in the
 * "oil_publish_data" SharedPreferences file. makeOilData builds the JSON and saveOilData stores
 * it. initJsonObj loads one entry into mJsonObj, and the getters read from that loaded object.
 * Call initJsonObj before the getters; when nothing was loaded they return fixed defaults.
 */
package com.sina.iCar.second.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 保存油耗发布页面上的数据
 */
public class OilPublishUtil {
	public SharedPreferences oilPublishPreferences ;
	private JSONObject mJsonObj;
	
	public OilPublishUtil(Activity activity) {
		oilPublishPreferences = activity.getSharedPreferences(Constants.OIL_PUBLISH_DATA, Context.MODE_PRIVATE);
	}

	
	/** 按sysid保存油耗发布数据 */
	public void saveOilData(String sysid, String json) {
		SharedPreferences.Editor edit = oilPublishPreferences.edit();
		edit.putString(sysid, json);
		// commit writes synchronously, so the value can be read back immediately.
		edit.commit();
	}
	public String getOilData(String sysid) throws JSONException {
		// Returns "" when nothing is stored under sysid.
		String data = oilPublishPreferences.getString(sysid, "");
		return data;
	}
	
	public void initJsonObj(String sysid) throws JSONException{
		String data = getOilData(sysid);
		// Reset first so a sysid with no saved data does not keep the previous entry's values; the
		// getters then fall back to their defaults.
		mJsonObj = null;
		if(data != null && !"".equals(data)){
			// Throws JSONException if the stored text is not a valid JSON object.
			mJsonObj = new JSONObject(data);
		}
	}

	/** 删除sysid对应的已保存数据 */
	public void removeOilData(String sysid) {
		oilPublishPreferences.edit().remove(sysid).commit();
	}
	
	public String getRoadCondition(String sysid) throws JSONException{
		String condition = "综合";
		if(mJsonObj != null){
			// Once an object is loaded, optString returns "" for a missing key, so the default
			// "综合" applies only when mJsonObj is null.
			condition = mJsonObj.optString("condition");
		}
		return condition;
	}
	
	public String getRoadrId(String sysid) throws JSONException{
		String roadId = "4";
		if(mJsonObj != null){
			roadId = mJsonObj.optString("roadid");
		}
		return roadId;
	}
	
	public String getRegion(String sysid) throws JSONException{
		String region = "选择地区";
		if(mJsonObj != null){
			region = mJsonObj.optString("region");
		}
		return region;
	}
	
	public String getAirCondition(String sysid) throws JSONException{
		String airCondition = "1";
		if(mJsonObj != null){
			airCondition = mJsonObj.optString("aircondition");
		}
		return airCondition;
	}
	
	/**
	 * The keys written here are the same ones the getters read back after saveOilData and
	 * initJsonObj.
	 */
	public String makeOilData(String condition, String roadid, String region, String aircondition) throws JSONException{
		JSONObject jo = new JSONObject();
		jo.put("condition", condition);
		jo.put("roadid", roadid);
		jo.put("region", region);
		jo.put("aircondition", aircondition);
		return jo.toString();
	}
}
