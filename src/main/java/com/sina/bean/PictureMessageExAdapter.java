/*
 * Binds a fixed list of picture categories to an expandable list where each group has exactly one
 * child, a grid of that category's pictures. While a group is collapsed, its row shows the title,
 * the total count and up to four thumbnails. Expanding a group hides those thumbnails because the
 * child grid then shows the pictures. The group and child views both read from the same
 * PictureMessageExList, looking up the category's GridBean by group position. Tapping a grid cell
 * stores that GridBean, with the tapped index, in ApplicationSession and opens the image switcher
 * activity. Thumbnails load through the static loader held by TypeMessagePictureNineGridAct, so
 * that loader must exist before any group is drawn.
 */
package com.sina.bean;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.common.ApplicationSession;
import com.sina.common.ForwardsUtil;
import com.sina.common.LayoutParamsUtil;
import com.sina.common.ScreenInfo;
import com.sina.iCar.ImageSwitcherForMoreOrPriceActivity;
import com.sina.iCar.R;
import com.sina.iCar.TypeMessagePictureNineGridAct;

import java.util.ArrayList;

public class PictureMessageExAdapter extends BaseExpandableListAdapter {
	private Context mContext = null;
	private PictureMessageExList mPictureEXMessageList = null;
	private PictureMessageList mPictureMessageList = null;
	private LayoutInflater layoutFlater;

