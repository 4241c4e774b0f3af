/*
 * Acts as the single entry point for the app's data. Each method gets a raw JSON string from
 * SinaicarRequest, or reads a bundled asset, logs it and hands it to SinaicarParse to build entity
 * objects. Day weather, week weather and traffic limits are cached in private SharedPreferences,
 * keyed by today's date string and, for weather, the city, so repeated calls on the same day skip
 * the network. Calls may block on I/O and pass network and JSON errors on to the caller.
 */
package com.sina.iCar.second.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.sina.iCar.second.entity.FuelConsumInfo;
import com.sina.iCar.second.entity.MyCarInfo;
import com.sina.iCar.second.entity.OilBarChartInfo;
import com.sina.iCar.second.entity.OilSearchInfo;
import com.sina.iCar.second.entity.ProvinceInfo;
import com.sina.iCar.second.entity.WeatherInfo;
import com.sina.iCar.second.utils.DateUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.http.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: SinaicarLib
 * @Description: 接口库
 */
public class SinaicarLib {
	private static final String TAG = "SinaicarLib";
	private SinaicarRequest sinaVinRequest;
	private SinaicarParse sinaVinParse;
	private static SinaicarLib sinavinLib;
	/**
	 * Holds three cache entries. today_wheather and week_wheather are JSON objects with date, city
	 * and data keys, and the limit cache is split into date_limit and limit_json strings.
	 */
	private SharedPreferences preferences;
	private Context mContext;

	private SinaicarLib(Context context) {
		sinaVinRequest = new SinaicarRequest(context);
		sinaVinParse = new SinaicarParse(context);
		mContext = context;
		preferences = context.getSharedPreferences("icar_preferences",
				Context.MODE_PRIVATE);
	}

	/**
	 * Only the first context ever passed is kept, and later calls return the same instance
	 * whatever context they pass. The method is synchronized so two threads cannot build two
	 * instances.
	 */
	public static synchronized SinaicarLib getInstance(Context context) {
		if (sinavinLib == null) {
			sinavinLib = new SinaicarLib(context);
		}
		return sinavinLib;
	}

	/**
	 * 设置Cookie
	 * 
	 * @param cookie
	 */
	public void setCookie(String cookie) {
		// The cookie is handed straight to the shared request object, so it applies to every later
		// request made through this instance.
		sinaVinRequest.setCookie(cookie);
	}

	/**
	 * 
	 * @Title: getProvinceInfo
	 * @Description: 获取省（直辖市）信息
	 * @throws JSONException
	 */
	public ArrayList<ProvinceInfo> getProvinceInfo() throws JSONException {
		// Reads the bundled asset instead of the network. getProvince below does the same with a
		// different file and the same parser.
		String json = VirtualJsonData.getAssetsText("json_city.txt", mContext);
		Log.e(TAG, "json=" + json);
		ArrayList<ProvinceInfo> provinceinfolist = sinaVinParse
				.getProvinceArray(json);
		return provinceinfolist;
	}

	/**
	 * 
	 * @Title: getProvince
	 * @Description: 获取省（直辖市）信息
	 * @throws JSONException
	 */
	public ArrayList<ProvinceInfo> getProvince() throws JSONException {
		String json = VirtualJsonData.getAssetsText("json_province.txt",
				mContext);
		Log.e(TAG, "json=" + json);
		ArrayList<ProvinceInfo> provinceinfolist = sinaVinParse
				.getProvinceArray(json);
		return provinceinfolist;
	}

	/**
	 * 
	 * @Title: getMyCarInfoList
	 * @Description: 获取用户车辆信息
	 * @param uid
	 * @throws HttpException
	 * @throws IOException
	 * @throws JSONException
	 */
	public ArrayList<MyCarInfo> getMyCarInfoList(String uid)
			throws HttpException, IOException, JSONException {
		String json = sinaVinRequest.getMyCarInfoRequest(uid);
		Log.i(TAG, "json carinfo" + json);
		ArrayList<MyCarInfo> carinfoList = sinaVinParse
				.getMyCarInfoList(json);
		return carinfoList;
	}

	/**
	 * 
	 * @Title: addNewCar
	 * @Description: 添加新车
	 * @param uid
	 * @param car
	 * @throws HttpException
	 * @throws IOException
	 * @throws JSONException
	 */
	public String addNewCar(String uid, MyCarInfo car) throws HttpException,
			IOException, JSONException {
		String json = sinaVinRequest.addNewCarRequest(uid, car);
		Log.i(TAG, "result=" + json);
		// getAddCarResult also parses the reply in editeNewCar, so both methods return the same
		// kind of result string.
		String result = sinaVinParse.getAddCarResult(json);
		return result;
	}
	
