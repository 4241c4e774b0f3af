/*
 * Fetches the detail record for one car id from a remote JSON endpoint and turns it into a
 * TypeDetailParameters holding a PeiZhi, a ModelOrPrice and a Brand_data.
 * getTypeDetailParametersByID builds the request URL, checks connectivity and posts through
 * ProtocolClient. It then runs normalize over the whole parsed tree before any field is read, so
 * every later getString sees the rewritten values. The three parts are filled from the top-level
 * keys "brand_data", "subbrand_data" and "peizhi" in that order. The configuration fields are
 * split across getpart1 to getpart4, so an absent key in one group does not stop the others.
 * Nothing is kept between calls; every call allocates new beans.
 */
package com.sina.dao;

import android.content.Context;
import android.util.Log;

import com.sina.bean.Brand_data;
import com.sina.bean.ModelOrPrice;
import com.sina.bean.PeiZhi;
import com.sina.bean.TypeDetailParameters;
import com.sina.log.LogUitl;
import com.sina.protocol.NetWorkInfo;
import com.sina.protocol.ProtocolClient;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so one instance can serve repeated calls; each call works only on objects it
 * creates itself.
 */
public class CheXingXiangxiJsonParser {
	/**
	 * Returns null when the connectivity check fails or the response is null or empty. Once a
	 * non-empty response arrives, the result is non-null even if parsing then fails: any exception
	 * after the TypeDetailParameters is created is logged and swallowed, and the caller gets that
	 * object with none of its three setters called. The three parts are attached only when
	 * brand_data, subbrand_data and peizhi are all objects, and every brand key, every subbrand
	 * key and merchant_price_indoor are present.
	 */
	public TypeDetailParameters getTypeDetailParametersByID(Context context, String car_id) {
		TypeDetailParameters mTypeDetailParameters = null;
		// car_id is concatenated into the query as given; for car_id "123" the full query reads
		// "subbrand_info=1&brand_info=1&format=json&car_id=123".
		String paramsGB2312 = "format=json&car_id=" + car_id;
		String url = "http://data.auto.sina.com.cn/car/api/get_car_info.php?subbrand_info=1&brand_info=1&" + paramsGB2312;
		Log.i("test", "url : "+ url);
		// The parameter map stays empty, so every request parameter travels in the URL query built
		// above.
		HashMap<String, String> params = new HashMap<String, String>();

		if (NetWorkInfo.isConencting(context)) {
			try {
				// An exception from the request itself also lands in the catch below and leaves
				// the result null, because the bean is created only after this call returns.
				String result = ProtocolClient.getNewProtocolClient().postFormDataGB2312(context, url, params);
				// A null or empty body skips parsing entirely, so the method falls through and
				// returns null.
				if (result != null && !"".equals(result)) {
					// After parsing, whole values are substituted across the tree, so keys and text
					// inside longer values are left alone. A JSON null and a "无" both end up as an
					// empty string. For example,
					// {"abs":"有","hud":"无","dvd":null} parses as abs "●", hud "" and dvd "".
					Log.v("", "result bytes" + result.getBytes().length);


					// From here on the return value is non-null; if a later step throws, this
					// unfilled object is what the caller receives.
					mTypeDetailParameters = new TypeDetailParameters();
					JSONObject o = new JSONObject(result);
					// normalize rewrites the tree in place and its return value is discarded here;
					// that works because the root is an object whose children are replaced inside
					// it. It must run before the reads below, otherwise fields would be read
					// without the null and marker substitutions.
					normalize(o);
					// getJSONObject throws JSONException when a key is absent or its value is not
					// an object. Because normalize turns a JSON null into "", a null "peizhi" also
					// fails here and ends parsing in the catch.
					JSONObject peizhi_object = o.getJSONObject("peizhi");
					JSONObject modelorprice_object = o.getJSONObject("subbrand_data");
					JSONObject brand_data_object = o.getJSONObject("brand_data");

					PeiZhi mPeiZhi = new PeiZhi();
					ModelOrPrice mModelOrPrice = new ModelOrPrice();
					Brand_data mBrand_data = new Brand_data();
					// brand_data and subbrand_data are parsed first and without any per-field
					// guard, so a single absent key in either throws out of this block before
					// parsePeiZhi runs and before any setter is called.
					parseBrand_data(brand_data_object, mBrand_data, peizhi_object);
					parseModelOrPrice(modelorprice_object, mModelOrPrice, peizhi_object);
					// parsePeiZhi catches its own failures, so a malformed configuration object
					// still lets the three setters below run with whatever fields were filled.
					parsePeiZhi(peizhi_object, mPeiZhi);

					mTypeDetailParameters.setPeizhi(mPeiZhi);
					mTypeDetailParameters.setModelOrPrice(mModelOrPrice);
					mTypeDetailParameters.setBrand_data(mBrand_data);
				}
			} catch (Exception e) {
				// Network and JSON failures both end here: the message is logged and the method
				// still returns whatever mTypeDetailParameters holds, either null or the unfilled
				// bean.
				LogUitl.debug(JsonParser.class, context, "JSON--Exception" + e.getMessage());
			}
		}
		return mTypeDetailParameters;
	}

