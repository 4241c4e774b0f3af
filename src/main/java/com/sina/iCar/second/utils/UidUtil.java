package com.sina.iCar.second.utils;

import android.content.Context;

import com.sina.bean.User;
import com.sina.db.DataService;

/**
 * The account the tools screens work for: the current user of table USER, which the login
 * screens save with the userid of their access token and the account list switches.
 */
public class UidUtil {

	private DataService dataService;

	private UidUtil(Context context) {
		dataService = new DataService(context);
	}

	public static UidUtil getInstance(Context context) {
		return new UidUtil(context);
	}

	/**
	 * The current user's userid, or null when nobody is logged in.
	 */
	public String getUId() {
		User user = dataService.getCurrUser();
		return user == null ? null : user.userid;
	}

	public boolean isLogin() {
		return dataService.getCurrUser() != null;
	}
}
