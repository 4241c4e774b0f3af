package com.sina.bean;

/**
 * One row of ModelMessageList: a group title row has type "parent", every other row is a child.
 */
public class ModelMessage {
	private String title = "";
	private String desc = "";
	private String type = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isParent() {
		return "parent".equals(type);
	}
}
