/*
 * Plain record of six string fields that all start empty rather than null, with getters, setters
 * and a toString that lists every field in declaration order.
 */
package com.sina.bean;

public class PinPai {

	private String bid = "";
	private String cname = "";
	private String chinese = "";
	private String logourl = "";
	private String logopic = "";
	private String url = "";

	public PinPai() {
		super();

	}

	/**
	 * Sets only bid and logourl; the other four fields keep their empty-string defaults.
	 */
	public PinPai(String bid, String logourl) {
		super();
		this.bid = bid;
		this.logourl = logourl;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getChinese() {
		return chinese;
	}

	public void setChinese(String chinese) {
		this.chinese = chinese;
	}

	public String getLogourl() {
		return logourl;
	}

	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}

	public String getLogopic() {
		return logopic;
	}

	public void setLogopic(String logopic) {
		this.logopic = logopic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "PinPai [bid=" + bid + ", cname=" + cname + ", chinese=" + chinese + ", logourl=" + logourl
				+ ", logopic=" + logopic + ", url=" + url + "]";
	}

}
