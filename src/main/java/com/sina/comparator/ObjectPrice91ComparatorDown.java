/*
 * Orders Object arguments, cast to ModelOrPrice, by act_price highest first, after
 * StringUtil.getIndexValue converts each price to a double.
 */
package com.sina.comparator;

import com.sina.bean.ModelOrPrice;
import com.sina.common.StringUtil;

import java.util.Comparator;

/**
 * 描述 价格大小排列
 */
public class ObjectPrice91ComparatorDown implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {

		ModelOrPrice object1 = (ModelOrPrice) o1;
		ModelOrPrice object2 = (ModelOrPrice) o2;

		double index1 = StringUtil.getIndexValue(object1.getAct_price());
		double index2 = StringUtil.getIndexValue(object2.getAct_price());

		// The sign of index2 - index1 becomes -1, 0 or 1: prices 9.2 and 9.5 give 1, so 9.5 sorts
		// first.
		return index2 - index1 == 0 ? 0 : index2 - index1 > 0 ? 1 : -1;
	}
}
