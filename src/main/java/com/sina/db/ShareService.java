/*
 * Shares content by email intents or by posting a status to Weibo through the com.weibo.net
 * client. shareUseSianWeibo loads the current account from DataService, logs in through loginSina
 * only when no token is cached in the static mtoken, then sends the status with an optional
 * picture from the image cache directory. Picture paths come from getPicPathByName, which uses the
 * SD card cache when external storage is mounted and the internal one otherwise.
 */
package com.sina.db;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.sina.bean.User;
import com.sina.cache.AppConstants;
import com.sina.common.ApplicationSession;
import com.sina.iCar.second.utils.WeiboUtil;
import com.weibo.net.Oauth2AccessToken;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import java.io.File;

public class ShareService {

	static Weibo mWeibo = Weibo.getInstance();
	private static DataService mDataService = null;
	/**
	 * Last token from loginSina, reused by shareUseSianWeibo; a failed login stores null here, so
	 * the next share tries logging in again.
	 */
	private static Oauth2AccessToken mtoken = null;

	/**
	 * 登录新浪微博，失败时返回 null
	 */
	public static Oauth2AccessToken loginSina(Context context,String username,String password) {
		// Consumer config and server address are set before each login so the token request goes
		// to the OAuth2 server.
		mWeibo.setupConsumerConfig(WeiboUtil.CONSUMER_KEY, WeiboUtil.CONSUMER_SECRET);
		Weibo.setSERVER(WeiboUtil.SEVER_ADDRESS_OAUTH2);
		
		Oauth2AccessToken token = null;
		try {
			Log.i("test", "Weibo.getAppKey()=" + Weibo.getAppKey());
			token = mWeibo.getOauth2AccessToken(context,Weibo.getAppKey(),
					Weibo
							.getAppSecret(),username,password);
		} catch (WeiboException e) {
			// The exception is only printed; token stays null, which is both returned and cached.
			e.printStackTrace();
		}
		mtoken = token;
		return token;
	}

