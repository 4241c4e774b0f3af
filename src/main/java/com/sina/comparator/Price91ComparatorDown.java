/*
 * Orders ModelOrPrice items by act_price, highest first, after StringUtil.getIndexValue converts
 * each price to a double.
 */
package com.sina.comparator;

import com.sina.bean.ModelOrPrice;
import com.sina.common.StringUtil;

import java.util.Comparator;

/**
 * 描述 价格大小排列
 */
public class Price91ComparatorDown implements Comparator<ModelOrPrice> {

	@Override
	public int compare(ModelOrPrice object1, ModelOrPrice object2) {

		double index1 = StringUtil.getIndexValue(object1.getAct_price());
		double index2 = StringUtil.getIndexValue(object2.getAct_price());

		// With the operands swapped, prices 9.2 and 9.5 return 1, placing 9.5 first.
		return index2 - index1 == 0 ? 0 : index2 - index1 > 0 ? 1 : -1;
	}
}