	/**
	 * Recursively walks a parsed JSON value and returns its replacement. The two marker strings
	 * and JSON null map to new strings. Objects and arrays are modified in place and returned as
	 * the same instance. Any other value, such as a number, a boolean or another string, comes
	 * back unchanged.
	 */
	private static Object normalize(Object v) throws JSONException {
		// JSONObject.NULL is a single sentinel object, so an identity comparison catches every
		// JSON null in the tree.
		if (v == JSONObject.NULL || "无".equals(v)) return "";
		if ("有".equals(v)) return "●";
		if (v instanceof JSONObject) {
			JSONObject obj = (JSONObject) v;
			JSONArray names = obj.names();
			// names() returns null for an object with no keys, which the loop condition checks
			// before reading its length; an empty object is returned unchanged.
			for (int i = 0; names != null && i < names.length(); i++) {
				String k = names.getString(i);
				// put on an existing key replaces its value, so the key set being iterated stays
				// the same while each child is swapped for its normalized form. Nested objects
				// return themselves, so for them the put stores the same instance back.
				obj.put(k, normalize(obj.get(k)));
			}
		} else if (v instanceof JSONArray) {
			JSONArray arr = (JSONArray) v;
			for (int i = 0; i < arr.length(); i++) {
				// Arrays are rewritten by index, so ["有",["无"]] becomes ["●",[""]]: the inner
				// array is updated in place and stored back at index 1.
				arr.put(i, normalize(arr.get(i)));
			}
		}
		// Reached for containers after their children are rewritten, and for every value that
		// matched none of the checks above.
		return v;
	}

	/**
	 * Copies eight string fields, each from the brand_data key of the same name. getString throws
	 * when a key is absent, and there is no catch here, so the first absent key aborts the whole
	 * request parse. A numeric value is read as its text.
	 */
	private void parseBrand_data(JSONObject brand_data_object, Brand_data mBrand_data, JSONObject peizhi_object) throws JSONException {
		mBrand_data.gid = brand_data_object.getString("gid");
		mBrand_data.bid = brand_data_object.getString("bid");
		mBrand_data.cname = brand_data_object.getString("cname");
		mBrand_data.intro = brand_data_object.getString("intro");
		mBrand_data.logourl = brand_data_object.getString("logourl");
		mBrand_data.logopic = brand_data_object.getString("logopic");
		mBrand_data.story = brand_data_object.getString("story");
		mBrand_data.url = brand_data_object.getString("url");

	}

