/*
 * Process-wide SDK singleton that keeps the application context and ad database and runs a
 * periodic statistics upload. initSDK must come first: it stores the context, opens the database
 * and schedules the first report 30 seconds later. Each report reschedules itself every
 * PV_REPORT_INTEVEL and posts the close and timeout counts of ads through PingUrl on a new thread.
 * releaseSDK stops the cycle, deletes stored ad images whose id is no longer in the database, and
 * clears the context and database references, so it must come after initSDK.
 */
package cn.galvevio.mobileads;

import android.content.Context;
import android.os.Handler;

import cn.galvevio.mobileads.util.AdUtil;
import cn.galvevio.mobileads.util.LogUtils;
import cn.galvevio.mobileads.util.SinaAdDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SinaADSDK {
	public final static double SDK_VERSION = 1.02; // sdk版本
    private static SinaADSDK sdkInit = new SinaADSDK();
    private Context curContext;
    /**
     * new Handler() binds to the Looper of the thread that first initialises this class, so every
     * scheduled report runs on that thread.
     */
    private Handler reportPvToServerHandler = new Handler();
    private ReportPvToServerRunnable reportPvToServerRunnable = new ReportPvToServerRunnable();
    public static SinaAdDB mAdDB;

    public static final String MOBILEADS_OPENER = "cn.galvevio.mobileads.AdOpener";
    public static final String AD_HOST_URL = "appad.mobile.example";
	public static final String AD_PATH_CLICK = "/click_json.php";
    public static final String AD_PATH_SELECT = "/selectjson.php";
    public static final String AD_HOST_CLICK_URL = "appclick.mobile.example";
    public static final String AD_PATH_SAVE = "/jsonsave.php";
    //pv统计上报的时间间隔
    public static int PV_REPORT_INTEVEL = 5 * 60 * 1000;
	/**
	 * The Constructor only can invoke inner.
	 */
	private SinaADSDK() {
	}

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static SinaADSDK getInstance() {
		return sdkInit;
	}

	/**
	 * <pre>
	 * 得到应用上下文
	 * 
	 * 	初始化广告数据库
	 *   启动上报PV计数Handler
	 * </pre>
	 */
	public void initSDK(Context context) {
		AdUtil.getUserAgent(context);
        curContext = context;
        mAdDB = SinaAdDB.getInstance(context);
        // The first report runs 30000 ms after init, and later ones follow the interval set in
        // reportToServer. Calling initSDK twice queues the runnable twice and so starts two report
        // cycles.
        reportPvToServerHandler.postDelayed(reportPvToServerRunnable, 30 * 1000);

	}

	/**
	 * <pre>
	 * 释放资源
	 * 
	 *   删除未使用图片
	 *   清除SDK引用的Context变量
	 * </pre>
	 * 
	 */
	public void releaseSDK() {
        // Removes the pending report so that no upload is scheduled against the context and
        // database cleared below.
        reportPvToServerHandler.removeCallbacks(reportPvToServerRunnable);
        String adidStr = mAdDB.getAllAdidsString();
        String filenameTemp = "";
        for (String filename : curContext.fileList()) {
            String[] parts = filename.split("@");
            // 不是广告图片的文件跳过
            if (parts.length < 2) {
                continue;
            }
            filenameTemp = parts[1].replace(".png", "");
            //如果图片不存在与数据库中，删除该图片
            if(!adidStr.contains(filenameTemp)) {
                curContext.deleteFile(filename);
                LogUtils.debug("删除图片：" + filename);
            }
        }
		curContext = null;
		mAdDB = null;
	}

	
   /**
     * <pre>
     *    计数上报类
     * </pre>
     */
    class ReportPvToServerRunnable implements Runnable {

        public ReportPvToServerRunnable() {

        }

        @Override
        public final void run() {
            reportToServer();
        }

        /**
         * <pre>
         * 开启线程，向服务器汇报广告的数据(关闭、超时次数)
         * </pre>
         */
        synchronized final public void reportToServer() {
            // Once releaseSDK has cleared the context, this returns without rescheduling, which
            // ends the report cycle.
            if (curContext == null) {
                return;
            }
            // 下次上报时间
            reportPvToServerHandler.postDelayed(reportPvToServerRunnable, PV_REPORT_INTEVEL);
            List<AdInfo> adInfoList = mAdDB.getAllAdListFromDB();
            if (adInfoList.isEmpty()) {
                //若无数据，不打印日志
                return;
            }
            int closeCount;
            int timeOutCount;
            final List<AdInfo> postList = new ArrayList<AdInfo>();
            for (int i = 0; i < adInfoList.size(); i++) {
                AdInfo adInfo = adInfoList.get(i);
                closeCount = adInfo.getCloseCount();
                timeOutCount = adInfo.getTimeoutCount();
                //关闭或超时次数为0的广告信息不上传
                if (closeCount == 0 && timeOutCount == 0) {
                    continue;
                }
                postList.add(adInfo);
                LogUtils.warning("添加需要上传数据的广告：" + adInfo.getAdid());
            }

            if (postList.isEmpty()) {
                LogUtils.warning("没有需要提交的数据" );
            } else {
                // The database is copied to a local because the callback runs later on another
                // thread, possibly after releaseSDK has set mAdDB to null.
                final SinaAdDB adDB = mAdDB;
                // The upload runs on a new Thread so the network call does not block the Handler's
                // thread. On success each posted ad id is recorded through the database, and on
                // failure nothing is recorded.
                new Thread(new PingUrl(AD_HOST_URL, AD_PATH_SAVE,
                        buildPostParams(postList), curContext, new PingUrl.HandlerPingUrlReslut() {

                    @Override
                    public void pingSuccess() {
                        // 上报成功后记录已上传的广告信息
                        for (AdInfo adInfo : postList) {
                            adDB.recordPingSuccess(adInfo.getAdid());
                        }
                    }

                    @Override
                    public void pingFail() {
                        // 此处暂不处理
                    }
                })).start();
            }
        }

        /**
         * Wraps all ads into one JSON array, sent as the single form field "action", which PingUrl
         * then URL-encodes.
         */
        private Map<String, String> buildPostParams(List<AdInfo> adInfoList) {
            Map<String, String> params = new HashMap<String, String>();
            JSONArray arr = new JSONArray();

            for (AdInfo adInfo : adInfoList) {
                arr.put(buildPostParams(adInfo));
            }

            params.put("action", arr.toString());
            LogUtils.warning("提交广告统计信息： " + arr.toString());
            return params;
        }

        /**
         * Returns an empty object for null input. A JSONException is logged, and the fields put
         * before it stay in the returned object. The version is sent as the string "1.02" from
         * SDK_VERSION.
         */
        private JSONObject buildPostParams(AdInfo adInfo) {
            JSONObject entity = new JSONObject();
            try {
                if (adInfo == null) {
                    return entity;
                }
                entity.put("adid", adInfo.getAdid());
                entity.put("posid", adInfo.getPosid());
                entity.put("aduserid", AdUtil.getDeviceId(curContext));
                entity.put("adword", adInfo.getAdword());
                entity.put("adwordid", adInfo.getAdwordid());
                entity.put("close", adInfo.getCloseCount());
                entity.put("timeout", adInfo.getTimeoutCount());
                entity.put("sdkversion", Double.toString(SDK_VERSION));
            } catch (JSONException e) {
                LogUtils.error("buildPostParams:", e);
            }
            return entity;
        }
    }
}
