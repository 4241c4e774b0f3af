/*
 * Shows a sectioned list in which String entries are section headers and ModelOrPrice entries are
 * the models under the nearest header before them. The constructor records each header's index
 * once. The four sort methods use those indices to sort every section in place with their own
 * comparator, and the caller then needs notifyDataSetChanged to redraw. getView reuses one layout
 * for both kinds of row, toggling which parts are visible, and isEnabled keeps headers from being
 * clicked.
 */
package com.sina.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.comparator.ObjectClick19ComparatorUp;
import com.sina.comparator.ObjectClick91ComparatorDown;
import com.sina.comparator.ObjectPrice19ComparatorUp;
import com.sina.comparator.ObjectPrice91ComparatorDown;
import com.sina.iCar.R;
import com.sina.iCar.SearchCarTypeSubPingPaiGroupListAct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModelOrPriceItemAdapter extends BaseAdapter {

	private LayoutInflater layoutFlater = null;
	private Context con = null;
	private ArrayList<Object> dataList = null;
	private ListView mListView = null;

	// 定义变量，用于存储扩展列表中分类项行号
	private ArrayList<Integer> position = new ArrayList<Integer>();

	// 构造方法
	public ModelOrPriceItemAdapter(Context con, ArrayList<Object> list,
			ListView listview) {
		this.con = con;
		// Kept by reference, so the sort methods reorder the caller's own list.
		this.dataList = list;
		this.mListView = listview;
		layoutFlater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 遍历数据集，将分类项的行号存储在数组中
		position.clear();
		// Header indices are computed only here. If dataList later gains, loses or moves headers,
		// the stored indices no longer match and sorting would cut the wrong ranges.
		for (int i = 0; i < dataList.size(); i++) {
			Object item = dataList.get(i);
			if (item instanceof String) {
				position.add(i);
			}
		}

	}

	// 在每个分类内按点击量排序
	public void sortByClickDown() {

		// 分组的总数
		int count = position.size();
		// 数据集的总数
		int lenght = dataList.size();

		// Section i runs from just after header i-1 to just before header i, or to the list's end
		// for the last header. Example: [A, m1, m2, B, m3] gives headers [0, 3], so the ranges are
		// subList(1,3) = m1, m2 and subList(4,5) = m3. Rows before the first header are never
		// sorted, and with no headers the loop does nothing.
		for(int i = 1; i <= count; i++){
			// 临时存放分类子项集合
			List<Object> temp;

			// 分类子项集合，判断是否为最后一个分组中的数据项
			if(i == count){// 最后一个分组区间中的子项
				// 分类下方集合作用区间
				temp = dataList.subList(position.get(i - 1) + 1, lenght);
			}else{
				// 分类下方集合作用区间
				temp = dataList.subList(position.get(i - 1) + 1, position.get(i));
			}
			// subList is a view on dataList, so sorting it reorders dataList directly, while
			// headers keep their indices.
			Collections.sort(temp, new ObjectClick91ComparatorDown());
		}
	}

	// 实现分类下拉列表及排序函数
	public void sortByClickUp() {

		// 分组的总数
		int count = position.size();
		// 数据集的总数
		int lenght = dataList.size();
			// Same section ranges as sortByClickDown; only the comparator differs.
			for (int i = 1; i <= count; i++) {
				// 临时存放分类子项集合
				List<Object> temp;
				// 分类子项集合，判断是否为最后一个分组中的数据项
				if (i == count) {// 最后一个分组区间中的子项
					// 分类下方集合作用区间
					temp = dataList.subList(position.get(i - 1) + 1, lenght);
				} else {
					// 分类下方集合作用区间
					temp = dataList.subList(position.get(i - 1) + 1, position
							.get(i));
				}
				// 具体排序
				Collections.sort(temp, new ObjectClick19ComparatorUp());
			}
	}

	// 实现分类下拉列表及排序函数
	public void sortPriceDown() {

		// 分组的总数
		int count = position.size();
		// 数据集的总数
		int lenght = dataList.size();

			// Same section ranges as the click sorts; only the comparator differs.
			for (int i = 1; i <= count; i++) {
				// 临时存放分类子项集合
				List<Object> temp;
				// 分类子项集合，判断是否为最后一个分组中的数据项
				if (i == count) {// 最后一个分组区间中的子项
					// 分类下方集合作用区间
					temp = dataList.subList(position.get(i - 1) + 1, lenght);
				} else {
					// 分类下方集合作用区间
					temp = dataList.subList(position.get(i - 1) + 1, position
							.get(i));
				}
				// 具体排序
				Collections.sort(temp, new ObjectPrice91ComparatorDown());
			}
	}

	// 实现分类下拉列表及排序函数
	public void sortPriceUp() {

		// 分组的总数
		int count = position.size();
		// 数据集的总数
		int lenght = dataList.size();

			// Same section ranges as the other sorts; only the comparator differs.
			for (int i = 1; i <= count; i++) {
				// 临时存放分类子项集合
				List<Object> temp;
				// 分类子项集合，判断是否为最后一个分组中的数据项
				if (i == count) {// 最后一个分组区间中的子项
					// 分类下方集合作用区间
					temp = dataList.subList(position.get(i - 1) + 1, lenght);
				} else {
					// 分类下方集合作用区间
					temp = dataList.subList(position.get(i - 1) + 1, position
							.get(i));
				}
				// 具体排序
				Collections.sort(temp, new ObjectPrice19ComparatorUp());
			}
	}

	public int getCount() {
		return dataList.size();
	}

	/**
	 * Returns the index rather than the entry, which is reachable only through dataList.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	// 通过此方法具体控制分类行的显示，数组中保存的分类行 ，enable的值返回false，不能被选定。
	@Override
	public boolean isEnabled(int position) {
		Object item = dataList.get(position);
		boolean flag = true;
		// Header rows are disabled; ModelOrPrice rows and any other type stay enabled because flag
		// starts true.
		if (item instanceof String) {
			flag = false;
		}
		if (item instanceof ModelOrPrice) {
			flag = true;// 返回真后可以相应点击事件
		}
		return flag;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHoldTypeMessageItem holder = null;
		// One layout serves headers and items, so a recycled view may come from either kind. Each
		// branch below must therefore set the visibility of the parts it relies on.
		if (convertView == null) {
			holder = new ViewHoldTypeMessageItem();

			convertView = layoutFlater
					.inflate(R.layout.price_choose_extlistview_child_item3, null);

			holder.price_choose_extlistview__item_right = (ImageView) convertView
					.findViewById(R.id.price_choose_extlistview__item_right);

			holder.modelchooseact_listview_item_logoR = (RelativeLayout) convertView
					.findViewById(R.id.modelchooseact_listview_item_logoR);
			holder.modelchooseact_listview_item_textR = (RelativeLayout) convertView
					.findViewById(R.id.modelchooseact_listview_item_textR);
			// 分类对应的文本
			holder.latterlable = (TextView) convertView
					.findViewById(R.id.lable);

			// 子项
			holder.logo = (ImageView) convertView
					.findViewById(R.id.price_choose_extlistview__item_logo);
			holder.title = (TextView) convertView
					.findViewById(R.id.price_choose_extlistview__item_title);
			holder.desc = (TextView) convertView
					.findViewById(R.id.price_choose_extlistview__item_source);
			holder.mMyProcessbar = (MyProcessbar) convertView
					.findViewById(R.id.progress);

			convertView.setTag(holder);
		} else {
			holder = (ViewHoldTypeMessageItem) convertView.getTag();
		}

		Object item = dataList.get(position);
		// Header row: the arrow image, logo group, progress view and text group are hidden, and
		// only the label shows the header text.
		if (item instanceof String) {
			String lable = (String) item;
			// 分类隐藏复选框、图标、设置的文本
			holder.price_choose_extlistview__item_right
					.setVisibility(View.GONE);
			holder.modelchooseact_listview_item_logoR.setVisibility(View.GONE);
			holder.mMyProcessbar.setVisibility(View.GONE);
			holder.modelchooseact_listview_item_textR.setVisibility(View.GONE);

			// 分类设置lable可见，设置lable的文本
			holder.latterlable.setVisibility(View.VISIBLE);
			holder.latterlable.setText(lable);
		}

		// Item row: the arrow image, logo group and text group are made visible again, since a
		// recycled header view has them hidden, and the label is hidden.
		if (item instanceof ModelOrPrice) {
			// 子项设置复选框、图标、设置的文本可见
			holder.price_choose_extlistview__item_right
					.setVisibility(View.VISIBLE);
			holder.modelchooseact_listview_item_logoR.setVisibility(View.VISIBLE);
			holder.modelchooseact_listview_item_textR.setVisibility(View.VISIBLE);

			// 分类隐藏lable
			holder.latterlable.setVisibility(View.GONE);
			// 文本赋值
			// 子项内容不要动header和title
			ModelOrPrice mModelOrPrice = (ModelOrPrice) item;
			String url = mModelOrPrice.getImage();
			holder.logo.setTag(url);
			ImageView cacheImage = holder.logo;
			// Logo loading goes through the loader held statically on
			// SearchCarTypeSubPingPaiGroupListAct, given the ListView and this row's progress
			// view.
			SearchCarTypeSubPingPaiGroupListAct.mAsyncImageLoader
					.getListViewRoundLogoItem(
							con,
							url, cacheImage, mListView, holder.mMyProcessbar);
			
			holder.title.setText(mModelOrPrice.cname);
			holder.desc.setText("经销商报价:" + mModelOrPrice.getAct_price());
		}

		return convertView;
	}

	// 静态类
	static class ViewHoldTypeMessageItem {

		// 子项
		public ImageView logo;
		public TextView title;
		public TextView desc;

		// 分类
		public TextView latterlable;

		// 分类隐藏复选框、图标、设置的文本
		public ImageView price_choose_extlistview__item_right;
		public RelativeLayout modelchooseact_listview_item_logoR;
		public RelativeLayout modelchooseact_listview_item_textR;
        public  MyProcessbar    mMyProcessbar;
	}

}