	/**
	 * Fills ModelOrPrice field by field from subbrand_data, each field named after its source key,
	 * with merchant_price_indoor as the one exception. Like parseBrand_data it has no catch, so an
	 * absent key in either source object throws to the caller. The fields after that key stay
	 * unassigned, and the bean is then never attached to the result.
	 */
	private void parseModelOrPrice(JSONObject modelorprice_object, ModelOrPrice mModelOrPrice, JSONObject peizhi_object) throws JSONException {

		mModelOrPrice.subid = modelorprice_object.getString("subid");
		mModelOrPrice.gid = modelorprice_object.getString("gid");
		mModelOrPrice.bid = modelorprice_object.getString("bid");
		mModelOrPrice.cname = modelorprice_object.getString("cname");
		mModelOrPrice.focus_img_lists = modelorprice_object.getString("focus_img_lists");
		mModelOrPrice.hit_standard = modelorprice_object.getString("hit_standard");
		mModelOrPrice.outprice = modelorprice_object.getString("outprice");
		mModelOrPrice.price_area = modelorprice_object.getString("price_area");
		mModelOrPrice.pub_price_area = modelorprice_object.getString("pub_price_area");
		mModelOrPrice.effluent_standard = modelorprice_object.getString("effluent_standard");
		mModelOrPrice.market_report = modelorprice_object.getString("market_report");
		mModelOrPrice.auto_type = modelorprice_object.getString("auto_type");

		mModelOrPrice.act_price = modelorprice_object.getString("act_price");
		// the indoor merchant price comes from the configuration object
		mModelOrPrice.merchant_price_indoor = peizhi_object.getString("merchant_price_indoor");
		mModelOrPrice.environment_policy = modelorprice_object.getString("environment_policy");
		mModelOrPrice.initial_miles = modelorprice_object.getString("initial_miles");
		mModelOrPrice.spell = modelorprice_object.getString("spell");
	}

	/**
	 * Runs the four field groups in order, each inside its own try, so a failure inside one group
	 * loses only the remaining assignments of that group. For example, if "cd_ni" were absent,
	 * ipod and cd_dan would already be set, every later getpart4 field would keep its default, and
	 * getpart1 to getpart3 would be unaffected. Every exception is caught and logged, so no
	 * JSONException reaches the caller from here.
	 */
	private void parsePeiZhi(JSONObject peizhi_object, PeiZhi mPeiZhi) throws JSONException {
		try {
			getpart1(peizhi_object, mPeiZhi);
		} catch (Exception e) {
			Log.i("zx", "Exception parse" + e.getMessage());
		}
		try {
			getpart2(peizhi_object, mPeiZhi);
		} catch (Exception e) {
			Log.i("zx", "Exception parse" + e.getMessage());
		}
		try {
			getpart3(peizhi_object, mPeiZhi);
		} catch (Exception e) {
			Log.i("zx", "Exception parse" + e.getMessage());
		}
		try {
			getpart4(peizhi_object, mPeiZhi);
		} catch (Exception e) {
			Log.i("zx", "Exception parse" + e.getMessage());
		}

	}

	/**
	 * Fourth and last group. Assignments run top to bottom, so a key's position in this list
	 * decides which fields are still filled when an earlier key is absent. Each field takes the
	 * peizhi value under the key of the same name.
	 */
	private void getpart4(JSONObject peizhi_object, PeiZhi mPeiZhi) throws JSONException {

		mPeiZhi.ipod = peizhi_object.getString("ipod");
		mPeiZhi.cd_dan = peizhi_object.getString("cd_dan");
		mPeiZhi.cd_ni = peizhi_object.getString("cd_ni");
		mPeiZhi.cd_duo = peizhi_object.getString("cd_duo");
		mPeiZhi.cd_geshi = peizhi_object.getString("cd_geshi");

		mPeiZhi.dvd = peizhi_object.getString("dvd");
		mPeiZhi.gaobaozhen = peizhi_object.getString("gaobaozhen");
		mPeiZhi.laba = peizhi_object.getString("laba");


		mPeiZhi.zidong_pache = peizhi_object.getString("zidong_pache");
		mPeiZhi.bingxian_fuzhu = peizhi_object.getString("bingxian_fuzhu");
		mPeiZhi.zhudong_anquan = peizhi_object.getString("zhudong_anquan");
		mPeiZhi.zhongdong_zhuanxiang = peizhi_object.getString("zhongdong_zhuanxiang");
		mPeiZhi.yeshi = peizhi_object.getString("yeshi");
		mPeiZhi.yijing_fenping = peizhi_object.getString("yijing_fenping");
		mPeiZhi.zixunhang = peizhi_object.getString("zixunhang");
		mPeiZhi.ceshexiang = peizhi_object.getString("ceshexiang");
		mPeiZhi.gbook = peizhi_object.getString("gbook");
		mPeiZhi.on_start = peizhi_object.getString("on_start");
		mPeiZhi.s_jiasu = peizhi_object.getString("s_jiasu");
		mPeiZhi.s_zhidong = peizhi_object.getString("s_zhidong");

	}

