/*
 * Mutable holder of one record as strings: each field starts null and its setter stores the value
 * unchanged, with no trimming, parsing or range check, so values such as distance, cost or price
 * reach whoever reads them exactly as typed. Unlike CarSubType and WeatherInfo it is not
 * Serializable, so it cannot be put into an Intent as a Serializable extra.
 */
package com.sina.iCar.second.entity;

/**
 * One refuelling record as FuelConsumPublishActiviy fills it in and SinaicarRequest.addFuelConsumRequest
 * posts it. Every value is kept as the string given.
 */
public class FuelConsumInfo {
	private String add;
	/**
	 * pinpai and pinpaiid are separate fields, like brand/brandId and config/configId below.
	 * Setting a name never updates its id or the reverse, so callers must set both to keep them
	 * matching.
	 */
	private String pinpai;
	private String brand;
	private String config;
	private String pinpaiid;
	private String brandId;
	private String configId;
	private String sysId;
	private String airCondition;
	private String lichengbiao;
	/**
	 * Kept as text: a value like "12.5" and a value like "abc" are stored alike, and nothing here
	 * converts or compares them.
	 */
	private String distance;
	private String starttime;
	private String oiltime;
	private String condition;
	private String roadId;
	/**
	 * allcosts and cost are independent, as are alloil and oil. Nothing derives one from the
	 * other, so a caller that sets only one leaves the other null.
	 */
	private String allcosts;
	private String cost;
	private String alloil;
	private String oil;
	private String type;
	private String price;
	private String address;
	/**
	 * Like every id here, it is stored as given, and nothing checks it against any list.
	 */
	private String chengshiId;
	private String subid;
	/**
	 * Kept as whatever string the caller passes; no set of allowed values is enforced here.
	 */
	private String sex;
	private String nickName;
	/**
	 * Stored without any format check.
	 */
	private String email;
	private String uid;

	public String getAdd() {
		return add;
	}

	public void setAdd(String add) {
		this.add = add;
	}

	public String getPinpai() {
		return pinpai;
	}

	public void setPinpai(String pinpai) {
		this.pinpai = pinpai;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	public String getPinpaiid() {
		return pinpaiid;
	}

	public void setPinpaiid(String pinpaiid) {
		this.pinpaiid = pinpaiid;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getConfigId() {
		return configId;
	}

	public void setConfigId(String configId) {
		this.configId = configId;
	}

	public String getSysId() {
		return sysId;
	}

	public void setSysId(String sysId) {
		this.sysId = sysId;
	}

	public String getAirCondition() {
		return airCondition;
	}

	public void setAirCondition(String airCondition) {
		this.airCondition = airCondition;
	}

	public String getLichengbiao() {
		return lichengbiao;
	}

	public void setLichengbiao(String lichengbiao) {
		this.lichengbiao = lichengbiao;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getOiltime() {
		return oiltime;
	}

	public void setOiltime(String oiltime) {
		this.oiltime = oiltime;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getRoadId() {
		return roadId;
	}

	public void setRoadId(String roadId) {
		this.roadId = roadId;
	}

	public String getAllcosts() {
		return allcosts;
	}

	public void setAllcosts(String allcosts) {
		this.allcosts = allcosts;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getAlloil() {
		return alloil;
	}

	public void setAlloil(String alloil) {
		this.alloil = alloil;
	}

	public String getOil() {
		return oil;
	}

	public void setOil(String oil) {
		this.oil = oil;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getChengshiId() {
		return chengshiId;
	}

	public void setChengshiId(String chengshiId) {
		this.chengshiId = chengshiId;
	}

	public String getSubid() {
		return subid;
	}

	public void setSubid(String subid) {
		this.subid = subid;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
