/*
 * Wraps an ad interaction action name and an optional map of string parameters, and converts both
 * to and from an Android Bundle under the keys "action" and "params". getBundle writes both fields
 * back under the same keys, so an instance rebuilt from that Bundle carries the same action and
 * map.
 */
package cn.galvevio.mobileads;

import android.os.Bundle;

import java.util.HashMap;

/**
 * 广告交互action及其相关参数的包装类
 */
public final class ActionAndParams {

	/**
	 * 动作-网页应用
	 */
	public static final String ACTION_TYPE_WEBAPP = "webapp";

	/**
	 * 动作-全屏广告
	 */
	public static final String ACTION_TYPE_FULLSCREENAD = "fullScreenAd";

	/**
	 * 动作-开机画面
	 */
	public static final String ACTION_TYPE_FLASHAD = "flashAd";

	public static final String KEY_ACTION = "action";

	public static final String KEY_PARAMS = "params";

	private String action;

	private HashMap<String, String> params;

	@SuppressWarnings("unchecked")
	public ActionAndParams(Bundle bundle) {
		this.action = bundle.getString(KEY_ACTION);
		Object objParams = bundle.getSerializable(KEY_PARAMS);
		// The instanceof check guards the unchecked cast, so any other stored value leaves params
		// null; the map's entries are not checked to be strings.
		if (objParams instanceof HashMap) {
			this.params = (HashMap<String, String>) objParams;
		} else {
			this.params = null;
		}
	}

	/**
	 * params stays null when only an action is given.
	 */
	public ActionAndParams(String action) {
		this.action = action;
	}

	public ActionAndParams(String action, HashMap<String, String> params) {
		this(action);
		this.params = params;
	}

	public final Bundle getBundle() {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_ACTION, action);
		bundle.putSerializable(KEY_PARAMS, params);
		return bundle;
	}

	public final String getAction() {
		return action;
	}

	public final HashMap<String, String> getParams() {
		return params;
	}
}
