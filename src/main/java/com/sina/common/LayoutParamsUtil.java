/*
 * Builds layout parameter objects from a width and height, given in pixels or as
 * MATCH_PARENT/WRAP_CONTENT.
 */
package com.sina.common;

import android.widget.AbsListView;
import android.widget.RelativeLayout;

/**
 * 
 * 通过设置LayoutParams动态设置布局高和宽
 */
public class LayoutParamsUtil {
	
	
	/**
	 * Returns RelativeLayout params, for children of a RelativeLayout.
	 */
	public static RelativeLayout.LayoutParams generAbsListViewLayoutParams(int layout_WIDTH,int layout_HEIGHT){
		return new RelativeLayout.LayoutParams(layout_WIDTH,layout_HEIGHT);
	}
	
	
	/**
	 * Returns AbsListView params, the type that list item views carry.
	 */
	public static AbsListView.LayoutParams generExpandableListViewParams(int layout_WIDTH,int layout_HEIGHT){
		return new AbsListView.LayoutParams(layout_WIDTH,layout_HEIGHT);
	}
	
}
