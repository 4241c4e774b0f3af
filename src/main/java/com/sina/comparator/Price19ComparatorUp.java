/*
 * Orders ModelOrPrice items by act_price, lowest first, after StringUtil.getIndexValue converts
 * each price to a double.
 */
package com.sina.comparator;

import com.sina.bean.ModelOrPrice;
import com.sina.common.StringUtil;

import java.util.Comparator;

/**
 * 描述 价格大小排列 从低到高
 */
public class Price19ComparatorUp implements Comparator<ModelOrPrice> {

	@Override
	public int compare(ModelOrPrice object1, ModelOrPrice object2) {

		double index1 = StringUtil.getIndexValue(object1.getAct_price());
		double index2 = StringUtil.getIndexValue(object2.getAct_price());

		// Maps the difference's sign to -1, 0 or 1, so a gap of 0.3 still counts instead of
		// truncating to 0.
		return index1 - index2 == 0 ? 0 : index1 - index2 > 0 ? 1 : -1;
	}
}
