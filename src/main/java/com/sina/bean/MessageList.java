package com.sina.bean;

import java.util.ArrayList;

/**
 * The comments of one news item. The list is filled in place, so an adapter holding it sees
 * later loads.
 */
public class MessageList {
	public ArrayList<Message> cmsglist = new ArrayList<Message>();

	public ArrayList<Message> getCmsglist() {
		return cmsglist;
	}
}
