/*
 * Shows car models grouped into nine price bands in an expandable list, and loads each band's
 * models when its group is expanded. Clicking a group header toggles it, and may hand a
 * RefreshThread keyed by the group index to a two-thread pool; the three sort buttons hand over a
 * RefreshThread keyed by the button's view id instead. Each RefreshThread fills or sorts the
 * shared PriceChooseExtendsAdapterList on a pool thread, then posts a Message whose what equals
 * that id to refreshHander. The handler refreshes the adapter and the button backgrounds on the UI
 * thread. The three direction flags are flipped by the worker and read back by the handler to
 * choose the up or down image.
 */
package com.sina.iCar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.sina.bean.ModelOrPrice;
import com.sina.bean.PriceChooseExtendsAdapter;
import com.sina.bean.PriceChooseExtendsAdapterList;
import com.sina.cache.AsyncImageLoader;
import com.sina.cache.GPSVolume;
import com.sina.common.ApplicationSession;
import com.sina.common.ForwardsUtil;
import com.sina.dao.JsonParserFactory;
import com.sina.db.SettingSharePreference;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按价格区间分组的车型列表页面(扩展列表)
 */
public class  SearchCarTypePriceListAct extends BaseActivity implements View.OnClickListener,GPSVolume.ThreeGVolumeListner  {
	/**
	 * Static, so it is shared by all instances; it is recreated in each onCreate and shut down in
	 * onDestroy.
	 */
	public static AsyncImageLoader mAsyncImageLoader = null;	
	/**
	 * Points at this activity and is used for dialogs, navigation and the parser calls, including
	 * those made from pool threads.
	 */
	private Context context = SearchCarTypePriceListAct.this;
	/**
	 * Shared model in which groupData holds the group titles and childData maps each title to its
	 * list; it is written on pool threads and read by the adapter on the UI thread.
	 */
	private PriceChooseExtendsAdapterList extendsAdapterList = null;
	private ExpandableListView modelchooseact_listview = null;
	private Button back;
	private Button modelchoose_latters;//按首字母进行排序
	private Button modelchoose_attention;//按关注热度进行排序
	private Button  modelchoose_price;//按价格进行排序
	
	private JsonParserFactory mJsonParser = null;
	private PriceChooseExtendsAdapter mExtendsAdapter = null;
	/**
	 * Two worker threads, so a band load and a sort can run at the same time.
	 */
	public ExecutorService pool = Executors.newFixedThreadPool(2);
	/**
	 * Each flag records the direction of the last sort of its kind; the worker flips it after
	 * sorting and the handler reads it to pick the button image.
	 */
	private boolean nameup = true;//初始化为正序,true表示正序，false表示倒序
	private boolean attentionup = true;//初始化为正序,true表示正序，false表示倒序
	private boolean priceup = true;//初始化为正序,true表示正序，false表示倒序
	/**
	 * Index of the group last expanded by toggleGroup, or -1 before any expansion; it is not reset
	 * on collapse.
	 */
	private int openselectgroup = -1;//当前打开哪个组
	/**
	 * 清空控件和数据的引用
	 */
	public void release(){
		extendsAdapterList = null;
		modelchooseact_listview = null;
		back = null;
		modelchoose_latters = null;
		modelchoose_attention = null;
		modelchoose_price = null;
		mJsonParser = null;
		mExtendsAdapter = null;
	}
	
	/**
	 * @return the nameup
	 */
	public boolean isNameup() {
		return nameup;
	}

	/**
	 * @param nameup the nameup to set
	 */
	public void setNameup(boolean nameup) {
		this.nameup = nameup;
	}

	/**
	 * @return the attentionup
	 */
	public boolean isAttentionup() {
		return attentionup;
	}

	/**
	 * @param attentionup the attentionup to set
	 */
	public void setAttentionup(boolean attentionup) {
		this.attentionup = attentionup;
	}

	/**
	 * @return the priceup
	 */
	public boolean isPriceup() {
		return priceup;
	}