	/**
	 * 
	 * @Title: editeNewCar
	 * @Description: 修改新车
	 * @param uid
	 * @param car
	 * @throws HttpException
	 * @throws IOException
	 * @throws JSONException
	 */
	public String editeNewCar(String uid, MyCarInfo car) throws HttpException,
			IOException, JSONException {
		String json = sinaVinRequest.editNewCarRequest(uid, car);
		Log.i(TAG, "editeNewCar result=" + json);
		String result = sinaVinParse.getAddCarResult(json);
		return result;
	}

	/**
	 * 
	 * @Title: deleteCar
	 * @Description: 删除车
	 * @param uid
	 * @param sysid
	 * @throws HttpException
	 * @throws IOException
	 * @throws JSONException
	 */
	public String deleteCar(String uid, String sysid) throws HttpException,
			IOException, JSONException {
		String json = sinaVinRequest.deleteMyCarRequest(uid, sysid);
		Log.i(TAG, "result=" + json);
		String result = sinaVinParse.getDeleteCarResult(json);
		return result;
	}

	/**
	 * @Title: addFuelConsum
	 * @Description: 提交每一次加油记录
	 * @param uid
	 * @param fci
	 * @param isFirst
	 * @throws IOException
	 * @throws JSONException
	 */
	public String addFuelConsum(String uid, FuelConsumInfo fci, boolean isFirst)
			throws IOException, JSONException {
		String json = sinaVinRequest.addFuelConsumRequest(uid, fci, isFirst);
		Log.i(TAG, "result=" + json);
		// Uses the same result reader as deleteCar, so the returned string has the same form as a
		// delete result.
		String result = sinaVinParse.getDeleteCarResult(json);
		return result;
	}