	/**
	 * Third group, with the same contract as the others: field names equal key names. The first
	 * absent key ends this group without affecting getpart4, which parsePeiZhi calls next in its
	 * own try.
	 */
	private void getpart3(JSONObject peizhi_object, PeiZhi mPeiZhi) throws JSONException {

		mPeiZhi.jiashizuo_yaobu = peizhi_object.getString("jiashizuo_yaobu");
		mPeiZhi.jiashizuo_jianbu = peizhi_object.getString("jiashizuo_jianbu");
		mPeiZhi.fujiashi_tiaojie = peizhi_object.getString("fujiashi_tiaojie");
		mPeiZhi.fujiashi_jiyi = peizhi_object.getString("fujiashi_jiyi");
		mPeiZhi.fujiashi_yaobu = peizhi_object.getString("fujiashi_yaobu");
		mPeiZhi.fujiashi_jianbu = peizhi_object.getString("fujiashi_jianbu");
		mPeiZhi.qianzuodiantiao = peizhi_object.getString("qianzuodiantiao");
		mPeiZhi.houzuodiantiao = peizhi_object.getString("houzuodiantiao");
		mPeiZhi.erpaizuo_jiadu = peizhi_object.getString("erpaizuo_jiadu");
		mPeiZhi.erpaizuo_yidong = peizhi_object.getString("erpaizuo_yidong");
		mPeiZhi.jiare_jiashi = peizhi_object.getString("jiare_jiashi");
		mPeiZhi.jiare_fujiashi = peizhi_object.getString("jiare_fujiashi");
		mPeiZhi.jiare_houpai = peizhi_object.getString("jiare_houpai");


		mPeiZhi.jiashizuo_tongfeng = peizhi_object.getString("jiashizuo_tongfeng");
		mPeiZhi.jiashizuo_anmo = peizhi_object.getString("jiashizuo_anmo");
		mPeiZhi.fujiashi_tongfeng = peizhi_object.getString("fujiashi_tongfeng");
		mPeiZhi.fujiashi_anmo = peizhi_object.getString("fujiashi_anmo");
		mPeiZhi.houpaizuo_tongfeng = peizhi_object.getString("houpaizuo_tongfeng");
		mPeiZhi.houpaizuo_anmo = peizhi_object.getString("houpaizuo_anmo");
		mPeiZhi.houpaizuo_zhengfangdao = peizhi_object.getString("houpaizuo_zhengfangdao");
		mPeiZhi.houpaizuo_bifangdao = peizhi_object.getString("houpaizuo_bifangdao");
		mPeiZhi.fushou_qian = peizhi_object.getString("fushou_qian");
		mPeiZhi.fushou_hou = peizhi_object.getString("fushou_hou");
		mPeiZhi.houpaibeijia = peizhi_object.getString("houpaibeijia");
		mPeiZhi.disanpaizuoyi = peizhi_object.getString("disanpaizuoyi");


		mPeiZhi.kongtiao_shoudong = peizhi_object.getString("kongtiao_shoudong");
		mPeiZhi.kongtiao_zidong = peizhi_object.getString("kongtiao_zidong");
		mPeiZhi.wendongfenqu = peizhi_object.getString("wendongfenqu");
		mPeiZhi.kongtiao_kouduli = peizhi_object.getString("kongtiao_kouduli");
		mPeiZhi.koutiao_houchufeng = peizhi_object.getString("koutiao_houchufeng");


		mPeiZhi.jinghua = peizhi_object.getString("jinghua");
		mPeiZhi.luhuafen = peizhi_object.getString("luhuafen");
		mPeiZhi.bingxiang = peizhi_object.getString("bingxiang");


		mPeiZhi.qinang_jiashi = peizhi_object.getString("qinang_jiashi");
		mPeiZhi.qinang_fujia = peizhi_object.getString("qinang_fujia");
		mPeiZhi.qinang_fujiakaiguan = peizhi_object.getString("qinang_fujiakaiguan");
		mPeiZhi.qinang_qianpaice = peizhi_object.getString("qinang_qianpaice");
		mPeiZhi.qinang_houpaice = peizhi_object.getString("qinang_houpaice");
		mPeiZhi.qinang_qianpaitou = peizhi_object.getString("qinang_qianpaitou");
		mPeiZhi.qinang_houpaitou = peizhi_object.getString("qinang_houpaitou");
		mPeiZhi.qinang_jiao = peizhi_object.getString("qinang_jiao");
		mPeiZhi.anquandai_jiashiti = peizhi_object.getString("anquandai_jiashiti");
		mPeiZhi.anquandai_fujiati = peizhi_object.getString("anquandai_fujiati");
		mPeiZhi.anquandai_ranbao = peizhi_object.getString("anquandai_ranbao");
		mPeiZhi.anquandai_houpaisan = peizhi_object.getString("anquandai_houpaisan");
		mPeiZhi.ertongyi = peizhi_object.getString("ertongyi");
		mPeiZhi.touzhen = peizhi_object.getString("touzhen");
		mPeiZhi.fadongji_fangdao = peizhi_object.getString("fadongji_fangdao");
		mPeiZhi.zhongkongsuo = peizhi_object.getString("zhongkongsuo");
		mPeiZhi.houtaoyi = peizhi_object.getString("houtaoyi");
		mPeiZhi.chelunsuo = peizhi_object.getString("chelunsuo");
		mPeiZhi.taiya = peizhi_object.getString("taiya");
		mPeiZhi.lingtaiya = peizhi_object.getString("lingtaiya");
		mPeiZhi.disan_zhidongdeng = peizhi_object.getString("disan_zhidongdeng");


		mPeiZhi.gps = peizhi_object.getString("gps");
		mPeiZhi.jiaohu = peizhi_object.getString("jiaohu");
		mPeiZhi.yingpan = peizhi_object.getString("yingpan");
		mPeiZhi.dianhua = peizhi_object.getString("dianhua");
		mPeiZhi.dianshi = peizhi_object.getString("dianshi");
		mPeiZhi.houyijing = peizhi_object.getString("houyijing");
		mPeiZhi.aux = peizhi_object.getString("aux");
		mPeiZhi.usb = peizhi_object.getString("usb");

	}

