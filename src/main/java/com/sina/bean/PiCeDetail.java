/*
 * Aggregates one sub-brand's detail: a PiCeDetailPart, a KoubeiSouce, title and id strings, a
 * PiCeDetailTypeItem car list, impressions, a LastNewList and a CePin, all initialized at
 * construction except mModelOrPrice. getFourCar_list offers a preview of at most four cars from
 * car_list.
 */
package com.sina.bean;

import java.util.ArrayList;

public class PiCeDetail
{
	
	public PiCeDetailPart subbrand_data = new PiCeDetailPart();
	public KoubeiSouce koubeiSouce = new KoubeiSouce();
	public String title = "";
	public String subId = "";
	public ArrayList<PiCeDetailTypeItem> car_list = new ArrayList<PiCeDetailTypeItem>();
	public ArrayList<Impression> impressions = new ArrayList<Impression>();
	public LastNewList mLastNewList = new LastNewList();
	public CePin ceping = new CePin();
	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}
	
    public String getSubId()
	{
		return subId;
	}

	public void setSubId(String subId)
	{
		this.subId = subId;
	}

	public CePin getCeping()
	{
		return ceping;
	}

	public void setCeping(CePin ceping)
	{
		this.ceping = ceping;
	}

	public PiCeDetailPart getSubbrand_data()
	{
		return subbrand_data;
	}

	public void setSubbrand_data(PiCeDetailPart subbrand_data)
	{
		this.subbrand_data = subbrand_data;
	}


	public ArrayList<PiCeDetailTypeItem> getCar_list()
	{
		return this.car_list;
	}
	/**
	 * Copies up to the first four entries into a new list: 6 cars give a new list of 4, 3 give a
	 * new list of 3. When car_list is empty, the field's own list is returned rather than a copy.
	 */
	public ArrayList<PiCeDetailTypeItem> getFourCar_list()
	{
		ArrayList<PiCeDetailTypeItem> car_listFourList = new ArrayList<PiCeDetailTypeItem>();
		int size = car_list.size();
		if(size > 0){
			if(size > 4){
				for(int i=0;i<4;i++){
					car_listFourList.add(car_list.get(i));
				}
				return car_listFourList;
			}
			else{
				for(int i=0;i<size;i++){
					car_listFourList.add(car_list.get(i));
				}
				return car_listFourList;
			}
		}
		return this.car_list;
	}

	public void setCar_list(ArrayList<PiCeDetailTypeItem> car_list)
	{
		this.car_list = car_list;
	}


	/**
	 * Prints only subbrand_data, car_list and ceping.
	 */
	@Override
	public String toString()
	{
		return "PiCeDetail [subbrand_data=" + subbrand_data + ", car_list=" + car_list + ", ceping=" + ceping + "]";
	}
	/**
	 * Stays null until setTempModelOrPrice is called.
	 */
	public ModelOrPrice mModelOrPrice = null;
	public void setTempModelOrPrice(ModelOrPrice nModelOrPrice)
	{
	   mModelOrPrice = nModelOrPrice;
	}

}
