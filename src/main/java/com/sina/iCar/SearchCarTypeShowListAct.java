/*
 * Shows a list of car types for a key read from the shared request session, loading it on a worker
 * thread and handing the result to the main thread through a Handler. onCreate inflates the
 * layout, shows a progress dialog and starts a RefreshThread that fills messageList; the thread
 * then posts a message whose what is the layout id, and the handler either binds a
 * Message1ListAdapter or offers a dialog to close or reload. Tapping a row packs the chosen
 * CarType into a ModelOrPrice and opens the detail screen, while the bottom menu images toggle a
 * menu group or jump to other screens. forceStop in onDestroy makes the handler drop messages that
 * arrive after the screen is gone.
 */
package com.sina.iCar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.sina.bean.CarType;
import com.sina.bean.Message1ListAdapter;
import com.sina.bean.ModelOrPrice;
import com.sina.cache.AsyncImageLoader;
import com.sina.cache.GPSVolume;
import com.sina.common.ApplicationSession;
import com.sina.common.ForwardsUtil;
import com.sina.dao.JsonParserFactory;
import com.sina.db.SettingSharePreference;
import com.sina.iCar.second.MainActivity;

import java.util.ArrayList;

public class SearchCarTypeShowListAct extends BaseActivity implements View.OnClickListener,GPSVolume.ThreeGVolumeListner {
	/**
	 * Static, so it is shared by every instance of this class; each onCreate assigns a new loader
	 * and onDestroy clears and shuts down whichever one the field holds at that moment.
	 */
	public static AsyncImageLoader mAsyncImageLoader=null;
	
	
	private Context context=this;
	
	
	/**
	 * Filled by the worker thread and read by the handler and by row taps; a tapped row's position
	 * indexes straight into this list, so the adapter must show it in the same order.
	 */
	private ArrayList<CarType> messageList=new ArrayList<CarType>();
	private ListView picexplain_listview=null;
	private Message1ListAdapter mMessage1ListAdapter=null;
	private JsonParserFactory mJsonParserFactory=null;
	/**
	 * Never used with this default: onCreate nulls it through realease and then takes the
	 * session's "key" value, which is passed unchanged to getCarTypeList.
	 */
	private String key="a";
	private Button back;
	private ImageView main_menu1;
	private ImageView main_menu2;
	private ImageView main_menu3;
	private ImageView main_menu_swtich;
	private ImageView main_menu4;
	private LinearLayout downMenuGroup;
	/**
	 * Routes taps on the bottom menu images: the switch image only toggles the menu group, the
	 * four numbered images go through onDownClick.
	 */
	private class MenuListner implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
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
	private MenuListner mMenuListner=null;
	
	
	/**
	 * Drops view and helper references; onCreate calls it before anything is assigned, and
	 * onDestroy calls it last, but messageList is left alone here.
	 */
	public void realease()
	{
		back=null;
		
		main_menu1=null;
		main_menu2=null;
		main_menu3=null;
		main_menu_swtich=null;
		main_menu4=null;
		downMenuGroup=null;
		
		picexplain_listview=null;
		mMessage1ListAdapter=null;
		mJsonParserFactory=null;
		key=null;
		mMenuListner=null;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set before the list is cleared, so any handler message still queued is ignored instead
		// of building an adapter over the emptied list.
		forceStop();
		messageList.clear();
		if(mMessage1ListAdapter!=null)
		{
			// Notifying after the clear lets a bound ListView see zero rows before the list
			// reference is dropped below.
			mMessage1ListAdapter.notifyDataSetChanged();
		}
		mAsyncImageLoader.clearImageMap();
		mAsyncImageLoader.shutdownThreadPool();
		
		back=null;
		messageList=null;
		main_menu1=null;
		main_menu2=null;
		main_menu3=null;
		main_menu_swtich=null;
		main_menu4=null;
		downMenuGroup=null;
		
		picexplain_listview=null;
		key=null;
		mMenuListner=null;
		mMessage1ListAdapter=null;
		realease();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any assignment, so key, the views and the listener all start out null and
		// are filled in by the lines that follow.
		realease();
		mJsonParserFactory=JsonParserFactory.getInstance();
		mAsyncImageLoader=new AsyncImageLoader();
		// The previous screen must have stored a String under "key"; any other type there throws
		// ClassCastException on this cast.
		key=(String)ApplicationSession.getRequestParameter("key");
		// The dialog goes up before the worker starts and is dismissed by the handler once the
		// layout-id message is handled, whether rows came back or not.
		simpleProgressDialog(context,"" );
		loadContext();
		// The layout id doubles as the request code: the worker switches on it and posts it back
		// as msg.what.
		new RefreshThread(R.layout.picexplain_list_activity).start();
		
	}
	
