/*
 * Binds New items to rows with a logo, title, description and an optional delete button, using the
 * holder type from ViewManager. Logos load through the image loader held statically on
 * MoreMenuShouCangListAct, together with the row's progress view. Pressing delete removes the item
 * from the caller's list, which the adapter keeps by reference, deletes it from DataService by
 * news id, and redraws.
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

public class NewInfoAdapter extends BaseAdapter {

	private LayoutInflater layoutFlater = null;
	private Context con = null;
	private ArrayList<New> list = null;
	private ListView mListView = null;
	DataService mDataService;
	public NewInfoAdapter(Context con, ArrayList<New> list,ListView listview) {
		this.con = con;
        mDataService = new DataService(con);
		// Same list object as the caller's, so deletions here change it.
		this.list = list;
		this.mListView = listview;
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

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewManager.ViewHolderListViewItme holder = null;
		if (convertView == null) {
			convertView = layoutFlater
					.inflate(R.layout.newinformationact_listview_item2, null);
			holder = new ViewManager.ViewHolderListViewItme();
			holder.logo = (ImageView) convertView
					.findViewById(R.id.newinformationact_listview_item_logo);
			holder.title = (TextView) convertView
					.findViewById(R.id.newinformationact_listview_item_title);
			holder.desc = (TextView) convertView
					.findViewById(R.id.newinformationact_listview_item_source);
			holder.mMyProcessbar = (MyProcessbar) convertView
					.findViewById(R.id.progress);
			holder.delete = (Button) convertView
					.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			// A recycled view already carries its holder as its tag, so the view lookups run only
			// for freshly inflated rows.
			holder = (ViewManager.ViewHolderListViewItme) convertView.getTag();
		}

		final New item = list.get(position);
		
        // Empty gone hides the delete button; any non-empty value shows it.
        if("".equals(item.getGone())){
        	holder.delete.setVisibility(View.GONE);
        }else{
        	holder.delete.setVisibility(View.VISIBLE);
        }
		String url = item.getImg();
		holder.logo.setTag(url);
		ImageView cacheImage = holder.logo;
		// Uses getListViewLogoItem, not the round-logo variant that the ModelOrPrice adapters
		// call.
		MoreMenuShouCangListAct.mAsyncImageLoader
				.getListViewLogoItem(
						con,
						url, cacheImage, mListView, holder.mMyProcessbar);
		
		holder.title.setText(item.getTitle());
		holder.desc.setText(item.getDesc());
		// Set again on every bind, so after notifyDataSetChanged each button captures its row's
		// current position.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.remove(position);
				mDataService.deleteNew(item.getNewsid());
                notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
