/*
 * Sends form-encoded POST requests to the car data service and returns each response body as a
 * string. Each request method clears the shared strParams list, fills it with name/value pairs,
 * and hands it to the BaseRequest built in the constructor. Most methods call postFormData;
 * getMyCarInfoRequest calls postFormDataGB2312. Because strParams is one list per instance, two
 * requests running at once on the same instance would mix their fields. setCookie passes its value
 * to that same BaseRequest, so it should be called before the requests it is meant for.
 */
package com.sina.iCar.second.network;

import android.content.Context;
import android.util.Log;

import com.sina.iCar.second.entity.FuelConsumInfo;
import com.sina.iCar.second.entity.MyCarInfo;
import com.sina.iCar.second.utils.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 汽车接口请求.
 *
 */
public class SinaicarRequest {

	private static final String TAG = "SinaicarRequest";
	/**
	 * Most endpoint URLs are built by appending a script name to this prefix. getLimitRequest and
	 * getLastMilesRequest use full URLs of their own.
	 */
	private static final String BASE_URL = "http://data.autoapp.example/car/api/";
	private Context context;

	/**
	 * Reused form field list. Every request method clears it first, so after a call it holds only
	 * that call's fields.
	 */
	private List<NameValuePair> strParams;
	private List<NameValuePair> fileParams;
	/**
	 * One BaseRequest serves every call on this instance, so the cookie given to it through
	 * setCookie is shared by all of them.
	 */
	private BaseRequest baseRequest;
	
	public SinaicarRequest(Context context) {
		this.context = context;
		strParams = new ArrayList<NameValuePair>();
		fileParams = new ArrayList<NameValuePair>();
		baseRequest = new BaseRequest();
		
	
	}

	/**
	 * 为所有请求增加的参数.
	 */
	public void addEncode(){
		// Each request method begins with strParams.clear(), so a pair added here does not reach
		// the request that follows.
		strParams.add(new BasicNameValuePair("oe", "UTF-8"));
	}
	
	public void setCookie(String cookie){
		baseRequest.setCookie(cookie);
	}

	/**
	 * Posts sub_list plus oe=utf-8 and returns the raw response text from postFormData.
	 */
	public String getBrandListRequest(String sub_list) throws HttpException,
			IOException {
		String mUrl  = BASE_URL + "get_all_big_brands.php";
		

		String result = null;
		// Clearing first keeps fields left by an earlier call on this instance out of this
		// request.
		strParams.clear();
		strParams.add(new BasicNameValuePair("sub_list", sub_list));
		strParams.add(new BasicNameValuePair("oe", "utf-8"));
		
		result = baseRequest.postFormData(mUrl, strParams);
		return result;
	}

	/**
	 * Looks up a user's cars by uid with format=json. Unlike the other requests it goes through
	 * postFormDataGB2312 and sends no ie or oe pair.
	 */
	public String getMyCarInfoRequest(String uid) throws HttpException, IOException {
		
        String mUrl = BASE_URL + "get_user_car.php";

		String result = null;
		strParams.clear();
		strParams.add(new BasicNameValuePair("uid", uid));
		strParams.add(new BasicNameValuePair("format", "json"));
		result = baseRequest.postFormDataGB2312(mUrl, strParams);

		return result;
	}

	/**
	 * Copies the MyCarInfo fields one by one into form fields of the same names, adds uid,
	 * format=json and ie=utf-8, and posts them.
	 */
	public String addNewCarRequest(String uid, MyCarInfo newCar) throws IOException {
       String mUrl = BASE_URL + "add_user_car.php";
		strParams.clear();
		strParams.add(new BasicNameValuePair("uid", uid));
		strParams.add(new BasicNameValuePair("format", "json"));
		strParams.add(new BasicNameValuePair("subid", newCar.subid));
		strParams.add(new BasicNameValuePair("bid", newCar.bid));
		strParams.add(new BasicNameValuePair("cname", newCar.cname));
		strParams.add(new BasicNameValuePair("carid", newCar.carid));
		strParams.add(new BasicNameValuePair("carname", newCar.carname));
		/**
		 * 颜色.
		 */
		strParams.add(new BasicNameValuePair("color", newCar.color));
		/**
		 * 里程.
		 */
		strParams.add(new BasicNameValuePair("odometer", newCar.odometer));
		/**
		 * 购买价格.
		 */
		strParams.add(new BasicNameValuePair("price", newCar.price));
		/**
		 * 车龄.
		 */
		strParams.add(new BasicNameValuePair("ctime", newCar.ctime));
		strParams.add(new BasicNameValuePair("bname", newCar.bname));
		strParams.add(new BasicNameValuePair("chepaihao", newCar.chepaihao));
		strParams.add(new BasicNameValuePair("jiaoguanju", newCar.jiaoguanju));
		strParams.add(new BasicNameValuePair("fadongjihao", newCar.fadongjihao));
		strParams.add(new BasicNameValuePair("ie", "utf-8"));
		String result = baseRequest.postFormData(mUrl, strParams);
		return result;
	}
	
