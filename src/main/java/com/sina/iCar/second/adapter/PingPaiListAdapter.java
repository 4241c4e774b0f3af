/*
 * Shows a brand list in which String entries act as letter section headers and PingPai entries as
 * selectable brand rows, both drawn from one recycled layout. isEnabled makes header rows
 * unclickable. getView switches which parts of the layout are visible according to each entry's
 * type. Brand logos are requested through the search activity's shared image loader, along with
 * the ListView and the row's progress bar.
 */
package com.sina.iCar.second.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.bean.MyProcessbar;
import com.sina.bean.PingPai;
import com.sina.iCar.R;
import com.sina.iCar.second.SearchCarTypePingPaiGroupListAct;

import java.util.ArrayList;

public class PingPaiListAdapter extends BaseAdapter {
	private final static String TAG = "PingPaiListAdapter";
	private Context con = null;
	/**
	 * The caller's list is kept by reference, so changes the caller makes to it appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<Object> dataList = null;
	private LayoutInflater layoutFlater;
	private ListView mListView;
	
	public PingPaiListAdapter(Context con, ArrayList<Object> data,ListView nListView) {
		this.con = con;
		dataList = data;
		mListView = nListView;
		layoutFlater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return dataList.size();
	}

	@Override
	public boolean isEnabled(int position) {
		// Defaults to true: a String header returns false, a PingPai returns true, and an entry of
		// any other type stays enabled.
		boolean result = true;
		Object item = dataList.get(position);
		if (item instanceof String) {
			result = false;
		}
		if (item instanceof PingPai){
			result = true;
		}
		return result;
	}

	public Object getItem(int position) {
		// Returns the boxed position rather than the entry, so getItem(3) yields 3.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoldTypeMessageItem holder = null;
		if (convertView == null) {
			holder = new ViewHoldTypeMessageItem();
			convertView = layoutFlater.inflate(R.layout.pinpail1_item, null);
			holder.line = (RelativeLayout) convertView.findViewById(R.id.line);
			holder.price_choose_extlistview__item_right = (ImageView) convertView
					.findViewById(R.id.price_choose_extlistview__item_right);
			holder.modelchooseact_listview_item_logoR = (RelativeLayout) convertView
					.findViewById(R.id.modelchooseact_listview_item_logoR);
			holder.modelchooseact_listview_item_textR = (RelativeLayout) convertView
					.findViewById(R.id.modelchooseact_listview_item_textR);
			holder.logo = (ImageView) convertView
					.findViewById(R.id.price_choose_extlistview__item_logo);
			holder.title = (TextView) convertView
					.findViewById(R.id.price_choose_extlistview__item_title);
			holder.latterlable = (TextView) convertView
					.findViewById(R.id.latterlable);
			holder.mMyProcessbar = (MyProcessbar) convertView
					.findViewById(R.id.progress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoldTypeMessageItem) convertView.getTag();
		}
		final Object item = dataList.get(position);
		// A header row hides the arrow, logo, progress bar and text blocks and shows only the
		// letter label.
		if (item instanceof String) {
			String lable = (String) item;
			holder.price_choose_extlistview__item_right.setVisibility(View.GONE);
			holder.modelchooseact_listview_item_logoR.setVisibility(View.GONE);
			holder.mMyProcessbar.setVisibility(View.GONE);
			holder.modelchooseact_listview_item_textR.setVisibility(View.GONE);
			holder.latterlable.setVisibility(View.VISIBLE);
			holder.latterlable.setText(lable);
		}
		// A brand row reverses the header's visibility for the arrow, logo area, text area and
		// label. This branch does not set the progress bar's visibility; the bar is handed to the
		// loader instead.
		if (item instanceof PingPai) {
			holder.price_choose_extlistview__item_right.setVisibility(View.VISIBLE);
			holder.modelchooseact_listview_item_logoR.setVisibility(View.VISIBLE);
			holder.modelchooseact_listview_item_textR.setVisibility(View.VISIBLE);
			holder.latterlable.setVisibility(View.GONE);
			PingPai mPingPai = (PingPai) item;
			String url = mPingPai.logo;
			// The logo view is tagged with the url requested for this binding before the loader
			// call.
			holder.logo.setTag(url);
			ImageView cacheImage=holder.logo;
			ListView cacheImagView = (ListView) mListView;
			MyProcessbar bar = holder.mMyProcessbar;
			Log.i(TAG, "----url"+url+"------------con"+con+"--------casheImage="+"-------cacheImagView"+cacheImagView+"------bar="+bar);
		    SearchCarTypePingPaiGroupListAct.mAsyncImageLoader.getListViewLogoItem(con,url, cacheImage, mListView,bar);
			holder.title.setText(mPingPai.cname);
		}

		return convertView;
	}

	/**
	 * Kept in each row's tag; every row uses it because there is a single layout and view type.
	 */
	static class ViewHoldTypeMessageItem {
		public Button delete;
		public ImageView logo;
		public TextView title;
		public ImageView price_choose_extlistview__item_right;
		public TextView desc;
		public RelativeLayout line;
		public RelativeLayout modelchooseact_listview_item_logoR;
		public RelativeLayout modelchooseact_listview_item_textR;
		public TextView latterlable;
		public MyProcessbar mMyProcessbar;
	}
}
