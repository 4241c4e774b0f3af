package com.sina.iCar.second.entity;

import java.util.ArrayList;

/**
 * 
 * @ClassName: ProvinceInfo
 * @Description: 省（直辖市）信息
 */
public class ProvinceInfo {
	public String id = null; // 省id
	public String name = null; // 省
	public String abbs = null; // 省简称
	public String abbsChinese = null; // 省简称
	public String chinese = null; // 省名
	/**
	 * Cities of this province. It is null until filled, not an empty list.
	 */
	public ArrayList<CityInfo> citys = null;// 省:市
}
