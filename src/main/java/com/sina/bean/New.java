package com.sina.bean;

/**
 * One news item, filled from the news JSON (JsonParserFactory, JsonParser) or from the NEW table
 * (DataService). Every field starts as "", so an unset gone hides the delete button.
 */
public class New {
	public String newsid = "";
	public String title = "";
	public String link = "";
	public String url = "";
	public String source = "";
	public String img = "";
	public String pub_date = "";
	public String desc = "";
	public String gone = "";

	public String getNewsid() {
		return newsid;
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getUrl() {
		return url;
	}

	public String getImg() {
		return img;
	}

	public String getPub_date() {
		return pub_date;
	}

	public String getDesc() {
		return desc;
	}

	public String getGone() {
		return gone;
	}

	public void setGone(String gone) {
		this.gone = gone;
	}
}
