/*
 * Compares CityInfo objects by their chinese field using a Chinese-locale Collator, so sorting a
 * list with it puts cities in Chinese collation order.
 */
package com.sina.iCar.second.utils;

import com.sina.iCar.second.entity.CityInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class ComperList implements Comparator<CityInfo> {
	int type = -1;

	public void setType(int type) {
		this.type = type;
	}
	
	@Override
	public int compare(CityInfo carInfo1, CityInfo carInfo2) {
		return compareBrandPriceASC(carInfo1, carInfo2);
	}
	
	/**
	 * 按中文名称比较两个城市，返回大于小于或者等于
	 * @param carInfo1
	 * @param carInfo2
	 * @return
	 */
	private int compareBrandPriceASC(CityInfo carInfo1, CityInfo carInfo2) {
		// A Collator is fetched on every comparison, and each compare goes through it.
		return Collator.getInstance(Locale.CHINESE).compare(carInfo1.chinese,
				carInfo2.chinese);
	}
	
	
}
