/*
 * Orders Impression items by their percent value, smallest first, after StringUtil.getClickNum
 * reads each into a long.
 */
package com.sina.comparator;

import com.sina.bean.Impression;
import com.sina.common.StringUtil;

import java.util.Comparator;

/**
 * 百分比 从低到高
 */
public class Impression19ComparatorUp implements Comparator<Impression> {

	@Override
	public int compare(Impression o1, Impression o2) {

		long click1 = StringUtil.getClickNum(o1.getPercent());
		long click2 = StringUtil.getClickNum(o2.getPercent());
		// A negative result puts o1 first, so the lower percent leads.
		return (int) (click1 - click2);
	}

}