	/**
	 * @param priceup the priceup to set
	 */
	public void setPriceup(boolean priceup) {
		this.priceup = priceup;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Drops leftover references before the parser, the list and the views are rebuilt;
		// loadContext must come last because it hands extendsAdapterList to the new adapter.
		release();
		mAsyncImageLoader = new AsyncImageLoader();
		mJsonParser = JsonParserFactory.getInstance();
		extendsAdapterList = new PriceChooseExtendsAdapterList(); 
		loadContext();		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs before the data is cleared; RefreshThread.run and the handler both consult
		// isForceStop and skip their work once it reports true.
		forceStop();
		//清空数据
		for (String group : extendsAdapterList.groupData) {
			ArrayList<ModelOrPrice> temp = extendsAdapterList.childData.get(group);
			if (temp != null) {
			   temp.clear();			   
			}
		}						
		if (mExtendsAdapter != null) {
			mExtendsAdapter.notifyDataSetChanged();
		}		
		mAsyncImageLoader.clearImageMap();
		mAsyncImageLoader.shutdownThreadPool();
		// shutdownNow interrupts running loads and discards queued RefreshThread tasks; pool is
		// then nulled, so nothing may be submitted after this.
		pool.shutdownNow();
		pool = null;	
		if(extendsAdapterList != null){
			extendsAdapterList.groupData.clear();
			extendsAdapterList = null;
		}
		
		release();
		Log.v("", "onDestroy");
	}						

	/**
	 * Inflates the layout, wires all four buttons to onClick and builds the adapter around
	 * extendsAdapterList; it needs extendsAdapterList to exist already.
	 */
	public void loadContext() {
		setContentView(R.layout.pricechooselistviewact);
		modelchooseact_listview = (ExpandableListView)findViewById(R.id.pricechooseact_listview);
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		modelchoose_latters = (Button)findViewById(R.id.pricechoose_latters);
		modelchoose_latters.setOnClickListener(this);
		modelchoose_attention = (Button)findViewById(R.id.pricechoose_attention);
		modelchoose_attention.setOnClickListener(this);
		modelchoose_price = (Button)findViewById(R.id.pricechoose_price);
		modelchoose_price.setOnClickListener(this);
		mExtendsAdapter = new PriceChooseExtendsAdapter(context, extendsAdapterList, modelchooseact_listview);
		initExpandableListView(modelchooseact_listview,mExtendsAdapter);		
		bindOnEvents(modelchooseact_listview);
	}		 
	
	public void initExpandableListView(ExpandableListView expandableListView,PriceChooseExtendsAdapter mPriceChooseExtendsAdapter) {
		expandableListView.setAdapter(mPriceChooseExtendsAdapter);		
		// Passing null removes the default expand indicator.
		expandableListView.setGroupIndicator(null);		
	}

