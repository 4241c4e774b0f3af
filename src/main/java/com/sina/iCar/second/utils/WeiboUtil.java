package com.sina.iCar.second.utils;

/**
 * Weibo app settings. The key and secret are placeholders: put the app's own here.
 */
public class WeiboUtil {

	public static final String CONSUMER_KEY = "YOUR_WEIBO_CONSUMER_KEY";

	public static final String CONSUMER_SECRET = "YOUR_WEIBO_CONSUMER_SECRET";

	/** Base of the API URLs; ShareService appends paths such as "statuses/update.json". */
	public static final String SEVER_ADDRESS_OAUTH2 = "https://api.weibo.example/2/";
}
