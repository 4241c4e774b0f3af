/*
 * Presents a LastNewExtendsList in an ExpandableListView: group rows show the category title with
 * an up or down arrow, and child rows show a news title. Counts and items are read straight from
 * the LastNewExtendsList on every call, so getChildrenCount can fill in a placeholder child for a
 * group with a null list before getChildView asks for it. Group rows reuse ExtendsAdapter's group
 * holder and child rows use a local holder, each stored in the view's tag.
 */
package com.sina.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.iCar.R;

public class LastNewExtendsListAdapter extends BaseExpandableListAdapter {

	private Context mContext = null;
	private LastNewExtendsList mLastNewExtendsList = null;
	ExpandableListView listView;

	private LayoutInflater layoutFlater;

	public LastNewExtendsListAdapter(Context mContext,
			LastNewExtendsList mLastNewExtendsList, ExpandableListView mlistView) {
		this.mContext = mContext;
		this.listView = mlistView;
		this.mLastNewExtendsList = mLastNewExtendsList;
		layoutFlater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return this.mLastNewExtendsList.getChildItem(groupPosition,
				childPosition);
	}

	/**
	 * Child ids are plain positions within their group, so the same id value recurs across groups.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.mLastNewExtendsList.getChildrenCount(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.mLastNewExtendsList.getGroupItem(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.mLastNewExtendsList.getGroupData().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		ExtendsAdapter.GroupViewItmeHold holder;
		if (convertView == null) {
			convertView = layoutFlater.inflate(
					R.layout.modelchoose_extlistview__expgroup_item1, null);
			holder = new ExtendsAdapter.GroupViewItmeHold();
			holder.title = (TextView) convertView
					.findViewById(R.id.modelchoose_extlistview__expgroup_item1_title);
			holder.logo = (ImageView) convertView
					.findViewById(R.id.modelchoose_extlistview__expgroup_item1_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ExtendsAdapter.GroupViewItmeHold) convertView.getTag();
		}

		String title = this.mLastNewExtendsList.getGroupItem(groupPosition);

		

		holder.title.setText(title);

		holder.logo.setScaleType(ImageView.ScaleType.CENTER);
		// The arrow is set on every bind because a recycled group view may come from a group in
		// the other expanded state.
		if (isExpanded) {
			holder.logo.setImageResource(R.drawable.arrow_up);
		} else {
			holder.logo.setImageResource(R.drawable.arrow_down);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		New item = this.mLastNewExtendsList.getChildItem(groupPosition,
				childPosition);

		ViewHolderListViewItme holder;
		if (convertView == null) {
			convertView = layoutFlater.inflate(
					R.layout.typemessage_listview_item2, null);
			holder = new ViewHolderListViewItme();
			holder.title = (TextView) convertView
					.findViewById(R.id.typemessage_listview_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderListViewItme) convertView.getTag();
		}

		// Visibility is set in both branches because a recycled row may arrive hidden or shown
		// from its previous use; a row whose newsid is empty is made INVISIBLE, which keeps its
		// layout space while showing nothing.
		if (!"".equals(item.newsid)) {
			convertView.setVisibility(View.VISIBLE);
			holder.title.setText(item.getTitle());
		} else {

			convertView.setVisibility(View.INVISIBLE);

		}
		return convertView;
	}

	static class ViewHolderListViewItme {
		public TextView title;
	}

	/**
	 * Every child can be selected, including hidden rows whose newsid is empty.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
