/*
 * Shows two saved-favourite lists in one ListView, switched by two tab buttons: news items and car
 * model/price items. A tab press highlights that tab and starts a RefreshThread, which fills a
 * copy of the current list through DataService off the main thread and posts it to refreshHander.
 * The handler refills the shared list on the main thread, records which tab is current in
 * isXinWen, and builds a fresh adapter. The edit button flips every item's gone flag in the
 * current list, and rows open a detail screen only while that flag is empty. onDestroy clears both
 * lists, drops the view references and shuts down the static image loader that onCreate created.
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

import com.sina.bean.ModelOrPrice;
import com.sina.bean.ModelOrPriceInfoAdapter;
import com.sina.bean.New;
import com.sina.bean.NewInfoAdapter;
import com.sina.cache.AsyncImageLoader;
import com.sina.common.ApplicationSession;
import com.sina.common.ForwardsUtil;
import com.sina.db.DataService;
import com.sina.iCar.second.MainActivity;

import java.util.ArrayList;

public class MoreMenuShouCangListAct extends BaseActivity  implements View.OnClickListener{
	private Context context = this;
	private Button back;
	private Button edit;
	private Button modelchoose_latters;
	private Button modelchoose_price;
	private ImageView main_menu1;
	private ImageView main_menu2;
	private ImageView main_menu3;
	private ImageView main_menu4;
	private ImageView main_menu_swtich;
	/*底部菜单点击事件*/
	private MenuListner mMenuListner= null;

	/**
	 * Tells the edit button which list to toggle. refreshHander sets it when a tab's list is
	 * shown.
	 */
	private boolean isXinWen = true;
	/**
	 * Refreshed on the main thread from a copy DataService fills, and handed by reference to the
	 * adapter built for it.
	 */
	private ArrayList<ModelOrPrice> saveList=new ArrayList<ModelOrPrice>();
	/**
	 * Same role as saveList, but for the news tab and its NewInfoAdapter.
	 */
	private ArrayList<New> nNewList=new ArrayList<New>();
	/*底部菜单*/
	private LinearLayout downMenuGroup;
	/**
	 * Flipped on every hiddenBottomMenu call, so the first call shows the menu group.
	 */
	private boolean isdownmenuhidden=false;
	/**编辑**/
	private boolean editable=false;
	/**
	 * Null until the car tab first shows a nonempty list, and replaced by a new instance on each
	 * such refresh.
	 */
	private ModelOrPriceInfoAdapter mModelOrPriceInfoAdapter= null;
	private NewInfoAdapter mNewInfoAdapter= null;
	private ListView modelchooseact_listview;
	/**
	 * Static, so it is shared by every instance of this activity: each onCreate replaces it and
	 * each onDestroy shuts down whichever loader is stored at that moment.
	 */
	public static AsyncImageLoader mAsyncImageLoader= null;
	
	
	/**
	 * Created in onCreate with this activity as context, and read by RefreshThread on its worker
	 * thread.
	 */
	DataService mDataService;
	/**
	 * Nulls the view and listener references and empties the bottom menu group; onDestroy calls it
	 * after both lists have been cleared.
	 */
	public void release(){
		back=null;
		edit=null;
		modelchoose_latters=null;
		modelchoose_price=null;
		main_menu1=null;
		
		main_menu2=null;
		main_menu3=null;
		main_menu4=null;
		main_menu_swtich=null;
		mMenuListner=null;
		if(downMenuGroup!=null){
			downMenuGroup.removeAllViews();
		}
		downMenuGroup=null;
		modelchooseact_listview=null;
		mDataService=null;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The adapters hold these same list objects, so clearing them and then notifying makes the
		// adapters report zero rows before the views are released.
		saveList.clear();
		nNewList.clear();
		if(mNewInfoAdapter!=null)mNewInfoAdapter.notifyDataSetChanged();
		if(mModelOrPriceInfoAdapter!=null)mModelOrPriceInfoAdapter.notifyDataSetChanged();
		
		release();
		mAsyncImageLoader.clearImageMap();
		mAsyncImageLoader.shutdownThreadPool();
		
		
	}
	

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        release();
		mAsyncImageLoader= new AsyncImageLoader();
        setContentView(R.layout.chexingshoucanglistviewact);
        mDataService= new DataService(context);
        back= (Button) findViewById(R.id.back);
        edit= (Button) findViewById(R.id.edit);
        modelchoose_latters= (Button) findViewById(R.id.modelchoose_latters);
        modelchoose_price= (Button) findViewById(R.id.modelchoose_price);
        modelchooseact_listview=(ListView) findViewById(R.id.modelchooseact_listview);
        
        mMenuListner=new MenuListner();
        back.setOnClickListener(this);
        edit.setOnClickListener(this);
        edit.setOnClickListener(this);
        modelchoose_price.setOnClickListener(this);
        modelchoose_latters.setOnClickListener(this);
        
		// 5个底部菜单
		main_menu_swtich = (ImageView) this.findViewById(R.id.main_menu_swtich);
		downMenuGroup = (LinearLayout) findViewById(R.id.menu_group);
		main_menu1 = (ImageView) this.findViewById(R.id.main_menu1);
		main_menu2 = (ImageView) this.findViewById(R.id.main_menu2);
		main_menu3 = (ImageView) this.findViewById(R.id.main_menu3);
		main_menu4=(ImageView) findViewById(R.id.main_menu4);
		main_menu_swtich.setOnClickListener(mMenuListner);
		main_menu1.setOnClickListener(mMenuListner);
		main_menu2.setOnClickListener(mMenuListner);
		main_menu3.setOnClickListener(mMenuListner);
		main_menu4.setOnClickListener(mMenuListner);
        // The news tab starts selected; when its load arrives, refreshHander sets isXinWen to
        // true.
        toggleButton(R.id.modelchoose_latters);
        new RefreshThread(R.id.modelchoose_latters).start();
    }
	/**
	 * Toggles the bottom menu first, then maps the tapped id to the next screen and finishes this
	 * one; main_menu3 falls through into main_menu4's case, so both open MainActivity.
	 */
	public void onDownClick(int down){
		hiddenBottomMenu();
		switch(down){
		case R.id.main_menu1:
			ForwardsUtil.forwardsNextAndFinish(NewInformationAct.class,context);
			break;
		case R.id.main_menu2:
			System.gc();
			ForwardsUtil.forwardsNextAndFinish(SearchCarTypePage.class,context);
			break;
		case R.id.main_menu3:
			System.gc();
		case R.id.main_menu4:
			System.gc();
			ForwardsUtil.forwardsNextAndFinish(MainActivity.class,context);
		}
	}
	/**
	 * Alternates downMenuGroup between VISIBLE and GONE, using isdownmenuhidden to remember the
	 * last state.
	 */
	public void hiddenBottomMenu(){
		if (isdownmenuhidden == false) {
			
			downMenuGroup.setVisibility(View.VISIBLE);
			isdownmenuhidden = true;
		} else {
			downMenuGroup.setVisibility(View.GONE);

			isdownmenuhidden = false;
		}

	}
	
	public Button getEdit() {
		return edit;
	}
	public void setEdit(Button edit) {
		this.edit = edit;
	}
	
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.edit:
			// Acts on whichever list the last completed refresh displayed, not on the tab that was
			// pressed last.
			if(isXinWen){
				dealXinWen();
			}else{
				dealChexing();
			}
			break;
		case R.id.modelchoose_latters:
			// Switching tabs leaves edit mode, so the next edit press on the new list turns the
			// flags on.
			editable=false;
			toggleButton(R.id.modelchoose_latters);
			new RefreshThread(R.id.modelchoose_latters).start();
			break;
		case R.id.modelchoose_price:
			editable=false;
			toggleButton(R.id.modelchoose_price);
			new RefreshThread(R.id.modelchoose_price).start();
			break;
		}
	}
	/**
	 * Toggles edit mode for the car list. In edit mode it sets every gone flag to "" and leaves
	 * the mode; otherwise it sets each flag to "VIESIBLE" and enters it. For example, 3 saved
	 * models not in edit mode get all three flagged, editable becomes true and the adapter
	 * redraws. An empty list changes nothing, including editable.
	 */
	private void dealChexing() {
		if(editable){
			if(saveList.size()>0){
				for(int i=0;i<saveList.size();i++){
					saveList.get(i).setGone("");
				}
				editable=false;
				mModelOrPriceInfoAdapter.notifyDataSetChanged();
			}
		}else{
			if(saveList.size()>0){
				for(int i=0;i<saveList.size();i++){
					saveList.get(i).setGone("VIESIBLE");
				}
				editable=true;
				mModelOrPriceInfoAdapter.notifyDataSetChanged();
			}
		}
		
	}
	/**
	 * Same toggle as dealChexing, applied to the news list and its adapter.
	 */
	private void dealXinWen() {
		
		if(editable){
			if(nNewList.size()>0){
				for(int i=0;i<nNewList.size();i++){
					nNewList.get(i).setGone("");
				}
				editable=false;
				mNewInfoAdapter.notifyDataSetChanged();
			}
		}else{
			if(nNewList.size()>0){
				for(int i=0;i<nNewList.size();i++){
					nNewList.get(i).setGone("VIESIBLE");
				}
				editable=true;
				mNewInfoAdapter.notifyDataSetChanged();
			}
		}
		
	}
	/**
	 * A nonempty list gets a new adapter and click listener; an empty list hides the view while
	 * keeping its space. The progress dialog is dismissed on every path.
	 */
	private void showChenXingListView(){
		if(saveList!=null){
			if(saveList.size()>0){
				modelchooseact_listview.setVisibility(View.VISIBLE);
				 mModelOrPriceInfoAdapter= new ModelOrPriceInfoAdapter(context, saveList, modelchooseact_listview);
				modelchooseact_listview.setAdapter(mModelOrPriceInfoAdapter);
				
				modelchooseact_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg2 indexes saveList directly because the adapter shares that list. A
						// row whose flag is non-empty, as in edit mode, does not navigate;
						// otherwise the item is handed over under the key "item".
						ModelOrPrice mModelOrPrice=saveList.get(arg2);
						if("".equals(mModelOrPrice.getGone())){
							ApplicationSession.setRequestParameter("item",mModelOrPrice);
				             ForwardsUtil.forwardsNext(TypeMessageBaoGaoAct.class, context);
						}
						
					}
					
				});
			}else{
				modelchooseact_listview.setVisibility(View.INVISIBLE);
			}
		}else{
			modelchooseact_listview.setVisibility(View.INVISIBLE);
		}
		
		dimissProgressDialog();
		
	}
	/**
	 * Mirrors showChenXingListView for the news list, opening the news detail screen.
	 */
	private void showNewListView(){
		
		if(nNewList!=null){
			if(nNewList.size()>0){
				modelchooseact_listview.setVisibility(View.VISIBLE);
				 mNewInfoAdapter= new NewInfoAdapter(context, nNewList, modelchooseact_listview);
				modelchooseact_listview.setAdapter(mNewInfoAdapter);
				
				modelchooseact_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						New mNew=nNewList.get(arg2);
						if("".equals(mNew.getGone())){
							ApplicationSession.setRequestParameter("item",mNew);
							
				             ForwardsUtil.forwardsNext(NewInformationDetailAct.class, context);
						}
						
					}
					
				});
			}else{
				modelchooseact_listview.setVisibility(View.INVISIBLE);
			}
		}else{
			modelchooseact_listview.setVisibility(View.INVISIBLE);
		}
		dimissProgressDialog();
		
	}
	/**
	 * Resets both tabs to their selector backgrounds, then gives only the clicked tab its fixed
	 * highlighted drawable; any other id leaves both tabs reset.
	 */
	private void toggleButton(int click){
		modelchoose_latters.setBackgroundResource(R.drawable.xinwenshouchang_selector);
		modelchoose_price.setBackgroundResource(R.drawable.chexingshoucang_selector);
		switch(click){
		case R.id.modelchoose_latters:
			modelchoose_latters.setBackgroundResource(R.drawable.xinwenshouchang2);
			break;
		case R.id.modelchoose_price:
			modelchoose_price.setBackgroundResource(R.drawable.chexingshoucang2);
			break;
		}
		
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there. msg.what is the tab button id and
	 * msg.obj the loaded list.
	 */
	private Handler refreshHander = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// After release has nulled the list view, a message from a thread that is still
			// running is dropped.
			if(modelchooseact_listview==null)return;
			switch(msg.what){
			case R.id.modelchoose_latters:
				// The contents are replaced rather than the list object, so any adapter already
				// holding this list sees the new rows.
				nNewList.clear();
				nNewList.addAll((ArrayList<New>) msg.obj);
				if(mNewInfoAdapter!=null)mNewInfoAdapter.notifyDataSetChanged();
				isXinWen = true;
				showNewListView();
				break;
			case R.id.modelchoose_price:
				saveList.clear();
				saveList.addAll((ArrayList<ModelOrPrice>) msg.obj);
				if(mModelOrPriceInfoAdapter!=null)mModelOrPriceInfoAdapter.notifyDataSetChanged();
				isXinWen=false;
				showChenXingListView();
				break;
			}
		}
		
	};
	/**
	 * Loads one tab's list into a copy off the main thread, then posts the tab id with the copy.
	 */
	private class RefreshThread extends Thread{
		private int id=-1;
		private ArrayList<New> newList;
		private ArrayList<ModelOrPrice> modelList;
		public RefreshThread(int id){
			this.id=id;
			// The copies are made on the constructing thread, so the worker never touches the
			// lists the adapters read; the copy passed to DataService is the one posted back.
			newList=new ArrayList<New>(nNewList);
			modelList=new ArrayList<ModelOrPrice>(saveList);
		}
		
		public void run() {
			Looper.prepare();
			switch(id){
			case R.id.modelchoose_latters:
				try{
					mDataService.getNewList(newList);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case R.id.modelchoose_price:
				try{
					mDataService.getModelOrPriceList(modelList);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			}
			setMessageByID();
			this.interrupt();
		}
		private void setMessageByID(){
			Message msg = new Message();
			msg.what=id;
			// The news tab id selects the news copy; any other id sends the model copy.
			msg.obj=(id==R.id.modelchoose_latters)?newList:modelList;
			refreshHander.sendMessage(msg);
		}
		
	}
	/**
	 * Routes bottom-menu clicks: the switch image toggles the menu, and the four item images go to
	 * onDownClick.
	 */
	private class MenuListner implements android.view.View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			switch(arg0.getId()){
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
			default:
				break;
			
			}
		}
		
	}
    
}
