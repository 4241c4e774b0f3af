/*
 * Shows the list held in the brand_list of a PingPai that an earlier screen placed in
 * ApplicationSession under "mPingPai", and lets the user open an entry or re-sort the list.
 * showChenXingListView binds the list to a SearchCarTypeSubAdapter and enables the sort buttons
 * only when the list is not empty. A sort click runs a RefreshThread, which flips that button's
 * direction flag, sorts through the adapter and sends the button id to refreshHander.
 * refreshHander then refreshes the list and swaps the button backgrounds. Tapping a ModelOrPrice
 * entry opens SearchCarTypeSubSonPingPaiGroupListAct with that entry.
 */
package com.sina.iCar.second;

import android.content.Context;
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
import com.sina.common.ApplicationSession;
import com.sina.common.ToastUtil;
import com.sina.db.SettingSharePreference;
import com.sina.iCar.R;
import com.sina.iCar.second.adapter.SearchCarTypeSubAdapter;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 车型选择－－》品牌列表
 */
public class SearchCarTypeSubPingPaiGroupListAct extends BaseMenuActivity implements View.OnClickListener,GPSVolume.ThreeGVolumeListner{
	/**
	 * Being static, this holds the loader of whichever instance last ran onCreate, and onDestroy
	 * clears and nulls it.
	 */
	public static AsyncImageLoader mAsyncImageLoader = null;

	/**
	 * A single-worker executor that onDestroy shuts down and nulls.
	 */
	public ExecutorService pool = Executors.newFixedThreadPool(1);

	private Button back;
	private Button modelchoose_attention;

	private Button modelchoose_price;
	private ListView listView;
	private ArrayList<Object> dataList;
	private SearchCarTypeSubAdapter adapter;
	private PingPai mPingPai;
	private TextView comment_title;
	/**
	 * Becomes true only when showChenXingListView installs an adapter, so the sort clicks never
	 * reach RefreshThread while adapter is null.
	 */
	private boolean buttonuseful = false;
	public boolean isButtonuseful() {
		return buttonuseful;
	}
	public void setButtonuseful(boolean buttonuseful) {
		this.buttonuseful = buttonuseful;
	}

	/**
	 * Drops the view and data references. It is called at the start of onCreate and again at the
	 * end of onDestroy.
	 */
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
		// Pending sort messages are removed first, so that handleMessage cannot run later against
		// the adapter and buttons nulled below.
		refreshHander.removeCallbacksAndMessages(null);
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
		adapter = null;
		mAsyncImageLoader.clearImageMap();
		mAsyncImageLoader.shutdownThreadPool();
		mAsyncImageLoader = null;
		pool.shutdown();
		pool = null;
		listView = null;

		release();
		Log.v("", "onDestroy");
		
	}
	private Context context = SearchCarTypeSubPingPaiGroupListAct.this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		release();
		mAsyncImageLoader = new AsyncImageLoader();
		/*第一个界面中获得的对象实体地址*/
		mPingPai = (PingPai) ApplicationSession.getRequestParameter("mPingPai");
		/*从该对象实体中获得该品牌的型号列表数据列表*/
		dataList = mPingPai.brand_list;
		// The layout must be inflated before any findViewById below.
		setContentView(R.layout.second_view_choose_car_sub_type_list);
		initView();
		setListener();
		back = (Button)findViewById(R.id.back);
		comment_title = (TextView)findViewById(R.id.comment_title);
		listView = (ListView)findViewById(R.id.modelchooseact_listview);
		back.setOnClickListener(this);
		modelchoose_attention = (Button)findViewById(R.id.modelchoose_attention);
		modelchoose_attention.setOnClickListener(this);
		modelchoose_price = (Button)findViewById(R.id.modelchoose_price);
		modelchoose_price.setOnClickListener(this);
		comment_title.setText(mPingPai.cname);
		// This runs last because it needs listView and the other fields assigned above.
		showChenXingListView();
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
	 * When true, the next attention click sorts with sortByClickDown and sets it false. The click
	 * after that uses sortByClickUp and sets it back to true.
	 */
	private boolean attentionup = true;
	public boolean isAttentionup() {
		return attentionup;
	}
	public void setAttentionup(boolean attentionup) {
		this.attentionup = attentionup;
	}

	/**
	 * Same toggle for price: starting from true, the first click runs sortPriceDown and the second
	 * runs sortPriceUp.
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
				// Sorting runs here on the main thread, so repeated clicks are applied one at a
				// time in click order. The view is refreshed afterwards, on the main thread,
				// through refreshHander.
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
	 * A null list and an empty list get the same handling: the sort buttons are disabled and a
	 * short toast is shown.
	 */
	private void showChenXingListView() 
	{
		if (dataList != null) 
		{
			if (dataList.size() > 0) 
			{
				adapter = new SearchCarTypeSubAdapter(context, dataList, listView);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				{
					public void onItemClick(AdapterView<?> adapter, View view, int position, long id) 
					{
					
						// The position indexes dataList directly. A String entry only toasts its
						// text, and a ModelOrPrice entry opens the next screen.
						Object item = dataList.get(position);
						if (item instanceof String) 
						{
							String lable = (String) item;
							ToastUtil.longToast(context, lable);
						}
						if (item instanceof ModelOrPrice) 
						{
							ModelOrPrice mModelOrPrice = (ModelOrPrice) item;
							// The entry is kept in the session under "item" and is also passed as
							// an intent extra.
							ApplicationSession.setRequestParameter("item", mModelOrPrice);
							towardCarTypeSubSon(mModelOrPrice);
						}
					}
				});
				// Posting the scroll lets it run after the list has laid out its new adapter.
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
			}
		} 
		else 
		{
			setButtonuseful(false);
			ToastUtil.shortToast(context, "没有子品牌");
		}
	}

	private void towardCarTypeSubSon(ModelOrPrice mModelOrPrice) {
		Intent intent = new Intent(this, SearchCarTypeSubSonPingPaiGroupListAct.class);
		/**
		 * 启动第三个Activity页面，也就是展示子子品牌和对应的车型等
		 */
		intent.putExtra("mModelOrPrice", mModelOrPrice);
		// The next screen reads "mModelOrPrice" with getSerializableExtra.
		startActivity(intent);
	}

	/**
	 * The button id chooses which direction flag to flip, and it is reused as msg.what so the
	 * handler knows which button to restyle.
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
	 * Built during construction on the main thread, so handleMessage runs there. The clicked
	 * button shows its up or down state, and the other button is reset to its default image.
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
			// The network notice sent by sendInformMessageDeal is shown, and then marked as shown
			// in the settings.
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
			// -10000 is the value that refreshHander matches for the network notice.
			msg.what = -10000;
			refreshHander.sendMessage(msg);
		}
	}
}