	/**
	 * Second group, run after getpart1 whether or not getpart1 completed. An absent key here
	 * leaves the later fields of this group, down to jiashizuo_jiyi, at their defaults.
	 */
	private void getpart2(JSONObject peizhi_object, PeiZhi mPeiZhi) throws JSONException {

		mPeiZhi.jiasu = peizhi_object.getString("jiasu");
		mPeiZhi.g_zhidong = peizhi_object.getString("g_zhidong");
		mPeiZhi.zhuche = peizhi_object.getString("zhuche");
		mPeiZhi.fuzhu_shangpo = peizhi_object.getString("fuzhu_shangpo");
		mPeiZhi.fuzhu_doupo = peizhi_object.getString("fuzhu_doupo");
		mPeiZhi.zhudong_zhuanxiang = peizhi_object.getString("zhudong_zhuanxiang");
		mPeiZhi.zhudong_ceqing = peizhi_object.getString("zhudong_ceqing");
		mPeiZhi.qi_jinshu = peizhi_object.getString("qi_jinshu");
		mPeiZhi.qi_putong = peizhi_object.getString("qi_putong");
		mPeiZhi.yanse_waiguan = peizhi_object.getString("yanse_waiguan");
		mPeiZhi.yanse_neishi = peizhi_object.getString("yanse_neishi");


		mPeiZhi.gereboli = peizhi_object.getString("gereboli");
		mPeiZhi.tianchuang_diandong = peizhi_object.getString("tianchuang_diandong");
		mPeiZhi.tianchuang_quanjing = peizhi_object.getString("tianchuang_quanjing");
		mPeiZhi.chechuang_qian = peizhi_object.getString("chechuang_qian");
		mPeiZhi.chechuang_hou = peizhi_object.getString("chechuang_hou");
		mPeiZhi.chechuang_fang = peizhi_object.getString("chechuang_fang");
		mPeiZhi.chechuang_jiashixi = peizhi_object.getString("chechuang_jiashixi");
		mPeiZhi.chechuang_fujiashi = peizhi_object.getString("chechuang_fujiashi");
		mPeiZhi.chechuang_houpai = peizhi_object.getString("chechuang_houpai");
		mPeiZhi.dadeng_lusu = peizhi_object.getString("dadeng_lusu");
		mPeiZhi.dadeng_shaqi = peizhi_object.getString("dadeng_shaqi");
		mPeiZhi.dadeng_rijian = peizhi_object.getString("dadeng_rijian");
		mPeiZhi.dadeng_faodu = peizhi_object.getString("dadeng_faodu");
		mPeiZhi.dadeng_qingxi = peizhi_object.getString("dadeng_qingxi");
		mPeiZhi.dadeng_zidong = peizhi_object.getString("dadeng_zidong");
		mPeiZhi.dadeng_fuzhu = peizhi_object.getString("dadeng_fuzhu");
		mPeiZhi.dadeng_zhuanxiang = peizhi_object.getString("dadeng_zhuanxiang");
		mPeiZhi.qianwudeng = peizhi_object.getString("qianwudeng");
		mPeiZhi.houwudeng = peizhi_object.getString("houwudeng");
		mPeiZhi.led = peizhi_object.getString("led");
		mPeiZhi.lungu_caizhi = peizhi_object.getString("lungu_caizhi");
		mPeiZhi.lungu_chicun = peizhi_object.getString("lungu_chicun");
		mPeiZhi.houshijing_diandong = peizhi_object.getString("houshijing_diandong");
		mPeiZhi.houshijing_jiare = peizhi_object.getString("houshijing_jiare");
		mPeiZhi.houshijing_fangxuan = peizhi_object.getString("houshijing_fangxuan");
		mPeiZhi.houshijing_zhedie = peizhi_object.getString("houshijing_zhedie");
		mPeiZhi.houshijing_zhuangxiangdeng = peizhi_object.getString("houshijing_zhuangxiangdeng");
		mPeiZhi.yushua_qianganying = peizhi_object.getString("yushua_qianganying");
		mPeiZhi.yushua_wugu = peizhi_object.getString("yushua_wugu");
		mPeiZhi.yushua_hou = peizhi_object.getString("yushua_hou");
		mPeiZhi.yushua_houganying = peizhi_object.getString("yushua_houganying");
		mPeiZhi.tianxian = peizhi_object.getString("tianxian");
		mPeiZhi.xihemen = peizhi_object.getString("xihemen");
		mPeiZhi.houbeixiang = peizhi_object.getString("houbeixiang");
		mPeiZhi.raoliuban = peizhi_object.getString("raoliuban");
		mPeiZhi.ziqidong = peizhi_object.getString("ziqidong");
		mPeiZhi.yaoshi_zhineng = peizhi_object.getString("yaoshi_zhineng");
		mPeiZhi.yaoshi_yaokong = peizhi_object.getString("yaoshi_yaokong");
		mPeiZhi.fangxiangpan_duogongneng = peizhi_object.getString("fangxiangpan_duogongneng");
		mPeiZhi.fangxiangpan_zhenpi = peizhi_object.getString("fangxiangpan_zhenpi");
		mPeiZhi.fangxiangpan_shangxia = peizhi_object.getString("fangxiangpan_shangxia");
		mPeiZhi.fangxiangpan_qianhou = peizhi_object.getString("fangxiangpan_qianhou");
		mPeiZhi.fangxiangpan_bopian = peizhi_object.getString("fangxiangpan_bopian");
		mPeiZhi.fangxiangpan_jiare = peizhi_object.getString("fangxiangpan_jiare");
		mPeiZhi.houshijing_zidongfangxuan = peizhi_object.getString("houshijing_zidongfangxuan");
		mPeiZhi.houshijing_shoudongfangxuan = peizhi_object.getString("houshijing_shoudongfangxuan");
		mPeiZhi.qianpaizhen_yiti = peizhi_object.getString("qianpaizhen_yiti");
		mPeiZhi.qianpaizhen_fenti = peizhi_object.getString("qianpaizhen_fenti");
		mPeiZhi.houpaizhen = peizhi_object.getString("houpaizhen");
		mPeiZhi.houpaizhen_zhongjian = peizhi_object.getString("houpaizhen_zhongjian");
		mPeiZhi.dingsu = peizhi_object.getString("dingsu");
		mPeiZhi.pachefuzhu = peizhi_object.getString("pachefuzhu");
		mPeiZhi.daozheyingxiang = peizhi_object.getString("daozheyingxiang");
		mPeiZhi.diannao = peizhi_object.getString("diannao");
		mPeiZhi.hud = peizhi_object.getString("hud");
		mPeiZhi.houdangfeng_zheyang = peizhi_object.getString("houdangfeng_zheyang");
		mPeiZhi.houdangfeng_jiare = peizhi_object.getString("houdangfeng_jiare");
		mPeiZhi.zheyanglian_houpaice = peizhi_object.getString("zheyanglian_houpaice");
		mPeiZhi.zheyangban_huazhuangjing = peizhi_object.getString("zheyangban_huazhuangjing");
		mPeiZhi.zheyangban_zhaoming = peizhi_object.getString("zheyangban_zhaoming");
		mPeiZhi.huazhuangjing_houpai = peizhi_object.getString("huazhuangjing_houpai");
		mPeiZhi.yanhuihe_qian = peizhi_object.getString("yanhuihe_qian");
		mPeiZhi.dianyanqi_qian = peizhi_object.getString("dianyanqi_qian");
		mPeiZhi.yanhuihe_hou = peizhi_object.getString("yanhuihe_hou");
		mPeiZhi.dianyanqi_hou = peizhi_object.getString("dianyanqi_hou");
		mPeiZhi.jiaozhicheng_hou = peizhi_object.getString("jiaozhicheng_hou");


		mPeiZhi.zuoyi_zhiwu = peizhi_object.getString("zuoyi_zhiwu");
		mPeiZhi.zuoyi_pi = peizhi_object.getString("zuoyi_pi");
		mPeiZhi.zuoyi_zhenpi = peizhi_object.getString("zuoyi_zhenpi");
		mPeiZhi.zuoyi_yundong = peizhi_object.getString("zuoyi_yundong");
		mPeiZhi.jiashizuo_tiaojie = peizhi_object.getString("jiashizuo_tiaojie");
		mPeiZhi.jiashizuo_jiyi = peizhi_object.getString("jiashizuo_jiyi");

	}

