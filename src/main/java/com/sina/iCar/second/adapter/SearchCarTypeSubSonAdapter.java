/*
 * Backs a list view whose data list mixes String section labels with CarSubType rows, using the
 * same row layout and label handling as SearchCarTypeSubAdapter. The constructor records the index
 * of every String label once, and the four sort methods walk the runs between those labels.
 * getView shows either a label row or a CarSubType row with photo, sub-brand name and cname.
 * isEnabled keeps label rows unselectable.
 */
package com.sina.iCar.second.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.bean.MyProcessbar;
import com.sina.iCar.R;
import com.sina.iCar.second.SearchCarTypeSubSonPingPaiGroupListAct;
import com.sina.iCar.second.entity.CarSubType;

import java.util.ArrayList;
import java.util.List;

public class SearchCarTypeSubSonAdapter extends BaseAdapter {
	private LayoutInflater layoutFlater;
	private Context con = null;
	/**
	 * Held by reference rather than copied; the label indices below are computed from it once.
	 */
	private ArrayList<Object> dataList = null;
	private ListView mListView=null;
	/**
	 * Ascending indices of the String labels, filled only by the constructor.
	 */
	private ArrayList<Integer> position = new ArrayList<Integer>();

public SearchCarTypeSubSonAdapter(Context con,ArrayList<Object> list,ListView listview) {
	this.con=con;
	this.dataList = list;
	this.mListView= listview;
	layoutFlater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	position.clear();
	// Records each String's index in ascending order; for ["X", s1, "Y", s2, s3] position becomes
	// [0, 2].
	for (int i = 0; i < dataList.size(); i++) {
		Object item = dataList.get(i);
		if (item instanceof String) {
			              int p = i;
							position.add(p);
						}
			}
}
	public void sortByClickDown() {
	int cc = position.size();
	int lenght = dataList.size();
	// Run i starts just after label i-1 and stops at label i, or at the end of the list for the
	// last label. With position [0, 2] and five items, the runs are subList(1, 2) and subList(3,
	// 5). With no labels the loop body never runs.
	for (int i = 1; i <= cc; i++) {
		List plist;
		if (i == cc) {
			plist = dataList.subList(position.get(i - 1) + 1, lenght);
		} else {
			plist = dataList.subList(position.get(i - 1) + 1, position.get(i));
		}
	}
}

	public void sortByClickUp() {
		int cc = position.size();
	int lenght = dataList.size();
	for (int i = 1; i <= cc; i++) {
		List plist;
		if (i == cc) {
			plist = dataList.subList(position.get(i - 1) + 1, lenght);
		} else {
			plist = dataList.subList(position.get(i - 1) + 1, position.get(i));
		}
	}
	}

	public void sortPriceDown() {
		int cc = position.size();
		int lenght = dataList.size();
		for (int i = 1; i <= cc; i++) {
			List plist;
			if (i == cc) {
				plist = dataList.subList(position.get(i - 1) + 1, lenght);
			} else {
				plist = dataList
						.subList(position.get(i - 1) + 1, position.get(i));
			}
		}
	}

	public void sortPriceUp() {
		int cc = position.size();
		int lenght = dataList.size();
		for (int i = 1; i <= cc; i++) {
			List plist;
			if (i == cc) {
				plist = dataList.subList(position.get(i - 1) + 1, lenght);
			} else {
				plist = dataList
						.subList(position.get(i - 1) + 1, position.get(i));
			}
		}
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Labels return false; CarSubType rows and any other type stay enabled.
	 */
	public boolean isEnabled(int position) {

		boolean flag = true;
		Object item = dataList.get(position);
		if (item instanceof String) {
			flag = false;
		}
		if (item instanceof CarSubType) {
			flag = true;
		}
		return flag;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoldTypeMessageItem hold;
		// Child views are looked up only when a row is first inflated, then reused through the
		// holder stored in the tag.
		if (convertView == null) {
			hold = new ViewHoldTypeMessageItem();
			convertView = layoutFlater.inflate(
					R.layout.price_choose_extlistview_child_item3, null);
			hold.price_choose_extlistview__item_right = (ImageView)convertView.findViewById(R.id.price_choose_extlistview__item_right);
			hold.modelchooseact_listview_item_logoR = (RelativeLayout) convertView
					.findViewById(R.id.modelchooseact_listview_item_logoR);
			hold.modelchooseact_listview_item_textR = (RelativeLayout)convertView
					.findViewById(R.id.modelchooseact_listview_item_textR);
			hold.latterlable = (TextView) convertView.findViewById(R.id.lable);
			hold.logo = (ImageView) convertView
					.findViewById(R.id.price_choose_extlistview__item_logo);
			hold.title = (TextView)convertView.findViewById(R.id.price_choose_extlistview__item_title);
			hold.desc = (TextView)convertView.findViewById(R.id.price_choose_extlistview__item_source);
			hold.mMyProcessbar = (MyProcessbar) convertView
					.findViewById(R.id.progress);
			convertView.setTag(hold);
		} else {
			hold = (ViewHoldTypeMessageItem) convertView.getTag();
		}

		Object item = dataList.get(position);
		// Rows are recycled, so the label branch hides the arrow, logo block, text block and
		// progress bar, and the CarSubType branch shows the logo and text blocks again. Any other
		// item type leaves the row unchanged.
		if (item instanceof String) {
			String lable = (String) item;
			hold.price_choose_extlistview__item_right.setVisibility(View.GONE);
			hold.modelchooseact_listview_item_logoR
					.setVisibility(RelativeLayout.GONE);
			hold.mMyProcessbar.setVisibility(View.GONE);
			hold.modelchooseact_listview_item_textR
					.setVisibility(RelativeLayout.GONE);
			hold.latterlable.setVisibility(View.VISIBLE);
			hold.latterlable.setText(lable);
		}
		if (item instanceof CarSubType) {
			hold.price_choose_extlistview__item_right.setVisibility(View.GONE);
			hold.modelchooseact_listview_item_logoR
					.setVisibility(RelativeLayout.VISIBLE);
			hold.modelchooseact_listview_item_textR
					.setVisibility(View.VISIBLE);
			hold.latterlable.setVisibility(View.GONE);
			CarSubType mModelOrPrice = (CarSubType) item;
			String url = mModelOrPrice.getPhoto_url();
			// The photo URL becomes the logo's tag before the image view, list view and progress
			// bar go to the loader held statically by SearchCarTypeSubSonPingPaiGroupListAct.
			hold.logo.setTag(url);
			ImageView cacheImage = (ImageView) hold.logo;
			SearchCarTypeSubSonPingPaiGroupListAct.mAsyncImageLoader.getListViewRoundLogoItem(con,
					url, cacheImage, mListView, hold.mMyProcessbar);
			// The title shows the sub-brand name and the second line shows the cname, where
			// SearchCarTypeSubAdapter shows a price.
			hold.title.setText(mModelOrPrice.getSubbrand_name());
			hold.desc.setText(mModelOrPrice.getCname());
		}
		return convertView;
	}

	/**
	 * Caches one row's child views; getView creates it and keeps it as the row view's tag.
	 */
	static class ViewHoldTypeMessageItem {
		public ImageView price_choose_extlistview__item_right;
		public RelativeLayout modelchooseact_listview_item_logoR;
		public RelativeLayout modelchooseact_listview_item_textR;
		public TextView latterlable;
		public ImageView logo;
		public TextView title;
		public TextView desc;
		public MyProcessbar mMyProcessbar;
	}
}
