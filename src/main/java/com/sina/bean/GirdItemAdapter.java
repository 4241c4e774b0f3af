/*
 * Binds PictureMessage items to the cells of a GridView. Each cell reuses an inflated grid_item
 * view through a ViewHoldGalleryItem kept in the view's tag. It then hands the item's small-image
 * URL, the cell's ImageView, the grid and the cell's own MyProcessbar to the loader held
 * statically by TypeMessagePictureNineGridAct.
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
import com.sina.iCar.TypeMessagePictureNineGridAct;

import java.util.ArrayList;

public class GirdItemAdapter extends BaseAdapter {

	

	private ArrayList<PictureMessage> list = null;
	private GridView mGridView = null;
	private Context mContext = null;
	private LayoutInflater layoutFlater;

	public GirdItemAdapter(ArrayList<PictureMessage>list, LayoutInflater layoutFlater,Context nContext,GridView gridview) {
		this.mContext = nContext;
		this.list = list;
		this.layoutFlater = layoutFlater;
		this.mGridView=gridview;
		}

	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position itself, not the PictureMessage, so callers that need the data must
	 * index the list they passed in.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {


		PictureMessage item = list.get(position);

		ViewManager.ViewHoldGalleryItem holder;
		if (convertView == null) {


			 convertView = layoutFlater.inflate(R.layout.grid_item, null);

		    holder = new ViewManager.ViewHoldGalleryItem();
			holder.galleryitem = (ImageView)convertView.findViewById(R.id.galleryitem);
			holder.mMyProcessbar = (MyProcessbar)convertView.findViewById(R.id.progress);

		convertView.setTag(holder);
		} else {

			holder = (ViewManager.ViewHoldGalleryItem)convertView.getTag();
		}
		

		String url=item.getImg_small();
		// The tag records the URL most recently requested for this recycled ImageView, and it is
		// set before the load starts.
		holder.galleryitem.setTag(url);
		TypeMessagePictureNineGridAct.mAsyncImageLoader.getGridViewLogoItem(mContext,item.getImg_small(), holder.galleryitem,mGridView,holder.mMyProcessbar);



		return convertView;
	}

}
