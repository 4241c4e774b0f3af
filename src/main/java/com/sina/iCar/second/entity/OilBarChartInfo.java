/*
 * Holds the five fuel-consumption figures for the bar chart as strings exactly as parsed.
 * SinaicarLib.getOilBarChart returns one, filled by its parser, and nothing is converted or
 * checked here.
 */
package com.sina.iCar.second.entity;

/**
 * 
 * @ClassName: OilBarChartInfo
 * @Description: 油耗柱状图信息
 */
public class OilBarChartInfo {
	/**
	 * Callers must parse these strings into numbers themselves, and each stays null if it was
	 * never set.
	 */
	private String oOil; // 原车百公里油耗（新车显示国家参考值）
	private String mOil; // 平均百公里油耗
	private String oilUseGov; // 城市平均油耗
	private String oilUseGovCompsite; // 城郊平均油耗
	private String oilUseGovSuburb; // 国家参考值（郊区）

	public String getoOil() {
		return oOil;
	}

	public void setoOil(String oOil) {
		this.oOil = oOil;
	}

	public String getmOil() {
		return mOil;
	}

	public void setmOil(String mOil) {
		this.mOil = mOil;
	}

	public String getOilUseGov() {
		return oilUseGov;
	}

	public void setOilUseGov(String oilUseGov) {
		this.oilUseGov = oilUseGov;
	}

	public String getOilUseGovCompsite() {
		return oilUseGovCompsite;
	}

	public void setOilUseGovCompsite(String oilUseGovCompsite) {
		this.oilUseGovCompsite = oilUseGovCompsite;
	}

	public String getOilUseGovSuburb() {
		return oilUseGovSuburb;
	}

	public void setOilUseGovSuburb(String oilUseGovSuburb) {
		this.oilUseGovSuburb = oilUseGovSuburb;
	}

}
