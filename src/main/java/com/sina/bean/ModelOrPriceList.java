/*
 * Holds a result string and a list of ModelOrPrice entries. getData hands out the stored list
 * itself, and setData replaces it.
 */
package com.sina.bean;

import java.util.ArrayList;

public class ModelOrPriceList {
	
	private String result="";
	/**
	 * Public and initialised empty, so data is non-null unless setData is given null.
	 */
	public ArrayList<ModelOrPrice> data = new ArrayList<ModelOrPrice>();
	
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public ArrayList<ModelOrPrice> getData() {
		return data;
	}
	public void setData(ArrayList<ModelOrPrice> data) {
		this.data = data;
	}
	@Override
	public String toString() {
		return "ModelOrPriceList [result=" + result + ", data=" + data + "]";
	}
	
}