	/**
	 * 
	 * @Title: getTodayWeather
	 * @Description: 获取当天天气信息
	 * @throws IOException
	 * @throws JSONException
	 */
	public WeatherInfo getTodayWeather(String city) throws IOException,
			JSONException {
		// 如果本地有存储天气信息且为当天天气信息且是当前城市则直接从本地读取获取，否则读取网络数据
		String json = "";
		// With no stored entry, beginDate stays empty and cannot match today's date string, so the
		// data is fetched in the else branch. jsonObj is therefore read only after it was parsed
		// from storage.
		JSONObject jsonObj = null;
		String beginCity = "";
		String beginDate = "";
		String dataJson = preferences.getString("today_wheather", "");
		if ("".equals(dataJson)) {
			String ojson = sinaVinRequest.getWeatherRequest(city,
					WeatherInfo.day);
			sinaVinParse.getTodayWeatherInfoJson(ojson, city);
		} else {
			jsonObj = new JSONObject(dataJson);
			beginCity = jsonObj.getString("city");
			beginDate = jsonObj.getString("date");
		}

		WeatherInfo weatherInfo = null;

		// The cache is used only when it was saved today and under the requested city.
		if (DateUtil.getToday("yyyy-MM-dd").equals(beginDate)
				&& beginCity.equals(city)) {
			json = jsonObj.getString("data");
			weatherInfo = sinaVinParse.getTodayWeatherInfo(json);
			Log.i(TAG, "get today weather from local");
		} else {
			String ojson = sinaVinRequest.getWeatherRequest(city,
					WeatherInfo.day);
			json = sinaVinParse.getTodayWeatherInfoJson(ojson, city);
			// Only a non-empty result other than the text "null" is stored and parsed. Otherwise
			// the method returns null and leaves the old cache entry in place.
			if (!"null".equals(json) && json != null && !"".equals(json)) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("date", DateUtil.getToday("yyyy-MM-dd"));
				jsonObject.put("city", city);
				jsonObject.put("data", json);
				SharedPreferences.Editor ed = preferences.edit();
				ed.putString("today_wheather", jsonObject.toString());
				Log.i(TAG, "jsonObject.toString()" + jsonObject.toString());
				// commit writes synchronously, so the entry is saved before the method returns.
				ed.commit();
				weatherInfo = sinaVinParse.getTodayWeatherInfo(json);
			}
			Log.i(TAG, "get today weather from server");

		}
		Log.i(TAG, "json=" + json);
		return weatherInfo;
	}

	/**
	 * 
	 * @Title: getWeather
	 * @Description: 获取天气信息
	 * @param city
	 * @param type
	 * @throws JSONException
	 * @throws IOException
	 */
	public ArrayList<WeatherInfo> getWeather(String city, String type)
			throws IOException, JSONException {
		// 如果本地有存储天气信息且为当天存储且是当前城市则直接从本地读取获取，否则读取网络数据
		String json = "";
		JSONObject jsonObj = null;
		String beginCity = "";
		String beginDate = "";
		String dataJson = preferences.getString("week_wheather", "");
		if ("".equals(dataJson)) {
			String ojson = sinaVinRequest.getWeatherRequest(city, type);
			sinaVinParse.getWeatherInfoJson(ojson, city);
		} else {
			jsonObj = new JSONObject(dataJson);
			beginCity = jsonObj.getString("city");
			beginDate = jsonObj.getString("date");
		}

		// Same rule as the day cache: saved today and under the requested city.
		if (DateUtil.getToday("yyyy-MM-dd").equals(beginDate)
				&& beginCity.equals(city)) {
			// Week data is stored as the unparsed string, and getWeatherList below parses it on
			// every call, whether it came from the cache or the server.
			json = jsonObj.getString("data");
			Log.i(TAG, "get week weather from local");
		} else {
			String ojson = sinaVinRequest.getWeatherRequest(city, type);
			json = sinaVinParse.getWeatherInfoJson(ojson, city);

			// The result is stored whatever it contains, then reused for the rest of the day for
			// this city.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("date", DateUtil.getToday("yyyy-MM-dd"));
			jsonObject.put("city", city);
			jsonObject.put("data", json);
			SharedPreferences.Editor ed = preferences.edit();
			Log.i(TAG, "get week weather from server");

			ed.putString("week_wheather", jsonObject.toString());
			Log.i(TAG, "jsonObject.toString()" + jsonObject.toString());
			ed.commit();
		}
		Log.i(TAG, "json=" + json);
		ArrayList<WeatherInfo> weatherList = sinaVinParse.getWeatherList(json);
		return weatherList;
	}

	/**
	 * 
	 * @Title: getLimit
	 * @Description: 获取限行信息
	 * @throws IOException
	 * @throws JSONException
	 */
	public String[] getLimit() throws IOException, JSONException {
		// 如果本地有存储限行信息且为当天限行信息则直接从本地读取获取，否则读取网络数据
		String json = "";
		// The fallback string can never equal today's date string, so a first run always goes to
		// the server.
		String date = preferences.getString("date_limit", "1970-01-01");
		if (date.equals(DateUtil.getToday("yyyy-MM-dd"))) {
			// This cache is keyed by date only, with no city, so one entry serves every caller for
			// the whole day.
			json = preferences.getString("limit_json", "");
			Log.i(TAG, "get limit from local");
		} else {
			// The server text is stored before it is parsed, so the cached copy is always the raw
			// response.
			json = sinaVinRequest.getLimitRequest();
			SharedPreferences.Editor ed = preferences.edit();
			ed.putString("date_limit", DateUtil.getToday("yyyy-MM-dd"));
			ed.putString("limit_json", json);
			ed.commit();
			Log.i(TAG, "get limit from server");
		}

		Log.i(TAG, "json=" + json);
		String[] limitArray = sinaVinParse.getLimitArray(json);
		return limitArray;
	}

	/**
	 * 
	 * @Title: getOilBarChart
	 * @Description: 获取油耗柱状图数据
	 * @param uid
	 * @param carid
	 * @throws IOException
	 * @throws JSONException
	 */
	public OilBarChartInfo getOilBarChart(String uid, String carid)
			throws IOException, JSONException {
		String json = sinaVinRequest.getOilBarChartRequest(uid, carid);
		Log.i(TAG, "json=" + json);
		OilBarChartInfo oilBarInfo = sinaVinParse.getOilBarChart(json);
		return oilBarInfo;
	}

	/**
	 * 
	 * @Title: getLastMiles
	 * @Description: 获取上次加油时里程数
	 * @param uid
	 * @param carid
	 * @throws IOException
	 * @throws JSONException
	 */
	public String getLastMiles(String uid, String carid) throws IOException,
			JSONException {
		String json = sinaVinRequest.getLastMilesRequest(uid, carid);
		Log.i(TAG, "json=" + json);
		String lastMiles = sinaVinParse.getLastMiles(json);
		return lastMiles;
	}

	/**
	 * 
	 * @Title: getOilRecord
	 * @Description: 获取加油记录列表
	 * @param pm
	 * @throws IOException
	 * @throws JSONException
	 */
	public ArrayList<OilSearchInfo> getOilRecord(
			Hashtable<String, String> pm) throws IOException, JSONException {
		// The parameter table is passed on unchanged, and the request builder decides which keys
		// it needs.
		String json = sinaVinRequest.getOilRecordRequest(pm);
		Log.i(TAG, "json=" + json);
		ArrayList<OilSearchInfo> OilList = sinaVinParse
				.getOilRecord(json);
		return OilList;
	}

	/**
	 * 
	 * @Title: getCarType
	 * @Description: 获取车型
	 * @param subbrand_id
	 * @throws IOException
	 * @throws JSONException
	 */
	public ArrayList<Object> getCarType(String subbrand_id)
			throws IOException, JSONException {
		String json = sinaVinRequest.getCarTypeRequest(subbrand_id);
		Log.i(TAG, "json=" + json);
		// Returns a list of plain Objects whose element types are set by the parser.
		ArrayList<Object> carTypes = sinaVinParse.getCarSubTypeList(json);
		return carTypes;
	}

}
