/*
 * Pulls numbers out of text. It parses integers leniently with 0 as the fallback, finds the first
 * yyyy-M-d date in a string, and reads a price from strings with 万 or ranges. It also turns a
 * character into a number from its GBK bytes.
 */
package com.sina.common;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	
	public static long getClickNum(String str1){
		long value=0;
		try{
			// Any failure, including null or text such as "12a", yields 0.
			value=Long.parseLong(str1);
		}catch (Exception e) {
			value=0;
		}
		
		return value;
	}
	
	
	public static int getPersentNum(String str1){
		int value=0;
		try{
			value=Integer.parseInt(str1);
		}catch (Exception e) {
			value=0;
		}
		return value;
	}
	
	
	/**
	 * get date from class date(2012-07-09) 
	 * @param html
	 * @return
	 */
	public static String getDateFromHtml(String html){
		String dateStr="";
		String className = "(\\d{4})-(\\d{1,2})-(\\d{1,2})";
		Pattern p = Pattern.compile(className);
		Matcher m = p.matcher(html);
		// The loop stops after the first match, and no match gives "". Digits are not
		// range-checked, so "2012-13-45" also matches.
		while (m.find()) {
			dateStr = m.group();
			break;
		}
		
		return dateStr;
	}
	

	/**
	 * 获取价格的double值  - 主要处理  单位问题，处理 - ， 2366-2466  => 2366
	 * @param str1
	 * @return
	 */
	public static double getIndexValue(String str1){
		double value=0.0f;
		String temp;
		// A null argument passes the equals check and then throws NullPointerException at
		// length().
		if("".equals(str1) || str1.length()<=0){
			return 0.0f;
		}else{
			// Strings without 万 skip parsing and return 0.0, even when they hold a plain number.
			if(containUnit(str1)){				 
				if(contanStr(str1)){
					 // For "2366-2466万" the part before "-" is "2366", which parses to 2366.0. For
					 // "10万-12万" the part "10万" is cut again to "10".
					 temp = str1.substring(0,getSplitIndex(str1));
					 if(containUnit(temp)){
						 temp = temp.substring(0,getUnitIndex(temp));
					 }
					 try{
							value=Double.parseDouble(temp);
					}catch (Exception e) {
						System.out.println(value);
					}
				}else{
					 // "12.5万" is cut before 万 and parses to 12.5; the unit is dropped, not
					 // multiplied.
					 temp = str1.substring(0,getUnitIndex(str1));
					 try{
							value=Double.parseDouble(temp);
					}catch (Exception e) {
						System.out.println(temp);
					}
				}
			}
			return value;
		}
		
		 
	}	
	
	
	private static int getUnitIndex(String str1){
		int index = str1.indexOf("万");
		return index;
	}
	
	
	//有价格区间
	private static boolean contanStr(String str1){
		return (str1.indexOf("-")!=-1);
	}
	
	
	//是否带有单位
	private static boolean containUnit(String str1){
		return (str1.indexOf("万")!=-1);
	}
	
	
	//返回的是区间值
	private static int getSplitIndex(String string){
        int index=string.indexOf("-");
        return index;
	}

	/**
	 * 汉字得到GBCode码
	 * @param ch
	 * @return
	 */
	public static int getGBCode(char ch){
		 int temp;
		 byte[] uniCode = null;
		 try {
			uniCode = new StringBuffer().append(ch).toString().getBytes("gbk");
		 } catch (UnsupportedEncodingException e) {
			 e.printStackTrace();
		 }
        
        // Characters that encode to a single GBK byte return that byte's value.
        if(uniCode.length==1)
        	temp = (int)uniCode[0];
        else{
        	// Java bytes are signed, so a lead byte 0xB0 reads as -80, and -80 - 160 + 256 = 16.
        	// The result is lead*100 + trail, so 16 and 1 give 1601.
        	int p1 = (int)uniCode[0];
            p1 = p1 - 160 + 256;
            int p2 = (int)uniCode[1];
            p2 = p2 - 160 + 256;
            temp = p1*100+p2;
        }
        return temp;
	}
	
	 
}