	/**
	 * 编辑并更新新的车.
	 * @param uid
	 * @param newCar
	 * @return
	 * @throws IOException
	 */
	public String editNewCarRequest(String uid, MyCarInfo newCar) throws IOException {
		
		String mUrl = BASE_URL + "edit_user_car.php";
		strParams.clear();
		strParams.add(new BasicNameValuePair("uid", uid));
		strParams.add(new BasicNameValuePair("sysid", newCar.sysid));
		strParams.add(new BasicNameValuePair("subid", newCar.subid));
		strParams.add(new BasicNameValuePair("bid", newCar.bid));
		strParams.add(new BasicNameValuePair("cname", newCar.cname));
		strParams.add(new BasicNameValuePair("carid", newCar.carid));
		strParams.add(new BasicNameValuePair("carname", newCar.carname));
		/**
		 * 颜色.
		 */
		strParams.add(new BasicNameValuePair("color", newCar.color));
		/**
		 * 里程.
		 */
		strParams.add(new BasicNameValuePair("odometer", newCar.odometer));
		/**
		 * 购买价格.
		 */
		strParams.add(new BasicNameValuePair("price", newCar.price));
		/**
		 * 车龄.
		 */
		strParams.add(new BasicNameValuePair("ctime", newCar.ctime));
		strParams.add(new BasicNameValuePair("bname", newCar.bname));
		strParams.add(new BasicNameValuePair("chepaihao", newCar.chepaihao));
		strParams.add(new BasicNameValuePair("jiaoguanju", newCar.jiaoguanju));
		strParams.add(new BasicNameValuePair("fadongjihao", newCar.fadongjihao));
		strParams.add(new BasicNameValuePair("ie", "utf-8"));
		strParams.add(new BasicNameValuePair("format", "json"));
		String result = baseRequest.postFormData(mUrl, strParams);
		return result;
	}
	/**
	 * 删除我的车
	 * @param uid
	 * @param sysid
	 * @return
	 * @throws IOException
	 */
	public String deleteMyCarRequest(String uid, String sysid) throws IOException {
		String mUrl = BASE_URL + "del_user_car.php";
		strParams.clear();
		strParams.add(new BasicNameValuePair("uid", uid));
		strParams.add(new BasicNameValuePair("format", "json"));
		strParams.add(new BasicNameValuePair("sysid", sysid));
		String result = baseRequest.postFormData(mUrl, strParams);
		return result;
	}
	
	/**
	 * Flattens a FuelConsumInfo into form fields through its getters and posts it. isFirst decides
	 * whether the oil field is sent.
	 */
	public String addFuelConsumRequest(String uid, FuelConsumInfo fuelConsumInfo, boolean isFirst) throws IOException {
		String mUrl  = BASE_URL + "add_user_oil.php?";
		strParams.clear();
		strParams.add(new BasicNameValuePair("uid", uid));
		strParams.add(new BasicNameValuePair("add", fuelConsumInfo.getAdd()));
		
		strParams.add(new BasicNameValuePair("pinpai", fuelConsumInfo.getPinpai()));
		strParams.add(new BasicNameValuePair("brand", fuelConsumInfo.getBrand()));
		strParams.add(new BasicNameValuePair("config", fuelConsumInfo.getConfig()));
		strParams.add(new BasicNameValuePair("pinpaiid", fuelConsumInfo.getPinpaiid()));
		strParams.add(new BasicNameValuePair("brandid", fuelConsumInfo.getBrandId()));
		strParams.add(new BasicNameValuePair("configid", fuelConsumInfo.getConfigId()));
		strParams.add(new BasicNameValuePair("sysid", fuelConsumInfo.getSysId()));
		strParams.add(new BasicNameValuePair("aircondition", fuelConsumInfo.getAirCondition()));
		strParams.add(new BasicNameValuePair("lichengbiao", fuelConsumInfo.getLichengbiao()));
		
	
		strParams.add(new BasicNameValuePair("distance", fuelConsumInfo.getDistance()));
		strParams.add(new BasicNameValuePair("starttime", fuelConsumInfo.getStarttime()));
		strParams.add(new BasicNameValuePair("oiltime", fuelConsumInfo.getOiltime()));
		strParams.add(new BasicNameValuePair("condition", fuelConsumInfo.getCondition()));
		strParams.add(new BasicNameValuePair("roadid", fuelConsumInfo.getRoadId()));
		

		strParams.add(new BasicNameValuePair("allcosts", fuelConsumInfo.getAllcosts()));
		strParams.add(new BasicNameValuePair("cost", fuelConsumInfo.getCost()));
		strParams.add(new BasicNameValuePair("alloil", fuelConsumInfo.getAlloil()));
		// For example, isFirst=true sends isfirst=1 and no oil field, while isFirst=false sends
		// oil=getOil() and no isfirst field.
		if (isFirst) {
			strParams.add(new BasicNameValuePair("isfirst", "1"));
		}else{
			strParams.add(new BasicNameValuePair("oil", fuelConsumInfo.getOil()));
		}
		strParams.add(new BasicNameValuePair("type", fuelConsumInfo.getType()));
		strParams.add(new BasicNameValuePair("price", fuelConsumInfo.getPrice()));
		strParams.add(new BasicNameValuePair("address", fuelConsumInfo.getAddress()));
		strParams.add(new BasicNameValuePair("chengshiid", fuelConsumInfo.getChengshiId()));
		strParams.add(new BasicNameValuePair("subid", fuelConsumInfo.getSubid()));
		strParams.add(new BasicNameValuePair("sex", fuelConsumInfo.getSex()));
		strParams.add(new BasicNameValuePair("nickname", fuelConsumInfo.getNickName()));
		strParams.add(new BasicNameValuePair("email", fuelConsumInfo.getEmail()));
		strParams.add(new BasicNameValuePair("ie", "utf-8"));
		strParams.add(new BasicNameValuePair("oe", "utf-8"));
		
		Log.i("TAG", "fuelConsumInfo.getEmail=" + fuelConsumInfo.getEmail());
		
		String result = baseRequest.postFormData(mUrl, strParams);
		return result;
	}


