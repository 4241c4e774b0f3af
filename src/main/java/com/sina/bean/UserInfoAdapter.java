/*
 * Lists stored users; each row shows the username, a marker image and a delete button. The marker
 * is visible only when current is "true", and the button is hidden when getGone() is empty.
 * Tapping delete removes the user from the in-memory list, deletes it from storage by username
 * through DataService, and then redraws the list.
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
import com.sina.iCar.R;

import java.util.ArrayList;

public class UserInfoAdapter extends BaseAdapter {
	private Context con = null;
	private LayoutInflater layoutFlater;
	private ArrayList<User> list = null;
	private ListView mListView = null;
	DataService mDataService;
	public UserInfoAdapter(Context con,ArrayList<User> list,ListView listview) {
		this.con = con;
		// One DataService is built per adapter from the given context and shared by every row's
		// delete action.
		mDataService = new DataService(con);
		this.list = list;
		mListView = listview;
		layoutFlater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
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
		ViewHolderListViewItme holder;
		if (convertView == null) {
			convertView = layoutFlater.inflate(
					R.layout.userinfo_item, null);
			holder = new ViewHolderListViewItme();
			
			holder.title = (TextView)convertView.findViewById(R.id.name);
			holder.mImageView = (ImageView)convertView.findViewById(R.id.point);
			holder.delete = (Button)convertView.findViewById(R.id.delete);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolderListViewItme) convertView.getTag();
		}
		final User item = list.get(position);
		if ("".equals(item.getGone())){//如果值为"",不显示删除按钮
			holder.delete.setVisibility(View.GONE);
		}else {
			holder.delete.setVisibility(View.VISIBLE);
		}
		// Compared against the exact string "true", so any other value, null included, hides the
		// marker. INVISIBLE keeps its space in the row.
		if("true".equals(item.current)){
			holder.mImageView.setVisibility(View.VISIBLE);
		}else{
			holder.mImageView.setVisibility(View.INVISIBLE);
		}
		holder.title.setText(item.username);


		// A new listener is set on each bind, capturing this call's position and item. On a
		// recycled button it replaces the old listener, so a tap acts on the row last bound there.
		// notifyDataSetChanged rebinds the rows, so positions shifted by a removal are captured
		// again.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				list.remove(position);
				mDataService.deleteUser(item.username);
				UserInfoAdapter.this.notifyDataSetChanged();
			}
		});
		
		return convertView;
	}

	public static class ViewHolderListViewItme {
		public TextView title;
		public ImageView mImageView;
		public Button delete;
	}
}
