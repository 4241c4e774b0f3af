/*
 * Turns JSON response strings into the app's entity objects: provinces with nested cities, cars,
 * weather, restriction numbers, fuel charts and records, and car subtypes. Public entry methods
 * take a raw string, build a JSONObject or JSONArray, and pass each element to a per-item helper
 * that copies known keys onto a new entity. Most helpers copy a key only when it is present and
 * otherwise leave the entity's default value. A few helpers read required keys directly and throw
 * JSONException when one is missing. No parsing state is kept between calls, and malformed input
 * reaches the caller as JSONException.
 */
package com.sina.iCar.second.network;

import android.content.Context;
import android.util.Log;

import com.sina.iCar.second.entity.CarSubType;
import com.sina.iCar.second.entity.CityInfo;
import com.sina.iCar.second.entity.MyCarInfo;
import com.sina.iCar.second.entity.OilBarChartInfo;
import com.sina.iCar.second.entity.OilSearchInfo;
import com.sina.iCar.second.entity.ProvinceInfo;
import com.sina.iCar.second.entity.WeatherInfo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SinaicarParse {
	private Context mContext;
	
	/**
	 * Log tag for the result values logged by the add, delete and fuel-record methods.
	 */
	private static final String TAG = "SinaicarParse";

	
	/**
	 * The context is only stored here; no shown method reads it, so the parser can be built from
	 * any context.
	 */
	public SinaicarParse(Context mcontext) {
		mContext = mcontext;
	}
	
	
	//获取省份信息
	public ArrayList<ProvinceInfo> getProvinceArray(String jsonstr) throws JSONException{
		ArrayList<ProvinceInfo> aProvinceInfo = new ArrayList<ProvinceInfo>();
		JSONObject jobj = new JSONObject(jsonstr);
		
		if(jobj.has("provinces")){
			JSONArray provinceArray = jobj.getJSONArray("provinces");
			int arrLen = provinceArray.length();
			for(int i =0;i<arrLen;i++){
				ProvinceInfo province = getProvinceInfo(provinceArray.getJSONObject(i));
				aProvinceInfo.add(province);
			}
		}
		return aProvinceInfo;
	}
	

	/**
	 * Every key is optional, so a province object with none of them still yields an entity with
	 * default fields. The nested "citys" array is parsed by getCityInfoArray, so one call builds
	 * the whole province-to-city tree.
	 */
	public ProvinceInfo getProvinceInfo(JSONObject jobj) throws JSONException{
		ProvinceInfo province = new ProvinceInfo();
		if(jobj.has("id")){
			province.id = jobj.getString("id");
		}
		if(jobj.has("name")){
			province.name = jobj.getString("name");
		}
		if(jobj.has("abbs")){
			province.abbs = jobj.getString("abbs");
		}
		if(jobj.has("abbsChinese")){
			province.abbsChinese = jobj.getString("abbsChinese");
		}
		if(jobj.has("abbsChinese")){
			province.abbsChinese = jobj.getString("abbsChinese");
		}
		if(jobj.has("chinese")){
			province.chinese = jobj.getString("chinese");
		}
		if(jobj.has("citys")){
			ArrayList<CityInfo> citysarray = getCityInfoArray(jobj.getJSONArray("citys"));
			province.citys = citysarray;
		}
		
		return province;
	}
	
	//获取城市
	public ArrayList<CityInfo> getCityInfoArray(JSONArray jarray) throws JSONException{
		ArrayList<CityInfo> citys = new ArrayList<CityInfo>();

		int arrLen = jarray.length();
		for(int i = 0;i<arrLen;i++){
			CityInfo citysInfo = getCityInfo(jarray.getJSONObject(i));
			citys.add(citysInfo);
		}
		return citys;
	}
	
	/**
	 * Copies only id, name and chinese; keys that are absent leave those fields at their defaults.
	 */
	public CityInfo getCityInfo(JSONObject jobj) throws JSONException{
		CityInfo citysInfo = new CityInfo();
		if(jobj.has("id")){
			citysInfo.id = jobj.getString("id");
		}
		if(jobj.has("name")){
			citysInfo.name = jobj.getString("name");
		}
		if(jobj.has("chinese")){
			citysInfo.chinese = jobj.getString("chinese");
		}
		return citysInfo;
	}
	
	//获取买车管理信息
	public ArrayList<MyCarInfo> getMyCarInfoList(String jsonstr) throws JSONException{
		ArrayList<MyCarInfo> carInfoList = new ArrayList<MyCarInfo>();
		JSONObject jobj = new JSONObject(jsonstr);
		
		Iterator it = jobj.keys();
		while(it.hasNext()){
			String key = it.next().toString();
			Log.e("fancy", "MyCarInfo_key============"+key);
			
			// When the response carries a "reason" key, every iteration skips the add, and the
			// method returns an empty list.
			if(jobj.has("reason")){
				
			}else{
				if(jobj.has(key)){
					MyCarInfo myCarInfo = getMyCarInfo(jobj.getJSONObject(key));
					carInfoList.add(myCarInfo);
				}
			}
			
		}
		return carInfoList;
	}

	   
	/**
	 * Each field is copied as a string when its key is present; Android's getString coerces
	 * numbers, so a numeric odometer or price arrives as its text.
	 */
	public MyCarInfo getMyCarInfo(JSONObject jobj) throws JSONException{
		MyCarInfo myCarInfo = new MyCarInfo();
				
		
		if(jobj.has("uid")){
			myCarInfo.uid = jobj.getString("uid");
		}
		if(jobj.has("carid")){
			myCarInfo.carid = jobj.getString("carid");
		}
		if(jobj.has("subid")){
			myCarInfo.subid = jobj.getString("subid");
		}
		if(jobj.has("bid")){
			myCarInfo.bid = jobj.getString("bid");
		}
		if(jobj.has("carname")){
			myCarInfo.carname = jobj.getString("carname");
		}
		if(jobj.has("cname")){
			myCarInfo.cname = jobj.getString("cname");
		}
		if(jobj.has("bname")){
			myCarInfo.bname = jobj.getString("bname");
		}
		
		if(jobj.has("status")){
			myCarInfo.status = jobj.getString("status");
		}
		if(jobj.has("sysid")){
			myCarInfo.sysid = jobj.getString("sysid");
		}
		if(jobj.has("color")){
			myCarInfo.color = jobj.getString("color");
		}
		if(jobj.has("odometer")){
			myCarInfo.odometer = jobj.getString("odometer");
		}
		if(jobj.has("price")){
			myCarInfo.price = jobj.getString("price");
		}
		if(jobj.has("ctime")){
			myCarInfo.ctime = jobj.getString("ctime");
		}
		if(jobj.has("chepaihao")){
			myCarInfo.chepaihao = jobj.getString("chepaihao");
		}
		if(jobj.has("jiaoguanju")){
			myCarInfo.jiaoguanju = jobj.getString("jiaoguanju");
		}
		if(jobj.has("fadongjihao")){
			myCarInfo.fadongjihao = jobj.getString("fadongjihao");
		}
		if(jobj.has("weizhangcishu")){
			myCarInfo.weizhangcishu = jobj.getString("weizhangcishu");
		}	
		if(jobj.has("starttime")){
			myCarInfo.starttime = jobj.getString("starttime");
		}	
		if(jobj.has("car_intro")){
			myCarInfo.car_intro = jobj.getString("car_intro");
		}
		if(jobj.has("bbs")){
			myCarInfo.bbs = jobj.getString("bbs");
		}
		/*########carmanage###############*/
		if(jobj.has("oilnum")){
			myCarInfo.oilnum = jobj.getString("oilnum");
		}
		if(jobj.has("washcarnum")){
			myCarInfo.washcarnum = jobj.getString("washcarnum");
		}
		if(jobj.has("stopcarnum")){
			myCarInfo.stopcarnum = jobj.getString("stopcarnum");
		}
		if(jobj.has("maintaincarnum")){
			myCarInfo.maintaincarnum = jobj.getString("maintaincarnum");
		}
		if(jobj.has("assurecarnum")){
			myCarInfo.assurecarnum = jobj.getString("assurecarnum");
		}
		if(jobj.has("finecarnum")){
			myCarInfo.finecarnum = jobj.getString("finecarnum");
		}
		if(jobj.has("beautifycarnum")){
			myCarInfo.beautifycarnum = jobj.getString("beautifycarnum");
		}
		if(jobj.has("refitcarnum")){
			myCarInfo.refitcarnum = jobj.getString("refitcarnum");
		}
		return myCarInfo;
	}
	   
    //获取添加买车info信息
	public String getAddCarResult(String jsonstr) throws JSONException{
		String result = "";
		JSONObject jobj = new JSONObject(jsonstr);
		if(jobj.has("result")){
			result = jobj.getString("result");
		}
		Log.i(TAG, "result="+result);
		return result;
	}

	////获取删除买车info信息
	public String getDeleteCarResult(String jsonstr) throws JSONException{
		String result = "";
		JSONObject jobj = new JSONObject(jsonstr);
		if(jobj.has("result")){
			result = jobj.getString("result");
		}
		if(jobj.has("res")){
			result = jobj.getString("res");
		}
		Log.i(TAG, "result="+result);
		return result;
	}	
	
	//添加一次加油记录返回值
	public String getAddFuelConsumResult(String jsonstr) throws JSONException{
		String res = "";
		JSONObject jobj = new JSONObject(jsonstr);
		if(jobj.has("res")){
			res = jobj.getString("res");
		}
		if(jobj.has("result")){
			res = jobj.getString("result");
		}
		Log.i(TAG, "result="+res);
		return res;		
	}

	
	/**###########Weather###################**/
	public ArrayList<WeatherInfo> getWeatherList(String jsonStr) throws JSONException{
		JSONArray jArray = new JSONArray(jsonStr);
		ArrayList<WeatherInfo> weatherList = new ArrayList<WeatherInfo>();
		for(int i = 0;i<jArray.length();i++){
			WeatherInfo wIfo = new WeatherInfo();
			JSONObject jsonObj = jArray.getJSONObject(i);
			wIfo = getWeatherInfo(jsonObj);
			weatherList.add(wIfo);
		}
		return weatherList;
	}
	
	/**
	 * Null or empty input returns null instead of throwing, so callers must handle a null result.
	 */
	public WeatherInfo getTodayWeatherInfo(String jsonStr) throws JSONException{
		WeatherInfo weatherInfo = null;
		if(jsonStr !=null && !"".equals(jsonStr)){
			JSONObject wjsonObj = new JSONObject(jsonStr);
			weatherInfo = getWeatherInfo(wjsonObj);
		}
		return weatherInfo;
	}
	
	/**
	 * Scans every element without stopping early, so when several entries share the city the last
	 * one wins; with no match it returns null. An element without "city" makes get throw
	 * JSONException.
	 */
	public String getTodayWeatherInfoJson(String jsonStr,String word) throws JSONException{
		JSONArray jArray = new JSONArray(jsonStr);
		JSONObject wjsonObj = null;
		if(jArray.length()>0){
			for(int i = 0;i<jArray.length();i++){
				JSONObject jsonObj = jArray.getJSONObject(i);
				if (jsonObj.get("city").equals(word)) {
					wjsonObj = jsonObj;
				}
			}
		}
		if(wjsonObj == null)
			return null;
		else
			return wjsonObj.toString();
	}
	
	/**
	 * Unlike getTodayWeatherInfoJson, this keeps every entry whose city matches, in input order,
	 * and returns an empty array string "[]" when nothing matches.
	 */
	public String getWeatherInfoJson(String jsonStr,String word) throws JSONException{
		if(jsonStr !=null && !"".equals(jsonStr)){
			
		}
		JSONArray jArray = new JSONArray(jsonStr);
		JSONArray jArrayr = new JSONArray();
		JSONObject wjsonObj = null;
		if(jArray.length()>0){
			for(int i = 0;i<jArray.length();i++){
				JSONObject jsonObj = jArray.getJSONObject(i);
				if(jsonObj.get("city").equals(word)){
					wjsonObj = jsonObj;
					jArrayr.put(wjsonObj);
				}
			}
		}
		return jArrayr.toString();
		
	}
	
	/**
	 * Copies each known weather and life-index key through its setter when present. Absent keys
	 * leave the setter uncalled, so one object may hold forecast fields, index fields, or both.
	 */
	private WeatherInfo getWeatherInfo(JSONObject jsonobj) throws JSONException{
		WeatherInfo weather = new WeatherInfo();
		if(jsonobj.has("date")){
			weather.setDate(jsonobj.getString("date"));
		}
		if(jsonobj.has("detail_url")){
			weather.setDetail_url(jsonobj.getString("detail_url"));
		}
		if(jsonobj.has("city_id")){
			weather.setCity_id(jsonobj.getString("city_id"));
		}
		if(jsonobj.has("city")){
			weather.setCity(jsonobj.getString("city"));
		}
		if(jsonobj.has("status")){
			weather.setStatus(jsonobj.getString("status"));
		}
		if(jsonobj.has("status1")){
			weather.setStatus1(jsonobj.getString("status1"));
		}
		if(jsonobj.has("status2")){
			weather.setStatus2(jsonobj.getString("status2"));
		}
		if(jsonobj.has("figure1")){
			weather.setFigure1(jsonobj.getString("figure1"));
		}
		if(jsonobj.has("figure2")){
			weather.setFigure2(jsonobj.getString("figure2"));
		}
		if(jsonobj.has("direction1")){
			weather.setDirection1(jsonobj.getString("direction1"));
		}
		if(jsonobj.has("direction2")){
			weather.setDirection2(jsonobj.getString("direction2"));
		}
		if(jsonobj.has("power")){
			weather.setPower(jsonobj.getString("power"));
		}
		if(jsonobj.has("power1")){
			weather.setPower1(jsonobj.getString("power1"));
		}
		if(jsonobj.has("power2")){
			weather.setPower2(jsonobj.getString("power2"));
		}
		if(jsonobj.has("temperature")){
			weather.setTemperature(jsonobj.getString("temperature"));
		}
		if(jsonobj.has("temperature1")){
			weather.setTemperature1(jsonobj.getString("temperature1"));
		}
		if(jsonobj.has("temperature2")){
			weather.setTemperature2(jsonobj.getString("temperature2"));
		}
		if(jsonobj.has("sunr")){
			weather.setSunr(jsonobj.getString("sunr"));
		}
		if(jsonobj.has("suns")){
			weather.setSuns(jsonobj.getString("suns"));
		}
		if(jsonobj.has("ssd")){
			weather.setSsd(jsonobj.getString("ssd"));
		}
		if(jsonobj.has("ssd_l")){
			weather.setSsd_l(jsonobj.getString("ssd_l"));
		}
		if(jsonobj.has("ssd_s")){
			weather.setSsd_s(jsonobj.getString("ssd_s"));
		}
		if(jsonobj.has("tgd1")){
			weather.setTgd1(jsonobj.getString("tgd1"));
		}
		if(jsonobj.has("tgd2")){
			weather.setTgd2(jsonobj.getString("tgd2"));
		}
		if(jsonobj.has("zwx")){
			weather.setZwx(jsonobj.getString("zwx"));
		}
		if(jsonobj.has("zwx_s")){
			weather.setZwx_s(jsonobj.getString("zwx_s"));
		}
		if(jsonobj.has("ktk")){
			weather.setKtk(jsonobj.getString("ktk"));
		}
		if(jsonobj.has("ktk_l")){
			weather.setKtk_l(jsonobj.getString("ktk_l"));
		}
		if(jsonobj.has("ktk_s")){
			weather.setKtk_s(jsonobj.getString("ktk_s"));
		}
		if(jsonobj.has("pollution")){
			weather.setPollution(jsonobj.getString("pollution"));
		}
		if(jsonobj.has("pollution_l")){
			weather.setPollution_l(jsonobj.getString("pollution_l"));
		}
		if(jsonobj.has("pollution_s")){
			weather.setPollution_s(jsonobj.getString("pollution_s"));
		}
		if(jsonobj.has("xcz")){
			weather.setXcz(jsonobj.getString("xcz"));
		}
		if(jsonobj.has("xcz_l")){
			weather.setXcz_l(jsonobj.getString("xcz_l"));
		}
		if(jsonobj.has("xcz_s")){
			weather.setXcz_s(jsonobj.getString("xcz_s"));
		}
		if(jsonobj.has("zho")){
			weather.setZho(jsonobj.getString("zho"));
		}
		if(jsonobj.has("zho_l")){
			weather.setZho_l(jsonobj.getString("zho_l"));
		}
		if(jsonobj.has("zho_shuoming")){
			weather.setZho_shuoming(jsonobj.getString("zho_shuoming"));
		}
		if(jsonobj.has("diy")){
			weather.setDiy(jsonobj.getString("diy"));
		}
		if(jsonobj.has("fas")){
			weather.setFas(jsonobj.getString("fas"));
		}
		if(jsonobj.has("fas_l")){
			weather.setFas_l(jsonobj.getString("fas_l"));
		}
		if(jsonobj.has("fas_shuoming")){
			weather.setFas_shuoming(jsonobj.getString("fas_shuoming"));
		}
		if(jsonobj.has("chy")){
			weather.setChy(jsonobj.getString("chy"));
		}
		if(jsonobj.has("chy_l")){
			weather.setChy_l(jsonobj.getString("chy_l"));
		}
		if(jsonobj.has("chy_shuoming")){
			weather.setChy_shuoming(jsonobj.getString("chy_shuoming"));
		}
		if(jsonobj.has("zwx_l")){
			weather.setZwx_l(jsonobj.getString("zwx_l"));
		}
		if(jsonobj.has("diy_l")){
			weather.setDiy_l(jsonobj.getString("diy_l"));
		}
		if(jsonobj.has("diy_shuoming")){
			weather.setDiy_shuoming(jsonobj.getString("diy_shuoming"));
		}
		if(jsonobj.has("image")){
			weather.setImage(jsonobj.getString("image"));
		}
		if(jsonobj.has("savedate_weather")){
			weather.setSavedate_weather(jsonobj.getString("savedate_weather"));
		}
		if(jsonobj.has("savedate_life")){
			weather.setSavedate_life(jsonobj.getString("savedate_life"));
		}
		if(jsonobj.has("savedate_zhishu")){
			weather.setSavedate_zhishu(jsonobj.getString("savedate_zhishu"));
		}
		if(jsonobj.has("last_update")){
			weather.setLast_update(jsonobj.getString("last_update"));
		}
		if(jsonobj.has("next_time")){
			weather.setNext_time(jsonobj.getString("next_time"));
		}
		if(jsonobj.has("max_delay")){
			weather.setMax_delay(jsonobj.getString("max_delay"));
		}
		return weather;
	}
	
	/**costomlimit**/
	public String[] getLimitArray(String jsonStr) throws JSONException{
		JSONObject jobj = new JSONObject(jsonStr);
		String[] limitArray = new String[5];
		
		JSONArray jArray = (JSONArray) jobj.get("data");
		for(int i = 0;i<jArray.length();i++){
			JSONObject jsonObj = (JSONObject) jArray.get(i);
			limitArray[i] = jsonObj.getString("limit_number");
		}
		
		return limitArray;
	}
	
	/**
	 * All five keys are required; getString throws JSONException if any is absent, so no partly
	 * filled chart is ever returned.
	 */
	public OilBarChartInfo getOilBarChart(String jsonStr) throws JSONException{
		OilBarChartInfo oilBarInfo = new OilBarChartInfo();
		JSONObject jobj = new JSONObject(jsonStr);
		oilBarInfo.setoOil(jobj.getString("oOil"));
		oilBarInfo.setmOil(jobj.getString("mOil"));
		oilBarInfo.setOilUseGov(jobj.getString("oil_use_gov"));
		oilBarInfo.setOilUseGovCompsite(jobj.getString("oil_use_gov_composite"));
		oilBarInfo.setOilUseGovSuburb(jobj.getString("oil_use_gov_suburb"));
		return oilBarInfo;
	}
	
	/**
	 * "res" is required. The mileage is returned only when it equals "succ", so
	 * {"res":"succ","num":"1200"} gives "1200", and any other status gives the empty string.
	 */
	public String getLastMiles(String jsonStr) throws JSONException{
		JSONObject jobj = new JSONObject(jsonStr);
		String lastMiles = "";
		if("succ".equals(jobj.getString("res"))){
			lastMiles = jobj.getString("num");
		}
		return lastMiles;
	}
	
	/**
	 * The totals licheng, feiyong and anum sit at the top level, and each is copied onto every
	 * record in "list", so any single record carries the summary. A missing "list" gives an empty
	 * list.
	 */
	public ArrayList<OilSearchInfo> getOilRecord(String jsonStr) throws JSONException{
		JSONObject jobj = new JSONObject(jsonStr);
		ArrayList<OilSearchInfo> oilRecord = new ArrayList<OilSearchInfo>();
		
		
		String licheng = "";
		String feiyong = "";
		String anum = "";
		if(jobj.has("licheng")){
			licheng = jobj.getString("licheng");
		}
		if(jobj.has("feiyong")){
			feiyong = jobj.getString("feiyong");
		}
		if(jobj.has("anum")){
			anum = jobj.getString("anum");
		}
				
		if(jobj.has("list")){
			JSONArray jarray = jobj.getJSONArray("list");
			for(int i = 0;i<jarray.length();i++){
				JSONObject oilObject = jarray.getJSONObject(i);
				OilSearchInfo oil = getOilRecord(oilObject);
				
				oil.setLicheng(licheng);
				oil.setFeiyongZhong(feiyong);
				oil.setAnum(anum);
				
				oilRecord.add(oil);
			}
		}
		return oilRecord;
		
	}
	
	//按费用/单价累计总加油量，写入每条记录
	private ArrayList<OilSearchInfo> computeOilNumber(ArrayList<OilSearchInfo> oilRecord) {
		ArrayList<OilSearchInfo> oilRecords = new ArrayList<OilSearchInfo>();
		float numberfz = 0f;
		for(int i = 0;i<oilRecord.size();i++){
			OilSearchInfo oilInfo = oilRecord.get(i);
			if(oilInfo!=null){
				String feiyong_str = oilInfo.getFeiyong();
				String price_str = oilInfo.getPrice();
				float feiyong = 0f;
				float price = 0f;
				// Null or empty strings stay at 0; only non-empty text is parsed.
				if(!"".equals(feiyong_str)&&feiyong_str!=null){
					feiyong = Float.parseFloat(feiyong_str);
				}
				if(!"".equals(price_str)&&price_str!=null){
					price = Float.parseFloat(price_str);
				}
				
				float numberf = 0f;
				if(price!=0&&!(price<0)){
					numberf = feiyong/price;
				}
				
				numberfz += numberf; 
			}
		}
		// The second pass runs only once the first pass has finished the total, so every record
		// receives the same complete sum rather than a running figure.
		for(int i = 0;i<oilRecord.size();i++){
			OilSearchInfo oilInfo = oilRecord.get(i);
			// String concatenation formats the float with Float.toString, so a whole total such as
			// 45 becomes "45.0".
			oilInfo.setOilall(numberfz+"");
			oilRecords.add(oilInfo);
		}
		return oilRecords;
	}

	
	
	/**
	 * A private overload of the public getOilRecord that takes a single list element. Every key is
	 * optional, and "is_first" is stored through setIsFirst as a string.
	 */
	private OilSearchInfo getOilRecord(JSONObject jsobj) throws JSONException{
		OilSearchInfo oilRecord = new OilSearchInfo();
		if(jsobj.has("id")){
			oilRecord.setId(jsobj.getString("id"));
		}
		if(jsobj.has("carid")){
			oilRecord.setCarid(jsobj.getString("carid"));
		}
		if(jsobj.has("cstyle")){
			oilRecord.setCstyle(jsobj.getString("cstyle"));
		}
		if(jsobj.has("createtime")){
			oilRecord.setCreatetime(jsobj.getString("createtime"));
		}
		if(jsobj.has("diqu")){
			oilRecord.setDiqu(jsobj.getString("diqu"));
		}
		if(jsobj.has("feiyong")){
			oilRecord.setFeiyong(jsobj.getString("feiyong"));
		}
		if(jsobj.has("jiayouriqi")){
			oilRecord.setJiayouriqi(jsobj.getString("jiayouriqi"));
		}
		if(jsobj.has("kongtiao")){
			oilRecord.setKongtiao(jsobj.getString("kongtiao"));
		}
		if(jsobj.has("lichengbiao")){
			oilRecord.setLichengbiao(jsobj.getString("lichengbiao"));
		}
		if(jsobj.has("num")){
			oilRecord.setNum(jsobj.getString("num"));
		}
		if(jsobj.has("oilid")){
			oilRecord.setOilid(jsobj.getString("oilid"));
		}
		if(jsobj.has("price")){
			oilRecord.setPrice(jsobj.getString("price"));
		}
		if(jsobj.has("road")){
			oilRecord.setRoad(jsobj.getString("road"));
		}
		if(jsobj.has("is_first")){
			oilRecord.setIsFirst(jsobj.getString("is_first"));
		}
		
		return oilRecord;
	}
	
	//车型展示数据解析
	public ArrayList<Object> getCarSubTypeList(String jsonstr) throws JSONException{
		ArrayList<Object> carTypelist = new ArrayList<Object>();
		JSONObject jobj = new JSONObject(jsonstr);
		
		if(jobj.has("car_list")){
			JSONArray carTypes = jobj.getJSONArray("car_list");
			for(int i = 0;i<carTypes.length();i++){
				JSONObject jObject = carTypes.getJSONObject(i);
				CarSubType type = getCarSubType(jObject);
				carTypelist.add(type);
			}
		}
		return carTypelist;
		
	}
	
	/**
	 * Every key is read without a presence check, so a single car missing any of these eight keys
	 * throws JSONException and aborts the whole getCarSubTypeList call.
	 */
	private CarSubType getCarSubType(JSONObject jobj) throws JSONException{
		CarSubType carSubType = new CarSubType();
		
		carSubType.setCar_id(jobj.getString("car_id"));
		carSubType.setCname(jobj.getString("cname"));
		carSubType.setMerchant_price_indoor(jobj.getString("merchant_price_indoor"));
		carSubType.setMerchant_price_outdoor(jobj.getString("merchant_price_outdoor"));
		carSubType.setAve_price(jobj.getString("ave_price"));
		carSubType.setPhoto_url(jobj.getString("photo_url"));
		carSubType.setSubbrand_id(jobj.getString("subbrand_id"));
		carSubType.setSubbrand_name(jobj.getString("subbrand_name"));
		Log.i(TAG,"---"+jobj.getString("subbrand_id"));
		
		return carSubType;
		
	}
	
	
	
}