	/**
	 * 获取天气信息.
	 * 
	 * @throws IOException 
	 */
	public String getWeatherRequest(String word, String day) throws IOException {
		String mUrl  = BASE_URL + "get_user_weather2.php";
	
		strParams.clear();
		strParams.add(new BasicNameValuePair("word", word));
		strParams.add(new BasicNameValuePair("format", "json"));
		strParams.add(new BasicNameValuePair("day", day));
		strParams.add(new BasicNameValuePair("ie", "utf-8"));
		strParams.add(new BasicNameValuePair("oe", "utf-8"));
		
		String result = baseRequest.postFormData(mUrl, strParams);
		return result;
	
	}

	/**
	 * 尾号限行.
	 * @return
	 * @throws IOException
	 */
	public String getLimitRequest() throws IOException {
		String mUrl = "http://photo.autoapp.example/interface/iphone/get_today_tail_number_limit.php";

		strParams.clear();
		/**
		 * 限号天数,限制为5
		 */
		strParams.add(new BasicNameValuePair("limit", Constants.LIMIT_DAY_STR));
		strParams.add(new BasicNameValuePair("oe", "utf-8"));

		String result = baseRequest.postFormData(mUrl, strParams);
		return result;

	}

	/**
	 * 获取油耗柱状图.
	 * 
	 * @throws IOException 
	 */
	public String getOilBarChartRequest(String uid, String carid) throws IOException {
		 String mUrl = BASE_URL + "get_car_oil.php";

		strParams.clear();
		strParams.add(new BasicNameValuePair("uid", uid));
		strParams.add(new BasicNameValuePair("carid", carid));
		strParams.add(new BasicNameValuePair("clean", "true"));
		strParams.add(new BasicNameValuePair("oe", "utf-8"));
		String result = baseRequest.postFormData(mUrl, strParams);;
		return result;
	}

	/**
	 * 获取最后里程.
	 * 
	 * @throws IOException 
	 */
	public String getLastMilesRequest(String uid, String carid) throws IOException {
		
		 String mUrl = "http://data.autoapp.example/yangche/interface/get_lichengbiao.php";
		strParams.clear();
		strParams.add(new BasicNameValuePair("uid", uid));
		strParams.add(new BasicNameValuePair("carid", carid));
		strParams.add(new BasicNameValuePair("t", "3"));
		strParams.add(new BasicNameValuePair("oe", "utf-8"));
		String result = baseRequest.postFormData(mUrl, strParams);;
		return result;
	}

	/**
	 * 用户加油记录信息
	 * 
	 * @param parameters
	 * @return
	 * @throws IOException 
	 */
	public String getOilRecordRequest(Hashtable<String, String> parameters) throws IOException {
		
		 String mUrl = BASE_URL + "search_user_oil.php";
		
		strParams.clear();
		Enumeration<String> en = parameters.keys();
		while (en.hasMoreElements()) {
			String key = en.nextElement();
			String value = parameters.get(key);
			strParams.add(new BasicNameValuePair(key, value));
		}
		// oe is added after the caller's entries. If the caller already put an oe key in the
		// table, both pairs are sent.
		strParams.add(new BasicNameValuePair("oe", "utf-8"));
		String result = baseRequest.postFormData(mUrl, strParams);
		return result;
	}
	
	
	
	/**
	 * 管理车型
	 * @param subbrand_id
	 * @return
	 * @throws IOException
	 */
	public String getCarTypeRequest(String subbrand_id) throws IOException {
		String mUrl  = BASE_URL + "get_subbrand_info.php?";
		strParams.clear();
		strParams.add(new BasicNameValuePair("impression", "1"));
		strParams.add(new BasicNameValuePair("product", "3"));
		strParams.add(new BasicNameValuePair("koubei_source", "1"));
		strParams.add(new BasicNameValuePair("ceping", "1"));
		strParams.add(new BasicNameValuePair("news", "1"));
		strParams.add(new BasicNameValuePair("subbrand_id", subbrand_id));
		strParams.add(new BasicNameValuePair("oe", "utf-8"));
		
		String result = baseRequest.postFormData(mUrl, strParams);
		return result;
	}
	
	
	
	
}
