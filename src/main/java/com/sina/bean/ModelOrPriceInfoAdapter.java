/*
 * Binds a list of ModelOrPrice entries to rows showing a logo, the model name and a labelled
 * price, with an optional delete button. Logos go through the image loader held statically on
 * MoreMenuShouCangListAct, which also gets the ListView and the row's progress view. Deleting a
 * row removes it from the caller's list, which the adapter holds by reference, and from storage
 * through DataService keyed by subid, then redraws the list.
 */
package com.sina.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.db.DataService;
import com.sina.iCar.MoreMenuShouCangListAct;
import com.sina.iCar.R;

import java.util.ArrayList;

public class ModelOrPriceInfoAdapter  extends BaseAdapter{
	
	private LayoutInflater layoutFlater = null;
	private Context con = null;
	private ArrayList<ModelOrPrice> dataList=null;
	private ListView mListView=null;
	DataService mDataService;
	/**
	 * Stores the list as given; row deletion mutates this same list object.
	 */
	public ModelOrPriceInfoAdapter(Context con, ArrayList<ModelOrPrice> list,ListView listview){
		this.con = con;
		this.dataList=list;
		this.mListView=listview;	
		mDataService = new DataService(con);
		layoutFlater = (LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoldTypeMessageItem holder = null;  
        if (convertView == null) {  
            holder = new ViewHoldTypeMessageItem();  
            convertView = layoutFlater.inflate(R.layout.price_choose_extlistview_child_item2,null);   		
			holder.logo = (ImageView) convertView.findViewById(R.id.price_choose_extlistview__item_logo);
			holder.title = (TextView) convertView.findViewById(R.id.price_choose_extlistview__item_title);
			holder.delete = (Button) convertView.findViewById(R.id.delete);
			holder.desc = (TextView) convertView.findViewById(R.id.price_choose_extlistview__item_source);
          	convertView.setTag(holder);	
          	// Assigned after setTag, but the tag holds this same holder object, so recycled views
          	// still find the progress view.
          	holder.mMyProcessbar = (MyProcessbar) convertView
					.findViewById(R.id.progress);
        }else {  
            holder = (ViewHoldTypeMessageItem) convertView.getTag();  
        } 

        final ModelOrPrice item = dataList.get(position);
        // Rows whose gone is empty get no delete button; any non-empty value shows it.
        if("".equals(item.getGone())){
        	holder.delete.setVisibility(View.GONE);
        }else{
        	holder.delete.setVisibility(View.VISIBLE);
        }
        String url = item.getImage();
        // The URL is recorded on the logo view before the load starts, so the view carries the
        // image it was last bound to.
        holder.logo.setTag(url);
        ImageView cacheImage = holder.logo;
		MoreMenuShouCangListAct.mAsyncImageLoader
				.getListViewRoundLogoItem(
						con,
						url, cacheImage, mListView, holder.mMyProcessbar);
		
		holder.title.setText(item.getCname());
		holder.desc.setText("报价:"+item.getAct_price());
		// A new listener is set on every bind. After notifyDataSetChanged rebinds the rows, each
		// button therefore holds its current position rather than one shifted by an earlier
		// removal.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing by index from dataList requires that the list has not changed since
				// this row was last bound.
				dataList.remove(position);
				mDataService.deleteModelOrPrice(item.getSubid());
				notifyDataSetChanged();
			}    
			});
        return convertView;  
     }  

	public static class ViewHoldTypeMessageItem {
        public ImageView logo;
        public TextView title;
        public TextView desc;
        public Button delete;
        public MyProcessbar    mMyProcessbar;
	}	

}
