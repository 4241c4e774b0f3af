/*
 * Shows comments from a MessageList, one row each with content, time and nickname, plus a reply
 * button. Each bind attaches a new BackListener carrying that row's Message. A click hands the
 * Message to the hosting NewInformationPinLunListAct through opensubmigdialog.
 */
package com.sina.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sina.iCar.NewInformationPinLunListAct;
import com.sina.iCar.R;

import java.util.ArrayList;

public class MessageListAdapter extends BaseAdapter {

	private Context con = null;;
	private ArrayList<Message> list = null;
	private LayoutInflater layoutFlater;

	public MessageListAdapter(Context context, MessageList messageList) {
		this.con = context;
		layoutFlater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Keeps the list returned by getCmsglist, which getCount and getView read on every call.
		this.list=messageList.getCmsglist();
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position, not the Message.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Message item = list.get(position);

		ViewHoldMessageItem holder;
		if (convertView == null) {

			convertView = layoutFlater.inflate(
					R.layout.comments_listactivity_item, null);
			holder = new ViewHoldMessageItem();
			
		
			holder.back=(Button)convertView.findViewById(R.id.message_bt_back);
			holder.title = (TextView) convertView.findViewById(R.id.message_title);
			holder.desc = (TextView) convertView.findViewById(R.id.message_des);
			holder.desc2 = (TextView) convertView.findViewById(R.id.message_des2);
			

			

			convertView.setTag(holder);
		} else {

			holder = (ViewHoldMessageItem) convertView.getTag();
			

		}
		holder.title.setText(item.getContent());
		holder.desc.setText(item.getTime());
		holder.desc2.setText(item.getNick());
		// A new listener is made on every bind, so a recycled row's button replies to the message
		// the row now shows rather than an earlier one.
		holder.back.setOnClickListener(new BackListener(item, layoutFlater.getContext(),holder));
		return convertView;
	}
	private class BackListener implements View.OnClickListener {

		private Message item=null;
		private ViewHoldMessageItem mViewHoldMessageItem=null;
		private Context context=null;
		public BackListener(Message item,Context context,ViewHoldMessageItem mViewHoldMessageItem){
			this.item=item;
			this.context=context;
			this.mViewHoldMessageItem=mViewHoldMessageItem;
		}
		public void onClick(View v) {
			// The cast requires the inflater's context, which comes from the constructor's
			// context, to be a NewInformationPinLunListAct; any other context throws a
			// ClassCastException on click.
			NewInformationPinLunListAct mNewInformationPinLunListAct=(NewInformationPinLunListAct) context;

				mNewInformationPinLunListAct.opensubmigdialog(item);
			
		}
	}
	static class ViewHoldMessageItem {
		public Button back;
		public TextView title;
		public TextView desc;
		public TextView desc2;
	}
}
