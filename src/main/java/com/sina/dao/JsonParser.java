/*
 * Fetches car data over HTTP for a sub-brand id, turns the JSON replies into the bean objects the
 * caller passes in, and submits feedback, scores and impression keywords. Each fetch method builds
 * a query URL, checks connectivity, posts an empty parameter map through the shared protocol
 * client, and rewrites JSON nulls to empty strings. It then hands sections of the parsed object to
 * private parsers, which clear and refill the caller's lists or set fields on its nested objects.
 * The fetch methods return nothing, so results live only in the mutated arguments. With no network
 * or an empty reply, those arguments keep their earlier contents.
 */
package com.sina.dao;

import android.content.Context;
import android.util.Log;

import com.sina.bean.Impression;
import com.sina.bean.LastNewList;
import com.sina.bean.New;
import com.sina.bean.PiCeDetail;
import com.sina.bean.PiCeDetailTypeItem;
import com.sina.bean.PictureMessage;
import com.sina.bean.PictureMessageList;
import com.sina.comparator.Impression19ComparatorUp;
import com.sina.iCar.R;
import com.sina.log.LogUitl;
import com.sina.protocol.NetWorkInfo;
import com.sina.protocol.ProtocolClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	/**
	 * Holds the one shared instance, created on first use by getInstance. The class keeps no other
	 * state, so all callers share only this object.
	 */
	private static JsonParser mJsonParser = null;

	private JsonParser() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static JsonParser getInstance() {
		if (mJsonParser == null) {
			mJsonParser = new JsonParser();
		}
		return mJsonParser;
	}

	/**
	 * 最新资讯
	 * 
	 * @param context
	 * @param subID
	 * @param mLastNewList
	 * @throws Exception
	 */
	public void getLastNewList(Context context, String subID,
			LastNewList mLastNewList) throws Exception {
		// subID is concatenated without URL encoding, so it must already be a value that is safe
		// in a query string.
		String url = "http://data.auto.sina.com.cn/car/api/get_subbrand_info.php?product=2&ceping=1&subbrand_id="
				+ subID + "&news=1";
		LogUitl.debug(JsonParser.class, context, "URL" + url);
		HashMap<String, String> params = new HashMap<String, String>();
		// When isConencting reports no connection, the method returns without touching
		// mLastNewList, so the caller keeps its earlier lists.
		if (NetWorkInfo.isConencting(context)) {
			// This method declares throws Exception and has no catch, so failures in the fetch or
			// in JSON parsing reach the caller. The other fetch methods catch and log their
			// failures instead.
			String result = ProtocolClient.getNewProtocolClient()
					.postFormDataGB2312(context, url, params);
			if (result != null && !"".equals(result)) {
				// Every JSON null value in the raw text becomes "" before parsing, so getString
				// reads an empty string where the server sent null.
				result = replaceJsonNulls(result);
				JSONObject mJSONObject = new JSONObject(result);
				// getJSONObject throws if "news" is missing or is not an object. That includes a
				// server null, which replaceJsonNulls has already turned into an empty string.
				JSONObject news = mJSONObject.getJSONObject("news");
				// The lists are cleared only after the whole reply has parsed. A malformed reply
				// therefore leaves the old contents in place. A missing array inside news is
				// different: it throws partway through, leaving the lists before it refilled and
				// the lists after it empty.
				mLastNewList.drivetest.clear();
				mLastNewList.use.clear();
				mLastNewList.productnews.clear();
				mLastNewList.information.clear();
				// 最新试驾
				parsedrivetest(mLastNewList, news);
				// 最新导购
				parseuse(mLastNewList, news);
				// 最新资讯
				parseproductnews(mLastNewList, news);
				// 最新信息
				parseinformation(mLastNewList, news);
			}

		}
	}

	/**
	 * Scans the text once, tracking whether the cursor is inside a quoted string, and replaces
	 * each bare null token found outside strings with an empty string literal. Example:
	 * {"a":null,"b":"null"} becomes {"a":"","b":"null"}, because the second null sits inside
	 * quotes and is copied unchanged.
	 */
	private static String replaceJsonNulls(String json) {
		StringBuilder sb = new StringBuilder(json.length());
		boolean inString = false;
		for (int i = 0; i < json.length(); i++) {
			char c = json.charAt(i);
			if (inString) {
				// Copying a backslash together with the character after it stops an escaped quote,
				// as in "x\"null", from ending the string. The i + 1 check keeps a trailing
				// backslash from reading past the end of the text.
				if (c == '\\' && i + 1 < json.length()) {
					sb.append(c).append(json.charAt(++i));
					continue;
				}
				if (c == '"') {
					inString = false;
				}
			} else if (c == '"') {
				inString = true;
			} else if (json.startsWith("null", i)) {
				sb.append("\"\"");
				// Skips the shared append below, because the replacement has already been written
				// in place of the four letters.
				i += 3;
				continue;
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * 最新试驾
	 * 
	 * @param mLastNewList
	 * @param news
	 * @throws JSONException
	 */
	private void parsedrivetest(LastNewList mLastNewList, JSONObject news)
			throws JSONException {
		// getJSONArray throws if the key is missing or its value is not an array, and that ends
		// the whole news parse. Items that fail parseNew are dropped silently, so the list can be
		// shorter than the array.
		JSONArray drivetest = news.getJSONArray("drivetest");
		int size1 = drivetest.length();
		if (size1 > 0) {
			for (int i = 0; i < size1; i++) {
				try {
					New dnew = parseNew(drivetest, i);
					mLastNewList.drivetest.add(dnew);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 最新资讯
	 * 
	 * @param mLastNewList
	 * @param news
	 * @throws JSONException
	 */
	private void parseproductnews(LastNewList mLastNewList, JSONObject news)
			throws JSONException {
		// Works the same way as parsedrivetest, but reads the "productnews" array into the
		// productnews list.
		JSONArray drivetest = news.getJSONArray("productnews");
		int size1 = drivetest.length();
		if (size1 > 0) {
			for (int i = 0; i < size1; i++) {
				try {
					New dnew = parseNew(drivetest, i);
					mLastNewList.productnews.add(dnew);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 最新信息
	 * 
	 * @param mLastNewList
	 * @param news
	 * @throws JSONException
	 */
	private void parseinformation(LastNewList mLastNewList, JSONObject news)
			throws JSONException {
		// Works the same way as parsedrivetest, but reads the "information" array into the
		// information list.
		JSONArray drivetest = news.getJSONArray("information");
		int size1 = drivetest.length();
		if (size1 > 0) {
			for (int i = 0; i < size1; i++) {
				try {
					New dnew = parseNew(drivetest, i);
					mLastNewList.information.add(dnew);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 最新经验
	 * 
	 * @param mLastNewList
	 * @param news
	 * @throws JSONException
	 */
	private void parseuse(LastNewList mLastNewList, JSONObject news)
			throws JSONException {
		// Works the same way as parsedrivetest for the "use" array. Both callers run it second,
		// right after the drivetest array, so a failure here leaves the last two lists empty.
		JSONArray drivetest = news.getJSONArray("use");
		int size1 = drivetest.length();
		if (size1 > 0) {
			for (int i = 0; i < size1; i++) {
				try {
					New dnew = parseNew(drivetest, i);
					mLastNewList.use.add(dnew);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 中间解析方法，只到到new类
	 * 
	 * @param drivetest
	 * @param i
	 * @return
	 * @throws JSONException
	 */
	private New parseNew(JSONArray drivetest, int i) throws JSONException {
		// getJSONObject throws if the element is not an object, and getString throws if any of the
		// four keys is missing. Either way the caller skips the whole item. A field the server
		// sent as null arrives here as an empty string, not as a failure.
		JSONObject dJSONObject = drivetest.getJSONObject(i);
		New dnew = new New();
		dnew.newsid = dJSONObject.getString("newsid");
		dnew.title = dJSONObject.getString("title");
		dnew.url = dJSONObject.getString("url");
		dnew.pub_date = dJSONObject.getString("pub_date");
		return dnew;
	}

	/**
	 * 品测的数据
	 * 
	 * @param context
	 * @param subID
	 * @param mPiCeDetail2
	 */
	public void getPiCeDetail(Context context, String subID,
			PiCeDetail mPiCeDetail2) {
		// This URL requests the impression, koubei_source, news and ceping sections with oe=utf-8.
		// The reply is fetched with postFormData rather than the GB2312 variant.
		String url = "http://data.auto.sina.com.cn/car/api/get_subbrand_info.php?impression=1&product=3&koubei_source=1&ceping=1&news=1&oe=utf-8&subbrand_id="
				+ subID;
		LogUitl.debug(JsonParser.class, context, "URL" + url);
		HashMap<String, String> params = new HashMap<String, String>();
		if (NetWorkInfo.isConencting(context)) {
			// The sections are parsed in a fixed order: subbrand_data, car_list, ceping,
			// impression, news. A failure returns from the method at that point. For example, if
			// the "ceping" key is missing, subbrand_data and car_list already hold new data while
			// ceping, impressions and the news lists keep their old values.
			try {
				String result = ProtocolClient.getNewProtocolClient()
						.postFormData(context, url, params);
				LogUitl.debug(JsonParser.class, context, "RESULT" + result);
				if (result != null && !"".equals(result)) {
					result = replaceJsonNulls(result);
					JSONObject mJSONObject = new JSONObject(result);
					// subbrand_data
					JSONObject subbrand_data = mJSONObject
							.getJSONObject("subbrand_data");
					// parsesubbrand_data catches its own errors, so a missing field there does not
					// stop the sections after it.
					parsesubbrand_data(mPiCeDetail2, subbrand_data);
					LogUitl.debug(JsonParser.class, context,
							"------subbrand_data");
					// car_list
					JSONArray car_list = mJSONObject.getJSONArray("car_list");
					parsecar_list(mPiCeDetail2, car_list);
					LogUitl.debug(JsonParser.class, context, "------car_list");
					// ceping
					JSONObject cJSONObject = mJSONObject
							.getJSONObject("ceping");
					parseceping(mPiCeDetail2, cJSONObject);
					LogUitl.debug(JsonParser.class, context, "------ceping");
					// impression

					JSONArray impression = mJSONObject
							.getJSONArray("impression");
					parseimpression(mPiCeDetail2, impression);
					LogUitl.debug(JsonParser.class, context,
							"------impression");
					// news
					JSONObject news = mJSONObject.getJSONObject("news");
					parsenews(mPiCeDetail2, news);
					LogUitl.debug(JsonParser.class, context, "------news");
				}

			} catch (Exception e) {
				LogUitl.debug(JsonParser.class, context, "JSON--Exception"
						+ e.getMessage());
				return;
			}
		}
	}

	/**
	 * Only the koubei_source section is read from this reply, although the query asks for several.
	 * The other fields of mPiCeDetail2 are left untouched.
	 */
	public void getKoubeiSource(Context context, String subID,
			PiCeDetail mPiCeDetail2) {
		String url = "http://data.auto.sina.com.cn/car/api/get_subbrand_info.php?impression=1&news=1&product=2&ceping=1&koubei_source=1&subbrand_id="
				+ subID;
		LogUitl.debug(JsonParser.class, context, "URL" + url);
		HashMap<String, String> params = new HashMap<String, String>();
		if (NetWorkInfo.isConencting(context)) {
			try {
				String result = ProtocolClient.getNewProtocolClient()
						.postFormDataGB2312(context, url, params);
				LogUitl.debug(JsonParser.class, context, "RESULT" + result);
				if (result != null && !"".equals(result)) {
					result = replaceJsonNulls(result);
					JSONObject mJSONObject = new JSONObject(result);
					// koubei_source
					JSONObject kJSONObject = mJSONObject
							.getJSONObject("koubei_source");
					// parsekoubeisource catches its own errors, so only the lookup of the
					// koubei_source object itself can reach the catch below.
					parsekoubeisource(mPiCeDetail2, kJSONObject);
					LogUitl.debug(JsonParser.class, context,
							"------koubei_source");
				}
			} catch (Exception e) {
				LogUitl.debug(JsonParser.class, context, "JSON--Exception"
						+ e.getMessage());
				return;
			}
		}
	}

	/**
	 * LastNews
	 * 
	 * @param mPiCeDetail2
	 * @param news
	 * @throws JSONException
	 */
	private void parsenews(PiCeDetail mPiCeDetail2, JSONObject news)
			throws JSONException {
		// Refills the news lists held inside the PiCeDetail. A missing array throws out to the
		// catch in getPiCeDetail, leaving the lists after it empty.
		mPiCeDetail2.mLastNewList.drivetest.clear();
		mPiCeDetail2.mLastNewList.use.clear();
		mPiCeDetail2.mLastNewList.productnews.clear();
		mPiCeDetail2.mLastNewList.information.clear();
		// 最新试驾
		parsedrivetest(mPiCeDetail2.mLastNewList, news);
		// 最新导购
		parseuse(mPiCeDetail2.mLastNewList, news);
		// 最新资讯
		parseproductnews(mPiCeDetail2.mLastNewList, news);
		// 最新信息
		parseinformation(mPiCeDetail2.mLastNewList, news);
	}

	/**
	 * impression
	 * 
	 * @param mPiCeDetail2
	 * @param impression
	 */
	private void parseimpression(PiCeDetail mPiCeDetail2, JSONArray impression) {
		// The list is cleared before the loop, so a reply with an empty array leaves it empty.
		// Items missing any of the four keys are logged and skipped.
		mPiCeDetail2.impressions.clear();
		int size = impression.length();

		if (size > 0) {
			for (int i = 0; i < size; i++) {
				try {
					JSONObject car = impression.getJSONObject(i);
					Impression nImpression = new Impression();
					nImpression.id = car.getString("id");
					nImpression.keyword = car.getString("keyword");
					nImpression.votes = car.getString("votes");
					nImpression.percent = car.getString("percent");
					mPiCeDetail2.impressions.add(nImpression);
				} catch (Exception e) {
					Log.i("zx",
							"----------------parseimpression--------"
									+ e.getMessage());
				}
			}
			// Sorting runs only when the array had entries, and it sorts only the kept items.
			// votes and percent remain strings, so the comparator receives them as text.
			Collections.sort(mPiCeDetail2.impressions,
					new Impression19ComparatorUp());
		}
	}

	/**
	 * subbrand_data
	 * 
	 * @param mPiCeDetail2
	 * @param subbrand_data
	 * @throws JSONException
	 */
	private void parsesubbrand_data(PiCeDetail mPiCeDetail2,
			JSONObject subbrand_data) throws JSONException {
		// A single try covers every assignment, so the first missing key stops the rest. Fields
		// set before that key hold new values, and later fields keep the values they had. The
		// existing subbrand_data object is updated in place, not replaced.
		try {
			mPiCeDetail2.subbrand_data.subid = subbrand_data
					.getString("subid");
			mPiCeDetail2.subbrand_data.gid = subbrand_data.getString("gid");
			mPiCeDetail2.subbrand_data.bid = subbrand_data.getString("bid");
			mPiCeDetail2.subbrand_data.subid = subbrand_data
					.getString("subid");
			mPiCeDetail2.subbrand_data.cname = subbrand_data
					.getString("cname");
			mPiCeDetail2.subbrand_data.stylelist = subbrand_data
					.getString("stylelist");
			mPiCeDetail2.subbrand_data.focus_img_lists = subbrand_data
					.getString("focus_img_lists");
			mPiCeDetail2.subbrand_data.hit_standard = subbrand_data
					.getString("hit_standard");
			mPiCeDetail2.subbrand_data.bbs = subbrand_data.getString("bbs");
			mPiCeDetail2.subbrand_data.outprice = subbrand_data
					.getString("outprice");
			mPiCeDetail2.subbrand_data.price_area = subbrand_data
					.getString("price_area");
			mPiCeDetail2.subbrand_data.pub_price_area = subbrand_data
					.getString("pub_price_area");
			mPiCeDetail2.subbrand_data.market_report = subbrand_data
					.getString("market_report");
			mPiCeDetail2.subbrand_data.auto_type = subbrand_data
					.getString("auto_type");
			mPiCeDetail2.subbrand_data.act_price = subbrand_data
					.getString("act_price");
			mPiCeDetail2.subbrand_data.environment_policy = subbrand_data
					.getString("environment_policy");
			mPiCeDetail2.subbrand_data.initial_miles = subbrand_data
					.getString("initial_miles");
			mPiCeDetail2.subbrand_data.spell = subbrand_data
					.getString("spell");

			mPiCeDetail2.subbrand_data.weibo_id = subbrand_data
					.getString("weibo_id");
			mPiCeDetail2.subbrand_data.shipin_id = subbrand_data
					.getString("shipin_id");
			mPiCeDetail2.subbrand_data.shipin_url = subbrand_data
					.getString("shipin_url");
		} catch (Exception e) {
			Log.i("zx", "----------------parsesubbrand_data--------"
					+ e.getMessage());
		}

	}

	/**
	 * koubeiSouce
	 * 
	 * @param mPiCeDetail2
	 * @param kJSONObject
	 */
	private void parsekoubeisource(PiCeDetail mPiCeDetail2,
			JSONObject kJSONObject) {
		// Follows the same partial-update rule: the first missing key among the nine read here
		// leaves the later koubeiSouce fields unchanged.
		try {
			mPiCeDetail2.koubeiSouce.subid = kJSONObject.getString("subid");
			mPiCeDetail2.koubeiSouce.outward_score = kJSONObject
					.getString("outward_score");
			mPiCeDetail2.koubeiSouce.inner_score = kJSONObject
					.getString("inner_score");
			mPiCeDetail2.koubeiSouce.property_score = kJSONObject
					.getString("property_score");
			mPiCeDetail2.koubeiSouce.sale_score = kJSONObject
					.getString("sale_score");
			mPiCeDetail2.koubeiSouce.quality_score = kJSONObject
					.getString("quality_score");
			mPiCeDetail2.koubeiSouce.total_score = kJSONObject
					.getString("total_score");
			mPiCeDetail2.koubeiSouce.total_votes = kJSONObject
					.getString("total_votes");
			mPiCeDetail2.koubeiSouce.trend = kJSONObject.getString("trend");
		} catch (Exception e) {
			Log.i("zx", "----------------parsekoubeisource--------"
					+ e.getMessage());
		}
	}

	/**
	 * ceping
	 * 
	 * @param mPiCeDetail2
	 * @param cJSONObject
	 */
	private void parseceping(PiCeDetail mPiCeDetail2, JSONObject cJSONObject) {
		// Follows the same partial-update rule for the thirteen ceping fields. The error is
		// logged, not rethrown, so getPiCeDetail continues with the impression section.
		try {
			mPiCeDetail2.ceping.liangdian = cJSONObject
					.getString("liangdian");
			mPiCeDetail2.ceping.buzu = cJSONObject.getString("buzu");
			mPiCeDetail2.ceping.fenshu = cJSONObject.getString("fenshu");
			mPiCeDetail2.ceping.pingyu = cJSONObject.getString("pingyu");
			mPiCeDetail2.ceping.lianjie = cJSONObject.getString("lianjie");
			mPiCeDetail2.ceping.jiasu = cJSONObject.getString("jiasu");
			mPiCeDetail2.ceping.shache = cJSONObject.getString("shache");
			mPiCeDetail2.ceping.youhao = cJSONObject.getString("youhao");
			mPiCeDetail2.ceping.ceshishijian = cJSONObject
					.getString("ceshishijian");
			mPiCeDetail2.ceping.didian = cJSONObject.getString("didian");
			mPiCeDetail2.ceping.lukuang = cJSONObject.getString("lukuang");
			mPiCeDetail2.ceping.xingming = cJSONObject.getString("xingming");
			mPiCeDetail2.ceping.zhaopian = cJSONObject.getString("zhaopian");
		} catch (Exception e) {
			Log.i("zx", "----------------parseceping--------"
					+ e.getMessage());
		}
	}

	/**
	 * car_list
	 * 
	 * @param mPiCeDetail2
	 * @param car_list
	 */
	private void parsecar_list(PiCeDetail mPiCeDetail2, JSONArray car_list) {
		// The list is cleared first, then rebuilt one item at a time. An item missing any of the
		// keys read below is logged and skipped, so the list can be shorter than the reply array.
		mPiCeDetail2.car_list.clear();
		int size = car_list.length();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				try {
					JSONObject car = car_list.getJSONObject(i);
					PiCeDetailTypeItem nPiCeDetailTypeItem = new PiCeDetailTypeItem();
					nPiCeDetailTypeItem.car_id = car.getString("car_id");
					nPiCeDetailTypeItem.cname = car.getString("cname");
					nPiCeDetailTypeItem.merchant_price_indoor = car
							.getString("ave_price");
					nPiCeDetailTypeItem.merchant_price_outdoor = car
							.getString("merchant_price_indoor");
					nPiCeDetailTypeItem.ave_price = car
							.getString("merchant_price_indoor");
					mPiCeDetail2.car_list.add(nPiCeDetailTypeItem);
				} catch (Exception e) {
					Log.i("zx", "----------------parsecar_list--------"
							+ e.getMessage());
				}

			}
		}
	}

	public void getPictureMessageList(Context context, String subid,
			PictureMessageList mPictureMessageList2) {
		// limit=9999 asks for up to that many photos in one request. The list is cleared only
		// after a nonempty reply has arrived, so being offline or getting an empty reply keeps the
		// old photos.
		String url = "http://photo.auto.sina.com.cn/interface/general/get_photo_by_subid_type.php?limit=9999&subid="
				+ subid;
		LogUitl.debug(JsonParser.class, context, "URL" + url);
		HashMap<String, String> params = new HashMap<String, String>();
		if (NetWorkInfo.isConencting(context)) {
			try {
				String result = ProtocolClient.getNewProtocolClient()
						.postFormDataGB2312(context, url, params);
				LogUitl.debug(JsonParser.class, context, "RESULT" + result);
				if (result != null && !"".equals(result)) {
					mPictureMessageList2.data.clear();
					result = replaceJsonNulls(result);
					JSONObject mJSONObject = new JSONObject(result);
					JSONArray nJSONArray = mJSONObject.getJSONArray("data");
					parsePictureMessageList(mPictureMessageList2, nJSONArray);
				}

			} catch (Exception e) {
				LogUitl.debug(JsonParser.class, context, "JSON--Exception"
						+ e.getMessage());
				return;
			}
		}
	}

	public void getTuJiePictureMessageList(Context context, String subid,
			PictureMessageList nPictureMessageList) {
		// Works like getPictureMessageList, but with type=8 and no limit parameter. The raw reply
		// is not logged here.
		String url = "http://photo.auto.sina.com.cn/interface/general/get_photo_by_subid_type.php?type=8&subid="
				+ subid;
		LogUitl.debug(JsonParser.class, context, "URL" + url);
		HashMap<String, String> params = new HashMap<String, String>();
		if (NetWorkInfo.isConencting(context)) {
			try {
				String result = ProtocolClient.getNewProtocolClient()
						.postFormDataGB2312(context, url, params);
				if (result != null && !"".equals(result)) {
					nPictureMessageList.data.clear();
					result = replaceJsonNulls(result);
					JSONObject mJSONObject = new JSONObject(result);
					JSONArray mJSONArray = mJSONObject.getJSONArray("data");
					parsePictureMessageList(nPictureMessageList, mJSONArray);
				}

			} catch (Exception e) {
				LogUitl.debug(JsonParser.class, context, "JSON--Exception"
						+ e.getMessage());
				return;
			}
		}
	}

	/**
	 * Appends to the list without clearing it; both callers clear it beforehand. Items that fail
	 * to parse are dropped silently.
	 */
	private void parsePictureMessageList(
			PictureMessageList nPictureMessageList, JSONArray mJSONArray) {
		int size = mJSONArray.length();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				try {
					PictureMessage mPictureMessage = new PictureMessage();
					JSONObject nJSONObject = mJSONArray.getJSONObject(i);
					// position records the index in the reply array, not in the resulting list. If
					// item 2 fails, the next kept item has position 3 but sits at list index 2.
					mPictureMessage.position = i;
					mPictureMessage.photoid = nJSONObject.getString("photoid");
					mPictureMessage.img_small = nJSONObject
							.getString("img_small");
					mPictureMessage.img = nJSONObject.getString("img");
					mPictureMessage.title = nJSONObject.getString("title");
					mPictureMessage.script = nJSONObject.getString("script");
					mPictureMessage.type3 = nJSONObject.getString("type3");
					nPictureMessageList.data.add(mPictureMessage);
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * The text is GBK-encoded before it goes into the query. If that encoding is unsupported, the
	 * text becomes empty and the request is still sent.
	 */
	public boolean submitFanKuiXinXi(Context context, String content) {
		boolean flag = false;
		try {
			content = URLEncoder.encode(content, "GBK");
		} catch (UnsupportedEncodingException e) {
			content = "";
		}
		String url = "http://photo.auto.sina.com.cn/interface/iphone/bug_rep.php?type=3&text="
				+ content;
		LogUitl.debug(JsonParser.class, context, "URL" + url);
		HashMap<String, String> params = new HashMap<String, String>();
		if (NetWorkInfo.isConencting(context)) {
			try {
				String result = ProtocolClient.getNewProtocolClient()
						.postFormData(context, url, params);
				LogUitl.debug(JsonParser.class, context, "RESULT" + result);
				if (result != null && !"".equals(result)) {
					result = result.replace("null", "\"\"");
					// Success is judged only by whether "succ" appears anywhere in the reply.
					// Being offline, an empty reply or any exception all leave the result false.
					if (result.contains("succ")) {
						flag = true;
					}
				}

			} catch (Exception e) {
				LogUitl.debug(JsonParser.class, context, "JSON--Exception"
						+ e.getMessage());
			}
		}
		return flag;
	}

	/**
	 * 口碑评分的提交
	 * 
	 * @param context
	 * @param subid
	 * @param scores
	 * @return
	 */
	public int subScoreNumb(Context context, String subid, int[] scores) {
		// Returns the errNo value from the reply. It also returns 0 when offline, when the reply
		// is empty, or when fetching or parsing throws. scores must hold at least five entries;
		// fewer throws ArrayIndexOutOfBoundsException while the URL is being built, before any
		// request is made.
		int falg = 0;
		String url = "http://data.auto.sina.com.cn/car_comment/open_insert_koubei.php?title="
				+ "asdasddddfdddddasdasd" + "&subid=" + subid + "&"
				+ "star_input_0=" + scores[0] + "&" + "star_input_1="
				+ scores[1] + "&" + "star_input_2=" + scores[2] + "&"
				+ "star_input_3=" + scores[3] + "&" + "star_input_4="
				+ scores[4]
				+ "&"
				+ "content="
				+ "dasdasdzzzzzzzzzzzzzzzzzzzzzzzzssa"
				+ "&"
				+ "disadvantage="
				+ "dasdasd"
				+ "&"
				+ "advantage="
				+ "asdasdasdasdasasdasdasdasd"
				+ "&"
				+ "cname="
				+ "dasdsdasd";
		LogUitl.debug(JsonParser.class, context, "URL" + url);
		HashMap<String, String> params = new HashMap<String, String>();
		if (NetWorkInfo.isConencting(context)) {
			try {
				String result = ProtocolClient.getNewProtocolClient()
						.postFormData(context, url, params);
				LogUitl.debug(JsonParser.class, context, "RESULT" + result);
				if (result != null && !"".equals(result)) {
					result = result.replace("null", "\"\"");
					LogUitl.debug(JsonParser.class, context, "RESULT" + result);
					JSONObject jo = new JSONObject(result);
					// getInt throws if errNo is missing or not numeric. The catch below then
					// leaves the return value at 0.
					falg = jo.getInt("errNo");
				}
			} catch (Exception e) {
				LogUitl.debug(JsonParser.class, context, "JSON--Exception"
						+ e.getMessage());
			}
		}

		return falg;
	}

	/**
	 * 品测-我的评论
	 * 
	 * @param context
	 * @param subid
	 * @param keyword
	 * @return
	 */
	public String subMyOpinion(Context context, String subid, String keyword) {
		String url = "";
		// A null keyword is not caught by this check. It reaches URLEncoder.encode, which throws
		// NullPointerException, and only UnsupportedEncodingException is caught there.
		if ("".equals(keyword)) {
			// 空关键字时默认提交“不错”
			url = "http://data.auto.sina.com.cn/car_comment/api/2009/subbrand_impression.php?subid="
					+ subid
					+ "&opt=add_keyword&keyword=%E4%B8%8D%E9%94%99&app=mobile";
		} else {

			try {
				// The keyword is GBK-encoded for the query. The default used in the other branch
				// and in the fallback below is a fixed pre-encoded string.
				keyword = URLEncoder.encode(keyword, "GBK");
			} catch (UnsupportedEncodingException e) {
				keyword = "%E4%B8%8D%E9%94%99";
				e.printStackTrace();
			}
			url = "http://data.auto.sina.com.cn/car_comment/api/2009/subbrand_impression.php?subid="
					+ subid
					+ "&opt=add_keyword&keyword=" + keyword + "&app=mobile";
		}
		LogUitl.debug(JsonParser.class, context, "URL" + url);
		HashMap<String, String> params = new HashMap<String, String>();
		String toast = "";
		if (NetWorkInfo.isConencting(context)) {
			try {
				String result = ProtocolClient.getNewProtocolClient()
						.postFormData(context, url, params);
				LogUitl.debug(JsonParser.class, context, "RESULT" + result);
				if (result != null && !"".equals(result)) {
					result = result.replace("null", "\"\"");
					// The whole trimmed reply must be an integer. A reply of " 2\n" parses to 2
					// and selects the length message. A reply of "ok" throws
					// NumberFormatException, which the catch below absorbs.
					int falg = Integer.parseInt(result.trim());
					switch (falg) {
					case 0:
						toast = "发表成功";
						break;
					case 1:
						toast = "subid不合法";
						break;
					case 2:
						toast = "关键字不得多于5个字";
						break;
					case 3:
						toast = "服务器忙，稍后再试";
						break;
					case 4:
						toast = "您在24小时内已经提交过该车型的点评词汇，感谢您的支持";
						break;
					// Codes outside 0 to 4 leave toast empty, the same result as offline, an empty
					// reply or a failure.
					default:
						break;
					}

				}
			} catch (Exception e) {
				LogUitl.debug(JsonParser.class, context, "JSON--Exception"
						+ e.getMessage());
			}
		}
		return toast;
	}

	/**
	 * 口碑图片
	 * 
	 * @param subid
	 * @param groups
	 */
	public void getKouBeiImages(String subid, ArrayList<ArrayList<String>> groups) {
		// Appends three lists to groups without clearing it, so calling twice yields six lists.
		// Each list holds the w, m and q URLs in that order, followed by the first button's id
		// as text.
		ArrayList<String> group = new ArrayList<String>();
		group.add("http://data.auto.sina.com.cn/car_comment/koubeiTrend.php?subid="
				+ subid + "&type=w");
		group.add("http://data.auto.sina.com.cn/car_comment/koubeiTrend.php?subid="
				+ subid + "&type=m");
		group.add("http://data.auto.sina.com.cn/car_comment/koubeiTrend.php?subid="
				+ subid + "&type=q");
		group.add(String.valueOf(R.id.bt1_check4));
		ArrayList<String> child = new ArrayList<String>();
		child.add("http://data.auto.sina.com.cn/car_comment/koubeiDetails.php?subid="
				+ subid + "&type=w");
		child.add("http://data.auto.sina.com.cn/car_comment/koubeiDetails.php?subid="
				+ subid + "&type=m");
		child.add("http://data.auto.sina.com.cn/car_comment/koubeiDetails.php?subid="
				+ subid + "&type=q");
		child.add(String.valueOf(R.id.bt1_check4));
		ArrayList<String> group2 = new ArrayList<String>();
		group2.add("http://data.auto.sina.com.cn/car_comment/koubeiContrast.php?subid="
				+ subid + "&type=w");
		group2.add("http://data.auto.sina.com.cn/car_comment/koubeiContrast.php?subid="
				+ subid + "&type=m");
		group2.add("http://data.auto.sina.com.cn/car_comment/koubeiContrast.php?subid="
				+ subid + "&type=q");
		group2.add(String.valueOf(R.id.bt1_check4));
		// The order of adding fixes the indexes: the koubeiTrend list goes in first, then
		// koubeiDetails, then koubeiContrast. Each is built from the same subid, which is not
		// URL-encoded.
		groups.add(group);
		groups.add(child);
		groups.add(group2);
	}
}
