/*
 * Holds one car entry of a PiCeDetail car list: id, name, two merchant price strings and an
 * average price, all defaulting to empty and reachable both as public fields and through
 * getter/setter pairs.
 */
package com.sina.bean;

public class PiCeDetailTypeItem
{
	 public  String car_id = "";
	 public  String cname = "";
	 public  String merchant_price_indoor = "";
	 public  String merchant_price_outdoor = "";
	 /**
	  * Kept as text like the other prices; no relation to the two merchant prices is computed
	  * here.
	  */
	 public  String ave_price = "";
	 
	public String getCar_id()
	{
		return car_id;
	}
	
	public void setCar_id(String car_id)
	{
		this.car_id = car_id;
	}
	
	public String getCname()
	{
		return cname;
	}
	
	public void setCname(String cname)
	{
		this.cname = cname;
	}
	
	public String getMerchant_price_indoor()
	{
		return merchant_price_indoor;
	}
	
	public void setMerchant_price_indoor(String merchant_price_indoor)
	{
		this.merchant_price_indoor = merchant_price_indoor;
	}
	
	public String getMerchant_price_outdoor()
	{
		return merchant_price_outdoor;
	}
	
	public void setMerchant_price_outdoor(String merchant_price_outdoor)
	{
		this.merchant_price_outdoor = merchant_price_outdoor;
	}

	public String getAve_price()
	{
		return ave_price;
	}

	public void setAve_price(String ave_price)
	{
		this.ave_price = ave_price;
	}

}
