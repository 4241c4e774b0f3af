/*
 * Orders ModelOrPrice items by cname, descending by the codes StringUtil.getGBCode gives for the
 * first differing character.
 */
package com.sina.comparator;

import com.sina.bean.ModelOrPrice;
import com.sina.common.StringUtil;

import java.util.Comparator;

/**
 * 机型名称 按照字母从Z到A
 */
public class NameZAComparator implements Comparator<ModelOrPrice> {

	@Override
	public int compare(ModelOrPrice o1, ModelOrPrice o2) {

		char c1[] = o1.getCname().toCharArray();
		char c2[] = o2.getCname().toCharArray();
		int code1 = 0, code2 = 0;

		for (int i = 0; i < c1.length && i < c2.length; i++) {

			code1 = StringUtil.getGBCode(c1[i]);
			code2 = StringUtil.getGBCode(c2[i]);

			if (code1 != code2) {
				// Operands are swapped, so the name with the higher code sorts first.
				return code2 - code1;
			}
		}
		// This length difference is not swapped, so a name that is a prefix of a longer one still
		// sorts before it.
		return c1.length == c2.length ? 0 : (c1.length - c2.length);
	}

}
