/*
 * Lists CarType entries in a ListView, each row showing the name, the dealer price after a fixed
 * label, and a thumbnail. The thumbnail is the first entry of the item's semicolon-separated focus
 * image list. getView also writes that URL and the full split array back into the CarType before
 * asking the loader held statically by SearchCarTypeShowListAct to fill the row's logo.
 */
package com.sina.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.iCar.R;
import com.sina.iCar.SearchCarTypeShowListAct;

import java.util.ArrayList;

public class Message1ListAdapter extends BaseAdapter {

	private Context con = null;;
	private ArrayList<CarType> list = null;
	private LayoutInflater layoutFlater;
	private ListView nListView=null;;
	
	
	public Message1ListAdapter(Context con,ArrayList<CarType> typelists,ListView  listView) {
		this.con = con;
		layoutFlater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list=typelists;
		nListView=listView;

		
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

		ViewManager.ViewHolderListViewItme holder;
		if (convertView == null) {

			convertView = layoutFlater.inflate(R.layout.modelchoose_extlistview_child_item, null);
		
			holder = new ViewManager.ViewHolderListViewItme();
			holder.logo = (ImageView) convertView.findViewById(R.id.modelchooseact_listview_item_logo);
			holder.title = (TextView) convertView.findViewById(R.id.modelchooseact_listview_item_title);
			holder.desc = (TextView) convertView.findViewById(R.id.modelchooseact_listview_item_source);
			
			convertView.setTag(holder);

			holder.mMyProcessbar=(MyProcessbar)convertView
					.findViewById(R.id.progress);
			// The progress bar is made visible on every bind, in both branches, so a reused row
			// shows it again before its image is requested.
			holder.mMyProcessbar.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
			
		} else {

			holder = (ViewManager.ViewHolderListViewItme) convertView.getTag();
			holder.mMyProcessbar.setVisibility(View.VISIBLE);
		}
		
		CarType item = list.get(position);

		holder.title.setText(item.getCname());
		holder.desc.setText("经销商报价:" + item.getAct_price());

		String url="";
		// For "a.jpg;b.jpg" the thumbnail is "a.jpg"; for an empty list, url stays empty and
		// setImage is skipped.
		if(!"".equals(item.getFocus_img_lists())){
			 url=item.getFocus_img_lists().split(";")[0];
			item.setImage(url);
		}

		
		// This runs even when the list is empty, giving setJpgs a one-element array that holds an
		// empty string.
		item.setJpgs(item.getFocus_img_lists().split(";"));
		
		holder.logo.setTag(url);
		
		
		
		ImageView cacheImage=holder.logo;
		
		SearchCarTypeShowListAct.mAsyncImageLoader.getListViewRoundLogoItem(con, url, cacheImage,nListView,holder.mMyProcessbar);
		
		
		
		
		return convertView;
	}
	

}
