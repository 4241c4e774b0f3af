/*
 * Orders by click count, largest first, for an Object comparator; each argument is cast to
 * ModelOrPrice, so other types throw ClassCastException.
 */
package com.sina.comparator;

import com.sina.bean.ModelOrPrice;
import com.sina.common.StringUtil;

import java.util.Comparator;

/**
 * 点击数 从高到低
 */
public class ObjectClick91ComparatorDown implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {

		ModelOrPrice object1 = (ModelOrPrice) o1;
		ModelOrPrice object2 = (ModelOrPrice) o2;

		long click1 = StringUtil.getClickNum(object1.getClicks());
		long click2 = StringUtil.getClickNum(object2.getClicks());

		// Swapped operands: 5 and 12 clicks return 7, putting o2 first.
		return (int) (click2 - click1);
	}
}
