/*
 * Supplies a Gallery with one image per New item, loading each item's img URL through the loader
 * held statically by NewInformationAct. Views are recycled through a ViewHoldGalleryItem stored in
 * the view's tag. Every load is given the Gallery and the BiggerMyProcessbar that were passed to
 * the constructor.
 */
package com.sina.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.sina.common.ScreenInfo;
import com.sina.iCar.NewInformationAct;
import com.sina.iCar.R;

import java.util.ArrayList;

public class ImageGalleryAdatper extends BaseAdapter {

	private Context con = null;
	private ArrayList<New> list = null;
	private LayoutInflater layoutFlater;
	Gallery mGallery=null;
	/**
	 * One progress bar is shared by all positions rather than one per item view.
	 */
	private BiggerMyProcessbar mBiggerMyProcessbar=null;
	
	
	
	public ImageGalleryAdatper(Context con, ArrayList<New> list,Gallery nGallery,BiggerMyProcessbar progress) {
		this.con = con;
		this.list = list;
		
		this.mGallery=nGallery;
		this.mBiggerMyProcessbar=progress;
		layoutFlater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

        ViewManager.ViewHoldGalleryItem  holder ;
		if (convertView == null) {

			convertView = layoutFlater.inflate(R.layout.newinformationact_gallery_item, null);
	        holder = new ViewManager.ViewHoldGalleryItem ();
	        holder.galleryitem=(ImageView)convertView.findViewById(R.id.galleryitem);
	        // Layout params come from ScreenInfo and are set only when a view is first inflated;
	        // recycled views keep the ones they already have.
	        holder.galleryitem.setLayoutParams(ScreenInfo.getMainitemGalleryLayoutParams());
			convertView.setTag(holder);
		}else{
		 	
			holder = (ViewManager.ViewHoldGalleryItem)convertView.getTag();
		}
        
		New item = list.get(position);
		
		String url = item.getImg();
        ImageView cacheImage=holder.galleryitem;
		// Tagging the view with the URL just before the load marks which image this reused view
		// now expects.
		holder.galleryitem.setTag(url);
		
		NewInformationAct.mAsyncImageLoader.getMainGalleryLogoItem(con,url, cacheImage,mGallery,mBiggerMyProcessbar);
		

		return convertView;
	}

	
	

}
