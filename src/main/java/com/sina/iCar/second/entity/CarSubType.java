/*
 * Every field starts null and is stored and returned exactly as given, with no parsing or checks,
 * so a getter returns null for anything the parser did not set. No serialVersionUID is declared,
 * so Java derives one from the class members, and changing the fields changes it.
 */
package com.sina.iCar.second.entity;

import java.io.Serializable;

/**
 * One model of a car series, as read by SinaicarParse.getCarSubType. It travels between screens as
 * the "cartype" extra, so the serialized form follows the field names.
 */
public class CarSubType implements Serializable {
	private String car_id;
	private String cname;
	/**
	 * The prices stay strings, so any formatting from the source survives and callers must parse
	 * them themselves.
	 */
	private String merchant_price_indoor;
	private String merchant_price_outdoor;
	private String ave_price;
	/**
	 * Held as given; nothing here checks that it is a usable URL.
	 */
	private String photo_url;
	private String subbrand_id;
	private String subbrand_name;

	public String getCar_id() {
		return car_id;
	}

	public void setCar_id(String car_id) {
		this.car_id = car_id;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getMerchant_price_indoor() {
		return merchant_price_indoor;
	}

	public void setMerchant_price_indoor(String merchant_price_indoor) {
		this.merchant_price_indoor = merchant_price_indoor;
	}

	public String getMerchant_price_outdoor() {
		return merchant_price_outdoor;
	}

	public void setMerchant_price_outdoor(String merchant_price_outdoor) {
		this.merchant_price_outdoor = merchant_price_outdoor;
	}

	public String getAve_price() {
		return ave_price;
	}

	public void setAve_price(String ave_price) {
		this.ave_price = ave_price;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	public String getSubbrand_id() {
		return subbrand_id;
	}

	public void setSubbrand_id(String subbrand_id) {
		this.subbrand_id = subbrand_id;
	}

	public String getSubbrand_name() {
		return subbrand_name;
	}

	public void setSubbrand_name(String subbrand_name) {
		this.subbrand_name = subbrand_name;
	}
}
