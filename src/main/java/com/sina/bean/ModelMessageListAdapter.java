/*
 * Adapts a flat list of ModelMessage rows to a ListView. The list is either built from a
 * ModelMessageList's flattened groups or taken as given. Header rows are made unselectable through
 * isEnabled, while every row, header or child, is drawn with the same child layout showing title
 * and description.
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

public class ModelMessageListAdapter extends BaseAdapter {

	private LayoutInflater layoutFlater = null;
	private Context con = null;
	private ArrayList<ModelMessage> list = null;

	/**
	 * Flattens once here, into a new list, so later changes to the ModelMessageList are not seen
	 * by this adapter.
	 */
	public ModelMessageListAdapter(Context con, ModelMessageList list) {
		this.con = con;
		layoutFlater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list.getAllModelMessageList();
	}

	/**
	 * Keeps the caller's list object itself, so edits to it show up after notifyDataSetChanged.
	 */
	public ModelMessageListAdapter(Context con, ArrayList<ModelMessage> list) {
		this.con = con;
		layoutFlater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the index, not the row; callers reach the row through getItemModelMessage.
	 */
	public Object getItem(int position) {
		return position;
	}

	public ModelMessage getItemModelMessage(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returning false makes the ListView ask isEnabled for each row, which is what keeps header
	 * rows from being clicked.
	 */
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !list.get(position).isParent();
	}

	public View getView(int position, View currView, ViewGroup parent) {

		ModelMessage item = list.get(position);

		ViewHoldItem mViewHoldItem = null;
		View convertView = currView;
		// A recycled view already carries its holder as its tag, so the view lookups run only for
		// freshly inflated rows.
		if (convertView == null) {
			mViewHoldItem = new ViewHoldItem();
			convertView = layoutFlater.inflate(R.layout.modelmessage_child_item,
							null);
			mViewHoldItem.title = (TextView) convertView
					.findViewById(R.id.modelmessage_child_item_title);
			mViewHoldItem.desc = (TextView) convertView
					.findViewById(R.id.modelmessage_child_item_desc);

			convertView.setTag(mViewHoldItem);
		} else {
			mViewHoldItem = (ViewHoldItem) convertView.getTag();
		}

		mViewHoldItem.title.setText(item.getTitle());
		mViewHoldItem.desc.setText(item.getDesc());

		return convertView;

	}

	public class ViewHoldItem {
		public TextView title;
		public TextView desc;
	}

}
