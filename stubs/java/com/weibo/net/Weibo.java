// Stand-in for the Weibo Android SDK's Weibo class. Weibo is an outside sign-in and posting
// service that is not rebuilt here: this plain stand-in makes no network call. It grants a token
// for any non-empty user name and password (the user id is derived from the user name, so it is
// the same at every login) and refuses otherwise; request(...) posts a status in memory and
// answers its text, or refuses a missing token, an empty text or a repeated one.
package com.weibo.net;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class Weibo {

	public static String SERVER = "https://api.weibo.example/2/";

	private static Weibo instance;
	private static String appKey;
	private static String appSecret;

	private Oauth2AccessToken accessToken;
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
		accessToken = new Oauth2AccessToken(token, token, userid);
		return accessToken;
	}

	/**
	 * Posts the "status" parameter for the token's user and answers the text posted.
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
		return status;
	}
}