	// 绑定控件监听事件
	public void bindOnEvents(ExpandableListView expandableListView) {			      
		/**
		 * 点击车型
		 */
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,int childPosition, long id) {
					// The last child with an empty subid acts as a collapse row, not a model.
					// Example: a group with 5 children gives last = 4; tapping child 4 with subid
					// "" collapses the group, while tapping children 0 to 3 opens the details
					// page.
					int last = extendsAdapterList.getChildrenCount(groupPosition) - 1;
					ModelOrPrice mModelOrPrice = extendsAdapterList.getChildItem(groupPosition, childPosition);					
					if(childPosition == last){
						if("".equals(mModelOrPrice.subid)){
							//收起该组
							expandableListView.collapseGroup(groupPosition);
						}else{
							// The chosen model reaches TypeMessageBaoGaoAct through
							// ApplicationSession under the key "item", not through the Intent.
							ApplicationSession.setRequestParameter("item", mModelOrPrice);
							ForwardsUtil.forwardsNext(TypeMessageBaoGaoAct.class, context);					
						}
					}else{
						ApplicationSession.setRequestParameter("item", mModelOrPrice);
		                ForwardsUtil.forwardsNext(TypeMessageBaoGaoAct.class, context);					
					}
				return false;
			}
		});
		/**
		 * 展开车身面板,执行刷新过程
		 */
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {			
                // Because this listener returns true, the list does not expand or collapse the
                // group on its own, so toggleGroup does it here.
                toggleGroup(groupPosition);		
                final int count = extendsAdapterList.getChildrenCount(groupPosition);
				// Checked after toggling: a load starts only when the group has just opened and
				// holds exactly one child. The group position doubles as the RefreshThread id, so
				// 0 to 8 select a price band.
				if (count == 1 && expandableListView.isGroupExpanded(groupPosition)) {		
					simpleProgressDialog(context,"");
					pool.execute(new RefreshThread(groupPosition));
				}
				return true;
			}
		});		
	}
	/**
	 * 展开和关闭车身面板
	 */
	private void toggleGroup(int groupPosition){
		// State is read before closeAllGroup, because that call collapses everything. Example:
		// group 2 is open and tapped, so open is true, all groups collapse and 2 stays closed.
		// Tapping 5 instead expands 5 and sets openselectgroup to 5.
		boolean  open = modelchooseact_listview.isGroupExpanded(groupPosition);
		closeAllGroup();		
		if(open){
			modelchooseact_listview.collapseGroup(groupPosition);
		}else{
			modelchooseact_listview.expandGroup(groupPosition);
			openselectgroup = groupPosition;
		}
	}
	private void closeAllGroup(){
		// Collapses indices 0 through 8, the nine price bands RefreshThread loads.
		for(int i=0;i<9;i++){
			modelchooseact_listview.collapseGroup(i);
		}		
	}

	public void updateExpandableListView(PriceChooseExtendsAdapter mPriceChooseExtendsAdapter) {		
		mPriceChooseExtendsAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Its id is either a group position from 0 to 8, which loads that band, or a sort button's
	 * view id, which re-sorts; the same id becomes Message.what, so the handler knows which job
	 * finished.
	 */
	private class RefreshThread implements Runnable {		
		private int id = -1;
		// Taken on the UI thread when the task is created, so onDestroy clearing the field cannot null it here.
		private final PriceChooseExtendsAdapterList extendsAdapterList = SearchCarTypePriceListAct.this.extendsAdapterList;
		public RefreshThread(int id) {
			this.id = id;
		}
		@Override
		public void run() {
			if (!isForceStop()) {
				doInSubThread();
			}
		}
		/**
		 * 在子线程中加载或排序数据，然后发送消息通知UI更新
		 */
		private void doInSubThread() {
	    switch (id){									   
		   case 0:
			 try{
				 // Each band case catches and prints any exception, then still reaches
				 // setMessageByID, so the handler refreshes the list and dismisses the progress
				 // dialog even when a load fails.
				 extendsAdapterList.addModelOrPriceList("5万以下", mJsonParser.getPart1ModelOrPriceList(context));
			  }catch(Exception e){
					System.out.println(e);
			  }
			  break;
		   case 1:
			  try{
			     extendsAdapterList.addModelOrPriceList("5-8万", mJsonParser.getPart2ModelOrPriceList(context));
		      }catch(Exception e){
		   	      System.out.println(e);
		      }
			   break;
		   case 2:
			 try{
			    extendsAdapterList.addModelOrPriceList("8-11万", mJsonParser.getPart3ModelOrPriceList(context));			
			 }catch(Exception e){
			   	System.out.println(e);
			 }
			  break;
		   case 3:
			 try{
			    extendsAdapterList.addModelOrPriceList("11-15万", mJsonParser.getPart4ModelOrPriceList(context));
			 }catch(Exception e){
			   	System.out.println(e);
			 }
			  break;
		   case 4:
			 try{
			    extendsAdapterList.addModelOrPriceList("15-20万", mJsonParser.getPart5ModelOrPriceList(context));				
			   }catch(Exception e){
				   System.out.println(e);
			   }
			  break;
		   case 5:
			  try{
			     extendsAdapterList.addModelOrPriceList("20-25万", mJsonParser.getPart6ModelOrPriceList(context));
			  }catch(Exception e){
				System.out.println(e);
			  }
			  break;
		   case 6:
			 try{
			    extendsAdapterList.addModelOrPriceList("25-35万", mJsonParser.getPart7ModelOrPriceList(context));				   
		      }catch(Exception e){
		   	     System.out.println(e);
		      }
		 	  break;
		   case 7:
			try{
				extendsAdapterList.addModelOrPriceList("35-50万", mJsonParser.getPart8ModelOrPriceList(context));				    
		     }catch(Exception e){
		  	    System.out.println(e);
		     }
			 break;
		   case 8:
			  try{
					extendsAdapterList.addModelOrPriceList("50万以上", mJsonParser.getPart9ModelOrPriceList(context));				    
			  }catch(Exception e){
				   System.out.println(e);
			  }
			  break;
		   // Sort cases check a flag and then flip it. With attentionup true, the first click
		   // sorts by clicks descending and sets the flag to false; the next click sorts ascending
		   // and sets it back to true.
		   case R.id.pricechoose_latters:
				lattersSortByNameFlag();
				break;
		   case R.id.pricechoose_attention:
				if(isAttentionup()){
					extendsAdapterList.sortByClickDown();
					setAttentionup(false);
				}else{
					extendsAdapterList.sortByClickUp();
					setAttentionup(true);
				}
				break;
		   case R.id.pricechoose_price:
				if(isPriceup()){
					extendsAdapterList.sortPriceDown();
					setPriceup(false);
				}else{
					extendsAdapterList.sortPriceUp();
					setPriceup(true);
				}
				break;
			default:
				break;		
	      };				
		  setMessageByID();		
		}		
		/**
		 * With nameup true the list sorts by letters descending and the flag becomes false;
		 * otherwise it sorts ascending and the flag becomes true.
		 */
		private void lattersSortByNameFlag(){
			if(isNameup()){
			    extendsAdapterList.sortByLettersDown();
				setNameup(false);
			}else{
				extendsAdapterList.sortByLetters();
				setNameup(true);
			}
		}		
		/**
		 * 根据线程的标识在子线程发送消息，通知Handler，更新UI
		 */
		private void setMessageByID() {
		  // Sent through refreshHander, which was created on the UI thread, so dealUiUpdate runs
		  // there rather than on the pool thread.
		  Message msg = new Message();
		  msg.what = id;		
		  refreshHander.sendMessage(msg);		  
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each sort click shows a progress dialog and queues a RefreshThread keyed by the button
		// id; the handler dismisses the dialog when that thread's message arrives.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.pricechoose_latters:
		    simpleProgressDialog(context, "排序中");			
			pool.execute(new RefreshThread(R.id.pricechoose_latters));
			break;
		case R.id.pricechoose_attention:
			simpleProgressDialog(context, "排序中");			
			pool.execute(new RefreshThread(R.id.pricechoose_attention));
			break;
		case R.id.pricechoose_price:
			simpleProgressDialog(context, "排序中");			
			pool.execute(new RefreshThread(R.id.pricechoose_price));
			break;
		default:
			break;
		}
	}
	
	private Handler refreshHander = new Handler() {		
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after forceStop are dropped, so views released in onDestroy are
			// not touched.
			if (!isForceStop()) {
				dealUiUpdate(msg);
			}
		}

		private void dealUiUpdate(Message msg) {
			switch (msg.what) {
			// Band cases refresh the list, put all three sort buttons in their default image,
			// re-expand the last opened group and dismiss the dialog.
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				mExtendsAdapter.notifyDataSetChanged();
				
				if(isPriceup()){
					modelchoose_price.setBackgroundResource(R.drawable.price_default_no_);
				}else{
					modelchoose_price.setBackgroundResource(R.drawable.price_default_no_);
				}
				if(isAttentionup()){
					modelchoose_attention.setBackgroundResource(R.drawable.action_default_no_);
				}else{
					modelchoose_attention.setBackgroundResource(R.drawable.action_default_no_);
				}
				if(isNameup()){
					modelchoose_latters.setBackgroundResource(R.drawable.letter_default_no_);
				}else{
					modelchoose_latters.setBackgroundResource(R.drawable.letter_default_no_);
				}
				openPreGroup();
				dimissProgressDialog();
				break;
			// Each sort case highlights only the button just used, with the up or down image
			// chosen from the flag the worker has already flipped; the other two buttons return to
			// their default image.
			case R.id.pricechoose_latters:
				mExtendsAdapter.notifyDataSetChanged();
				
				if(isPriceup()){
					modelchoose_price.setBackgroundResource(R.drawable.price_default_no_);
				}else{
					modelchoose_price.setBackgroundResource(R.drawable.price_default_no_);
				}
				if(isAttentionup()){
					modelchoose_attention.setBackgroundResource(R.drawable.action_default_no_);
				}else{
					modelchoose_attention.setBackgroundResource(R.drawable.action_default_no_);
				}
				if(isNameup()){
					modelchoose_latters.setBackgroundResource(R.drawable.letter_up_select_);
				}else{
					modelchoose_latters.setBackgroundResource(R.drawable.letter_down_select_);
				}
				dimissProgressDialog();
				break;
			case R.id.pricechoose_attention:
				mExtendsAdapter.notifyDataSetChanged();
				
				if(isPriceup()){
					modelchoose_price.setBackgroundResource(R.drawable.price_default_no_);
				}else{
					modelchoose_price.setBackgroundResource(R.drawable.price_default_no_);
				}
				if(isAttentionup()){
					modelchoose_attention.setBackgroundResource(R.drawable.action_up_select_);
				}else{
					modelchoose_attention.setBackgroundResource(R.drawable.action_down_select_);
				}
				if(isNameup()){
					modelchoose_latters.setBackgroundResource(R.drawable.letter_default_no_);
				}else{
					modelchoose_latters.setBackgroundResource(R.drawable.letter_default_no_);
				}
				dimissProgressDialog();
				break;
			case R.id.pricechoose_price:
				mExtendsAdapter.notifyDataSetChanged();
				
				if(isPriceup()){
					modelchoose_price.setBackgroundResource(R.drawable.price_up_select_);
				}else{
					modelchoose_price.setBackgroundResource(R.drawable.price_down_select_);
				}
				if(isAttentionup()){
					modelchoose_attention.setBackgroundResource(R.drawable.action_default_no_);
				}else{
					modelchoose_attention.setBackgroundResource(R.drawable.action_default_no_);
				}
				if(isNameup()){
					modelchoose_latters.setBackgroundResource(R.drawable.letter_default_no_);
				}else{
					modelchoose_latters.setBackgroundResource(R.drawable.letter_default_no_);
				}
				dimissProgressDialog();
				break;
			// Posted by sendInformMessageDeal; it shows the network notice and then records in
			// preferences that the notice has been shown.
			case -10000:
				messageNetForUser(context);
				SettingSharePreference.setHasShow(context, true);
				break;
			}			
		}	
		
		//重新展开之前选中的组
		private void openPreGroup(){
			// A value of -1 means no group has been expanded yet, so nothing is re-opened.
			if(openselectgroup != -1){
			   modelchooseact_listview.expandGroup(openselectgroup);
			}
		}
	};
	
	@Override
	public void sendInformMessageDeal() {
		// Posts -10000 only when isMessageuser returns false; the handler then sets the hasShow
		// preference.
		boolean  hasshow = isMessageuser(context);		
		if(!hasshow){
			Message msg = new Message();
			msg.what = -10000;
			refreshHander.sendMessage(msg);
		}			
	}
}
