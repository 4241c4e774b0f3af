// Stand-in for the Weibo Android SDK's Weibo class. Weibo is an outside sign-in and posting
// service that is not rebuilt here: this plain stand-in makes no network call. It grants a token
// for any non-empty user name and password (the user id is derived from the user name, so it is
// the same at every login) and refuses otherwise; request(...) posts a status in memory and
// answers the JSON status, or refuses a missing token, an empty text or a repeated one.
package com.weibo.net;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Weibo {

	public static String SERVER = "https://api.weibo.example/2/";

	private static Weibo instance;
	private static String appKey;
	private static String appSecret;

	private Oauth2AccessToken accessToken;
	private long lastId;
	private Set<String> posted = new HashSet<String>();

	public static synchronized Weibo getInstance() {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static String getAppSecret() {
		return appSecret;
	}

	public static void setSERVER(String server) {
		SERVER = server;
	}

	public void setupConsumerConfig(String consumerKey, String consumerSecret) {
		appKey = consumerKey;
		appSecret = consumerSecret;
	}

	public Oauth2AccessToken getAccessToken() {
		return accessToken;
	}

	public Oauth2AccessToken getOauth2AccessToken(Context context, String appKey, String appSecret,
			String username, String password) throws WeiboException {
		if (username == null || username.length() == 0 || password == null || password.length() == 0) {
			throw new WeiboException("username or password is empty");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		String userid = String.valueOf(username.hashCode() & 0x7fffffffL);
		try {
			JSONObject content = new JSONObject();
			content.put("access_token", token);
			content.put("uid", userid);
			content.put("expires_in", 86400);
			accessToken = new Oauth2AccessToken(token, content.toString(), userid);
		} catch (JSONException e) {
			throw new WeiboException(e);
		}
		return accessToken;
	}

	/**
	 * Posts the "status" parameter for the token's user and answers the new status as JSON:
	 * {"id":…,"text":…,"user":{"id":…}}.
	 */
	public synchronized String request(Context context, String url, WeiboParameters params,
			String httpMethod, Oauth2AccessToken token) throws WeiboException {
		if (token == null) {
			throw new WeiboException("auth failed: no access token");
		}
		String status = params.getValue("status");
		if (status == null || status.length() == 0) {
			throw new WeiboException("content is null");
		}
		if (!posted.add(token.getUserid() + "\n" + status)) {
			throw new WeiboException("repeat content!");
		}
		try {
			JSONObject user = new JSONObject();
			user.put("id", token.getUserid());
			JSONObject result = new JSONObject();
			result.put("id", ++lastId);
			result.put("text", status);
			result.put("user", user);
			return result.toString();
		} catch (JSONException e) {
			throw new WeiboException(e);
		}
	}
}
