/*
 * Carries one refuelling record as a Serializable bean, so it can be passed between components,
 * and SinaicarLib.getOilRecord returns a list of them. Every value is kept as a String, including
 * dates, amounts and codes. No field is validated, converted or defaulted, so each getter returns
 * null until its setter has run.
 */
package com.sina.iCar.second.entity;

import java.io.Serializable;

public class OilSearchInfo implements Serializable {
	private String id; // id
	private String carid; // 车型id
	private String createtime; // YYYY-MM-DD预留字段
	private String cstyle; // 空
	private String diqu; // 地区id
	private String feiyong; // 加油费用
	private String feiyongZhong; // 加油费用
	private String jiayouriqi; // 加油日期
	/**
	 * Flags and codes such as kongtiao, oilid and road are strings of digits, so compare them with
	 * equals against "0", "1" and so on rather than as numbers.
	 */
	private String kongtiao; // 是否开空调 0不开 1开
	private String lichengbiao; // 当前里程表数 单位km
	private String num; // 车主id
	/**
	 * The code order is not the grade order: 2 means 90# and 3 means 95#. Map codes by value, not
	 * by position in a sorted list of grades.
	 */
	private String oilid; // 油品： 0-93# 1-97# 2-90# 3-95#
	private String price; // 本次加油每升的价格
	private String road; // 道路与建筑物情况 0城市 1城郊结合 2郊区
	private String anum; // 本次加油量
	private String licheng; // 里程
	private String oilall; // 总油耗

	/**
	 * This is a String rather than a boolean, so callers decide which text counts as true, and it
	 * stays null when unset.
	 */
	private String isFirst; // 是否首次加油

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getCstyle() {
		return cstyle;
	}

	public void setCstyle(String cstyle) {
		this.cstyle = cstyle;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getDiqu() {
		return diqu;
	}

	public void setDiqu(String diqu) {
		this.diqu = diqu;
	}

	public String getFeiyong() {
		return feiyong;
	}

	public void setFeiyong(String feiyong) {
		this.feiyong = feiyong;
	}

	public String getJiayouriqi() {
		return jiayouriqi;
	}

	public void setJiayouriqi(String jiayouriqi) {
		this.jiayouriqi = jiayouriqi;
	}

	public String getKongtiao() {
		return kongtiao;
	}

	public void setKongtiao(String kongtiao) {
		this.kongtiao = kongtiao;
	}

	public String getLichengbiao() {
		return lichengbiao;
	}

	public void setLichengbiao(String lichengbiao) {
		this.lichengbiao = lichengbiao;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getOilid() {
		return oilid;
	}

	public void setOilid(String oilid) {
		this.oilid = oilid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRoad() {
		return road;
	}

	public void setRoad(String road) {
		this.road = road;
	}

	public String getLicheng() {
		return licheng;
	}

	public void setLicheng(String licheng) {
		this.licheng = licheng;
	}

	public String getFeiyongZhong() {
		return feiyongZhong;
	}

	public void setFeiyongZhong(String feiyongZhong) {
		this.feiyongZhong = feiyongZhong;
	}

	public String getAnum() {
		return anum;
	}

	public void setAnum(String anum) {
		this.anum = anum;
	}

	public String getOilall() {
		return oilall;
	}

	public void setOilall(String oilall) {
		this.oilall = oilall;
	}

	public String getIsFirst() {
		return isFirst;
	}

	public void setIsFirst(String isFirst) {
		this.isFirst = isFirst;
	}

}
