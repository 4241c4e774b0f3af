/*
 * Feeds an ExpandableListView with price-band groups and model/price children held in a
 * PriceChooseExtendsAdapterList. Group rows show the band label and an up or down arrow that
 * follows the expanded state. Child rows show a model's image, name and dealer quote. Counts and
 * items are read from the shared list object on every call, so changes made there show up the next
 * time rows are drawn. Child images go to the loader held statically on SearchCarTypePriceListAct,
 * together with this list view and the row's progress bar.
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
import com.sina.iCar.SearchCarTypePriceListAct;

/**
 * 型号选择ExtendsAdapter 价格信息选择limitedlogo
 * 
 */
public class PriceChooseExtendsAdapter extends BaseExpandableListAdapter {
	private Context mContext = null;
	private LayoutInflater layoutFlater;
	private PriceChooseExtendsAdapterList mPriceChooseExtendsAdapterList = null;
	/**
	 * Handed unchanged to the image loader for every child row.
	 */
	ExpandableListView listView;//通过该listview 判断 扩展列表中的  图片是否显示完成

	public PriceChooseExtendsAdapter(Context con,
			PriceChooseExtendsAdapterList lists
			, ExpandableListView mlistView
			) {
		mContext = con;
		listView = mlistView;
		mPriceChooseExtendsAdapterList = lists;
		layoutFlater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mPriceChooseExtendsAdapterList.getChildItem(groupPosition,
				childPosition);
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, and hasStableIds reports false, so the view does not rely on
		// them across data changes.
		return childPosition;
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		// The list object adds a placeholder child for a band with no data, so every group reports
		// at least one child.
		return mPriceChooseExtendsAdapterList.getChildrenCount(groupPosition);
	}
	@Override
	public Object getGroup(int groupPosition) {
		return mPriceChooseExtendsAdapterList.getGroupItem(groupPosition);
	}
	@Override
	public int getGroupCount() {
		// The count comes from the fixed band labels, not from which bands have loaded children,
		// so every band is listed even when it is empty.
		return mPriceChooseExtendsAdapterList.getGroupData().size();
	}
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ExtendsAdapter.GroupViewItmeHold holder;

		// A layout is inflated only when no recycled view is offered. The holder cached in the tag
		// lets later calls skip the findViewById lookups. The holder type is borrowed from
		// ExtendsAdapter.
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
		String title = mPriceChooseExtendsAdapterList.getGroupItem(groupPosition);
		holder.title.setText(title);

		// Scale type and arrow are set on every call because a recycled view still carries the
		// image it had for another group.
		holder.logo.setScaleType(ImageView.ScaleType.CENTER);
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
		// The item may be the placeholder ModelOrPrice that getChildrenCount inserts for an empty
		// band.
		ModelOrPrice item = mPriceChooseExtendsAdapterList.getChildItem(groupPosition,
				childPosition);
		ViewManager.ViewHolderListViewItme holder;
		if (convertView == null) {
			convertView = layoutFlater.inflate(
					R.layout.modelchoose_extlistview_child_item, null);

			holder = new ViewManager.ViewHolderListViewItme();
			holder.logo = (ImageView) convertView
					.findViewById(R.id.modelchooseact_listview_item_logo);
			holder.title = (TextView) convertView
					.findViewById(R.id.modelchooseact_listview_item_title);
			holder.desc = (TextView) convertView
					.findViewById(R.id.modelchooseact_listview_item_source);
			holder.mMyProcessbar = (MyProcessbar) convertView.findViewById(R.id.progress);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewManager.ViewHolderListViewItme) convertView.getTag();
		}
		
		// INVISIBLE keeps the row's height. The else branch must reset visibility, because a
		// recycled row may have been hidden for an earlier item.
		if(("").equals(item.getSubid())){//如果id值为空 隐藏该项
			convertView.setVisibility(View.INVISIBLE);
		}else{
			convertView.setVisibility(View.VISIBLE);

				String url = item.getImage();
				// The URL is stored as the ImageView's tag before the load call, so the tag always
				// names the image this recycled row is now meant to show.
				holder.logo.setTag(url);
				ImageView cacheImage = holder.logo;
					//从缓存中获取图片 如果没有 优化效率
					SearchCarTypePriceListAct.mAsyncImageLoader.getExpandableListViewLogoItem(mContext,url, cacheImage,listView,holder.mMyProcessbar) ;

				holder.title.setText(item.getCname());
				
				holder.desc
				.setText("经销商报价:"+item.getAct_price());

		}
		return convertView;
	}
}