	public PictureMessageExAdapter(Context nContext, PictureMessageExList nPictureEXMessageList,
			PictureMessageList nPictureMessageList) {
		this.mPictureMessageList = nPictureMessageList;
		this.mContext = nContext;
		this.mPictureEXMessageList = nPictureEXMessageList;
		// The inflater is fetched once here and reused by both the group and child view methods.
		layoutFlater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getGridWidth() {

		return 122;

	}

	public int getFillWidth() {
		Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		return height;

	}

	/**
	 * childPosition is ignored because each group has a single child, the GridBean for that group.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return mPictureEXMessageList.getChild(groupPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * There is one child per group: the grid view built in getChildView.
	 */
	public int getChildrenCount(int groupPosition) {

		return 1;
	}

	public Object getGroup(int groupPosition) {
		return mPictureEXMessageList.getGroup(groupPosition);
	}

	public int getGroupCount() {
		return mPictureEXMessageList.getGroupCount();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the row's views in the convertView tag so recycled rows skip findViewById;
	 * smallerLogos holds the four thumbnail slots in display order.
	 */
	static class GroupViewItmeHold {
		public TextView title;
		public TextView size;
		public ImageView logo;
		public ImageView[] smallerLogos = null;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewItmeHold holder = null;
		if (convertView == null) {

			convertView = layoutFlater.inflate(R.layout.modelchoose_extlistview__expgroup_item2, null);
			holder = new GroupViewItmeHold();
			holder.smallerLogos = new ImageView[4];
			holder.title = (TextView) convertView.findViewById(R.id.modelchoose_extlistview__expgroup_item1_title);
			holder.size = (TextView) convertView.findViewById(R.id.modelchoose_extlistview__expgroup_item1_size);
			holder.logo = (ImageView) convertView.findViewById(R.id.modelchoose_extlistview__expgroup_item1_arrow);
			holder.smallerLogos[0] = (ImageView) convertView.findViewById(R.id.image1);
			holder.smallerLogos[1] = (ImageView) convertView.findViewById(R.id.image2);
			holder.smallerLogos[2] = (ImageView) convertView.findViewById(R.id.image3);
			holder.smallerLogos[3] = (ImageView) convertView.findViewById(R.id.image4);

			convertView.setTag(holder);
		} else {
			holder = (GroupViewItmeHold) convertView.getTag();
		}
		String title = mPictureEXMessageList.getGroup(groupPosition);
		GridBean child = mPictureEXMessageList.getChild(groupPosition);
		ArrayList<PictureMessage> list = child.list;

		holder.title.setText(title);

		holder.logo.setScaleType(ImageView.ScaleType.CENTER);
		// total counts every picture added to the group, while list keeps at most nine, so the
		// label can show a larger number than the grid holds.
		int size = child.total;
		holder.size.setText("(" + size + "张)");
		// Only four thumbnail slots exist, so the count is capped for the loop below.
		if (size > 4) {
			size = 4;
		}
		Log.v("", "size" + size);
		// Slots are filled from the end of the capped range backward. With size 3, slot 0 gets
		// list item 2, slot 1 gets item 1, slot 2 gets item 0, and slot 3 is marked "false". The
		// string tag records which slots hold an image, so the collapsed branch below shows only
		// those.
		for (int i = 1; i <= 4; i++) {
			if (i <= size) {
				holder.smallerLogos[i - 1].setTag("true");
				TypeMessagePictureNineGridAct.mAsyncImageLoader.getLogoRoundItem(mContext, list.get(size - i).img_small,
						holder.smallerLogos[i - 1]);
			} else {
				holder.smallerLogos[i - 1].setTag("false");
			}

		}
		// Expanded groups hide all four thumbnails, since the child grid shows the pictures.
		if (isExpanded) {
			holder.logo.setImageResource(R.drawable.arrow_up);
			holder.smallerLogos[0].setVisibility(View.GONE);
			holder.smallerLogos[1].setVisibility(View.GONE);
			holder.smallerLogos[2].setVisibility(View.GONE);
			holder.smallerLogos[3].setVisibility(View.GONE);

		} else {
			holder.logo.setImageResource(R.drawable.arrow_down);
			for (int j = 0; j < 4; j++) {

				String flag = (String) holder.smallerLogos[j].getTag();
				if ("true".equals(flag)) {

					holder.smallerLogos[j].setVisibility(View.VISIBLE);
				} else {
					holder.smallerLogos[j].setVisibility(View.GONE);
				}
			}

		}
		return convertView;
	}

	static class GroupViewGroupHold {
		public GridView mGridView = null;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		GroupViewGroupHold holder = null;
		// nGridBean is captured by the click listener so that a tap reports which group's pictures
		// to show.
		GridBean nGridBean = this.mPictureEXMessageList.getChild(groupPosition);
		ArrayList<PictureMessage> list = this.mPictureEXMessageList.getChild(groupPosition).list;

		if (convertView == null) {

			// Recycled child views reuse the cached GridView; only its size, adapter and listener
			// are refreshed below.
			convertView = layoutFlater.inflate(R.layout.ex_gridview, null);
			holder = new GroupViewGroupHold();
			holder.mGridView = (GridView) convertView.findViewById(R.id.picturemessage_extlistview_view);

			convertView.setTag(holder);
		} else {
			holder = (GroupViewGroupHold) convertView.getTag();
		}

		if (list != null) {
			if (list.size() > 0) {
				convertView.setVisibility(View.VISIBLE);
				// The row count is the picture count divided by three, rounded up: 7 pictures give
				// (6 / 3) + 1 = 3 rows. The grid is then sized to full screen width and three
				// times the grid cell height.
				int lines = ((list.size() - 1) / 3) + 1;
				RelativeLayout.LayoutParams params = LayoutParamsUtil.generAbsListViewLayoutParams(ScreenInfo.getScreenWidth(),
						ScreenInfo.getGridheight() * lines);
				holder.mGridView.setLayoutParams(params);
				// A new adapter is built on every bind, so a reused grid always shows the current
				// group's list.
				GirdItemAdapter mPictureMessageListAdapter = new GirdItemAdapter(list, layoutFlater, mContext,
						holder.mGridView);
				holder.mGridView.setAdapter(mPictureMessageListAdapter);
				holder.mGridView.setOnItemClickListener(new MyOnItemClickListener(nGridBean, mContext));
			} else {
				convertView.setVisibility(convertView.GONE);
				RelativeLayout.LayoutParams params = LayoutParamsUtil.generAbsListViewLayoutParams(ScreenInfo.getScreenWidth(),
						ScreenInfo.getGridheight() * 0);
				holder.mGridView.setLayoutParams(params);
			}

		} else {
			convertView.setVisibility(convertView.GONE);
			RelativeLayout.LayoutParams params = LayoutParamsUtil.generAbsListViewLayoutParams(ScreenInfo.getScreenWidth(),
					ScreenInfo.getGridheight() * 0);
			holder.mGridView.setLayoutParams(params);
			convertView.setVisibility(convertView.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds the GridBean of the group whose grid it is attached to, so each grid gets its own
	 * listener.
	 */
	private class MyOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		Context context = null;
		GridBean mGridBean = null;

		public MyOnItemClickListener(GridBean gridBean, Context mcontext) {
			this.mGridBean = gridBean;
			this.context = mcontext;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped position is written into the GridBean itself. The bean is then handed
			// over through ApplicationSession under the key "mGridBean" for the next activity to
			// read.
			mGridBean.index = position;
			ApplicationSession.setRequestParameter("mGridBean", mGridBean);
			ForwardsUtil.forwardsNext(ImageSwitcherForMoreOrPriceActivity.class, context);

		}
	}

}
