/*
 * A lazily created single instance offers a gallery-cell builder. Its static holder classes are
 * stored by adapters in row tags, so recycled rows skip repeated findViewById lookups. The price
 * child rows use ViewHolderListViewItme.
 */
package com.sina.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.iCar.R;

/**
 * 
 * 管理列表项的显示对象
 * 
 */
public class ViewManager {
	private static ViewManager mViewManager = null;
	
	/**
	 * Created on first call and reused afterwards. The private constructor leaves this as the only
	 * way to get an instance.
	 */
	public static ViewManager getInstance(){
		if(mViewManager == null){
			mViewManager = new ViewManager();
		}
		return mViewManager;
	}
	
	private ViewManager(){
		
	}
	
	/**
	 * 图片 gallery 图解列表
	 * @param context 上下文
	 * @param currView 可复用的数据项视图
	 * @param item 图片资源ID
	 * @param layoutFlater LayoutInflater对象
	 * @return 数据项视图
	 */
	public View tujie_gallery_item(Context context, View currView,
			Integer item, LayoutInflater layoutFlater) {
		// Recycles currView when given, else inflates a new cell. The image is set from a drawable
		// resource id, so a null item fails on unboxing.
		View convertView = currView;
		ViewHoldGalleryItem holder;
		if (currView == null) {
			convertView = layoutFlater.inflate(
					R.layout.tujie_gallery_item, null);
			holder = new ViewHoldGalleryItem();
			holder.galleryitem = (ImageView) convertView.findViewById(R.id.galleryitem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoldGalleryItem) convertView.getTag();
		}
		holder.galleryitem.setImageResource(item);
		return convertView;
	}
	
	/**
	 * 品牌列表优化
	 *
	 */
	public static class ViewHoldBrandItem{
		public ImageView logo;
		public TextView title;
	}
	/**
	 * 图片 gallery 图解列表
	 *
	 */
	public static class ViewHoldGalleryItem{
		/**
		 * tujie_gallery_item fills only galleryitem. Both progress-bar fields stay null unless
		 * another caller sets them.
		 */
		public ImageView galleryitem;
		public MyProcessbar mMyProcessbar;
		public BiggerMyProcessbar mBiggerMyProcessbar;
	}
	
	/**
	 * 列表项
	 * 
	 */
	public static class ViewHolderListViewItme {
		public ImageView logo;
		public TextView title;
		public TextView desc;
		public MyProcessbar mMyProcessbar;
		public Button delete;
	}
}
