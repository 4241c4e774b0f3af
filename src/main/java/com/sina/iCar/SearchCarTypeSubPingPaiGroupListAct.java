/*
 * Lists the sub-brands of a brand picked on the previous screen and lets the user re-sort them by
 * price or by attention. The PingPai read from the session supplies the title and a mixed list of
 * String labels and ModelOrPrice rows, which showChenXingListView binds to a
 * ModelOrPriceItemAdapter. Each sort button queues a RefreshThread on a single-thread pool; the
 * task sorts through the adapter, flips the matching direction flag and posts the button id to
 * refreshHander, which refreshes the list and swaps the two buttons' backgrounds on the main
 * thread. buttonuseful gates the sort buttons so they do nothing until an adapter exists.
 */
package com.sina.iCar;

import android.content.Context;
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
import com.sina.bean.ModelOrPriceItemAdapter;
import com.sina.bean.PingPai;
import com.sina.cache.AsyncImageLoader;
import com.sina.cache.GPSVolume;
import com.sina.common.ApplicationSession;
import com.sina.common.ForwardsUtil;
import com.sina.common.ToastUtil;
import com.sina.db.SettingSharePreference;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchCarTypeSubPingPaiGroupListAct extends BaseActivity implements View.OnClickListener,GPSVolume.ThreeGVolumeListner {
	public static AsyncImageLoader mAsyncImageLoader=null;
	private ModelOrPriceItemAdapter adapter;
	/**
	 * One worker thread, so sort tasks run one at a time in the order the buttons were tapped.
	 */
	public ExecutorService pool = Executors.newFixedThreadPool(1);
	private ListView listView;
	/**
	 * The same list object as mPingPai.brand_list; a tapped row's position indexes straight into
	 * it.
	 */
	private ArrayList<Object> dataList;
	private Context context=this;
	
	private Button back;
	private Button modelchoose_price=null;
	private PingPai mPingPai=null;
	private TextView comment_title=null;
	private Button modelchoose_attention;
	
	public boolean isButtonuseful() {
		return buttonuseful;
	}


	public void setButtonuseful(boolean buttonuseful) {
		this.buttonuseful = buttonuseful;
	}


	/**
	 * Set true only when showChenXingListView bound a non-empty list, which is what keeps sort
	 * tasks from being queued before an adapter exists.
	 */
	private boolean buttonuseful=false;
	/**
	 * While true, the next attention tap sorts by clicks descending and sets it false; the next
	 * tap after that sorts ascending and sets it true again.
	 */
	private boolean attentionup=true;

	public boolean isAttentionup() {
		return attentionup;
	}


	public void setAttentionup(boolean attentionup) {
		this.attentionup = attentionup;
	}


	public boolean isPriceup() {
		return priceup;
	}


	public void setPriceup(boolean priceup) {
		this.priceup = priceup;
	}


	/**
	 * Example: starting true, a price tap runs sortPriceDown, sets false and the handler shows
	 * price_down_select_; a second tap runs sortPriceUp, sets true and shows price_up_select_.
	 */
	private boolean priceup=true;
	public void release()
	{
		
		back=null;
		modelchoose_attention=null;
		modelchoose_price=null;
		listView=null;
		dataList=null;
		adapter=null;
		mPingPai=null;
		comment_title=null;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set first so a sort result posted after this point is ignored by the handler.
		forceStop();
		if(adapter!=null)
		{
			adapter.notifyDataSetChanged();
		}
		adapter=null;
		mAsyncImageLoader.clearImageMap();
		mAsyncImageLoader.shutdownThreadPool();
		mAsyncImageLoader=null;
		// shutdown lets an already queued sort finish but accepts no new ones; that task holds its
		// own adapter reference, and the handler drops its message after forceStop.
		pool.shutdown();
		pool=null;

		listView=null;
		release();
		Log.v("", "onDestroy");
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		release();
		
		mAsyncImageLoader=new AsyncImageLoader();
		// The previous screen must store a PingPai under "mPingPai"; if none is there, reading
		// brand_list on the next line throws NullPointerException.
		mPingPai=(PingPai)ApplicationSession.getRequestParameter("mPingPai");
		dataList=mPingPai.brand_list;
		setContentView(R.layout.pinpaisubgrouplist);
		back=(Button)findViewById(R.id.back);
		comment_title=(TextView)findViewById(R.id.comment_title);
		
		listView=(ListView)findViewById(R.id.modelchooseact_listview);
		
		
		
		back.setOnClickListener(this);
		
		modelchoose_attention=(Button)findViewById(R.id.modelchoose_attention);
		modelchoose_attention.setOnClickListener(this);
		modelchoose_price=(Button)findViewById(R.id.modelchoose_price);
		modelchoose_price.setOnClickListener(this);
		comment_title.setText(mPingPai.cname);
		
		showChenXingListView();
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.modelchoose_price:
			if(isButtonuseful())
			{
				// Each tap queues a fresh task; taps made while a sort runs wait their turn on the
				// single pool thread.
				pool.execute(new RefreshThread(R.id.modelchoose_price));
			}
			
			break;
		case R.id.modelchoose_attention:
			if(isButtonuseful())
			{
				pool.execute(new RefreshThread(R.id.modelchoose_attention));
			}
			
			break;
		
		default:
			break;
		}
	}
	
	private Handler refreshHander=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(isForceStop())
				return;
			switch (msg.what) {
			case R.id.modelchoose_price:
				// The sort already ran on the pool thread; this makes the ListView redraw in the
				// new order.
				adapter.notifyDataSetChanged();
				// The task has already flipped priceup, so true here means the list is now
				// ascending by price.
				if(isPriceup())
				{
					modelchoose_price.setBackgroundResource(R.drawable.price_up_select_);
				}
				else
				{
					modelchoose_price.setBackgroundResource(R.drawable.price_down_select_);
				}
				// Both branches give the attention button its neutral background, marking price as
				// the active sort.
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
				// Mirror of the price case: price goes neutral and the attention button shows the
				// direction just applied.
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
				case -10000:
					messageNetForUser(context);
					SettingSharePreference.setHasShow(context, true);
					break;
				default:
					break;
			}
		}
	};
	// Sorts the list off the UI thread, then posts the button id back to the handler
	private class RefreshThread implements Runnable
	{
		private int id=-1;
		// Taken on the UI thread when the task is created, so onDestroy clearing the field cannot null it here.
		private final ModelOrPriceItemAdapter adapter=SearchCarTypeSubPingPaiGroupListAct.this.adapter;
		public RefreshThread(int id)
		{
			this.id=id;
		}
		@Override
		public void run() {
			// The direction is checked and flipped here on the pool thread, before the handler
			// reads it to choose backgrounds.
			switch (id) {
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
			Message msg=new Message();
			msg.what=id;
			refreshHander.sendMessage(msg);
		}
	}
	
	private void showChenXingListView()
	{
		// A null list and an empty list are handled alike: a short toast and the sort buttons stay
		// disabled.
		if(dataList!=null)
		{
			if(dataList.size()>0)
			{
				adapter=new ModelOrPriceItemAdapter(context, dataList, listView);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
					@Override
					public void onItemClick(AdapterView<?> adapter,View view, int position, long id) {
							// Rows are either String labels or ModelOrPrice entries; a label only
							// shows its text as a long toast, an entry is stored under "item" and
							// opens the detail screen.
							Object item=dataList.get(position);
							if(item instanceof String)
							{
								String lable=(String)item;
								ToastUtil.longToast(context, lable);
							}
							
							if(item instanceof ModelOrPrice)
							{
								ModelOrPrice mModelOrPrice=(ModelOrPrice)item;
								ApplicationSession.setRequestParameter("item",mModelOrPrice);
								ForwardsUtil.forwardsNext(TypeMessageBaoGaoAct.class, context);
							}
					}
				});
				// Posted so the scroll to the top runs on a later main-thread pass, after the
				// adapter has been set on the ListView.
				listView.post(new Runnable() {
			            @Override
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
