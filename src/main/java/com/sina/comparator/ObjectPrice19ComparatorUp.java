/*
 * Orders Object arguments, cast to ModelOrPrice, by act_price lowest first, after
 * StringUtil.getIndexValue converts each price to a double.
 */
package com.sina.comparator;

import com.sina.bean.ModelOrPrice;
import com.sina.common.StringUtil;

import java.util.Comparator;

/**
 * 描述 价格大小排列 从低到高
 */
public class ObjectPrice19ComparatorUp implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {

		ModelOrPrice object1 = (ModelOrPrice) o1;
		ModelOrPrice object2 = (ModelOrPrice) o2;

		double index1 = StringUtil.getIndexValue(object1.getAct_price());
		double index2 = StringUtil.getIndexValue(object2.getAct_price());

		// The double difference is mapped to -1, 0 or 1 instead of being cast, so 9.5 against 9.2
		// yields 1, not 0.
		return index1 - index2 == 0 ? 0 : index1 - index2 > 0 ? 1 : -1;
	}
}
