/*
 * Shows the accounts stored by DataService as a list in which a tap makes that account current,
 * and hosts a toggleable bottom menu for jumping to other screens. onCreate wires the views and
 * starts a RefreshThread that loads the accounts off the UI thread, then posts a message whose
 * handler renders the list; onRestart reloads synchronously instead. nNewList, editable and
 * mUserInfoAdapter are shared between the click handlers, the handler and the worker thread. The
 * edit button switches the items into an edit mode, during which taps no longer switch accounts.
 */
package com.sina.iCar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sina.bean.User;
import com.sina.bean.UserInfoAdapter;
import com.sina.cache.GPSVolume;
import com.sina.common.ApplicationSession;
import com.sina.common.ForwardsUtil;
import com.sina.db.DataService;
import com.sina.db.SettingSharePreference;
import com.sina.iCar.second.MainActivity;

import java.util.ArrayList;

public class MoreMenuZhangHuGuangLiAct extends BaseActivity  implements View.OnClickListener,GPSVolume.ThreeGVolumeListner{
	private Context context = this;
	private RelativeLayout zhanghaoguanli;
	
	private ImageView main_menu1;
	private ImageView main_menu2;
	private ImageView main_menu3;
	private ImageView main_menu4;
	private ImageView main_menu_swtich;
	private MenuListner mMenuListner = null;
	private	LinearLayout downMenuGroup = null;

	private Button edit;
	private Button back;

	private ListView  modelchooseact_listview = null;
	
	/**
	 * Drops view and data references. It runs at the start of onCreate as well as in onDestroy,
	 * and onCreate then reassigns every field except nNewList, which stays null until the worker
	 * thread or onRestart fills it.
	 */
	public void release(){
		zhanghaoguanli = null;
		main_menu1 = null;
		main_menu2 = null;
		main_menu3 = null;
		main_menu4 = null;
		main_menu_swtich = null;
		mMenuListner = null;
		downMenuGroup = null;
		edit = null;
		back=null;
		modelchooseact_listview = null;
		mDataService = null;
		nNewList = null;
	}
	
	DataService mDataService;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		release();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		release();
		setContentView(R.layout.moremenuact_zhanghuguaanliact);
		mDataService = new DataService(context);
		zhanghaoguanli = (RelativeLayout)findViewById(R.id.zhanghaoguanli);
		edit = (Button)findViewById(R.id.edit);
		back = (Button)findViewById(R.id.back);
		modelchooseact_listview = (ListView)findViewById(R.id.modelchooseact_listview);
		

		mMenuListner = new MenuListner();
		zhanghaoguanli.setOnClickListener(this);
		edit.setOnClickListener(this);
		back.setOnClickListener(this);
		
		downMenuGroup = (LinearLayout) this.findViewById(R.id.menu_group);
		
		main_menu_swtich = (ImageView) this.findViewById(R.id.main_menu_swtich);
		main_menu1 = (ImageView) this.findViewById(R.id.main_menu1);
		main_menu2 = (ImageView) this.findViewById(R.id.main_menu2);
		main_menu3 = (ImageView) this.findViewById(R.id.main_menu3);
		main_menu4 = (ImageView) this.findViewById(R.id.main_menu4);
		
