package cn.mucang.sdk.weizhang.data;

import java.util.List;

/**
 * A group of query cities under one label.
 */
public class CitySet {

	private String label;
	private List<String> cityList;

	public void setLabel(String label) {
		this.label = label;
	}

	public void setCityList(List<String> cityList) {
		this.cityList = cityList;
	}
}
