/*
 * Holds news lists by category, with fivenews filled on request from the first entries of
 * drivetest.
 */
package com.sina.bean;

import java.util.ArrayList;

public class LastNewList {

	public ArrayList<New> drivetest = new ArrayList<New>();
	public ArrayList<New> use = new ArrayList<New>();
	public ArrayList<New> productnews = new ArrayList<New>();
	public ArrayList<New> information = new ArrayList<New>();
	public ArrayList<New> fivenews=new ArrayList<New>();

	public ArrayList<New> getUse() {
		return use;
	}

	public void setUse(ArrayList<New> use) {
		this.use = use;
	}

	public ArrayList<New> getProductnews() {
		return productnews;

	}

	public void setProductnews(ArrayList<New> productnews) {
		this.productnews = productnews;
	}

	public ArrayList<New> getInformation() {
		return information;
	}

	public void setInformation(ArrayList<New> information) {
		this.information = information;
	}

	public ArrayList<New> getDrivetest() {
		return drivetest;
	}
	
	/**
	 * Appends up to the first five drivetest items to fivenews without clearing it first, so each
	 * call adds them again: 3 items give 3, 8 items give 5, and an empty list adds nothing.
	 */
	public void getFiveNew_list(){
		if(drivetest.size()>0){
			int int_i = 5;
			if (drivetest.size() < 5) {
				int_i = drivetest.size();
			}
			for(int i=0;i<int_i;i++){
				fivenews.add(drivetest.get(i));
			}
			
		}
		
	}

	/**
	 * Replacing drivetest does not update fivenews until getFiveNew_list runs.
	 */
	public void setDrivetest(ArrayList<New> drivetest) {
		this.drivetest = drivetest;
	}

}
