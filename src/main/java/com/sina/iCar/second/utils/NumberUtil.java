/*
 * Rounds numbers to one, two or three decimal places, either as numbers or as formatted strings.
 * The static methods need no instance; getInstance lazily creates a single shared object.
 */
package com.sina.iCar.second.utils;

import java.text.DecimalFormat;

public class NumberUtil {
	private static NumberUtil numberUtil;
	
	private NumberUtil() {

	}
	
	public static NumberUtil getInstance(){
		if (numberUtil == null) {
			synchronized (NumberUtil.class) {
				if (numberUtil == null) {
					numberUtil = new NumberUtil();
				}
			}
		}
		return numberUtil;
	}
	
	
	
	/**
	 * Scales the value, rounds, and scales back. For example, 3.456 with wei=2 becomes 345.6,
	 * rounds to 346, and gives 3.46. Any wei other than 1 to 3 returns the number unchanged.
	 */
	public static float getDecimal(float number, int wei){
		float num = number;
		switch (wei) {
		case 1:
			num = Math.round(number * 10.0F) / 10.0F;
			break;
		case 2:
			num = Math.round(number * 100.0F) / 100.0F;
			break;
		case 3:
			num = Math.round(number * 1000.0F) / 1000.0F;
			break;
		default:
			break;
		}
		return num;
	}
	
	public static double getDecimal(double number, int wei){
		double num = number;
		switch (wei) {
		case 1:
			num = (Math.round(number * 10) / 10.0);
			break;
		case 2:
			num = (Math.round(number * 100) / 100.0);
			break;
		case 3:
			num = (Math.round(number * 1000) / 1000.0);
			break;
		default:
			break;
		}
		return num;
	}
	
	/**
	 * The "#" pattern prints no leading zero, so 0.5 with wei=2 gives ".50". Any wei outside 1 to
	 * 3 keeps the one-digit "#.0" pattern.
	 */
	public static String getDecimalS(float number, int wei){
		DecimalFormat df = new DecimalFormat("#.0");
		
		switch (wei) {
		case 1:
			df = new DecimalFormat("#.0");
			break;
		case 2:
			df =  new DecimalFormat("#.00");
			break;
		case 3:
			df =  new DecimalFormat("#.000");
			break;
		default:
			break;
		}
		return df.format(number);
	}
	
}
