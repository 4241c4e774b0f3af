/*
 * Backs a list view whose data list mixes String section labels with ModelOrPrice rows. The
 * constructor records the index of every String once. The four sort methods use those indices to
 * cut the list into the runs that follow each label, and sort each run in place through a subList
 * view, so the labels keep their places. getView fills one recycled row layout: a String shows
 * only its label text, and a ModelOrPrice shows a logo, name and dealer price. isEnabled makes
 * label rows unselectable.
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

import com.sina.bean.ModelOrPrice;
import com.sina.bean.MyProcessbar;
import com.sina.comparator.ObjectClick19ComparatorUp;
import com.sina.comparator.ObjectClick91ComparatorDown;
import com.sina.comparator.ObjectPrice19ComparatorUp;
import com.sina.comparator.ObjectPrice91ComparatorDown;
import com.sina.iCar.R;
import com.sina.iCar.second.SearchCarTypeSubPingPaiGroupListAct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchCarTypeSubAdapter extends BaseAdapter {
	private LayoutInflater layoutFlater;
	private Context con = null;
	/**
	 * Held by reference rather than copied, so the sort methods reorder the caller's own list.
	 */
	private ArrayList<Object> dataList = null;
	private ListView mListView=null;
	/**
	 * Ascending indices of the String labels in dataList, filled once by the constructor; later
	 * changes to the list are not reflected here.
	 */
	private ArrayList<Integer> position = new ArrayList<Integer>();

public SearchCarTypeSubAdapter(Context con,ArrayList<Object> list,ListView listview) {
	this.con=con;
	this.dataList = list;
	this.mListView= listview;
	layoutFlater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	position.clear();
	// Example: for ["A", m1, m2, "B", m3] this loop leaves position as [0, 3].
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
	// last label. With position [0, 3] and five items, i=1 takes subList(1, 3) = m1, m2 and i=2
	// takes subList(4, 5) = m3. Items before the first label are never sorted, and with no labels
	// the loop does nothing.
	for (int i = 1; i <= cc; i++) {
		List plist;
		if (i == cc) {
			plist = dataList.subList(position.get(i - 1) + 1, lenght);
		} else {
			plist = dataList.subList(position.get(i - 1) + 1, position.get(i));
		}
		// Sorting the subList view writes the new order straight into dataList; two adjacent
		// labels give an empty run, which is left as it is.
		Collections.sort(plist, new ObjectClick91ComparatorDown());
	}
}

	/**
	 * Same run walk as sortByClickDown, ordering each run with ObjectClick19ComparatorUp.
	 */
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
		Collections.sort(plist, new ObjectClick19ComparatorUp());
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
			Collections.sort(plist, new ObjectPrice91ComparatorDown());

		}
	}

	/**
	 * Same run walk again, ordering each run with ObjectPrice19ComparatorUp.
	 */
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
			Collections.sort(plist, new ObjectPrice19ComparatorUp());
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
	 * Label rows return false so the list view treats them as unselectable; ModelOrPrice and any
	 * other type return true.
	 */
	public boolean isEnabled(int position) {

		boolean flag = true;
		Object item = dataList.get(position);
		if (item instanceof String) {
			flag = false;
		}
		if (item instanceof ModelOrPrice) {
			flag = true;
		}
		return flag;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoldTypeMessageItem hold;
		// Only a freshly inflated row looks up its child views; the holder rides in the view's tag
		// so recycled rows skip findViewById.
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
		// Because rows are recycled, a label row hides the arrow, logo block, text block and
		// progress bar, and the ModelOrPrice branch turns the logo and text blocks back on. An
		// item of any other type leaves the row as it last was.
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
		if (item instanceof ModelOrPrice) {
			hold.price_choose_extlistview__item_right.setVisibility(View.GONE);
			hold.modelchooseact_listview_item_logoR
					.setVisibility(RelativeLayout.VISIBLE);
			hold.modelchooseact_listview_item_textR
					.setVisibility(View.VISIBLE);
			hold.latterlable.setVisibility(View.GONE);
			ModelOrPrice mModelOrPrice = (ModelOrPrice) item;
			String url = mModelOrPrice.getImage();
			// The logo is tagged with its image URL before the URL, image view, list view and
			// progress bar go to the loader held in a static field of
			// SearchCarTypeSubPingPaiGroupListAct.
			hold.logo.setTag(url);
			ImageView cacheImage = (ImageView) hold.logo;
			SearchCarTypeSubPingPaiGroupListAct.mAsyncImageLoader.getListViewRoundLogoItem(con,
					url, cacheImage, mListView, hold.mMyProcessbar);
			hold.title.setText(mModelOrPrice.cname);
			// The price text is the fixed prefix plus getAct_price(); string concatenation turns a
			// null value into the word null.
			hold.desc.setText("经销商报价:"+mModelOrPrice.getAct_price());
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
