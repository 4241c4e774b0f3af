/*
 * Keeps counters and a flag in two private SharedPreferences files: ServerSetting holds integer
 * values keyed gprs, wifi, limit and limitdate, and MESSAGE holds a show flag stored as the text
 * "true" or "false". Every accessor first calls intSharedPreferences, which loads both files into
 * static fields from the first Context passed and reuses them afterwards. Unset integers read as
 * 0.
 */
package com.sina.db;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingSharePreference
{

	private static SharedPreferences prefs = null;
	private static SharedPreferences message = null;
	private static final String GPRS="gprs";
	private static final String WIFI="wifi";
	private static final String SERVER_SETTING="ServerSetting";
	private static final String LIMIT="limit";
	private static final String LIMITDATE="limitdate";
	private static final String MESSAGE_SETTING="MESSAGE";
	private static final String SHOW="show";
	
	private static void intSharedPreferences(Context context){
		// Both handles are set together when prefs is null, so a non-null prefs implies message is
		// ready too.
		if(prefs==null){
			prefs = context.getSharedPreferences(SERVER_SETTING, Context.MODE_PRIVATE);
			message = context.getSharedPreferences(MESSAGE_SETTING, Context.MODE_PRIVATE);
		}
	}
	
	
	public static int getGPRS(Context context){
		intSharedPreferences(context);
		return prefs.getInt(GPRS, 0);
		
	}
	
	public static int getWIFI(Context context){
		intSharedPreferences(context);
		return prefs.getInt(WIFI, 0);
		
	}
	public static int getLIMIT(Context context){
		intSharedPreferences(context);
		return prefs.getInt(LIMIT, 0);
		
	}
	public static int getLIMITDATE(Context context){
		intSharedPreferences(context);
		return prefs.getInt(LIMITDATE, 0);
		
	}
	
	
	/**
	 * Adds to the stored total instead of replacing it: with 500 saved and gprsbytes 200, 700 is
	 * written. getGPRS performs the initialization, so prefs is set before edit(); the sum is int
	 * arithmetic and wraps past Integer.MAX_VALUE.
	 */
	public static void updateGPRS(Context context,int gprsbytes){
		int temp=getGPRS(context);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putInt(GPRS, temp+gprsbytes);
		ed.commit();
	}	
	
	/**
	 * Overwrites the total, e.g. passing 0 starts the count again.
	 */
	public static void resetGPRS(Context context,int gprsbytes){
		intSharedPreferences(context);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putInt(GPRS, gprsbytes);
		ed.commit();
	}	
	
	/**
	 * Same accumulation as updateGPRS, for the wifi counter.
	 */
	public static void updateWIFI(Context context,int wifebytes){
		int temp=getWIFI(context);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putInt(WIFI, temp+wifebytes);
		ed.commit();
	}	
	public static void resetWIFI(Context context,int wifebytes){
		intSharedPreferences(context);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putInt(WIFI, wifebytes);
		ed.commit();
	}	
	
	public static void updateLIMIT(Context context,int limit){
		intSharedPreferences(context);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putInt(LIMIT, limit);
		ed.commit();
	}	
	
	public static void updateLIMITDATE(Context context,int limitdate){
		intSharedPreferences(context);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putInt(LIMITDATE, limitdate);
		ed.commit();
	}
	
	/**
	 * Stores the boolean as text; getHasShow returns "false" until this has been called.
	 */
	public static void setHasShow(Context context, boolean yes) {
		intSharedPreferences(context);
		SharedPreferences.Editor ed = message.edit();
		ed.putString(SHOW, yes+"");
		ed.commit();
	}
	
	public static String getHasShow(Context context) {
		intSharedPreferences(context);
		return message.getString(SHOW, "false");
	}
	
}
