/*
 * Loads the car types of one sub-brand and lets the user pick one or re-sort the list. onCreate
 * reads the ModelOrPrice extra "mModelOrPrice" and keeps its subid. getCartypes fetches the data
 * on a worker thread through SinaicarLib, stores the result in dataList, and sends what=1 to
 * handle, which dismisses the progress dialog and builds the list on the main thread. A null or
 * empty result shows a toast and closes the screen. Picking a CarSubType opens MyCarInfoActivity
 * and closes this one. Sorting works through RefreshThread and refreshHander: the first flips a
 * direction flag and sorts, and the second refreshes the list and restyles the buttons.
 */
package com.sina.iCar.second;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.bean.ModelOrPrice;
import com.sina.bean.PingPai;
import com.sina.cache.AsyncImageLoader;
import com.sina.cache.GPSVolume;
import com.sina.common.ToastUtil;
import com.sina.db.SettingSharePreference;
import com.sina.iCar.R;
import com.sina.iCar.second.adapter.SearchCarTypeSubSonAdapter;
import com.sina.iCar.second.entity.CarSubType;
import com.sina.iCar.second.network.SinaicarLib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * 车型选择－－》品牌列表
 */
public class SearchCarTypeSubSonPingPaiGroupListAct extends BaseMenuActivity implements View.OnClickListener,GPSVolume.ThreeGVolumeListner{
	/**
	 * The static field points at this instance's myImageLoader. onDestroy nulls it only while it
	 * still points there, so the loader of a newer instance is kept.
	 */
	public static AsyncImageLoader mAsyncImageLoader = null;
	private AsyncImageLoader myImageLoader = null;

	public ExecutorService pool = Executors.newFixedThreadPool(1);

	private Button back;
	private Button modelchoose_attention;

	private Button modelchoose_price;
	private ListView listView;
	private ArrayList<Object> dataList;
	private SearchCarTypeSubSonAdapter adapter;
	private PingPai mPingPai;

	private TextView comment_title;
	private boolean buttonuseful = false;

	private ModelOrPrice myModel;
	/**
	 * Created in onCreate. It receives the load result from the worker thread in getCartypes.
	 */
	private Handler handle;
	public boolean isButtonuseful() {
		return buttonuseful;
	}
	public void setButtonuseful(boolean buttonuseful) {
		this.buttonuseful = buttonuseful;
	}

	public void release()
	{
		back = null;
		modelchoose_attention = null;
		modelchoose_price = null;
		listView = null;
		dataList = null;
		adapter = null;
		mPingPai = null;
		comment_title = null;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dataList != null){
			// The shared list is emptied before the adapter is told the data changed.
			dataList.clear();
		}
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
		refreshHander.removeCallbacksAndMessages(null);
		// This drops a load result still waiting in the queue, so showChenXingListView cannot run
		// after teardown.
		handle.removeCallbacksAndMessages(null);
		adapter = null;
		myImageLoader.clearImageMap();
		myImageLoader.shutdownThreadPool();
		if(mAsyncImageLoader == myImageLoader){
			mAsyncImageLoader = null;
		}
		pool.shutdown();
		pool = null;
		listView = null;

