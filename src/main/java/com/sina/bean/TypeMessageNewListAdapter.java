/*
 * Shows a list of New items, one row per item, with its title and "发布时间" followed by the publish
 * date. It reuses the row layout of the model-parameters list, and caches both TextViews in a
 * holder kept in the view tag.
 */
package com.sina.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.iCar.R;

import java.util.ArrayList;

public class TypeMessageNewListAdapter extends BaseAdapter {
	private Context con = null;
	private LayoutInflater layoutFlater;
	private ArrayList<New> list= null;
	private ListView listView = null;
	public TypeMessageNewListAdapter(Context context,ArrayList<New> car_list,ListView nlistView){
		con = context;
		listView = nlistView;
		layoutFlater = (LayoutInflater) con
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = car_list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the New item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderListViewItme holder;
		if (convertView == null) {
			convertView = layoutFlater.inflate(
					R.layout.typemessage_listview_item, null);
			holder = new ViewHolderListViewItme();  
			holder.title = (TextView) convertView
					.findViewById(R.id.typemessage_listview_item_title);
			holder.desc = (TextView) convertView.findViewById(R.id.typemessage_listview_item_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderListViewItme) convertView.getTag();
		}
		New item = list.get(position);
		holder.title.setText(item.getTitle());
		// The date is appended directly after the label, with no separator.
		holder.desc.setText("发布时间"+item.getPub_date());
		

		return convertView;
	}
	static class ViewHolderListViewItme{
		public TextView title;
		public TextView desc;

	}
}
