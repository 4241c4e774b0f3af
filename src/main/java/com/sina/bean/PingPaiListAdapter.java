/*
 * Adapts a mixed list for a ListView in which String entries are section labels and PingPai
 * entries are rows with a logo and a name. Both isEnabled and getView branch on each entry's
 * runtime type, so labels cannot be tapped and are drawn with only the label text showing. Logos
 * load through the static loader of SearchCarTypePingPaiGroupListAct, which receives the list view
 * and the row's progress bar.
 */
package com.sina.bean;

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

import com.sina.iCar.R;
import com.sina.iCar.SearchCarTypePingPaiGroupListAct;

import java.util.ArrayList;

public class PingPaiListAdapter extends BaseAdapter {
	private Context con = null;
	private ArrayList<Object> dataList = null;
	private LayoutInflater layoutFlater;
	private ListView mListView;

	public PingPaiListAdapter(Context con, ArrayList<Object> list, ListView nListView) {
		this.con = con;
		dataList = list;
		mListView = nListView;
		this.layoutFlater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return dataList.size();
	}

	/**
	 * String labels are disabled so they ignore taps; PingPai entries and entries of any other
	 * type stay enabled.
	 */
	@Override
	public boolean isEnabled(int position) {
		Object item = dataList.get(position);
		boolean flag = true;
		if (item instanceof String) {
			flag = false;
		}
		if (item instanceof PingPai) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Returns the position rather than the entry.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Cached in the row tag. A recycled row may have been a label row or a PingPai row before, so
	 * getView resets the visibilities it depends on at each bind.
	 */
	static class ViewHoldTypeMessageItem {
		public Button delete;
		public RelativeLayout line;
		public ImageView price_choose_extlistview__item_right;
		public RelativeLayout modelchooseact_listview_item_logoR;
		public RelativeLayout modelchooseact_listview_item_textR;
		public ImageView logo;
		public TextView title;
		public TextView latterlable;
		public TextView desc;
		public MyProcessbar mMyProcessbar;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoldTypeMessageItem holder = null;
		if (convertView == null) {

			holder = new ViewHoldTypeMessageItem();
			convertView = layoutFlater.inflate(R.layout.pinpail1_item, null);
			holder.line = (RelativeLayout) convertView.findViewById(R.id.line);
			holder.price_choose_extlistview__item_right = (ImageView) convertView.findViewById(R.id.price_choose_extlistview__item_right);
			holder.modelchooseact_listview_item_logoR = (RelativeLayout) convertView.findViewById(R.id.modelchooseact_listview_item_logoR);
			holder.modelchooseact_listview_item_textR = (RelativeLayout) convertView.findViewById(R.id.modelchooseact_listview_item_textR);
			holder.logo = (ImageView) convertView.findViewById(R.id.price_choose_extlistview__item_logo);
			holder.title = (TextView) convertView.findViewById(R.id.price_choose_extlistview__item_title);
			holder.latterlable = (TextView) convertView.findViewById(R.id.latterlable);
			holder.mMyProcessbar = (MyProcessbar) convertView.findViewById(R.id.progress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoldTypeMessageItem) convertView.getTag();
		}

		Object item = dataList.get(position);
		// Label rows hide the arrow, the logo area, the progress bar and the text area, showing
		// only the label text.
		if (item instanceof String) {
			String lable = (String) item;
			holder.price_choose_extlistview__item_right.setVisibility(View.GONE);
			holder.modelchooseact_listview_item_logoR.setVisibility(View.GONE);
			holder.mMyProcessbar.setVisibility(View.GONE);
			holder.modelchooseact_listview_item_textR.setVisibility(View.GONE);
			holder.latterlable.setVisibility(View.VISIBLE);
			holder.latterlable.setText(lable);
		}
		// PingPai rows undo the label layout by showing the arrow, logo area and text area again
		// and hiding the label.
		if (item instanceof PingPai) {
			holder.price_choose_extlistview__item_right.setVisibility(View.VISIBLE);
			holder.modelchooseact_listview_item_logoR.setVisibility(View.VISIBLE);
			holder.modelchooseact_listview_item_textR.setVisibility(View.VISIBLE);
			holder.latterlable.setVisibility(View.GONE);
			PingPai mPingPai = (PingPai) item;

			String url = mPingPai.logo;
			// The logo view is tagged with its URL before the load call, so a reused row carries
			// the current URL.
			holder.logo.setTag(url);

			ImageView cacheImage = holder.logo;

			Log.i(TAG, "----url" + url + "------------" + "con" + con + "--------" + "casheImage="
					+ "-------cacheImagView" + mListView + "------bar=" + holder.mMyProcessbar);

			SearchCarTypePingPaiGroupListAct.mAsyncImageLoader.getListViewLogoItem(con, url, cacheImage, mListView,holder.mMyProcessbar);

			holder.title.setText(mPingPai.cname);
		}

		return convertView;
	}

	/**
	 * Being static, this log tag can be used above its declaration.
	 */
	private static final String TAG = "PingPaiListAdapter";
}
