/*
 * Fetches ad data for one slot off the UI thread. doInBackground takes the first AdRequest and
 * calls executeAdRequest, which gets its context, posid and request path from the AdController,
 * reads the HTTP reply, and parses it into AdInfo objects. It caches image files locally and hands
 * the kept entries to the controller's saveDb. The result is an ErrorCode that is null on success,
 * and onPostExecute reports it back to the same controller.
 */
package cn.galvevio.mobileads;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import cn.galvevio.mobileads.AdRequest.ErrorCode;
import cn.galvevio.mobileads.util.AdUtil;
import cn.galvevio.mobileads.util.AdUtil.NetStatus;
import cn.galvevio.mobileads.util.LogUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从网络获取广告数据，并缓存所需的广告图片到本地
 */
public final class AdContentLoader extends AsyncTask<AdRequest, String, AdRequest.ErrorCode> {

    public static final String ADHOST = "ads.provider.example";
    private static final String ADURL = "/selectjson.php";

    private AdController mAdController;
    public AdRequest.ErrorCode errorCode;


    public AdContentLoader(AdController adController) {
        mAdController = adController;
        errorCode = null;
        // The activity is checked only for logging; construction goes on when it is null, and
        // executeAdRequest later takes its Context from the same controller call.
        Activity activity = adController.getCurrentActivity();
        if (activity == null) {
           LogUtils.warning("activity was null while trying to create an cn.galvevio.mobileads.AdLoader.");
        }
    }

    /**
     * 保存广告内容数据到本地数据库中
     *
     * @param posid  posid id
     * @param adInfo adInfo
     */
    private void saveDb(String posid, List<AdInfo> adInfo) {
        // Storage is delegated entirely to the controller, keyed by posid.
        mAdController.saveDb(posid, adInfo);
    }

