/*
 * Holds twelve fixed picture categories in display order, each paired in childData with its own
 * GridBean keyed by the category name. The adapter reads groups and children by position, while
 * addChild fills a category by its name.
 */
package com.sina.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PictureMessageExList {
	public List<String> groupData = new ArrayList<String>();
	public HashMap<String, GridBean> childData = new HashMap<String, GridBean>();
	public ArrayList<PictureMessage> list = new ArrayList<PictureMessage>();
	public int position = 0;

	public PictureMessageExList() {

		this.groupData.add("官方图");
		this.groupData.add("图解");
		this.groupData.add("外观");
		this.groupData.add("内饰功能");
		this.groupData.add("座椅空间");
		this.groupData.add("引擎底盘");
		this.groupData.add("其他细节");
		this.groupData.add("试车");
		this.groupData.add("活动");
		this.groupData.add("车展图");
		this.groupData.add("车模");
		this.groupData.add("改装");

		childData.put("官方图", new GridBean());
		childData.put("图解", new GridBean());
		childData.put("外观", new GridBean());
		childData.put("内饰功能", new GridBean());
		childData.put("座椅空间", new GridBean());
		childData.put("引擎底盘", new GridBean());
		childData.put("其他细节", new GridBean());
		childData.put("试车", new GridBean());
		childData.put("活动", new GridBean());
		childData.put("车展图", new GridBean());
		childData.put("车模", new GridBean());
		childData.put("改装", new GridBean());

	}

	/**
	 * The position maps to a name through groupData, and the name then maps to its GridBean.
	 */
	public GridBean getChild(int groupPosition) {
		return childData.get(groupData.get(groupPosition));
	}

	public String getGroup(int groupPosition) {
		return this.groupData.get(groupPosition);
	}

	public int getGroupCount() {
		return this.groupData.size();
	}

	/**
	 * Pictures for names not in childData are dropped. list keeps only the first nine pictures for
	 * the grid, while reallist and total record all of them: adding 12 pictures gives list 9,
	 * reallist 12 and total 12.
	 */
	public void addChild(String groupName, PictureMessage mPictureMessage) {
		GridBean child = childData.get(groupName);
		if (child != null) {

			if (child.list.size() < 9) {
				child.list.add(mPictureMessage);
			}
			child.reallist.add(mPictureMessage);
			child.total = child.total + 1;
		}

}

}