	public void loadContext()
	{
		setContentView(R.layout.picexplain_list_activity);
		mMenuListner=new MenuListner();
		picexplain_listview=(ListView)findViewById(R.id.picexplain_listview);
		
		main_menu_swtich=(ImageView)findViewById(R.id.main_menu_swtich);
		downMenuGroup=(LinearLayout)findViewById(R.id.menu_group);
		
		main_menu1=(ImageView)findViewById(R.id.main_menu1);
		main_menu2=(ImageView)findViewById(R.id.main_menu2);
		main_menu3=(ImageView)findViewById(R.id.main_menu3);
		main_menu4=(ImageView)findViewById(R.id.main_menu4);
		
		back=(Button)findViewById(R.id.back);
		// Back uses the activity's own onClick, while the menu images below use mMenuListner.
		back.setOnClickListener(this);
		
		main_menu_swtich.setOnClickListener(mMenuListner);
		main_menu1.setOnClickListener(mMenuListner);
		main_menu2.setOnClickListener(mMenuListner);
		main_menu3.setOnClickListener(mMenuListner);
		main_menu4.setOnClickListener(mMenuListner);
	}
	
	
	/**
	 * The click listener ignores its adapter argument and reads messageList directly, so the
	 * adapter passed here must be built over that list.
	 */
	public void initListView(ListView listview,Message1ListAdapter mMessage1ListAdapter)
	{
		listview.setAdapter(mMessage1ListAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CarType mCarType=messageList.get(position);
				
				ModelOrPrice mModelOrPrice=new ModelOrPrice();
				mModelOrPrice.setSubid(mCarType.getSubid());
				mModelOrPrice.setCname(mCarType.getCname());
				mModelOrPrice.setFocus_img_lists(mCarType.getImage());
				
				// The detail screen reads its input from the session under "item", so this has to
				// be stored before forwarding.
				ApplicationSession.setRequestParameter("item",mModelOrPrice);
				ForwardsUtil.forwardsNext(TypeMessageBaoGaoAct.class, context);
				
			}
		});
	}
	
	/**
	 * Points the menu images at this activity's onClick in place of mMenuListner; that onClick
	 * acts only on the back id.
	 */
	public void bindOnEvents(ListView listview)
	{
		main_menu_swtich.setOnClickListener(this);
		main_menu1.setOnClickListener(this);
		main_menu2.setOnClickListener(this);
		main_menu3.setOnClickListener(this);
		main_menu4.setOnClickListener(this);
	}
	
	// Toggles the visibility of the bottom menu group
	public void hiddenBottomMenu()
	{
		// The flag starts false, so the first call shows the group and sets it true, and the next
		// call hides it again; true means the group is currently visible.
		if(!isdownmenuhidden)
		{
			downMenuGroup.setVisibility(View.VISIBLE);
			isdownmenuhidden=true;
		}
		else
		{
			downMenuGroup.setVisibility(View.GONE);
			isdownmenuhidden=false;
		}
	}
	private boolean isdownmenuhidden=false;
	
	public void onDownClick(int id) {
		// Toggles the menu group before navigating; main_menu3 reaches the default branch, so for
		// it the toggle is the only effect.
		hiddenBottomMenu();
		switch(id) {
			case R.id.main_menu1:
				ForwardsUtil.forwardsNextAndFinish(NewInformationAct.class, context);
				break;
			case R.id.main_menu2:
				ForwardsUtil.forwardsNextAndFinish(SearchCarTypePage.class, context);
				break;
			case R.id.main_menu4:
				ForwardsUtil.forwardsNextAndFinish(MainActivity.class, context);
				break;
			default:
				break;
		}
	}
	
	
	public void updateListView(Message1ListAdapter mMessage1ListAdapter)
	{
		mMessage1ListAdapter.notifyDataSetChanged();
	}
	/**
	 * Shown when no rows came back: the positive button finishes this screen, the neutral one
	 * reopens the progress dialog and reruns the load with the same key and list.
	 */
	public void messageUser2()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("没有热门车型");
		builder.setTitle("友情提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SearchCarTypeShowListAct.this.finish();
			}
		});
		builder.setNeutralButton("刷新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				simpleProgressDialog(context,"" );
				new RefreshThread(R.layout.picexplain_list_activity).start();
			}
		});
		AlertDialog b=builder.create();
		b.show();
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
	 * Created while the activity is being constructed on the main thread, so handleMessage runs on
	 * the main looper whatever thread sends the message.
	 */
	private Handler refreshHander=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Messages arriving after forceStop are dropped, so no dialog or adapter is created
			// for a destroyed screen.
			if(!isForceStop())
			{dealUiUpdate(msg);}
		}
		private void dealUiUpdate(Message msg)
		{
			switch (msg.what) {
			case R.layout.picexplain_list_activity:
				if(messageList!=null)
				{
					// A null list and an empty one both lead to the retry dialog; only a non-empty
					// list gets a new adapter, which replaces any earlier one.
					int size=messageList.size();
					if(size>0)
					{
						mMessage1ListAdapter=new Message1ListAdapter(context, messageList, picexplain_listview);
						initListView(picexplain_listview, mMessage1ListAdapter);
					}
					else
					{
						messageUser2();
					}
					
					
				}
				else
				{
					messageUser2();
				}
				dimissProgressDialog();
				break;
			// -10000 is the code posted by sendInformMessageDeal; after the network notice is
			// shown, setHasShow records that in the settings.
			case -10000:
				messageNetForUser(context);
				SettingSharePreference.setHasShow(context, true);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Started once per load; it runs the fetch for its id and then posts that same id back to
	 * refreshHander, even when the fetch threw.
	 */
	private class RefreshThread extends Thread
	{
		private int id=-1;
		public RefreshThread(int id)
		{
			this.id=id;
		}
		@Override
		public void run() {
			Looper.prepare();
			// A worker started after forceStop skips the fetch but still posts its id, which the
			// handler then ignores.
			if(!isForceStop())
			{doInSubThread();}
		}
		private void doInSubThread()
		{
			switch (id) {
			case R.layout.picexplain_list_activity:
				try{
					// Exceptions are swallowed so setMessageByID still runs; the handler then
					// decides between adapter and retry dialog only by whether messageList has
					// rows.
					mJsonParserFactory.getCarTypeList(context, key, messageList);
				}
				catch(Exception e){}
				break;
			default:
				break;
			}
			setMessageByID();
			interrupt();
		}
		private void setMessageByID()
		{
			Message msg=new Message();
			msg.what=id;
			refreshHander.sendMessage(msg);
		}
	}
	@Override
	public void sendInformMessageDeal() {
		// Show the network notice unless the user has already been told
		if(isMessageuser(context))
		{
		}
		else
		{
			// Posting through refreshHander moves the notice onto the main thread, whichever
			// thread invoked this callback.
			Message msg=new Message();
			msg.what=-10000;
			refreshHander.sendMessage(msg);
		}
	
	}
}
