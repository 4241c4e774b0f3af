/*
 * Groups the configuration, model/price data and brand data of one car model. Each field stays
 * null until its setter is called.
 */
package com.sina.bean;

/**
 * 车型具体参数
 * 
 */
public class TypeDetailParameters {
	private PeiZhi peizhi = null;
	private ModelOrPrice subbrand_data = null;

	private Brand_data brand_data = null;

	public PeiZhi getPeizhi() {
		return peizhi;
	}

	public void setPeizhi(PeiZhi peizhi) {
		this.peizhi = peizhi;
	}

	/**
	 * Accessor pair for the subbrand_data field, named after its type rather than the field.
	 */
	public ModelOrPrice getModelOrPrice() {
		return subbrand_data;
	}

	public void setModelOrPrice(ModelOrPrice subbrand_data) {
		this.subbrand_data = subbrand_data;
	}

	public Brand_data getBrand_data() {
		return brand_data;
	}

	public void setBrand_data(Brand_data brand_data) {
		this.brand_data = brand_data;
	}
}
