// Stand-in for the Weibo Android SDK (a sign-in and posting service, not rebuilt; see Weibo):
// the parameters of one API request, in the order they were added.
package com.weibo.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {

	private Map<String, String> params = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		params.put(key, value);
	}

	String getValue(String key) {
		return params.get(key);
	}
}
