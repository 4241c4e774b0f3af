/*
 * Keeps news lists grouped by a category key, with the group order held in groupData and each
 * group's list held in childData, for use by an expandable list.
 */
package com.sina.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LastNewExtendsList {

	private List<String> groupData = new ArrayList<String>();
	private HashMap<String, ArrayList<New>> childData = new HashMap<String, ArrayList<New>>();

	public List<String> getGroupData() {
		return this.groupData;
	}

	public void addNewList(String ctype, ArrayList<New> list) {
		// A repeated ctype is ignored, so the first list added for a key is the one kept.
		if (!this.groupData.contains(ctype)) {
			this.groupData.add(ctype);
			childData.put(ctype, list);
		}
	}

	public String getGroupItem(int groupPosition) {
		return this.groupData.get(groupPosition);
	}

	public New getChildItem(int groupPosition, int childPosition) {
		String key = this.groupData.get(groupPosition);
		return this.childData.get(key).get(childPosition);
	}

	public int getChildrenCount(int groupPosition) {
		// A group added with a null list gets a one-item list holding a blank New, so it reports
		// one child instead of failing.
		if (this.childData.get(this.groupData.get(groupPosition)) == null) {
			ArrayList<New> list = new ArrayList<New>();
			list.add(new New());
			childData.put(this.groupData.get(groupPosition), list);
		}
		return this.childData.get(this.groupData.get(groupPosition)).size();
	}
}
