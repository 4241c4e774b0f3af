/*
 * Holds one impression keyword with its vote count and percent as strings, and turns the percent
 * into a button height, width and font size. Each size getter starts at a ScreenInfo minimum, adds
 * a multiple of StringUtil.getPersentNum(percent), caps the sum at the matching ScreenInfo
 * maximum, and caches the result in a field.
 */
package com.sina.bean;

import com.sina.common.ScreenInfo;
import com.sina.common.StringUtil;

public class Impression {

	public String id = "";
	public String keyword = "";
	public String votes = "";
	public String percent = "";
	private int hegit = 60;
	private int width = 120;
	private float fontsize = 13;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getVotes() {
		return votes;
	}

	public void setVotes(String votes) {
		this.votes = votes;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public int getHeight() {
		// Any exception leaves the previous value in place, which is 60 before any successful
		// call.
		try {
			hegit = ScreenInfo.getButtonsminhegit()
					+ 2 * StringUtil.getPersentNum(percent);

			if (hegit > ScreenInfo.getButtonsmaxhegit()) {
				hegit = ScreenInfo.getButtonsmaxhegit();
			}
		} catch (Exception e) {
		}

		return hegit;
	}

	public int getWidth() {
		try {

			width = ScreenInfo.getButtonsminwidth() + 3
					* StringUtil.getPersentNum(percent);
			if (width > ScreenInfo.getButtonsmaxwidth()) {
				width = ScreenInfo.getButtonsmaxwidth();
			}
		} catch (Exception e) {
		}

		return width;
	}

	public float getFontSize() {
		try {
			// The percent number is divided by 10 in integer arithmetic before doubling: 35 gives
			// 3, which adds 6 to the minimum font.
			fontsize = ScreenInfo.getButtonsminfont() + 2
					* (StringUtil.getPersentNum(percent) / 10);
			if (fontsize > ScreenInfo.getButtonsmaxfont()) {
				fontsize = ScreenInfo.getButtonsmaxfont();
			}
		} catch (Exception e) {
		}
		return fontsize;
	}

}
