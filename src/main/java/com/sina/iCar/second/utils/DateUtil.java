/*
 * Formats dates as strings with SimpleDateFormat, using the device's default locale and time zone.
 * Each method builds its own formatter, so no formatter is shared between callers.
 */
package com.sina.iCar.second.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	
	public static final String PATTERN_1 = "yyyy年MM月dd日";
	public static final String PATTERN_2 = "yyyy-MM-dd";

	public static String getToday(String pattern){
		SimpleDateFormat sd = new SimpleDateFormat(pattern);
		String day=sd.format(System.currentTimeMillis());
		return day;
	}
	
	/**
	 * Parses day with patternf, then formats the resulting Date with patternt, for example
	 * converting a PATTERN_2 string into PATTERN_1 form. Throws ParseException when day does not
	 * match patternf.
	 */
	public static String getDay(String day, String patternf, String patternt) throws ParseException{
		SimpleDateFormat sdt = new SimpleDateFormat(patternt);
		SimpleDateFormat sdf = new SimpleDateFormat(patternf);
		Date dayf = sdf.parse(day);
		String dayt = sdt.format(dayf);
		
		return dayt;
	}
	
	/**
	 * 获取当前时间
	 */
	public static String getTime(){
		SimpleDateFormat    simpleDateFormat;            
		simpleDateFormat    =    new    SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");       
		Date    date    =    new    Date();         
		String    str    =    simpleDateFormat.format(date); 
		return str;
	}
	
}
