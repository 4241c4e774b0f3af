package com.sina.bean;

/**
 * One comment of a news item's comment list (cmsglist), filled by JsonParserFactory.
 */
public class Message {
	public String mid = "";
	public String rid = "";
	public String vote = "";
	public String ip = "";
	public String area = "";
	public String uid = "";
	public String nick = "";
	public String time = "";
	public String content = "";
	public String config = "";

	public String getNick() {
		return nick;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}
}
