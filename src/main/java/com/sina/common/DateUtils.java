/*
 * Parses and formats date strings with static SimpleDateFormat instances, one per pattern, that
 * every call shares. Some methods chain: getDateAndWeek parses the same input twice, once through
 * convertSimpleDateStr for the date and once through getDayOfWeekZh for the weekday. Parse
 * failures reach the caller as ParseException.
 */
package com.sina.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {
	
    /**
     * 默认长日期格式
     */
    public static final String DEFAULT_LONG_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss:SS";
   
    
    /** 默认短日期字符串格式 */
    public static final String DEFAULT_SHORT_DATE_FORMAT = "yyyy/MM/dd";
    
  //中文日期格式
    public static final String DEFAULT_SHORT_DATE_FORMAT_ZH = "MM月dd日";
    public static final String DEFAULT_LONG_DATE_FORMAT_ZH = "yyyy年MM月dd日";
    /** time format */
    public static final String TIME_FORMAT = "HH:mm:ss:SS";
    public static final String JAVA_MIN_LONG_DATE_STR = "1970-01-01 00:00:00:00";
    public static final String JAVA_MIN_SHORT_DATE_STR = "1970-01-01";
    private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat df3 = new SimpleDateFormat("MM.dd");
    private static SimpleDateFormat df4 = new SimpleDateFormat("yyyy-MM");
    /**
     * In SimpleDateFormat, SS means milliseconds, not seconds, so the last field of "2012-01-06
     * 10:30:15" is read as 15 ms.
     */
    private static SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:SS");
    private static SimpleDateFormat df10 = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat df5 = new SimpleDateFormat("dd");
    private static SimpleDateFormat df6 = new SimpleDateFormat("M月d日");
    private static SimpleDateFormat df7 = new SimpleDateFormat("MM-dd");
    private static SimpleDateFormat df8 = new SimpleDateFormat("HHmm");
    private static SimpleDateFormat df9 = new SimpleDateFormat("HH:mm");
    
    /**
     * 获取当期日期
     * @return
     */
    public static String getCurrDate(){
    	// Formats the current instant in the default time zone, for example 2012-01-06.
    	Date date = new Date(System.currentTimeMillis());
    	return df10.format(date);
    }
    
    /**
     * 获取当期日期
     * @return
     */
    public static String getBIRTHDAY(){
    	// Gives the same output as getCurrDate, which is today's date.
    	Date date = new Date(System.currentTimeMillis());
    	return df10.format(date);
    }
    
   public static String convertDateStr(String dateStr) throws ParseException{
	   // Turns a compact HHmm time into one with a colon: "0930" becomes "09:30".
	   Date paramDate = df8.parse(dateStr);
	   return df9.format(paramDate);
   }
    
   /**
    * 转换为  2012-01-12
    * @param dateStr
    * @return
    * @throws ParseException
    */
   public static String convertSimpleDateStr(String dateStr) throws ParseException{
	   // Keeps only the date part: "2012-01-06 10:30:15" gives "2012-01-06".
	   Date paramDate = df2.parse(dateStr);
	   String temp = df10.format(paramDate);	   
	   return temp;
   }
   
   
    /**
	 * 格式化时间 
	 * @param   dateStr     yyyy-MM-dd HH:mm:SS
	 * @return 				2012-01-06 周五
	 */
	public static String getDateAndWeek(String dateStr)throws ParseException{
		 String paramDate = convertSimpleDateStr(dateStr);
		 // The input goes through df2 twice; "2012-01-06 10:30:15" yields "2012-01-06 周五".
		 String result = paramDate+" "+getDayOfWeekZh(dateStr);
		 return result;
	 }
	
	
	/**
	 * 截取 2012-01-01(周五) 中的日期字符串 2012-01-01
	 */
	public static  String subDateStr(String dateStr)throws ParseException{
		// Without a "(" the index is -1 and substring throws StringIndexOutOfBoundsException.
		int index = dateStr.indexOf("(");
		return dateStr.substring(0, index);
	}
   
	
	 /**
	  * 获取日期对应的中文星期，如 周一
	  * @param dataStr	yyyy-MM-dd HH:mm:SS
	  */
	 public static String getDayOfWeekZh(String dataStr) throws ParseException{
		 String dateZH = "";
		 Calendar localCalendar = GregorianCalendar.getInstance();
		 Date paramDate = df2.parse(dataStr);
		 localCalendar.setTime(paramDate);
		 // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and each value has a case.
		 switch(localCalendar.get(Calendar.DAY_OF_WEEK)){
			case 1 : dateZH = "周日";
					 break;
			case 2 : dateZH = "周一";
			  		 break;
			case 3 : dateZH = "周二";
			  		 break;
			case 4 : dateZH = "周三";
			  		 break;
			case 5 : dateZH = "周四";
			  		 break;
			case 6 : dateZH = "周五";
			  		 break;
			case 7 : dateZH = "周六";
			 		 break;
		 }
		return dateZH; 
	 }
	 
	 
	 /**
	  * 获取时间对应的上午、下午或晚上，6点之前返回空字符串
	  * @param 	dataStr	HHmm，如 0900
	  */
	 public static String getAM_PMOfDayZh(String dataStr)throws ParseException{
		 String apm = "";
		 Calendar localCalendar = GregorianCalendar.getInstance();
		 // Only an HHmm time is parsed, so the date part is the epoch date and only the hour
		 // matters.
		 Date paramDate = df8.parse(dataStr);
		 localCalendar.setTime(paramDate);
		 int mHour = localCalendar.get(Calendar.HOUR_OF_DAY); //24小时制
		 // Noon belongs to the morning branch: "1200" gives 上午 and "1300" gives 下午.
		 if (mHour >= 6 && mHour <= 12) {
			apm = "上午";
		 }
		 if (mHour > 12 && mHour < 18) {
			 apm = "下午";
		}
		 // HOUR_OF_DAY only reaches 23, so this branch covers 18 to 23, while hours 0 to 5 match
		 // nothing and return "".
		 if(mHour >= 18 && mHour <= 24){
			apm = "晚上";
		 }
			
		 return apm;
	 }
	 
	 
	 /**
	   * 根据用户生日计算年龄
	   */
	 public static int getAge(String  birthDayS) throws Exception{	
		// The input must be yyyy-MM-dd, and it is compared with the current time in the default
		// time zone.
		Date birthDay = df10.parse(birthDayS);		
		Calendar cal = Calendar.getInstance();
	
		// Rejecting future birth dates keeps the result from going negative.
		if (cal.getTime().before(birthDay)) {
			throw new IllegalArgumentException(
					"The birthDay is before Now.It's unbelievable!");
		}

		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH);
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
		cal.setTime(birthDay);

		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH);
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
		
		//计算年龄
		int age = yearNow - yearBirth;
		
		// A year is taken off while this year's birthday is still ahead. For someone born
		// 2000-05-20, the age is 11 on 2012-05-19 and 12 on 2012-05-20.
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayOfMonthNow < dayOfMonthBirth){
					age--;
				}
			}else{
				age--;
			}
		}
		return age;
	}
}
