/*
 * Fetches car model and price, brand, comment, update and news data over HTTP and turns the JSON
 * replies into bean objects. Each public method builds a request URL (or form parameters), checks
 * connectivity through NetWorkInfo, posts through ProtocolClient, rewrites bare JSON null values
 * to empty strings, then hands the text to a private parser that fills a list or bean. Most
 * methods catch and log network and parse failures and keep whatever was built before the failure,
 * while the news methods let exceptions reach the caller. The shared instance keeps no per-request
 * state; callers pass in the lists or beans to fill.
 */
package com.sina.dao;

import android.content.Context;
import android.util.Log;

import com.sina.bean.CarType;
import com.sina.bean.Message;
import com.sina.bean.MessageList;
import com.sina.bean.ModelOrPrice;
import com.sina.bean.ModelOrPriceList;
import com.sina.bean.New;
import com.sina.bean.NewList;
import com.sina.bean.PingPai;
import com.sina.bean.UpdataInfo;
import com.sina.log.LogUitl;
import com.sina.protocol.NetWorkInfo;
import com.sina.protocol.ProtocolClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserFactory
{
  /**
   * Stays null until the first getInstance call creates the instance.
   */
  private static JsonParserFactory mJsonParser = null;
  public static int count = 0;

  private JsonParserFactory()
  {
  }

  /**
   * Creates the instance on the first call and returns that same object afterwards; with the
   * constructor private, this is the only way to obtain one.
   */
  public static JsonParserFactory getInstance()
  {
    if (mJsonParser == null)
      mJsonParser = new JsonParserFactory();
    return mJsonParser;
  }

  /**
   * Copies the string fields of one JSON object into the given bean, in the order listed.
   * getString throws on a missing key, and the empty catch ends the copying there, so later fields
   * keep their previous values. For example, if "bbs" is absent, subid through hit_standard are
   * set and bbs through clicks are not. The bean is still returned to the caller's list either
   * way.
   */
  private static void parseModelOrPrice(JSONObject lJSONObject, ModelOrPrice lModelOrPrice)
  {
    try
    {
      lModelOrPrice.subid = lJSONObject.getString("subid");
      lModelOrPrice.gid = lJSONObject.getString("gid");
      lModelOrPrice.bid = lJSONObject.getString("bid");
      lModelOrPrice.cname = lJSONObject.getString("cname");
      lModelOrPrice.stylelist = lJSONObject.getString("stylelist");
      lModelOrPrice.focus_img_lists = lJSONObject.getString("focus_img_lists");
      lModelOrPrice.hit_standard = lJSONObject.getString("hit_standard");
      lModelOrPrice.bbs = lJSONObject.getString("bbs");
      lModelOrPrice.outprice = lJSONObject.getString("outprice");
      lModelOrPrice.pub_price_area = lJSONObject.getString("pub_price_area");
      lModelOrPrice.effluent_standard = lJSONObject.getString("effluent_standard");
      lModelOrPrice.market_report = lJSONObject.getString("market_report");
      lModelOrPrice.auto_type = lJSONObject.getString("auto_type");
      lModelOrPrice.act_price = lJSONObject.getString("act_price");
      lModelOrPrice.environment_policy = lJSONObject.getString("environment_policy");
      lModelOrPrice.initial_miles = lJSONObject.getString("initial_miles");
      lModelOrPrice.spell = lJSONObject.getString("spell");
      lModelOrPrice.clicks = lJSONObject.getString("clicks");
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Every list method below differs only in the query value it sends and delegates to
   * getModelOrPriceType. They therefore share its act_price filtering and its result of at least
   * one entry.
   */
  public ArrayList<ModelOrPrice> getWXModelOrPriceList(Context context)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?t=wx&oe=utf-8";
    return getModelOrPriceType(context, url);
  }

  public ArrayList<ModelOrPrice> getXXModelOrPriceList(Context context)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?t=xx&oe=utf-8";
    return getModelOrPriceType(context, url);
  }

  public ArrayList<ModelOrPrice> getJCXModelOrPriceList(Context context)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?t=jcx&oe=utf-8";
    return getModelOrPriceType(context, url);
  }

  public ArrayList<ModelOrPrice> getZXModelOrPriceList(Context context)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?t=zx&oe=utf-8";
    return getModelOrPriceType(context, url);
  }

  public ArrayList<ModelOrPrice> getZDXModelOrPriceList(Context context)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?t=zdx&oe=utf-8";
    return getModelOrPriceType(context, url);
  }

  public ArrayList<ModelOrPrice> getSUVModelOrPriceList(Context context)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?t=s&oe=utf-8";
    return getModelOrPriceType(context, url);
  }

  public ArrayList<ModelOrPrice> getMPVModelOrPriceList(Context context)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?t=m&oe=utf-8";
    return getModelOrPriceType(context, url);
  }

  public ArrayList<ModelOrPrice> getHHModelOrPriceList(Context context)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?t=hh&oe=utf-8";
    return getModelOrPriceType(context, url);
  }

  public ArrayList<ModelOrPrice> getPCModelOrPriceList(Context context)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?t=pc&oe=utf-8";
    return getModelOrPriceType(context, url);
  }

  public ArrayList<ModelOrPrice> getXNYModelOrPriceList(Context context)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?t=xny&oe=utf-8";
    return getModelOrPriceType(context, url);
  }

  public ArrayList<ModelOrPrice> getWKModelOrPriceList(Context context)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?t=wk&oe=utf-8";
    return getModelOrPriceType(context, url);
  }

  public ArrayList<ModelOrPrice> getPKModelOrPriceList(Context context)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?t=pk&oe=utf-8";
    return getModelOrPriceType(context, url);
  }

  public ArrayList<ModelOrPrice> getKCModelOrPriceList(Context context)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?t=kc&oe=utf-8";
    return getModelOrPriceType(context, url);
  }

  public ArrayList<ModelOrPrice> getFCModelOrPriceList(Context context)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?t=fc&oe=utf-8";
    return getModelOrPriceType(context, url);
  }

  public ArrayList<ModelOrPrice> getGNCModelOrPriceList(Context context)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?t=gnc&oe=utf-8";
    return getModelOrPriceType(context, url);
  }

  /**
   * The Part methods select by the p parameter, with values price01 to price09, instead of t; the
   * rest of the flow is the same.
   */
  public ArrayList<ModelOrPrice> getPart1ModelOrPriceList(Context context)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?p=price01&oe=utf-8";
    return getModelOrPriceType(context, url);
  }

  public ArrayList<ModelOrPrice> getPart2ModelOrPriceList(Context context)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?p=price02&oe=utf-8";
    return getModelOrPriceType(context, url);
  }

  public ArrayList<ModelOrPrice> getPart3ModelOrPriceList(Context context)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?p=price03&oe=utf-8";
    return getModelOrPriceType(context, url);
  }

  public ArrayList<ModelOrPrice> getPart4ModelOrPriceList(Context context)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?p=price04&oe=utf-8";
    return getModelOrPriceType(context, url);
  }

  public ArrayList<ModelOrPrice> getPart5ModelOrPriceList(Context context)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?p=price05&oe=utf-8";
    return getModelOrPriceType(context, url);
  }

  public ArrayList<ModelOrPrice> getPart6ModelOrPriceList(Context context)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?p=price06&oe=utf-8";
    return getModelOrPriceType(context, url);
  }

  public ArrayList<ModelOrPrice> getPart7ModelOrPriceList(Context context)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?p=price07&oe=utf-8";
    return getModelOrPriceType(context, url);
  }

  public ArrayList<ModelOrPrice> getPart8ModelOrPriceList(Context context)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?p=price08&oe=utf-8";
    return getModelOrPriceType(context, url);
  }

  public ArrayList<ModelOrPrice> getPart9ModelOrPriceList(Context context)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?p=price09&oe=utf-8";
    return getModelOrPriceType(context, url);
  }

  /**
   * Returns the parsed list, or a list holding one blank ModelOrPrice when offline, when the reply
   * is null or empty, or when parsing yields nothing. Callers can therefore read index 0 without a
   * size check, but they must tell a blank entry from real data themselves.
   */
  private ArrayList<ModelOrPrice> getModelOrPriceType(Context context, String url)
  {
    LogUitl.debug(JsonParser.class, context, "URL" + url);
    HashMap<String, String> requestParams = new HashMap<String, String>();
    ArrayList<ModelOrPrice> dataList = new ArrayList<ModelOrPrice>();
    // When offline, no request is made and the list reaches the placeholder step below still
    // empty.
    if (NetWorkInfo.isConencting(context))
      try
      {
        // An empty parameter map is posted because the whole query is already in the URL.
        String result = ProtocolClient.getNewProtocolClient().postFormData(context, url, requestParams);
        if ((result != null) && (!"".equals(result)))
        {
          // Replaces a bare null that follows a colon, comma or open bracket and comes before a
          // comma, brace or bracket with an empty string literal. For example, {"a":null,"b":1}
          // becomes {"a":"","b":1}. Later getString calls then yield "" for those keys, which the
          // empty-string checks rely on.
          result = result.replaceAll("([:,\\[]\\s*)null(?=\\s*[,}\\]])", "$1\"\"");
          parseModelOrPriceList(dataList, result);
        }
      }
      catch (Exception ex)
      {
        // A failure partway through parsing leaves the entries already added in dataList, so a
        // partial list can be returned.
        LogUitl.debug(JsonParser.class, context, "JSON--Exception" + ex.getMessage());
      }
    // Callers always get at least one (empty) entry
    if (dataList.size() == 0)
      dataList.add(new ModelOrPrice());
    return dataList;
  }

  /**
   * Parses a JSON array of objects and appends a bean for each one whose act_price is not empty.
   * Items with an empty act_price are dropped, so the result can be shorter than the array.
   */
  private void parseModelOrPriceList(ArrayList<ModelOrPrice> dataList, String result) throws JSONException
  {
    JSONArray jaList = new JSONArray(result);
    int size = jaList.length();
    if (size > 0)
    {
      for (int i = 0; i < size; i++)
      {
        JSONObject j = jaList.getJSONObject(i);
        // This getString is outside any catch here: an element without act_price throws
        // JSONException, which ends the loop and reaches the caller's catch with the earlier
        // entries already appended.
        String act_price = j.getString("act_price");
        // After the null rewrite, a null act_price reads as "" and the item is skipped.
        if (!"".equals(act_price))
        {
          ModelOrPrice mModelOrPrice = new ModelOrPrice();
          parseModelOrPrice(j, mModelOrPrice);
          dataList.add(mModelOrPrice);
        }
      }
  
      System.gc();
    }
  }

  /**
   * Builds a flat list that mixes one-letter String headers with PingPai objects. Each header is
   * added just before the first brand whose chinese value starts with that letter. It returns null
   * when offline, when the reply is null or empty, when the top-level array has no elements, or
   * when the top-level parse fails. The declared JSONException is never thrown, because every
   * parse step here is caught inside.
   */
  public ArrayList<Object> getPingPaiList(Context context) throws JSONException
  {
    String url = "http://data.autos.example/car/api/get_all_big_brands.php?sub_list=1&oe=utf-8";
    HashMap<String, String> requestParams = new HashMap<String, String>();
    ArrayList<Object> pinPaiList = null;
    if (NetWorkInfo.isConencting(context))
      try
      {
        String result = ProtocolClient.getNewProtocolClient().postFormData(context, url, requestParams);
        if ((result != null) && (!"".equals(result)))
        {
          result = result.replaceAll("([:,\\[]\\s*)null(?=\\s*[,}\\]])", "$1\"\"");
          JSONArray nJSONArray = new JSONArray(result);
          int nlength = nJSONArray.length();
          if (nlength > 0)
          {
            // Holds index letters (String) interleaved with the brands (PingPai)
            pinPaiList = new ArrayList<Object>();
            // Each brand is parsed in its own try, so one malformed brand is logged and skipped
            // without losing the others.
            for (int i = 0; i < nlength; i++)
              try
              {
                JSONObject nJSONObject = nJSONArray.getJSONObject(i);
                PingPai mPingPai = new PingPai();
                mPingPai.bid = nJSONObject.getString("bid");
                mPingPai.cname = nJSONObject.getString("cname");
                mPingPai.chinese = nJSONObject.getString("chinese");
                mPingPai.logo = nJSONObject.getString("logo");
                mPingPai.url = nJSONObject.getString("url");
                // Brands with an empty cname get neither a header nor a list entry.
                if (!"".equals(mPingPai.cname))
                {
                  // Takes the first character of chinese, upper-cased; for example, "abc" gives
                  // "A". An empty chinese value throws here, before the header is added, so the
                  // brand is skipped by the catch below.
                  String lableLatter = mPingPai.chinese.toUpperCase().substring(0, 1);
                  // The contains check runs over the whole mixed list, so each letter appears
                  // once, at the position of the first brand that uses it. Letters are not sorted
                  // here; their order follows the server's order.
                  if (!pinPaiList.contains(lableLatter))
                    pinPaiList.add(lableLatter);
                  // A missing brand_list throws after the header was added, so the header can
                  // remain without a brand following it.
                  JSONArray brand_list = nJSONObject.getJSONArray("brand_list");
                  int size = brand_list.length();
                  if (size > 0)
                    for (int j = 0; j < size; j++)
                    {
                      JSONObject mJSONObject = brand_list.getJSONObject(j);
                      String cname = mJSONObject.getString("cname");
                      if (!"".equals(cname))
                      {
                        // An inner brand is listed only if its subbrand_list has elements. Its
                        // cname String is then followed in brand_list by one ModelOrPrice per
                        // sub-brand.
                        JSONArray sJSONArray = mJSONObject.getJSONArray("subbrand_list");
                        int sSize = sJSONArray.length();
                        if (sSize > 0)
                        {
                          // The contains check keeps a repeated cname from being added twice, but
                          // the sub-brands of the repeat are still appended after the existing
                          // entries.
                          if (!mPingPai.brand_list.contains(cname))
                            mPingPai.brand_list.add(cname);
                          for (int s = 0; s < sSize; s++)
                          {
                            ModelOrPrice sModelOrPrice = new ModelOrPrice();
                            JSONObject smJSONObject = sJSONArray.getJSONObject(s);
                            parseModelOrPrice(smJSONObject, sModelOrPrice);
                            mPingPai.brand_list.add(sModelOrPrice);
                          }
                        }
                      }
                    }
                  // The brand is added only after all of its nested lists parsed without an
                  // exception.
                  pinPaiList.add(mPingPai);
                }
              }
              catch (Exception ex)
              {
                LogUitl.debug(JsonParser.class, context, "JSON--Exception" + ex.getMessage());
              }
          }
        }
      }
      catch (Exception ex)
      {
        LogUitl.debug(JsonParser.class, context, "JSON--Exception" + ex.getMessage());
      }
    // This is still null in each of the cases listed for this method, so callers must null-check
    // before use.
    return pinPaiList;
  }

  /**
   * Fills messageList.cmsglist with the comments for the given news id, replacing the previous
   * contents only when a non-empty reply arrives. When offline, or when the reply is null or
   * empty, the existing contents are left untouched.
   */
  public void getMessageList(Context context, String newID, MessageList messageList)
  {
    String url = "http://m.portal.example/3g/pro/proc/comment/cmntListInterface.php?newsid=33-2-" + newID + "&ch=qc";
    LogUitl.debug(JsonParser.class, context, "URL" + url);
    HashMap<String, String> requestParams = new HashMap<String, String>();
    if (NetWorkInfo.isConencting(context))
      try
      {
        String result = ProtocolClient.getNewProtocolClient().postFormData(context, url, requestParams);
        LogUitl.debug(JsonParser.class, context, "RESULT" + result);
        if ((result != null) && (!"".equals(result)))
        {
          // Clearing happens before parsing, so a reply without a cmsglist array leaves the list
          // empty rather than unchanged.
          messageList.cmsglist.clear();
          result = result.replaceAll("([:,\\[]\\s*)null(?=\\s*[,}\\]])", "$1\"\"");
          JSONObject lJSONObject = new JSONObject(result);
          JSONArray nJSONArray = lJSONObject.getJSONArray("cmsglist");
          parseCmsglist(messageList, nJSONArray);
        }
      }
      catch (Exception ex)
      {
        LogUitl.debug(JsonParser.class, context, "JSON--Exception" + ex.getMessage());
      }
  }

  /**
   * Never returns null: when offline, or when the reply is empty or fails to parse, the caller
   * gets a fresh UpdataInfo with its default field values.
   */
  public UpdataInfo getUpdataInfo(Context context, String currVersion)
  {
    String url = "http://photo.autos.example/interface/iphone/iphoto/ad_update.php?type=4&ver=" + currVersion;
    LogUitl.debug(JsonParser.class, context, "URL" + url);
    // Logs the request URL to the Android log under the "test" tag, in addition to LogUitl.
    Log.i("test", "url : " + url);
    HashMap<String, String> requestParams = new HashMap<String, String>();
    UpdataInfo mUpdataInfo = new UpdataInfo();
    if (NetWorkInfo.isConencting(context))
      try
      {
        String result = ProtocolClient.getNewProtocolClient().postFormData(context, url, requestParams);
        LogUitl.debug(JsonParser.class, context, "RESULT" + result);
        if ((result == null) || ("".equals(result)))
          return mUpdataInfo;
        result = result.replaceAll("([:,\\[]\\s*)null(?=\\s*[,}\\]])", "$1\"\"");
        JSONObject nJSONObject = new JSONObject(result);
        // The required keys are read in order; a missing "update" skips desc and url as well,
        // while a missing "txt" keeps update set.
        mUpdataInfo.update = nJSONObject.getString("update");
        mUpdataInfo.desc = nJSONObject.getString("txt");
        // url is optional: the inner catch lets a reply without it keep update and desc.
        try
        {
          mUpdataInfo.url = nJSONObject.getString("url");
        }
        catch (Exception e)
        {
        }
      }
      catch (Exception ex)
      {
        LogUitl.debug(JsonParser.class, context, "JSON--Exception" + ex.getMessage());
      }
    return mUpdataInfo;
  }

  /**
   * Sends the comment text inside the query string and returns true only when the trimmed reply
   * body is exactly "success". In every other case it returns false, including when offline, when
   * the reply is empty, and when the request throws.
   */
  public boolean publishNewOpinion(Context context, String newsid, String content)
  {
    boolean isSuccess = false;
    String s = "";
    try
    {
      // GBK is used for percent-encoding; if the platform rejects it, s stays empty and an empty
      // content value is sent.
      s = URLEncoder.encode(content, "GBK");
    }
    catch (UnsupportedEncodingException e)
    {
    }
    String url = "http://m.portal.example/3g/pro/proc/comment/cmntWriteInterface.php?content=" + s + "&newsid=33-2-" + newsid + "&ch=qc";
    LogUitl.debug(JsonParser.class, context, "URL" + url);
    HashMap<String, String> requestParams = new HashMap<String, String>();
    if (NetWorkInfo.isConencting(context))
      try
      {
        String result = ProtocolClient.getNewProtocolClient().postFormData(context, url, requestParams);
        LogUitl.debug(JsonParser.class, context, "RESULT" + result);
        if ((result != null) && (!"".equals(result)))
        {
          // Unlike the other methods, this replaces every "null" substring anywhere in the reply,
          // not only bare JSON values, before the comparison.
          result = result.replace("null", "\"\"");
          result = result.trim();
          if ("success".equals(result))
            isSuccess = true;
        }
      }
      catch (Exception ex)
      {
        LogUitl.debug(JsonParser.class, context, "JSON--Exception" + ex.getMessage());
      }
    return isSuccess;
  }

  /**
   * Requests the same comment list as getMessageList but only counts its cmsglist entries, without
   * parsing them. It returns 0 when offline, when the reply is empty, or when any step fails.
   */
  public int getMessageListCount(Context context, String newID)
  {
    // This local shadows the static field count, which this method leaves unchanged.
    int count = 0;
    String url = "http://m.portal.example/3g/pro/proc/comment/cmntListInterface.php?newsid=33-2-" + newID + "&ch=qc";
    LogUitl.debug(JsonParser.class, context, "URL" + url);
    HashMap<String, String> requestParams = new HashMap<String, String>();
    if (NetWorkInfo.isConencting(context))
      try
      {
        String result = ProtocolClient.getNewProtocolClient().postFormData(context, url, requestParams);
        LogUitl.debug(JsonParser.class, context, "RESULT" + result);
        if ((result != null) && (!"".equals(result)))
        {
          result = result.replaceAll("([:,\\[]\\s*)null(?=\\s*[,}\\]])", "$1\"\"");
          JSONObject lJSONObject = new JSONObject(result);
          // The inner catch covers a reply that parses as an object but has no cmsglist array, and
          // resets the count to 0.
          try
          {
            JSONArray nJSONArray = lJSONObject.getJSONArray("cmsglist");
            count = nJSONArray.length();
          }
          catch (Exception ex)
          {
            LogUitl.debug(JsonParser.class, context, "JSON--Exception" + ex.getMessage());
            count = 0;
          }
        }
      }
      catch (Exception ex)
      {
        LogUitl.debug(JsonParser.class, context, "JSON--Exception" + ex.getMessage());
      }
    return count;
  }

  /**
   * Appends one Message per array element. An element missing any of the keys is skipped whole,
   * because the add comes after all the reads.
   */
  private void parseCmsglist(MessageList messageList, JSONArray nJSONArray)
  {
    int size = nJSONArray.length();
    if (size > 0)
    {
      for (int i = 0; i < size; i++)
        try
        {
          JSONObject sJSONObject = nJSONArray.getJSONObject(i);
          Message nMessage = new Message();
          nMessage.mid = sJSONObject.getString("mid");
          nMessage.rid = sJSONObject.getString("rid");
          nMessage.vote = sJSONObject.getString("vote");
          nMessage.ip = sJSONObject.getString("ip");
          nMessage.area = sJSONObject.getString("area");
          nMessage.uid = sJSONObject.getString("uid");
          nMessage.nick = sJSONObject.getString("nick");
          nMessage.time = sJSONObject.getString("time");
          nMessage.content = sJSONObject.getString("content");
          nMessage.config = sJSONObject.getString("config");
          messageList.cmsglist.add(nMessage);
        }
        catch (Exception e)
        {
        }
      System.gc();
    }
  }

  /**
   * Clears the list first, so a failed or offline request leaves it empty rather than holding the
   * old data.
   */
  public void getModelOrPriceList(Context context, ModelOrPriceList mModelOrPriceList)
  {
    mModelOrPriceList.data.clear();
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php?tuijian=10";
    getModelOrPriceList(context, url, mModelOrPriceList);
  }

  /**
   * Uses the GB2312 variant of the post call; the reply must be a top-level JSON array.
   */
  private void getModelOrPriceList(Context context, String url, ModelOrPriceList mModelOrPriceList)
  {
    LogUitl.debug(JsonParser.class, context, "URL" + url);
    HashMap<String, String> requestParams = new HashMap<String, String>();
    if (NetWorkInfo.isConencting(context))
      try
      {
        String result = ProtocolClient.getNewProtocolClient().postFormDataGB2312(context, url, requestParams);
        LogUitl.debug(JsonParser.class, context, "RESULT" + result);
        if ((result != null) && (!"".equals(result)))
        {
          result = result.replaceAll("([:,\\[]\\s*)null(?=\\s*[,}\\]])", "$1\"\"");
          JSONArray mJSONArray = new JSONArray(result);
          parsedata(context, mModelOrPriceList, mJSONArray);
        }
      }
      catch (Exception ex)
      {
        LogUitl.debug(JsonParser.class, context, "JSON--Exception" + ex.getMessage());
      }
  }

  /**
   * Appends up to eight parsed beans; for example, a 12-element array yields its first 8. Elements
   * that fail are logged and skipped, and the cap counts them too.
   */
  private void parsedata(Context context, ModelOrPriceList mModelOrPriceList, JSONArray mJSONArray)
  {
    int size = mJSONArray.length();
    if (size > 0)
    {
      // The cap is on array positions read, not on beans added, so failures can leave fewer than
      // eight.
      if (size > 8)
        size = 8;
      for (int i = 0; i < size; i++)
      {
        try
        {
          ModelOrPrice mModelOrPrice = new ModelOrPrice();
          JSONObject hJSONObject = mJSONArray.getJSONObject(i);
          parseModelOrPrice(hJSONObject, mModelOrPrice);
          mModelOrPriceList.data.add(mModelOrPrice);
        }
        catch (Exception ex)
        {
          LogUitl.debug(JsonParser.class, context, "JSON--Exception" + ex.getMessage());
        }
      }
    }
    System.gc();
  }

  /**
   * These six news methods differ only in the type value, 1 to 6, and all pass the page number
   * through to getNewByType.
   */
  public void getNewList(Context context, NewList newList, int page)
    throws Exception
  {
    String url = "http://203.0.113.10/interface/get_new_list_by_type_autosite_focus_json.php?type=1" + "&page=" + page;
    getNewByType(context, url, newList, page);
  }

  public void getNewCarDynamicNewList(Context context, NewList newList, int page) throws Exception
  {
    String url = "http://203.0.113.10/interface/get_new_list_by_type_autosite_focus_json.php?type=2" + "&page=" + page;
    getNewByType(context, url, newList, page);
  }

  public void getManagedGuideNewList(Context context, NewList newList, int page) throws Exception
  {
    String url = "http://203.0.113.10/interface/get_new_list_by_type_autosite_focus_json.php?type=3" + "&page=" + page;
    getNewByType(context, url, newList, page);
  }

  public void getCutPricesNewList(Context context, NewList newList, int page) throws Exception
  {
    String url = "http://203.0.113.10/interface/get_new_list_by_type_autosite_focus_json.php?type=4" + "&page=" + page;
    getNewByType(context, url, newList, page);
  }

  public void getIndustryNewList(Context context, NewList newList, int page) throws Exception
  {
    String url = "http://203.0.113.10/interface/get_new_list_by_type_autosite_focus_json.php?type=5" + "&page=" + page;
    getNewByType(context, url, newList, page);
  }

  public void getAllNewList(Context context, NewList newList, int page) throws Exception
  {
    String url = "http://203.0.113.10/interface/get_new_list_by_type_autosite_focus_json.php?type=6" + "&page=" + page;
    getNewByType(context, url, newList, page);
  }

  /**
   * Fetches one page of news into newList. Unlike the other fetchers it has no catch, so network
   * and JSON errors reach the caller, and being offline raises a RuntimeException. Because it
   * sleeps first, it blocks the calling thread for at least 700 ms and must not run on a thread
   * that cannot block.
   */
  private void getNewByType(Context context, String url, NewList newList, int page) throws Exception
  {
    LogUitl.debug(JsonParser.class, context, "URL" + url);
    // The fixed 700 ms pause runs before every request, including when offline.
    Thread.sleep(700L);
    HashMap<String, String> requestParams = new HashMap<String, String>();
    if (NetWorkInfo.isConencting(context))
    {
      String result = ProtocolClient.getNewProtocolClient().postFormData(context, url, requestParams);
      if ((result != null) && (!"".equals(result)))
      {
        // Page 1 starts a fresh listing, so both lists are cleared; later pages append. The
        // clearing happens only after a non-empty reply, so a failed page-1 load keeps the old
        // items.
        if (page == 1)
        {
          newList.fiveList.clear();
          newList.nextall.clear();
        }
        result = result.replaceAll("([:,\\[]\\s*)null(?=\\s*[,}\\]])", "$1\"\"");
        // A plain text substitution over the whole reply, applied before JSON parsing, that
        // changes every occurrence of that file-name suffix in image and other values.
        result = result.replace("570.jpg", "140.jpg");
        // Strips the HTML non-breaking-space entity from all text before parsing.
        result = result.replace("&nbsp;", "");
        JSONObject lJSONObject = new JSONObject(result);
        JSONArray dJSONArray = lJSONObject.getJSONArray("data");
        int size = dJSONArray.length();
        if (size > 0)
        {
          New mNew = null;
          // When isNeedFive is set, positions 0 to 4 of each page are handled apart from the rest.
          // On page 1 they go to fiveList; on later pages they are added to neither list. With 20
          // items, page 1 gives five to fiveList and 15 to nextall, and page 2 adds only 15 to
          // nextall.
          if (newList.isNeedFive)
          {
            // The first five items of page one go to the focus list
            for (int i = 0; i < size; i++)
            {
              mNew = parseNewdata(context, dJSONArray, mNew, i);
              if (i < 5)
              {
                if (page == 1)
                  newList.fiveList.add(mNew);
              }
              else
                newList.nextall.add(mNew);
            }
          }
          else
          {
            // Without isNeedFive, every item of every page is appended to nextall.
            for (int i = 0; i < size; i++)
            {
              mNew = parseNewdata(context, dJSONArray, mNew, i);
              newList.nextall.add(mNew);
            }
          }
        }
      }
    }
    else
    {
      Log.i("test", "网络异常");
      throw new RuntimeException("网络异常");
    }
  }

  /**
   * Ignores the incoming mNew and builds a new New for position i. If a key is missing or the
   * element is not an object, the exception is logged and the partly filled object is returned, so
   * the caller still appends it.
   */
  private New parseNewdata(Context context, JSONArray dJSONArray, New mNew, int i)
  {
    try
    {
      mNew = new New();
      JSONObject f = dJSONArray.getJSONObject(i);
      mNew.newsid = f.getString("newsid");
      mNew.title = f.getString("title");
      mNew.link = f.getString("link");
      mNew.url = f.getString("url");
      mNew.source = f.getString("source");
      mNew.img = f.getString("img");
      mNew.desc = f.getString("desc");
    }
    catch (Exception ex)
    {
      LogUitl.debug(JsonParser.class, context, "JSON--Exception" + ex.getMessage());
    }
    return mNew;
  }

  /**
   * Searches by keyword and replaces the contents of the given list with the results. The list is
   * cleared before any request, so offline or failed searches leave it empty.
   */
  public void getCarTypeList(Context context, String keyword, ArrayList<CarType> messageList)
  {
    String url = "http://data.autos.example/car/api/get_subbrand_info_by_type.php";
    LogUitl.debug(JsonParser.class, context, "URL" + url);
    messageList.clear();
    HashMap<String, String> requestParams = new HashMap<String, String>();
    // Unlike the other fetchers, the query goes as form parameters rather than in the URL.
    requestParams.put("oe", "utf-8");
    requestParams.put("keyword", keyword);
    if (NetWorkInfo.isConencting(context))
      try
      {
        String result = ProtocolClient.getNewProtocolClient().postFormData(context, url, requestParams);
        LogUitl.debug(JsonParser.class, context, "RESULT" + result);
        if ((result != null) && (!"".equals(result)))
        {
          result = result.replaceAll("([:,\\[]\\s*)null(?=\\s*[,}\\]])", "$1\"\"");
          JSONArray mJSONArray = new JSONArray(result);
          parseCarTypeList(messageList, mJSONArray);
        }
      }
      catch (Exception ex)
      {
        LogUitl.debug(JsonParser.class, context, "JSON--Exception" + ex.getMessage());
      }
  }

  /**
   * Same field mapping as parseModelOrPrice plus price_area, but an element missing any key is
   * skipped whole, because the add is the last step of the try.
   */
  private void parseCarTypeList(ArrayList<CarType> messageList, JSONArray mJSONArray)
  {
    int size = mJSONArray.length();
    if (size > 0)
    {
      for (int i = 0; i < size; i++)
        try
        {
          CarType nCarType = new CarType();
          JSONObject nJSONObject = mJSONArray.getJSONObject(i);
          nCarType.subid = nJSONObject.getString("subid");
          nCarType.gid = nJSONObject.getString("gid");
          nCarType.bid = nJSONObject.getString("bid");
          nCarType.cname = nJSONObject.getString("cname");
          nCarType.stylelist = nJSONObject.getString("stylelist");
          nCarType.focus_img_lists = nJSONObject.getString("focus_img_lists");
          nCarType.hit_standard = nJSONObject.getString("hit_standard");
          nCarType.bbs = nJSONObject.getString("bbs");
          nCarType.outprice = nJSONObject.getString("outprice");
          nCarType.price_area = nJSONObject.getString("price_area");
          nCarType.pub_price_area = nJSONObject.getString("pub_price_area");
          nCarType.effluent_standard = nJSONObject.getString("effluent_standard");
          nCarType.market_report = nJSONObject.getString("market_report");
          nCarType.auto_type = nJSONObject.getString("auto_type");
          nCarType.act_price = nJSONObject.getString("act_price");
          nCarType.environment_policy = nJSONObject.getString("environment_policy");
          nCarType.initial_miles = nJSONObject.getString("initial_miles");
          nCarType.spell = nJSONObject.getString("spell");
          nCarType.clicks = nJSONObject.getString("clicks");
          messageList.add(nCarType);
        }
        catch (Exception e)
        {
        }
      System.gc();
    }
  }
}
