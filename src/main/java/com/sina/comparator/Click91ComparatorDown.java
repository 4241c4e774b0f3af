/*
 * Orders ModelOrPrice items by click count, largest first, using the long that
 * StringUtil.getClickNum yields from each clicks value.
 */
package com.sina.comparator;

import com.sina.bean.ModelOrPrice;
import com.sina.common.StringUtil;

import java.util.Comparator;

/**
 *         点击数 从高到低
 */
public class Click91ComparatorDown implements Comparator<ModelOrPrice> {

	@Override
	public int compare(ModelOrPrice object1, ModelOrPrice object2) {

		long click1 = StringUtil.getClickNum(object1.getClicks());
		long click2 = StringUtil.getClickNum(object2.getClicks());

		// Operands are swapped: 5 and 12 clicks give 7, so the item with 12 sorts first.
		return (int) (click2 - click1);
	}

}
