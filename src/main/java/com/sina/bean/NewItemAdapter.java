/*
 * Binds a list of New items to a ListView, one row per item with logo, title and description.
 * getView reuses recycled rows through a holder kept in the row tag, sets the text from the New at
 * that position, and passes the logo view, the ListView and the row's MyProcessbar to the static
 * NewInformationAct.mAsyncImageLoader to load the picture. The caller's list is kept by reference,
 * so getCount follows its current size.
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

import com.sina.iCar.NewInformationAct;
import com.sina.iCar.R;

import java.util.ArrayList;

public class NewItemAdapter extends BaseAdapter
{

	private Context con = null;
	private ArrayList<New> list = null;
	private LayoutInflater layoutFlater;
	private ListView mListView = null;
	


	public NewItemAdapter(Context con, ArrayList<New> list,ListView listview)
	{
		this.con = con;
		this.list = list;
		this.layoutFlater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mListView = listview;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	/**
	 * Returns the position itself, not the New stored there; callers wanting the item must index
	 * the list.
	 */
	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		ViewManager.ViewHolderListViewItme holder = null;
		if (convertView == null)
		{
			convertView = layoutFlater.inflate(R.layout.newinformationact_listview_item, null);
			holder = new ViewManager.ViewHolderListViewItme();
			holder.logo = (ImageView) convertView.findViewById(R.id.newinformationact_listview_item_logo);
			holder.title = (TextView) convertView.findViewById(R.id.newinformationact_listview_item_title);
			holder.desc = (TextView) convertView.findViewById(R.id.newinformationact_listview_item_source);
			holder.mMyProcessbar = (MyProcessbar) convertView.findViewById(R.id.progress);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewManager.ViewHolderListViewItme) convertView.getTag();
		}
		
		
		New item = list.get(position);
		String url = item.getImg();
		// Re-tagged on every bind, so a recycled logo view always carries the URL of the row it
		// now shows.
		holder.logo.setTag(url);
		NewInformationAct.mAsyncImageLoader.getListViewLogoItem(con,url, holder.logo,mListView,holder.mMyProcessbar);
		holder.title.setText(item.getTitle());
		holder.desc.setText(item.getDesc());

		return convertView;
	}


}