    /**
     * 请求网络数据，解析成AdInfo对象并保存
     *
     * @param adRequest 请求
     * @return AdRequest.ErrorCode，成功时为null
     */
    private AdRequest.ErrorCode executeAdRequest(AdRequest adRequest) {
        // Locking on this serializes executeAdRequest calls on the same loader instance.
        synchronized (this) {
            Context ctx = mAdController.getCurrentActivity();
            String posid = mAdController.getPosid();
            NetStatus netstatus = AdUtil.getNetStatus(ctx);
            String path = mAdController.buildPath(ctx, ADURL, netstatus);
            HttpURLConnection conn = AdUtil.getConnection(ADHOST, path, netstatus);
            LogUtils.warning("获取广告时： posid:" + posid + " 广告位上传数据:" + path);
            LogUtils.debug("netstatus:" + netstatus);
            // An unknown network status or a null connection both return NETWORK_ERROR before any
            // request property is set.
            if (netstatus.equals(NetStatus.UNKNOW)) {
                return ErrorCode.NETWORK_ERROR;
            } else if (conn == null) {
                return ErrorCode.NETWORK_ERROR;
            }
            conn.setRequestProperty("currentnet", netstatus + "");
            AdUtil.setRequestHeaders(conn);

            // Read and connect timeouts are 10000 ms each.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setDoInput(true);
            StringBuilder strBuilder = null;

            try {
                conn.connect();
                LogUtils.debug(" ResponseCode:" + conn.getResponseCode());
                // Any status below 300 counts as success; 300 or above throws, and that exception
                // is caught below and reported as NETWORK_ERROR like any other connection failure.
                if (conn.getResponseCode() < 300) {
                    InputStream is = conn.getInputStream();
                    strBuilder = AdUtil.inputStreamToString(is);
                } else {
                    throw new RuntimeException("connection error. responsecode:"
                            + conn.getResponseCode());
                }
            } catch (Exception e) {
                LogUtils.warning("connect err: maybe no network");
                return ErrorCode.NETWORK_ERROR;
            } finally {
                // The finally block disconnects on every path, including the return from the catch
                // block.
                conn.disconnect();
            }
            LogUtils.warning("获取广告时  posid:" + posid + " 广告位服务器返回数据:" + strBuilder);
            // 解析获取到的数据
            if (strBuilder != null && strBuilder.length() > 0) {

                // The body must end with the literal marker "OK", which is then deleted before
                // parsing, e.g. "[...]OK" becomes "[...]"; a body without it returns
                // INTERNAL_ERROR.
                if (strBuilder.toString().endsWith("OK")) {
                    LogUtils.debug("Communication success");
                } else {
                    LogUtils.debug("Communication fail");
                    return ErrorCode.INTERNAL_ERROR;
                }
                // 去除尾巴
                strBuilder.delete(strBuilder.length() - 2, strBuilder.length());
                try {

                    // A parse error or a missing key throws JSONException, which the outer catch
                    // turns into INTERNAL_ERROR, so one bad entry discards the whole batch before
                    // saveDb is reached.
                    JSONArray jsonArray = new JSONArray(strBuilder.toString());
                    List<AdInfo> aInfos = new ArrayList<AdInfo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        AdInfo adInfo = new AdInfo();
                        adInfo.setAdid(jsonObj.getString("adid"));

                        // The flag decides whether the entry is kept: text ads always are, image
                        // ads only once their file exists locally, and video or unknown types
                        // never are.
                        boolean savefile = false; // 是否保存的标识
                        String imageUrl = jsonObj.getString("imageurl");
                        adInfo.setImageUrl(imageUrl);

                        String type = jsonObj.getString("type");
                        if ("text".equals(type)) {
                            adInfo.setType(AdInfo.TYPE_TEXT);
                            savefile = true;
                        } else if ("image".equals(type)) {
                            adInfo.setType(AdInfo.TYPE_IMAGE);
                            String imageName = posid + "@" + adInfo.getAdid() + ".png";
                            File file = ctx.getFileStreamPath(imageName);
                            // An existing cached file is reused without downloading again.
                            if (file.exists() && file.isFile()) {
                                LogUtils.debug("广告图片已经存在");
                                savefile = true;
                            } else {
                                // If saving fails, savefile stays false and the ad is dropped.
                                boolean result = AdUtil.saveImage(ctx, imageUrl, imageName);
                                if (result) {
                                    savefile = true;
                                    LogUtils.debug("缓存图片成功");
                                }
                            }
                        } else if ("video".equals(type)) {
                            adInfo.setType(AdInfo.TYPE_VIDEO);
                        } else {
                            LogUtils.debug("the response date(type) is not correct");
                        }
                        // These fields are read for every entry, even for entries that will be
                        // dropped, so a missing key still fails the batch.
                        adInfo.setPosid(posid);
                        adInfo.setAdword(jsonObj.getString("adword"));
                        adInfo.setAdwordid(jsonObj.getString("adwordid"));
                        adInfo.setBegintime(jsonObj.getString("begintime"));
                        adInfo.setEndtime(jsonObj.getString("endtime"));
                        adInfo.setUrl(jsonObj.getString("url"));
                        adInfo.setAdurl(jsonObj.getString("adurl"));
                        adInfo.setDisplaytime(jsonObj.getString("displaytime"));
                        adInfo.setAdurltype(jsonObj.getInt("adurltype"));
                        adInfo.setSortnum(jsonObj.getInt("sortnum"));
                        adInfo.setDayclicknum(jsonObj.getInt("dayclicknum"));
                        adInfo.setShowclosebuttontype(jsonObj.getInt("showclosebuttontype"));
                        adInfo.setTokenid(jsonObj.getString("tokenid"));
                        LogUtils.debug(adInfo.toString());

                        if (savefile) {
                            // After the loop the list of kept entries, which may be empty, is
                            // passed to saveDb.
                            aInfos.add(adInfo);
                        }
                    }
                    // 广告信息保存到本地数据库
                    saveDb(posid, aInfos);

                } catch (Exception e) {
                    e.printStackTrace();
                    return ErrorCode.INTERNAL_ERROR;
                }

            } else {
                // A null or empty body is treated as a network failure.
                return ErrorCode.NETWORK_ERROR;
            }
            // A null return means success to doInBackground and onPostExecute.
            return null;
        }

    }

    @Override
    protected ErrorCode doInBackground(AdRequest... adRequest) {
        ErrorCode errorCode;
        try {
            // Only the first request is used, and executeAdRequest builds the URL from the
            // controller, not from this object.
            AdRequest requ = adRequest[0];
            errorCode = executeAdRequest(requ);
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = ErrorCode.INTERNAL_ERROR;
        }
        return errorCode;
    }

    @Override
    protected void onPostExecute(ErrorCode errorCode) {
        // This runs on the UI thread, so the controller callbacks may touch views.
        if (errorCode == null) {
            mAdController.onRefreshCacheSuccess();
        } else {
            mAdController.onRefreshCacheFail(errorCode);
        }
    }
}
