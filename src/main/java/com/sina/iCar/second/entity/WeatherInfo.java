/*
 * Carries one day's weather as strings. Each field starts null and is set by its setter without
 * parsing. Only seven fields have getters (date, status, direction1, temperature1, temperature2,
 * xcz_l and image); the others are filled and carried with the object but read through none of its
 * members. Serialization covers instance fields only, so the static day and days constants never
 * travel with an object. Because those constants are compile-time constants, they are copied into
 * the code that uses them, so changing either needs that code rebuilt. No serialVersionUID is
 * declared, so Java derives one from the class members, and adding or removing a field changes it.
 */
package com.sina.iCar.second.entity;

import java.io.Serializable;

/**
 * One day of weather for a city, as read by SinaicarParse.getWeatherInfo. It travels back from
 * WeatherActivity as the "tweather" extra, so the serialized form follows the field names.
 */
public class WeatherInfo implements Serializable {
	/** Number of days asked for with the day's weather (SinaicarLib.getTodayWeather). */
	public static final String day = "1";
	/** Number of days asked for with the forecast (WeatherActivity). */
	public static final String days = "5";

	/**
	 * The date is kept as text and nothing parses it, so any ordering or comparison of days is
	 * left to the caller.
	 */
	private String date;
	private String detail_url;
	private String city_id;
	private String city;
	private String status;
	/**
	 * status, status1 and status2 are three separate fields, as are the numbered variants that
	 * follow for figure, direction, power and temperature; setting one never fills another.
	 */
	private String status1;
	private String status2;
	private String figure1;
	private String figure2;
	private String direction1;
	private String direction2;
	private String power;
	private String power1;
	private String power2;
	/**
	 * Temperatures are strings, so a value like "-3" stays text. Any arithmetic needs the caller
	 * to parse it and to handle input that is not a number.
	 */
	private String temperature;
	private String temperature1;
	private String temperature2;
	private String sunr;
	private String suns;
	/**
	 * ssd, zwx, ktk, pollution and xcz each have a base field plus _l and _s fields, while tgd1
	 * and tgd2 stand alone. zho, diy, fas and chy each have a base plus _l and _shuoming fields.
	 * All are independent strings, with no link kept between a base and its suffixes.
	 */
	private String ssd;
	private String ssd_l;
	private String ssd_s;
	private String tgd1;
	private String tgd2;
	private String zwx;
	private String zwx_s;
	private String zwx_l;
	private String ktk;
	private String ktk_l;
	private String ktk_s;
	private String pollution;
	private String pollution_l;
	private String pollution_s;
	private String xcz;
	/**
	 * This is the only field of the _l/_s groups with a getter, so it is the only one of them
	 * other code can read from an instance.
	 */
	private String xcz_l;
	private String xcz_s;
	private String zho;
	private String zho_l;
	private String zho_shuoming;
	private String diy;
	private String diy_l;
	private String diy_shuoming;
	private String fas;
	private String fas_l;
	private String fas_shuoming;
	private String chy;
	private String chy_l;
	private String chy_shuoming;
	private String image;
	/**
	 * The save dates and the update and timing fields below are stored as raw text; nothing here
	 * parses them or checks that they are in order.
	 */
	private String savedate_weather;
	private String savedate_life;
	private String savedate_zhishu;
	private String last_update;
	private String next_time;
	private String max_delay;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatus1(String status1) {
		this.status1 = status1;
	}

	public void setStatus2(String status2) {
		this.status2 = status2;
	}

	public void setFigure1(String figure1) {
		this.figure1 = figure1;
	}

	public void setFigure2(String figure2) {
		this.figure2 = figure2;
	}

	public String getDirection1() {
		return direction1;
	}

	public void setDirection1(String direction1) {
		this.direction1 = direction1;
	}

	public void setDirection2(String direction2) {
		this.direction2 = direction2;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public void setPower1(String power1) {
		this.power1 = power1;
	}

	public void setPower2(String power2) {
		this.power2 = power2;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getTemperature1() {
		return temperature1;
	}

	public void setTemperature1(String temperature1) {
		this.temperature1 = temperature1;
	}

	public String getTemperature2() {
		return temperature2;
	}

	public void setTemperature2(String temperature2) {
		this.temperature2 = temperature2;
	}

	public void setSunr(String sunr) {
		this.sunr = sunr;
	}

	public void setSuns(String suns) {
		this.suns = suns;
	}

	public void setSsd(String ssd) {
		this.ssd = ssd;
	}

	public void setSsd_l(String ssd_l) {
		this.ssd_l = ssd_l;
	}

	public void setSsd_s(String ssd_s) {
		this.ssd_s = ssd_s;
	}

	public void setTgd1(String tgd1) {
		this.tgd1 = tgd1;
	}

	public void setTgd2(String tgd2) {
		this.tgd2 = tgd2;
	}

	public void setZwx(String zwx) {
		this.zwx = zwx;
	}

	public void setZwx_s(String zwx_s) {
		this.zwx_s = zwx_s;
	}

	public void setZwx_l(String zwx_l) {
		this.zwx_l = zwx_l;
	}

	public void setKtk(String ktk) {
		this.ktk = ktk;
	}

	public void setKtk_l(String ktk_l) {
		this.ktk_l = ktk_l;
	}

	public void setKtk_s(String ktk_s) {
		this.ktk_s = ktk_s;
	}

	public void setPollution(String pollution) {
		this.pollution = pollution;
	}

	public void setPollution_l(String pollution_l) {
		this.pollution_l = pollution_l;
	}

	public void setPollution_s(String pollution_s) {
		this.pollution_s = pollution_s;
	}

	public void setXcz(String xcz) {
		this.xcz = xcz;
	}

	public String getXcz_l() {
		return xcz_l;
	}

	public void setXcz_l(String xcz_l) {
		this.xcz_l = xcz_l;
	}

	public void setXcz_s(String xcz_s) {
		this.xcz_s = xcz_s;
	}

	public void setZho(String zho) {
		this.zho = zho;
	}

	public void setZho_l(String zho_l) {
		this.zho_l = zho_l;
	}

	public void setZho_shuoming(String zho_shuoming) {
		this.zho_shuoming = zho_shuoming;
	}

	public void setDiy(String diy) {
		this.diy = diy;
	}

	public void setDiy_l(String diy_l) {
		this.diy_l = diy_l;
	}

	public void setDiy_shuoming(String diy_shuoming) {
		this.diy_shuoming = diy_shuoming;
	}

	public void setFas(String fas) {
		this.fas = fas;
	}

	public void setFas_l(String fas_l) {
		this.fas_l = fas_l;
	}

	public void setFas_shuoming(String fas_shuoming) {
		this.fas_shuoming = fas_shuoming;
	}

	public void setChy(String chy) {
		this.chy = chy;
	}

	public void setChy_l(String chy_l) {
		this.chy_l = chy_l;
	}

	public void setChy_shuoming(String chy_shuoming) {
		this.chy_shuoming = chy_shuoming;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setSavedate_weather(String savedate_weather) {
		this.savedate_weather = savedate_weather;
	}

	public void setSavedate_life(String savedate_life) {
		this.savedate_life = savedate_life;
	}

	public void setSavedate_zhishu(String savedate_zhishu) {
		this.savedate_zhishu = savedate_zhishu;
	}

	public void setLast_update(String last_update) {
		this.last_update = last_update;
	}

	public void setNext_time(String next_time) {
		this.next_time = next_time;
	}

	public void setMax_delay(String max_delay) {
		this.max_delay = max_delay;
	}
}
