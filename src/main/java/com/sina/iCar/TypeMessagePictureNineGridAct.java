/*
 * Shows a car's pictures grouped by category in an expandable list. onCreate publishes a fresh
 * image loader in the static slot, shows a progress dialog and queues a RefreshThread on a
 * one-thread pool. The worker sorts the pictures stored in ApplicationSession into labelled
 * groups, numbers them, builds the adapter and posts a message. refreshHander then either closes
 * the page or binds the adapter. onDestroy empties the shared lists and shuts down the loader and
 * the pool before release() drops the references.
 */
package com.sina.iCar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.sina.bean.PictureMessage;
import com.sina.bean.PictureMessageExAdapter;
import com.sina.bean.PictureMessageExList;
import com.sina.bean.PictureMessageList;
import com.sina.cache.AsyncImageLoader;
import com.sina.cache.GPSVolume;
import com.sina.common.ApplicationSession;
import com.sina.common.ToastUtil;
import com.sina.db.SettingSharePreference;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class  TypeMessagePictureNineGridAct extends BaseActivity implements View.OnClickListener, GPSVolume.ThreeGVolumeListner{

	private Context  context = this;
	private PictureMessageExList mPictureEXMessageList = null;
	private ExpandableListView picturemessage_extlistview_listview = null;
	private ArrayList<PictureMessage>  list = null;	
	private PictureMessageList mPictureMessageList = null;
	/**
	 * Static so it can be reached without an instance. onCreate replaces it, and release() sets it
	 * to null only while it still holds that instance's loader.
	 */
	public static AsyncImageLoader mAsyncImageLoader = null;
	/**
	 * The loader this instance created, kept apart from the static so that onDestroy shuts down
	 * its own loader and release() can tell whether the static still points at it.
	 */
	private AsyncImageLoader mOwnLoader = null;
	private PictureMessageExAdapter mPictureEXMessageExListAdapter = null;
	private Button back;
	public void release(){
		mPictureEXMessageList = null;
		picturemessage_extlistview_listview = null;
		list = null;	
		mPictureMessageList = null;
		if(mAsyncImageLoader == mOwnLoader){
			mAsyncImageLoader = null;
		}
		back = null;
		mPictureEXMessageExListAdapter = null;
	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("zx", "-----------onCreate begin"+System.currentTimeMillis());
		mOwnLoader = new AsyncImageLoader();
		mAsyncImageLoader = mOwnLoader;
		setContentView(R.layout.typemessagepictureninegridact);
		// The layout id doubles as the job id that RefreshThread switches on and as the message
		// that later dismisses this dialog.
		simpleProgressDialog(context,"");
		pool.execute(new RefreshThread(R.layout.typemessagepictureninegridact));
        Log.i("zx", "-----------onCreate end"+System.currentTimeMillis());	
	}
	/**
	 * Minimum delay, in ms, before the worker posts its result; starttime and endtime both stay at
	 * -1 in this class, so their difference is 0 and the full 1000 ms is slept.
	 */
	private long threadtime = 1000;
	private long starttime = -1;
	private long endtime = -1;
	/**
	 * Created on the main thread, so messages the worker sends are handled there; each one is
	 * dropped when isForceStop() reports true.
	 */
	private Handler refreshHander = new Handler(){
		public void handleMessage(Message msg){
			if(isForceStop()){
				return;
			}
			dealUiUpdate(msg);
		}
		/**
		 * 处理ui更新
		 */
		private void dealUiUpdate(Message msg){
			switch (msg.what) {
			// Posted when the picture list is empty: a short toast, then the page closes.
			case 1001:
				ToastUtil.shortToast(context, "暂无图片");
				finish();
				break;
			case R.layout.typemessagepictureninegridact:
				loadContext();
				dimissProgressDialog();
				break;
            case -10000:
				messageNetForUser(context);
				SettingSharePreference.setHasShow(context, true);
			    break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// forceStop() is called before the data is emptied; the worker's run() and the handler
		// both test isForceStop() before using it.
		forceStop();
		// Each group's list and reallist are cleared and the adapter is notified before the flat
		// list and the group names are cleared.
		for(String group : mPictureEXMessageList.groupData){
			mPictureEXMessageList.childData.get(group).list.clear();
			mPictureEXMessageList.childData.get(group).reallist.clear();
		}
		if(mPictureEXMessageExListAdapter!=null){
			mPictureEXMessageExListAdapter.notifyDataSetChanged();
		}
		list.clear();
		mPictureEXMessageList.groupData.clear();
		mOwnLoader.clearImageMap();
		mOwnLoader.shutdownThreadPool();
		// shutdownNow interrupts a worker that is still sleeping; doInSubThread catches the
		// InterruptedException and goes on to build the adapter and post its message.
		pool.shutdownNow();
		pool = null;
		release();
	}
	
	private class RefreshThread implements Runnable{
		private int id = -1;
		public RefreshThread(int id){
			this.id = id;
		}
		@Override
		public void run() {
			if(isForceStop()){
				return;
			}
			doInSubThread();
		}
		/**
		 * 子线程处理各种耗时数据处理、业务处理，然后发消息给handler
		 */
		private void doInSubThread(){
			switch (id) {
			case R.layout.typemessagepictureninegridact:
			      // The copy is a new ArrayList but holds the same PictureMessage objects, so the
			      // labels and positions set below also show on the stored list.
			      mPictureMessageList = (PictureMessageList)ApplicationSession.getRequestParameter("mPictureMessageList");
				  ArrayList<PictureMessage> temp = mPictureMessageList.getData();
				  list = new ArrayList<PictureMessage>(temp);
				  mPictureEXMessageList = new PictureMessageExList();
				  if(list==null){
						 setMessageByID(1001);
						 break;
				   }
				   if(list.size()<=0){
						setMessageByID(1001);
						break;
				    }
					// A type code matches at most one branch; a picture whose code is none of the
					// twelve listed gets no label and joins no group.
					for(PictureMessage mPictureMessage :list){
							String type = mPictureMessage.getType3();	
							if("7".equals(type)){
								mPictureMessage.typeCname = "官方图";
								mPictureEXMessageList.addChild("官方图",mPictureMessage);
							}
							if("8".equals(type)){
								mPictureMessage.typeCname = "图解";
								mPictureEXMessageList.addChild("图解",mPictureMessage);
							}
							if("1".equals(type)){
								mPictureMessage.typeCname = "外观";
								mPictureEXMessageList.addChild("外观",mPictureMessage);
							}
							if("2".equals(type)){
								mPictureMessage.typeCname = "内饰功能";
								mPictureEXMessageList.addChild("内饰功能",mPictureMessage);
							}
							if("3".equals(type)){
								mPictureMessage.typeCname = "座椅空间";
								mPictureEXMessageList.addChild("座椅空间",mPictureMessage);
							}
							if("4".equals(type)){
								mPictureMessage.typeCname = "引擎底盘";
								mPictureEXMessageList.addChild("引擎底盘",mPictureMessage);
							}
							if("11".equals(type)){
								mPictureMessage.typeCname = "其他细节";
								mPictureEXMessageList.addChild("其他细节",mPictureMessage);
							}
							if("5".equals(type)){
								mPictureMessage.typeCname = "试车";
								mPictureEXMessageList.addChild("试车",mPictureMessage);
							}
							if("10".equals(type)){
								mPictureMessage.typeCname = "活动";
								mPictureEXMessageList.addChild("活动",mPictureMessage);
							}
							if("9".equals(type)){
								mPictureMessage.typeCname = "车展图";
								mPictureEXMessageList.addChild("车展图",mPictureMessage);
							}
							if("6".equals(type)){
								mPictureMessage.typeCname = "车模";
								mPictureEXMessageList.addChild("车模",mPictureMessage);
							}
							if("12".equals(type)){
								mPictureMessage.typeCname = "改装";
								mPictureEXMessageList.addChild("改装",mPictureMessage);
							}
					}
					// Groups are visited in groupData order: position is the group's index and
					// groupIntem the index within its reallist. With group A holding two pictures
					// and B one, the flat list gets (0,0), (0,1), (1,0).
					int groupPoint = 0;
					for(String group : mPictureEXMessageList.groupData){
						ArrayList<PictureMessage> temp2 = mPictureEXMessageList.childData.get(group).reallist;
						int itemInGroup = 0;
						for(PictureMessage item:temp2){
							item.groupIntem = itemInGroup;
							item.position = groupPoint;
							mPictureEXMessageList.list.add(item);
							itemInGroup++;
						}
						groupPoint++;
					}
					if(threadtime-(endtime-starttime)>0){
						try {
							Thread.sleep(threadtime-(endtime-starttime));
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Built on the worker thread, but attached to the list view only on the main
					// thread, in loadContext.
					mPictureEXMessageExListAdapter = new PictureMessageExAdapter(context,mPictureEXMessageList,mPictureMessageList);
					setMessageByID(R.layout.typemessagepictureninegridact);
				break;
			}
		}
		
		private void setMessageByID(int what){
			Message msg = new Message();
			msg.what = what;
			refreshHander.sendMessage(msg);
		}
	}
	public ExecutorService pool = Executors.newFixedThreadPool(1);
	@Override
	public void sendInformMessageDeal() {
		if (isMessageuser(context)) {
			return;
		}
		Message msg = new Message();
		msg.what = -10000;
		refreshHander.sendMessage(msg);
	}
	
	/**
	 * 载入界面UPDATE
	 */
	public void loadContext(){
		Log.i("zx", "-----------loadContext begin"+System.currentTimeMillis());
		    picturemessage_extlistview_listview = (ExpandableListView) findViewById(R.id.picturemessage_extlistview_listview);
		    initExpandableListView(picturemessage_extlistview_listview,mPictureEXMessageExListAdapter);
		    back   = (Button) findViewById(R.id.back);
		    back.setOnClickListener(this);
		    Log.i("zx", "-----------loadContext begin"+System.currentTimeMillis());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
		
	}
	/**
	 * 初始化ExpandableListView项
	 */
	public void initExpandableListView(ExpandableListView expandableListView,PictureMessageExAdapter mPictureEXMessageExListAdapter){
		expandableListView.setAdapter(mPictureEXMessageExListAdapter);
		expandableListView.setGroupIndicator(null);
		expandableListView.setDivider(null);
	}
	/**
	 * Only Back is consumed, by closing the page. Other keys keep their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
