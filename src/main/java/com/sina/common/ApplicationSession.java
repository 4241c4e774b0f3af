/*
 * Keeps app-wide state in static fields shared by every caller. The request map holds one entry at
 * a time, and the session map's Token and TokenSecret keys mark a login. A registry of activities
 * lets exit() finish them together. The map setters and getters are synchronized static methods,
 * so they share the class lock.
 */
package com.sina.common;

import android.app.Activity;

import cn.galvevio.mobileads.SinaADSDK;

import com.sina.iCar.StartSplashAct;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ApplicationSession {
	private static HashMap<String,Object>  request  = new HashMap<String, Object>();
	private static HashMap<String,Object> session  = new HashMap<String, Object>();
	private static ApplicationSession instance;
	
	/***
	 * 所有的activity 都存在此map
	 */
	public static Map<String, Activity> activitys = new HashMap<String, Activity>();
	
	private ApplicationSession() {}
	
	/**
	 * The instance is created lazily and carries no state of its own, since all data lives in
	 * static fields.
	 */
	public static ApplicationSession getInstance() {
		if (instance == null) {
			  instance = new ApplicationSession();
		}
		return instance;
	}
	
	
	 
	 
	public synchronized static void setRequestParameter(String key,Object obj){
		// Clearing first means each put replaces any earlier key, so asking for an older key
		// afterwards returns null.
		request.clear();
		request.put(key, obj);
	}
	
	
	public  static boolean isLoagin(){
		return (session.containsKey("Token") && session.containsKey("TokenSecret"));
	}
	
		 
	public  synchronized static void setSessionParameter(String key,Object obj){
		 session.put(key, obj);
	}
	
	public  synchronized static Object getSessionParameter(String key){
		// Returns null both for a missing key and for a key stored with a null value.
		return session.containsKey(key)?session.get(key):null;
	}
	
	
	public  synchronized static Object getRequestParameter(String key){
		return request.containsKey(key)?request.get(key):null;
	}
	
	
	/**
	 * 关闭所有已登记的activity
	 */
	 public void exit() {
	    // Each registered activity is finished, but the entries stay in the map because exit never
	    // removes them.
	    for (Iterator<Map.Entry<String, Activity>> iter = activitys.entrySet().iterator(); iter.hasNext();) {
	    	Map.Entry<String, Activity> entry = iter.next();
	    	entry.getValue().finish();
	    }
	    // After the activities are finished, a flag on the splash activity is reset and the ad SDK
	    // is released.
	    StartSplashAct.islastversio=false;
	    SinaADSDK.getInstance().releaseSDK();
	}
	
	
	
}
