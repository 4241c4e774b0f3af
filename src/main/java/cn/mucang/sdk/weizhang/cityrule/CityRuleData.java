package cn.mucang.sdk.weizhang.cityrule;

import java.util.List;

/**
 * What a city's traffic bureau needs for a query: a description, the plate prefixes and the input
 * lines.
 */
public class CityRuleData {

	private String city;
	private String desc;
	private List<String> carPrefixList;
	private List<CityRuleLine> lineList;

	public void setCity(String city) {
		this.city = city;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setCarPrefixList(List<String> carPrefixList) {
		this.carPrefixList = carPrefixList;
	}

	public List<CityRuleLine> getLineList() {
		return lineList;
	}

	public void setLineList(List<CityRuleLine> lineList) {
		this.lineList = lineList;
	}
}
