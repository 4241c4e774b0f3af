/*
 * Orders ModelOrPrice items by click count, smallest first, after StringUtil.getClickNum turns
 * each clicks value into a long.
 */
package com.sina.comparator;

import com.sina.bean.ModelOrPrice;
import com.sina.common.StringUtil;

import java.util.Comparator;

/**
 *         点击数 从低到高
 */
public class Click19ComparatorUp implements Comparator<ModelOrPrice> {

	@Override
	public int compare(ModelOrPrice object1, ModelOrPrice object2) {

		long click1 = StringUtil.getClickNum(object1.getClicks());
		long click2 = StringUtil.getClickNum(object2.getClicks());

		// Example: 5 and 12 clicks give -7, so the item with 5 sorts first.
		return (int) (click1 - click2);
	}

}
