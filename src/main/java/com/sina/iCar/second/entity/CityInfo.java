package com.sina.iCar.second.entity;

/**
 * 
 * @ClassName: CityInfo
 * @Description: 市（县）
 */
public class CityInfo {
	/**
	 * Plain holder for one city. Every field stays null until filled.
	 */
	public String id = null; // 市id
	public String name = null; // 市
	public String chinese = null; // 市名
}
