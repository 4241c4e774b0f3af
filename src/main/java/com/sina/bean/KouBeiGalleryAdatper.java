/*
 * Drives a Gallery whose pages each show one large image and three buttons that switch it among
 * three pictures. Every page is a list of strings holding three image URLs followed by the
 * selected button's id as text. getView binds a fresh ButtonCheckListener to the page's buttons
 * and replays the stored selection through it. A click or a replay restyles the buttons, records
 * the choice back into the list, and loads the chosen URL into the large image through the loader
 * held statically by TypeMessageKouBeiAct.
 */
package com.sina.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import com.sina.iCar.R;
import com.sina.iCar.TypeMessageKouBeiAct;

import java.util.ArrayList;

public class KouBeiGalleryAdatper extends BaseAdapter {

	private Context con = null;;
	private ArrayList<HostType> list = null;
	private ArrayList<ArrayList<String>> koubeiList = null;
	private Gallery mGallery=null;
	private LayoutInflater layoutFlater;
	


	
	
	/**
	 * Acts for one page: it holds that page's string list and the row's view holder, so a click
	 * changes only what that row currently shows.
	 */
	private class ButtonCheckListener implements View.OnClickListener{

		private ArrayList<String> urls=null;
		private ViewHoldGalleryItem mholder=null;

		public ButtonCheckListener(ArrayList<String> list,ViewHoldGalleryItem holder){
			this.urls=list;
			mholder=holder;
		}
		@Override
		public void onClick(View v) {
			// The clicked view's id is passed as decimal text, the form in which urls stores it.
			int state=v.getId();
			toggleState(state+"");
			
		}
		
		// The selected button id is stored at index 3 of urls; indexes 0-2 hold the image urls
		private void toggleState(String state){
			// Each button id picks the matching button background and image url; any other value
			// falls back to the first button and urls.get(0).
			if(String.valueOf(R.id.bt1_check4).equals(state)){
				toggleButtonState(R.id.bt1_check4);
				// Because the insert is at index 3, the URL entries before it do not shift, and
				// getView later reads the new entry to restore this page's button.
				urls.add(3, String.valueOf(R.id.bt1_check4));
				TypeMessageKouBeiAct.mAsyncImageLoader.getOriginGalleryLogoItem2(con,urls.get(0), mholder.bigimage,mholder.mMyProcessbar);
			}else if(String.valueOf(R.id.bt1_check5).equals(state)){
				toggleButtonState(R.id.bt1_check5);
				urls.add(3, String.valueOf(R.id.bt1_check5));
				TypeMessageKouBeiAct.mAsyncImageLoader.getOriginGalleryLogoItem2(con,urls.get(1), mholder.bigimage,mholder.mMyProcessbar);
			}else if(String.valueOf(R.id.bt1_check6).equals(state)){
				toggleButtonState(R.id.bt1_check6);
				urls.add(3, String.valueOf(R.id.bt1_check6));
				TypeMessageKouBeiAct.mAsyncImageLoader.getOriginGalleryLogoItem2(con,urls.get(2), mholder.bigimage,mholder.mMyProcessbar);
			}else{
				toggleButtonState(R.id.bt1_check4);
				urls.add(3, String.valueOf(R.id.bt1_check4));
				TypeMessageKouBeiAct.mAsyncImageLoader.getOriginGalleryLogoItem2(con,urls.get(0), mholder.bigimage,mholder.mMyProcessbar);
			}
	
		}
		
		private void toggleButtonState(int id){
			// All three buttons are first reset to their selector backgrounds, so after the switch
			// exactly one shows its highlighted drawable; an id that matches no case leaves none
			// highlighted.
			mholder.bt1_check4.setBackgroundResource(R.drawable.bt_left_selector);
			mholder.bt1_check5.setBackgroundResource(R.drawable.bt_mid_selector);
			mholder.bt1_check6.setBackgroundResource(R.drawable.bt_right_selector);
			switch (id) {
			case R.id.bt1_check4:
				mholder.bt1_check4.setBackgroundResource(R.drawable.bt_left2);
				break;

			case R.id.bt1_check5:
				mholder.bt1_check5.setBackgroundResource(R.drawable.bt_mid2);
				break;

			case R.id.bt1_check6:
				mholder.bt1_check6.setBackgroundResource(R.drawable.bt_right2);
				break;

			}
		}
		
	}
	

	

	
	public KouBeiGalleryAdatper(Context con,ArrayList<ArrayList<String>> list,Gallery nGallery) {
		this.con = con;
		this.koubeiList=list;
		this.mGallery=nGallery;

		layoutFlater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return koubeiList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// Each page's list must hold at least four entries here, because urls.get(3) is read below
		// to restore the selection.
		final ArrayList<String> urls=koubeiList.get(position);
		
		

        ViewHoldGalleryItem  holder ;
		if (convertView == null) {

			convertView = layoutFlater.inflate(R.layout.koubeimessage_act_item, null);
	        holder = new ViewHoldGalleryItem ();

	        holder.bigimage=(ImageView)convertView.findViewById(R.id.bigimage);
	        holder.bt1_check4=(Button)convertView.findViewById(R.id.bt1_check4);
	        holder.bt1_check5=(Button)convertView.findViewById(R.id.bt1_check5);
	        holder.bt1_check6=(Button)convertView.findViewById(R.id.bt1_check6);
		
	        holder.mMyProcessbar= (BiggerMyProcessbar)convertView.findViewById(R.id.progress);
	        convertView.setTag(holder);
	        
		}else{
			holder = (ViewHoldGalleryItem)convertView.getTag();
		}
		
	
		// A new listener is made on every bind, since the buttons of a recycled convertView would
		// otherwise still act on the list of the page they showed before.
		ButtonCheckListener mButtonCheckListener=new ButtonCheckListener(urls,holder);
		holder.bt1_check4.setOnClickListener(mButtonCheckListener);
		holder.bt1_check5.setOnClickListener(mButtonCheckListener);
		holder.bt1_check6.setOnClickListener(mButtonCheckListener);
		// Replaying the saved id sets the button highlight and starts the big-image load each time
		// the page is bound; for example, a saved bt1_check6 id restores the right button and
		// loads urls.get(2).
		mButtonCheckListener.toggleState(urls.get(3));
		
		
		
		

		return convertView;
	}

	
	
	
	public static class ViewHoldGalleryItem {

		public Button bt1_check4;
		public Button bt1_check5;
		public Button bt1_check6;
		public int state=R.id.bt1_check4;
		
		public BiggerMyProcessbar mMyProcessbar;
		
		public ImageView bigimage;
		
	}

}
