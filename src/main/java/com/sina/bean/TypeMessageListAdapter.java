/*
 * Fills a ListView with one row per PiCeDetailTypeItem, showing its name and a line with the guide
 * price and dealer quote in 万元. Rows reuse recycled views through a holder kept in the view tag.
 * The list is held by reference, so changes to it appear once the view is refreshed.
 */
package com.sina.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sina.iCar.R;

import java.util.ArrayList;

/**
 * 车型资料 配置参数
 *
 */
public class TypeMessageListAdapter extends BaseAdapter {
	private Context con = null;
	private LayoutInflater layoutFlater;
	private ArrayList<PiCeDetailTypeItem> list= null;
	public TypeMessageListAdapter(Context context,ArrayList<PiCeDetailTypeItem> car_list){
		con = context;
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
		// Returns the boxed position, not the PiCeDetailTypeItem. Callers that need the item must
		// index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoldTypeMessageItem holder;
		// Inflates with a null parent and caches both TextViews in a holder, so recycled rows skip
		// the lookups.
		if (convertView == null) {
			convertView = layoutFlater.inflate(
					R.layout.typemessage_listview_item, null);
			holder = new ViewHoldTypeMessageItem();  
			holder.typemessage_listview_item_title = (TextView) convertView.findViewById(R.id.typemessage_listview_item_title);
			holder.typemessage_listview_item_desc = (TextView) convertView.findViewById(R.id.typemessage_listview_item_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoldTypeMessageItem) convertView.getTag();
		}
		PiCeDetailTypeItem item = list.get(position);
		holder.typemessage_listview_item_title.setText(item.getCname());
		// The guide price comes from getMerchant_price_outdoor and the dealer quote from
		// getMerchant_price_indoor. Both are concatenated as they are, so a null value prints as
		// "null".
		holder.typemessage_listview_item_desc.setText("指导价:"+item.getMerchant_price_outdoor()+"万元     经销商报价:  "+item.getMerchant_price_indoor()+" 万元");
		
		return convertView;
	}
	static class ViewHoldTypeMessageItem{
		public TextView typemessage_listview_item_title;
		public TextView typemessage_listview_item_desc;
	}
}
