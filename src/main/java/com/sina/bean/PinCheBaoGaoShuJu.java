/*
 * Groups several related objects and lists with two strings behind plain getters and setters, with
 * no checks or logic of its own. The object and list fields stay null until a setter fills them,
 * while smallPic and typeName start as empty strings. Setters store the given reference as is, so
 * a caller that later changes a list it passed in also changes what this holder returns.
 */
package com.sina.bean;

import java.util.ArrayList;

public class PinCheBaoGaoShuJu {
	private PictureMessageList mPictureMessageList = null;
	private PiCeDetail mPiCeDetail = null;
	/**
	 * car_list and newlist start as null, not empty, so callers must check for null before
	 * iterating.
	 */
	private ArrayList<PiCeDetailTypeItem> car_list = null;
	private ArrayList<New> newlist = null;
	private LastNewList mLastNewList = null;
	private String smallPic = "";
	private String typeName = "";

	public LastNewList getmLastNewList() {
		return mLastNewList;
	}

	public void setmLastNewList(LastNewList mLastNewList) {
		this.mLastNewList = mLastNewList;
	}

	public ArrayList<New> getNewlist() {
		return newlist;
	}

	public void setNewlist(ArrayList<New> newlist) {
		this.newlist = newlist;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getSmallPic() {
		return smallPic;
	}

	public void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}

	public PictureMessageList getmPictureMessageList() {
		return mPictureMessageList;
	}

	public void setmPictureMessageList(PictureMessageList mPictureMessageList) {
		this.mPictureMessageList = mPictureMessageList;
	}

	public PiCeDetail getmPiCeDetail() {
		return mPiCeDetail;
	}

	public void setmPiCeDetail(PiCeDetail mPiCeDetail) {
		this.mPiCeDetail = mPiCeDetail;
	}

	public ArrayList<PiCeDetailTypeItem> getCar_list() {
		return car_list;
	}

	public void setCar_list(ArrayList<PiCeDetailTypeItem> car_list) {
		this.car_list = car_list;
	}

}