		main_menu_swtich.setOnClickListener(mMenuListner);
		main_menu1.setOnClickListener(mMenuListner);
		main_menu2.setOnClickListener(mMenuListner);
		main_menu3.setOnClickListener(mMenuListner);
		main_menu4.setOnClickListener(mMenuListner);
		// The id doubles as the message code: the worker loads accounts for this id, and the
		// handler renders the list when a message with the same what arrives.
		new  RefreshThread(R.id.modelchoose_latters).start();
	}
	
	/**
	 * 点击底部按钮跳转
	 * @param id
	 */
	public void onDownClick(int id) {
		// Toggles the bottom menu before navigating. main_menu3 only requests a collection and
		// stays on this screen, while the other ids go through forwardsNextAndFinish.
		hiddenBottomMenu();
		switch(id){
		case R.id.main_menu1:           // 最新资讯
			ForwardsUtil.forwardsNextAndFinish(NewInformationAct.class,context);
			break;
		case R.id.main_menu2:           // 车系
			System.gc();
			ForwardsUtil.forwardsNextAndFinish(SearchCarTypePage.class,context);
			break;
		case R.id.main_menu4:
			System.gc();
			ForwardsUtil.forwardsNextAndFinish(MainActivity.class,context);
			break;
		case R.id.main_menu3:
			System.gc();
			break;
		}
	}
	
	/**
	 * True while the bottom menu is shown, despite the name: hiddenBottomMenu shows the group when
	 * this is false and then flips it.
	 */
	private boolean isdownmenuhidden = false;
	private boolean editable = false;
	/**
	 * Flips edit mode by writing "" or "VIESIBLE" into each user's gone field and redrawing. On an
	 * empty list neither the items nor editable change, so the mode stays off; this also matters
	 * because mUserInfoAdapter is only set by showNewListView when the list has items.
	 */
	private void dealXinWen(){
		if(nNewList == null){
			return;
		}
		if(editable){
			if(nNewList.size() > 0){
				for(int i=0;i<nNewList.size();i++){
					nNewList.get(i).setGone("");
				}
				editable = false;
				mUserInfoAdapter.notifyDataSetChanged();
			}
		}else{
			if(nNewList.size() > 0){
				for(int i=0;i<nNewList.size();i++){
					nNewList.get(i).setGone("VIESIBLE");
				}
				editable = true;
				mUserInfoAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * A plain toggle: the first call makes downMenuGroup visible, the second hides it, and so on.
	 */
	public void hiddenBottomMenu(){
		if(!isdownmenuhidden){
			downMenuGroup.setVisibility(View.VISIBLE);
			isdownmenuhidden = true;
		}else{
			downMenuGroup.setVisibility(View.GONE);
			isdownmenuhidden = false;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		case R.id.edit:
			dealXinWen();
			break;
		case R.id.zhanghaoguanli:
			ForwardsUtil.forwardsNext(MoreMenuAccountLoginAct.class, context);
			break;
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads synchronously when returning, for example from MoreMenuAccountLoginAct. It
		// reuses the list object so the item-click listener reads the same reference, and it
		// resets edit mode because the reloaded users replace the edited ones.
		if(nNewList == null){
			nNewList = new ArrayList<User>();
		}
		nNewList.clear();
		ArrayList<User> temp = mDataService.getUserList();
		nNewList.addAll(temp);
		editable = false;
		showNewListView();
	}
	private ArrayList<User> nNewList = null;
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the activity. The worker thread and sendInformMessageDeal post here so that view work runs
	 * on that thread.
	 */
	private Handler refreshHander = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case R.id.modelchoose_latters:
				showNewListView();
				break;
			case -10000:  //收到消息
				messageNetForUser(context);
				SettingSharePreference.setHasShow(context,true);
				break;
			}
		}
	};
	/**
	 * 读取出账户数据后，显示账户列表
	 */ 
	UserInfoAdapter mUserInfoAdapter = null;
	/**
	 * Builds a fresh adapter and item listener on every call rather than refreshing the old one; a
	 * null or empty list hides the view instead.
	 */
	private void showNewListView(){
		if(modelchooseact_listview == null){
			return;
		}
		if(nNewList != null){
			if(nNewList.size() > 0){
				modelchooseact_listview.setVisibility(View.VISIBLE);
				mUserInfoAdapter = new UserInfoAdapter(context,nNewList,modelchooseact_listview);
				modelchooseact_listview.setAdapter(mUserInfoAdapter);
				modelchooseact_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Taps are ignored in edit mode. Otherwise the tapped user's token pair
						// goes into the session, the user is written back through updateUser, and
						// current is set on that user alone: with three users and position 1, the
						// flags become false, true, false.
						if(!editable){
							User mUser = nNewList.get(position);
							if(mUser != null){
								ApplicationSession.setSessionParameter("Token",mUser.getToken());
								ApplicationSession.setSessionParameter("TokenSecret",mUser.getTokenSecret());
								mDataService.updateUser(mUser);
								for(int i=0;i<nNewList.size();i++){
									if(i == position){
										nNewList.get(i).current = "true";
									}else{
										nNewList.get(i).current = "false";
									}
								}
								mUserInfoAdapter.notifyDataSetChanged();
							}
						}
					}
				});
			}else{
				modelchooseact_listview.setVisibility(View.INVISIBLE); 
			}
		}else{
			modelchooseact_listview.setVisibility(View.INVISIBLE);
		}
	}
	
	private class RefreshThread extends Thread{
		private int id = -1;
		public RefreshThread(int id){
			this.id = id;
		}
		public void run() {
			// The looper is prepared but never started, so this thread ends as soon as run
			// returns.
			Looper.prepare();
			switch(id){
			case R.id.modelchoose_latters:
				// If getUserList throws, nNewList keeps its earlier value (null on the first
				// load), and the handler then hides the list.
				try {
					nNewList = mDataService.getUserList();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			}
			// Sent whatever the load's outcome, so the handler always runs showNewListView for
			// this id.
			setMessageByID();
			this.interrupt();
		}
		private void setMessageByID(){
			Message msg = new Message();
			msg.what = id;
			refreshHander.sendMessage(msg);
		}
	}

	@Override
	public void sendInformMessageDeal() {
		boolean isMess = isMessageuser(context);
		if(isMess == false){
			Message msg = new Message();
			msg.what = -10000;
			refreshHander.sendMessage(msg);
		}
	}
	/**
	 * Routes the bottom-menu views: the switch toggles the menu, and the four items pass their own
	 * id to onDownClick.
	 */
	private class MenuListner implements View.OnClickListener {
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.main_menu_swtich:
				hiddenBottomMenu();
				break;
			case R.id.main_menu1:
				onDownClick(R.id.main_menu1);
				break;
			case R.id.main_menu2:
				onDownClick(R.id.main_menu2);
				break;
			case R.id.main_menu4:
				onDownClick(R.id.main_menu4);
				break;
			case R.id.main_menu3:
				onDownClick(R.id.main_menu3);
				break;
			}
		}
	}
}
