/*
 * Orders ModelOrPrice items by cname, ascending by the codes StringUtil.getGBCode returns for each
 * character.
 */
package com.sina.comparator;

import com.sina.bean.ModelOrPrice;
import com.sina.common.StringUtil;

import java.util.Comparator;

/**
 * 机型名称 按照字母从A到Z
 */
public class NameAZComparator implements Comparator<ModelOrPrice> {

	@Override
	public int compare(ModelOrPrice o1, ModelOrPrice o2) {

		char c1[] = o1.getCname().toCharArray();
		char c2[] = o2.getCname().toCharArray();
		int code1 = 0, code2 = 0;

		// Characters are compared pairwise only up to the shorter name's length, and the first
		// differing code decides.
		for (int i = 0; i < c1.length && i < c2.length; i++) {

			code1 = StringUtil.getGBCode(c1[i]);
			code2 = StringUtil.getGBCode(c2[i]);

			if (code1 != code2) {
				return code1 - code2;
			}
		}
		// When one name is a prefix of the other, the shorter one comes first; equal lengths give
		// 0.
		return c1.length == c2.length ? 0 : (c1.length - c2.length);
	}

}