	// 分享有附件
	public static void shareUseEMailWithFile(Context cotnext, String title,
			String attachementFile) {

		File file = new File(attachementFile);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, "@sample_account");
		intent.putExtra(Intent.EXTRA_TEXT, title);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		// The MIME type follows the file extension: .gz as gzip, .txt as plain text, anything else
		// as a generic byte stream.
		if (file.getName().endsWith(".gz")) {
			intent.setType("application/x-gzip");
		} else if (file.getName().endsWith(".txt")) {
			intent.setType("text/plain");
		} else {
			intent.setType("application/octet-stream");
		}
		cotnext.startActivity(intent);

	}
	
	// 不带附件
	public static void shareUserMailNoFile(Context context,String title) {
		Intent email = new Intent(android.content.Intent.ACTION_SEND); 
		email.setType("plain/text"); //设置邮件格式 
		email.putExtra(android.content.Intent.EXTRA_SUBJECT, "@sample_account"); //设置邮件标题 
		email.putExtra(android.content.Intent.EXTRA_TEXT, title); //设置邮件默认内容 
		// createChooser lets the user pick the mail app instead of going to a default handler.
		context.startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
		
	}

	/**
	 * 判断是否有SDCARD
	 * 
	 * @return
	 */
	public static boolean avaiableSdcard() {
		String status = Environment.getExternalStorageState();
		boolean mExternalStorageAvailable = false;
		// Only MEDIA_MOUNTED counts as available; a read-only mount gives false.
		if (status.equals(Environment.MEDIA_MOUNTED)) {

			mExternalStorageAvailable = true;

		}
		return (mExternalStorageAvailable);
	}

	/**
	 * 获取图片路径
	 * 
	 * @param pathName
	 * @param picName
	 * @return
	 */
	public static String getPicPath(String pathName, String picName) {

		// Keeps the text after the last "/", or the whole name when there is none, since
		// lastIndexOf then returns -1 and substring(0) is the full string; e.g. pathName "/cache/"
		// with picName "a/b/c.jpg" gives "/cache/c.jpg". No separator is added, so pathName must
		// end with one.
		String tempPath = picName.substring(picName.lastIndexOf("/") + 1);

		String path01 = pathName + tempPath;

		return path01;

	}

	/**
	 * Picks the cache root by SD card state and joins the file name to it; whether the file exists
	 * is not checked.
	 */
	public static String getPicPathByName(String imageName) {
		String path01 = "";
		if (avaiableSdcard()) {
			path01 = getPicPath(AppConstants.imageCachePath, imageName);
			if (path01 != null && !("".equals(path01))) {
				return path01;
			}

		} else {
			path01 = getPicPath(AppConstants.imageCachePath_data, imageName);
			if (path01 != null && !("".equals(path01))) {
				return path01;
			}
		}
		return path01;
	}

	public static boolean shareUseSianWeibo(Context context, String picName,
			String status) throws WeiboException {

		mDataService = new DataService(context);

		User user = mDataService.getCurrUser();
		
		Oauth2AccessToken token = null;
		
		// Logs in only when no token is cached; later calls reuse mtoken.
		if(mtoken == null) {
			token = loginSina(context,user.getUsername(),user.getPassword());
			mWeibo.setupConsumerConfig(WeiboUtil.CONSUMER_KEY, WeiboUtil.CONSUMER_SECRET);
			mtoken = token;
		} else {
			token = mtoken;
		}

		String lonStr = "";
		String latStr = "";

		System.setProperty("weibo4j.oauth.consumerKey", WeiboUtil.CONSUMER_KEY);
		System.setProperty("weibo4j.oauth.consumerSecret",
				WeiboUtil.CONSUMER_SECRET);

		String token01 = ((String) ApplicationSession
				.getSessionParameter("TokenSecret"));
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", WeiboUtil.CONSUMER_KEY);

		bundle.add("status", status);
		String url = "";
		// With a non-empty picName and path, the post goes to statuses/upload.json with a pic
		// parameter; otherwise it goes to statuses/update.json as text only.
		if (!TextUtils.isEmpty(picName)) {
			String picpath = getPicPathByName(picName);
			if (!TextUtils.isEmpty(picpath)) {
				bundle.add("pic", picpath);
				url = Weibo.SERVER + "statuses/upload.json";
			} else {
				url = Weibo.SERVER + "statuses/update.json";
			}
		} else {
			url = Weibo.SERVER + "statuses/update.json";
		}

		// lonStr and latStr are empty here, so no location parameters are added.
		if (!TextUtils.isEmpty(lonStr))
			bundle.add("lon", lonStr);

		if (!TextUtils.isEmpty(latStr))
			bundle.add("lat", latStr);

		// An empty response string counts as failure and any other reply as success; a
		// WeiboException from request propagates to the caller.
		String result =  mWeibo.request(context, url, bundle, "POST", token);
		if ("".equals(result)) {
			return false;
		} else {
			return true;
		}

	}

	private static boolean uploadContextWeibo(String contextstr) {

		return false;
	}

	/**
	 * Posts the picture to statuses/upload.json using the access token held by the passed-in Weibo
	 * singleton, adding lon and lat only when non-empty; a WeiboException is rethrown wrapped in a
	 * new one.
	 */
	private static boolean uploadImage(Context context, Weibo weibo,
			String source, String file, String status, String lon, String lat)
			throws Exception {

		System.setProperty("weibo4j.oauth.consumerKey", WeiboUtil.CONSUMER_KEY);
		System.setProperty("weibo4j.oauth.consumerSecret",
				WeiboUtil.CONSUMER_SECRET);

		boolean falg = false;

		String token = (String) ApplicationSession.getSessionParameter("Token");
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", source);
		bundle.add("pic", file);
		bundle.add("status", status);
		if (!TextUtils.isEmpty(lon))
			bundle.add("lon", lon);
		if (!TextUtils.isEmpty(lat))
			bundle.add("lat", lat);

		String url = Weibo.SERVER + "statuses/upload.json";
		try {
			weibo.request(context, url, bundle, "POST", mWeibo.getAccessToken());
		} catch (WeiboException e) {
			throw new WeiboException(e);
		}
		return falg;
	}

}