		release();
		Log.v("", "onDestroy");
		
	}
	private static final String TAG = "SearchCarTypeSubSonPingPaiGroupListAct";
	private SearchCarTypeSubSonPingPaiGroupListAct context = SearchCarTypeSubSonPingPaiGroupListAct.this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		release();
		myImageLoader = new AsyncImageLoader();
		mAsyncImageLoader = myImageLoader;
		
		ModelOrPrice model = (ModelOrPrice)getIntent().getSerializableExtra("mModelOrPrice");
		myModel = model;
		// The field initializer at its declaration runs at construction, before onCreate, so this
		// value replaces the empty default before getCartypes reads it.
		subid = model.getSubid();
		setContentView(R.layout.second_view_choose_car_sub_son_type_list);
		back = (Button)findViewById(R.id.back);
		comment_title = (TextView)findViewById(R.id.comment_title);
		listView = (ListView)findViewById(R.id.modelchooseact_listview);
		back.setOnClickListener(this);
		modelchoose_attention = (Button)findViewById(R.id.modelchoose_attention);
		modelchoose_attention.setOnClickListener(this);
		modelchoose_price = (Button)findViewById(R.id.modelchoose_price);
		modelchoose_price.setOnClickListener(this);
		comment_title.setText(model.getCname());
		// The handler must exist before getCartypes starts the worker that sends to it. Because it
		// is created on the main thread, handleMessage runs there.
		handle = new Handler(){
			public void handleMessage(Message msg) 
			{
				// release nulls listView, so a result that arrives after onDestroy is ignored.
				if(msg.what == 1 && listView != null){
					dimissProgressDialog();
					showChenXingListView();
				}
			};
		};
		getCartypes();
	}

	private String subid = "";
	/**
	 * Shows a progress dialog and fetches on a new thread. If getCarType throws IOException or
	 * JSONException, carTypes stays an empty list, and the screen then toasts and finishes.
	 */
	private void getCartypes() {
		simpleProgressDialog(context, "正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<Object> carTypes = new ArrayList<Object>();
				try {
					carTypes = SinaicarLib.getInstance(SearchCarTypeSubSonPingPaiGroupListAct.this).getCarType(subid);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = 1;
				// dataList is set on the worker thread before the message is sent, and the handler
				// reads it on the main thread.
				dataList = carTypes;
				handle.sendMessage(msg);
			}
		}).start();
	}
	

	@Override
	public void initView() {
		super.initView();
	}

	@Override
	public void setListener() {
		super.setListener();
	}

	/**
	 * When true, the next attention click sorts with sortByClickDown and sets it false, and the
	 * following click uses sortByClickUp.
	 */
	private boolean attentionup = true;
	public boolean isAttentionup() {
		return attentionup;
	}
	public void setAttentionup(boolean attentionup) {
		this.attentionup = attentionup;
	}

	/**
	 * Price toggle: from true, the first click runs sortPriceDown and the second runs sortPriceUp.
	 */
	private boolean priceup = true;
	public boolean isPriceup() {
		return priceup;
	}
	public void setPriceup(boolean priceup) {
		this.priceup = priceup;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.back:
			finish();
			break;
		case R.id.modelchoose_price:
			if(isButtonuseful())
			{
				// The sort is applied on the main thread, and the view is refreshed
				// afterwards on the main thread through refreshHander.
				new RefreshThread(R.id.modelchoose_price).run();
			}
			break;
		case R.id.modelchoose_attention:
			if(isButtonuseful())
			{
				new RefreshThread(R.id.modelchoose_attention).run();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Unlike the parent list, an empty result closes this screen. A null result also calls
	 * hideMenu before finishing.
	 */
	private void showChenXingListView() 
	{
		if (dataList != null) 
		{
			if (dataList.size() > 0) 
			{
				adapter = new SearchCarTypeSubSonAdapter(context, dataList, listView);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				{
					public void onItemClick(AdapterView<?> adapter, View view, int position, long id) 
					{
					
						// The position indexes dataList directly. A String entry only toasts, and
						// a CarSubType entry opens the car info screen.
						Object item = dataList.get(position);
						if (item instanceof String) 
						{
							String lable = (String) item;
							ToastUtil.longToast(context, lable);
						}
						if (item instanceof CarSubType) 
						{
							CarSubType cartype = (CarSubType) item;
							towardMyCarInfo(cartype);
						}
					}
				});
				// The scroll is posted so it runs after the list has laid out the new adapter.
				listView.post(new Runnable() {    
					public void run() {    
						listView.scrollTo(0, 0);
					}    
				});
				setButtonuseful(true);
			}
			else
			{
				setButtonuseful(false);
				ToastUtil.shortToast(context, "没有子品牌");
				finish();
			} 
		} 
		else 
		{
			setButtonuseful(false);
			ToastUtil.shortToast(context, "没有子品牌");
			hideMenu();
			finish();
		}
	}
	
	/**
	 * Passes the CarSubType as extra "cartype", then finishes so this screen leaves the back
	 * stack.
	 */
	private void towardMyCarInfo(CarSubType cartype) {
		Intent intent = new Intent(this, MyCarInfoActivity.class);
		intent.putExtra("cartype", cartype);
		startActivity(intent);
		finish();
	}
	private CarSubType ModelToCarSubType(ModelOrPrice modle) {
		CarSubType carType = new CarSubType();
		carType.setSubbrand_id(modle.getSubid());
		carType.setCname(modle.getCname());
		carType.setCar_id("9277");
		carType.setAve_price("12");
		carType.setSubbrand_name(modle.getCname());
		return null;
	}
	
	/**
	 * The button id picks the flag to flip and becomes msg.what for refreshHander.
	 */
	private class RefreshThread implements Runnable 
	{
		private int id = -1;
		public RefreshThread(int id) {
			this.id = id;
		}

		@Override
		public void run() 
		{
			switch (id) 
			{
			case R.id.modelchoose_price:
				if(isPriceup())
				{
					adapter.sortPriceDown();
					setPriceup(false);
				}
				else
				{
					adapter.sortPriceUp();
					setPriceup(true);
				}
				break;
			case R.id.modelchoose_attention:
				if(isAttentionup())
				{
					adapter.sortByClickDown();
					setAttentionup(false);
				}
				else
				{
					adapter.sortByClickUp();
					setAttentionup(true);
				}
				break;
			default:
				break;
			}
			setMessageByID();
		}
		private void setMessageByID()
		{
			Message msg = new Message();
			msg.what = id;
			refreshHander.sendMessage(msg);
		}
	}

	/**
	 * Runs on the main thread. The clicked button shows its up or down state, and the other button
	 * goes back to its default image.
	 */
	private Handler refreshHander = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
			case R.id.modelchoose_price:
				adapter.notifyDataSetChanged();
				if(isPriceup())
				{
					modelchoose_price.setBackgroundResource(R.drawable.price_up_select_);
				}
				else
				{
					modelchoose_price.setBackgroundResource(R.drawable.price_down_select_);
				}
				if(isAttentionup())
				{
					modelchoose_attention.setBackgroundResource(R.drawable.action_default_no_);
				}
				else
				{
					modelchoose_attention.setBackgroundResource(R.drawable.action_default_no_);
				}
				break;
			case R.id.modelchoose_attention:
				adapter.notifyDataSetChanged();
				if(isPriceup())
				{
					modelchoose_price.setBackgroundResource(R.drawable.price_default_no_);
				}
				else
				{
					modelchoose_price.setBackgroundResource(R.drawable.price_default_no_);
				}
				if(isAttentionup())
				{
					modelchoose_attention.setBackgroundResource(R.drawable.action_up_select_);
				}
				else
				{
					modelchoose_attention.setBackgroundResource(R.drawable.action_down_select_);
				}
				break;
			// Shows the network notice sent by sendInformMessageDeal, then records in the settings
			// that it has been shown.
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
	 * 用户尚未收到提示时，交给主线程显示网络消息
	 */
	@Override
	public void sendInformMessageDeal() {
		if(!isMessageuser(context)){
			Message msg = new Message();
			// -10000 matches the notice case in refreshHander.
			msg.what = -10000;
			refreshHander.sendMessage(msg);
		}
	}
}
