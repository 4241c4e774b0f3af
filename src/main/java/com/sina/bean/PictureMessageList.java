/*
 * Carries a picture list response: a result text, a car id, a type number and the PictureMessage
 * items in data, with two helpers that split data at index five.
 */
package com.sina.bean;

import java.util.ArrayList;

public class PictureMessageList {
	public String result = "";
	public String carid = "";
	public int position = 0;
	public String typeNum = "";

	public String getTypeNum() {
		return typeNum;
	}

	public void setTypeNum(String typeNum) {
		this.typeNum = typeNum;
	}

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	@Override
	public String toString() {
		return "MessageList [result=" + result + ", data=" + data + "]";
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public ArrayList<PictureMessage> getData() {
		return data;
	}

	public void setData(ArrayList<PictureMessage> data) {
		this.data = data;
	}

	public ArrayList<PictureMessage> data = new ArrayList<PictureMessage>();

	/**
	 * Copies at most the first five items. With 7 items, getFrontFive returns five and getNextAll
	 * returns the remaining two; with 3 items, getNextAll returns an empty list. Both methods
	 * return new lists that share the same elements.
	 */
	public ArrayList<PictureMessage> getFrontFive() {
		ArrayList<PictureMessage> fiveList = new ArrayList<PictureMessage>();
		for (int i = 0; i < 5 && i < data.size(); i++) {

			fiveList.add(data.get(i));

		}
		return fiveList;
	}

	public ArrayList<PictureMessage> getNextAll() {
		ArrayList<PictureMessage> nextall = new ArrayList<PictureMessage>();
		for (int i = 5; i < data.size(); i++) {

			nextall.add(data.get(i));

		}
		return nextall;
	}

}
