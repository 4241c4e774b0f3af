/*
 * Orders ProvinceInfo objects by abbsChinese with a Chinese-locale Collator, for sorting the
 * province list.
 */
package com.sina.iCar.second.utils;

import com.sina.iCar.second.entity.ProvinceInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class ProvinceComperList implements Comparator<ProvinceInfo> {

	/**
	 * 按简称拼音比较两个省份，返回大于小于或者等于；省份列表的字母标题也取自abbsChinese。
	 */
	@Override
	public int compare(ProvinceInfo province1, ProvinceInfo province2) {
		// Collator.getInstance returns a new instance, so one is built for each comparison.
		return Collator.getInstance(Locale.CHINESE).compare(province1.abbsChinese,
				province2.abbsChinese);
	}
}
