/*
 * Feeds a GridView with one thumbnail cell per PictureMessage, each cell holding an image and a
 * progress bar. Images load through the static loader of TypeMessagePictureGridAct, which receives
 * the cell's image view, the grid and the progress bar.
 */
package com.sina.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.sina.iCar.R;
import com.sina.iCar.TypeMessagePictureGridAct;

import java.util.ArrayList;

public class PictureMessageListAdapter extends BaseAdapter {
	private Context con = null;
	private ArrayList<PictureMessage> list = null;
	private LayoutInflater layoutFlater;
	GridView mpicGridView;

	public PictureMessageListAdapter(Context context, ArrayList<PictureMessage> templist, GridView picGridView) {
		this.con = context;
		this.layoutFlater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = templist;
		this.mpicGridView = picGridView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position, not the PictureMessage, so callers that need the item must index the
	 * list themselves.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final PictureMessage item = list.get(position);
		ViewManager.ViewHoldGalleryItem holder = null;

		// Recycled cells keep their holder in the tag, so inflation and view lookups happen once
		// per cell view.
		if (convertView == null) {

			convertView = layoutFlater.inflate(R.layout.picturemessage_grid_item, null);
			holder = new ViewManager.ViewHoldGalleryItem();
			holder.galleryitem = (ImageView) convertView.findViewById(R.id.galleryitem);
			holder.mMyProcessbar = (MyProcessbar) convertView.findViewById(R.id.progress);
			convertView.setTag(holder);
		} else {
			holder = (ViewManager.ViewHoldGalleryItem) convertView.getTag();
		}
		String url = item.getImg_small();
		// The image view is tagged with the URL it is about to show before the load call. A reused
		// cell then carries the current URL rather than the one from its earlier position.
		holder.galleryitem.setTag(url);

		TypeMessagePictureGridAct.mAsyncImageLoader.getGridViewLogoItem(con, item.getImg_small(), holder.galleryitem,
				mpicGridView,holder.mMyProcessbar);
		return convertView;
	}
}