	/**
	 * First group run by parsePeiZhi. Its cname comes from peizhi and is stored on PeiZhi,
	 * separate from the same-named fields that parseModelOrPrice and parseBrand_data read from
	 * their own objects.
	 */
	private void getpart1(JSONObject peizhi_object, PeiZhi mPeiZhi) throws JSONException {

		mPeiZhi.market_date = peizhi_object.getString("market_date");
		mPeiZhi.cname = peizhi_object.getString("cname");
		mPeiZhi.engine_location = peizhi_object.getString("engine_location");
		mPeiZhi.drive_type = peizhi_object.getString("drive_type");
		mPeiZhi.oil_use_even = peizhi_object.getString("oil_use_even");
		mPeiZhi.oil_use_composite = peizhi_object.getString("oil_use_composite");
		mPeiZhi.oil_use_gov_suburb = peizhi_object.getString("oil_use_gov_suburb");
		mPeiZhi.oil_use_gov = peizhi_object.getString("oil_use_gov");
		mPeiZhi.oil_use_gov_composite = peizhi_object.getString("oil_use_gov_composite");
		mPeiZhi.max_speed = peizhi_object.getString("max_speed");
		mPeiZhi.overall_qualitative = peizhi_object.getString("overall_qualitative");
		mPeiZhi.baoyang = peizhi_object.getString("baoyang");
		mPeiZhi.shoubao = peizhi_object.getString("shoubao");
		mPeiZhi.chang = peizhi_object.getString("chang");
		mPeiZhi.kuan = peizhi_object.getString("kuan");
		mPeiZhi.gao = peizhi_object.getString("gao");
		mPeiZhi.wheelbase = peizhi_object.getString("wheelbase");
		mPeiZhi.qianlunju = peizhi_object.getString("qianlunju");
		mPeiZhi.houlunju = peizhi_object.getString("houlunju");
		mPeiZhi.ground_distance = peizhi_object.getString("ground_distance");
		mPeiZhi.overall_quality = peizhi_object.getString("overall_quality");
		mPeiZhi.chengzai = peizhi_object.getString("chengzai");
		mPeiZhi.jiegou = peizhi_object.getString("jiegou");
		mPeiZhi.door_num = peizhi_object.getString("door_num");
		mPeiZhi.seat_rows = peizhi_object.getString("seat_rows");
		mPeiZhi.seat_num = peizhi_object.getString("seat_num");
		mPeiZhi.oilbox_volume = peizhi_object.getString("oilbox_volume");
		mPeiZhi.back_volume = peizhi_object.getString("back_volume");
		mPeiZhi.wind_resistance_coefficient = peizhi_object.getString("wind_resistance_coefficient");
		mPeiZhi.min_turning_diameter = peizhi_object.getString("min_turning_diameter");
		mPeiZhi.near_degree = peizhi_object.getString("near_degree");
		mPeiZhi.away_degree = peizhi_object.getString("away_degree");
		mPeiZhi.max_climbing = peizhi_object.getString("max_climbing");

		mPeiZhi.outgas = peizhi_object.getString("outgas");
		mPeiZhi.engine_type = peizhi_object.getString("engine_type");
		mPeiZhi.qimen = peizhi_object.getString("qimen");
		mPeiZhi.qigang = peizhi_object.getString("qigang");
		mPeiZhi.compression_ratio = peizhi_object.getString("compression_ratio");
		mPeiZhi.qimen_jiegou = peizhi_object.getString("qimen_jiegou");
		mPeiZhi.zhengashi = peizhi_object.getString("zhengashi");
		mPeiZhi.mali = peizhi_object.getString("mali");
		mPeiZhi.max_power = peizhi_object.getString("max_power");
		mPeiZhi.zhuansu_gonglu = peizhi_object.getString("zhuansu_gonglu");
		mPeiZhi.max_torque = peizhi_object.getString("max_torque");
		mPeiZhi.zhuansu_niuju = peizhi_object.getString("zhuansu_niuju");
		mPeiZhi.fadongji = peizhi_object.getString("fadongji");
		mPeiZhi.fuel_type = peizhi_object.getString("fuel_type");
		mPeiZhi.ranyou = peizhi_object.getString("ranyou");
		mPeiZhi.gongyou = peizhi_object.getString("gongyou");
		mPeiZhi.gangti = peizhi_object.getString("gangti");
		// This is the peizhi copy of effluent_standard; ModelOrPrice keeps its own value read from
		// subbrand_data, and the two are never compared or merged.
		mPeiZhi.effluent_standard = peizhi_object.getString("effluent_standard");
		mPeiZhi.dongli_ruohunhe = peizhi_object.getString("dongli_ruohunhe");
		mPeiZhi.dongli_qianghunhe = peizhi_object.getString("dongli_qianghunhe");

		mPeiZhi.diandong = peizhi_object.getString("diandong");

		mPeiZhi.derailleur_type = peizhi_object.getString("derailleur_type");
		mPeiZhi.dangwei = peizhi_object.getString("dangwei");

		mPeiZhi.redirector_type = peizhi_object.getString("redirector_type");
		mPeiZhi.zhidongqi = peizhi_object.getString("zhidongqi");
		mPeiZhi.xuangua_qian = peizhi_object.getString("xuangua_qian");
		mPeiZhi.xuangua_hou = peizhi_object.getString("xuangua_hou");
		mPeiZhi.zhidong_qian = peizhi_object.getString("zhidong_qian");
		mPeiZhi.zhidong_hou = peizhi_object.getString("zhidong_hou");
		mPeiZhi.luntai_qian = peizhi_object.getString("luntai_qian");
		mPeiZhi.luntai_hou = peizhi_object.getString("luntai_hou");
		mPeiZhi.beitai_guige = peizhi_object.getString("beitai_guige");
		mPeiZhi.beitai_cailiao = peizhi_object.getString("beitai_cailiao");
		mPeiZhi.chasusuo = peizhi_object.getString("chasusuo");
		mPeiZhi.xuangua_ketiao = peizhi_object.getString("xuangua_ketiao");
		mPeiZhi.xuangua_kongqi = peizhi_object.getString("xuangua_kongqi");
		mPeiZhi.dipanbaohu = peizhi_object.getString("dipanbaohu");
		mPeiZhi.abs = peizhi_object.getString("abs");
		mPeiZhi.zhidong = peizhi_object.getString("zhidong");
		mPeiZhi.shache = peizhi_object.getString("shache");


		mPeiZhi.kongzhi_qianyin = peizhi_object.getString("kongzhi_qianyin");
		mPeiZhi.kongzhi_wending = peizhi_object.getString("kongzhi_wending");

	}
}
