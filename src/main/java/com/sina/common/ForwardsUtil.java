/*
 * Starts an activity by its class from the given context; a second variant also finishes the
 * caller afterwards.
 */
package com.sina.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ForwardsUtil {

	/**
	 * Intent跳转页面，例如：ForwardsUtil.forwardsNext(SettingAct.class,this);
	 * @param page
	 * @param c
	 */
	public static void forwardsNext(Class<?> page,Context c){
		 Intent i= new Intent(c, page);
		 c.startActivity(i);
	}
	
	
	/**
	 * Intent跳转页面，同时销毁当前Activity.finish()
	 * @param page
	 * @param c
	 */
	public static void forwardsNextAndFinish(Class<?> page,Context c){
		Intent i= new Intent(c, page);
		// The cast requires an Activity; a plain Context would throw ClassCastException after the
		// new activity was already started.
		c.startActivity(i);
		((Activity)c).finish();
	}
}
