/*
 * Shows a list of car brands and opens the sub-brand screen for the one tapped. onCreate reuses a
 * brand list cached in the session if one exists. Otherwise it loads the list on a one-thread
 * pool, stores a copy in the session and in a file, and posts a message whose what is the layout
 * id. The Handler then builds the adapter on the UI thread. Both the runnable and the Handler
 * check isForceStop before doing work, and onDestroy calls forceStop before it clears the fields.
 */
package com.sina.iCar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.sina.bean.PingPai;
import com.sina.bean.PingPaiListAdapter;
import com.sina.cache.AsyncImageLoader;
import com.sina.cache.GPSVolume.ThreeGVolumeListner;
import com.sina.common.ApplicationSession;
import com.sina.common.ForwardsUtil;
import com.sina.common.ToastUtil;
import com.sina.dao.JsonParserFactory;
import com.sina.db.FileService;
import com.sina.db.SettingSharePreference;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 筛选品牌分组列表
 */
public class SearchCarTypePingPaiGroupListAct extends BaseActivity implements
		OnClickListener, ThreeGVolumeListner {

	private Context context = this;
	private Button back;
	private ListView listView;
	private PingPaiListAdapter adapter;

	boolean visible;
	private JsonParserFactory mJsonParserFactory = null;

	private ArrayList<Object> dataList;
	/**
	 * Static and shared by every instance: it is created in onCreate and shut down and nulled in
	 * onDestroy.
	 */
	public static AsyncImageLoader mAsyncImageLoader = null;
	/**
	 * One thread, so brand loads run one at a time, in order.
	 */
	public ExecutorService pool = Executors.newFixedThreadPool(1);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dataList != null) {
			dataList.clear();
		}
		// Called before the fields are nulled below; the Handler and RefreshThread both check
		// isForceStop before using them.
		forceStop();
		if (adapter != null)
			adapter.notifyDataSetChanged();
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

	public void release() {
		back = null;
		listView = null;
		mJsonParserFactory = null;
		dataList = null;
		adapter = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		release();
		mAsyncImageLoader = new AsyncImageLoader();
		Object obj = ApplicationSession.getSessionParameter("mPinPaiL1Data");
		setContentView(R.layout.pinpaixuanzelistviewact);
		back = (Button) this.findViewById(R.id.back);

		listView = (ListView) this.findViewById(R.id.modelchooseact_listview);
		back.setOnClickListener(this);

		if (obj != null) {
			@SuppressWarnings("unchecked")
			ArrayList<Object> temp = (ArrayList<Object>) obj;
			// A copy is taken because onDestroy clears dataList, which would otherwise empty the
			// session cache too.
			dataList = new ArrayList<Object>(temp);
			showChenXingListView();
		} else {
			mJsonParserFactory = JsonParserFactory.getInstance();
			ToastUtil.longToast(context,"初次下载比较慢,请稍后...");
			simpleProgressDialog(context, "");
			// The layout id doubles as the message id: RefreshThread sends it back as msg.what,
			// and dealUiUpdate switches on it.
			pool
					.execute(new RefreshThread(
							R.layout.pinpaixuanzelistviewact));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}

	}

	private Handler refreshHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isForceStop()) {
				dealUiUpdate(msg);
			}
		}

		private void dealUiUpdate(Message msg) {
			switch (msg.what) {
			case R.layout.pinpaixuanzelistviewact:
				showChenXingListView();
				break;

			// network notice for the user
			case -10000:
				messageNetForUser(context);
				// Records that the network notice has been shown, so sendInformMessageDeal can
				// skip it next time.
				SettingSharePreference.setHasShow(context, true);
				break;
			}

		}

	};

	private void showChenXingListView() {
		if (dataList != null) {
			Log.v("", dataList.toString());
			Log.v("", dataList.size() + "");
			if (dataList.size() > 0) {

				adapter = new PingPaiListAdapter(context, dataList, listView);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapter, View view,
							int position, long id) {
						// The position indexes dataList directly; items that are not PingPai are
						// ignored.
						Object item = dataList.get(position);
						if (item instanceof PingPai) {
							PingPai mPingPai = (PingPai) item;

							PingPai temp = null;
							try {
								// The next screen gets a clone; if cloning fails, null is passed
								// on as the request parameter.
								temp = mPingPai.clone();
							} catch (CloneNotSupportedException e) {
								e.printStackTrace();
							}
							ApplicationSession.setRequestParameter("mPingPai",
									temp);
							ForwardsUtil.forwardsNext(
									SearchCarTypeSubPingPaiGroupListAct.class,
									context);
						}

					}

				});

				// Posted so the scroll runs after the list has laid out its new adapter.
				listView.post(new Runnable() {

					@Override
					public void run() {
						listView.scrollTo(0, 0);
					}
				});
			} else {
				ToastUtil.shortToast(context,"没有品牌");
			}

		} else {
			ToastUtil.shortToast(context,"没有品牌");
		}
		// Reached on every branch, including the cached path where no dialog was shown.
		dimissProgressDialog();

	}

	private class RefreshThread implements Runnable {
		private int id = -1;

		public RefreshThread(int id) {
			this.id = id;
		}

		@Override
		public void run() {
			if (!isForceStop()) {
				doInSubThread();
			}

		}

		private void doInSubThread() {
			switch (id) {
			case R.layout.pinpaixuanzelistviewact:

				try {
					// Runs on the pool thread and replaces dataList; it may be null if the parser
					// returns nothing.
					dataList = mJsonParserFactory.getPingPaiList(context);
					System.gc();
				
					if(dataList != null )
					{
						// The session and the file get a copy that is separate from the list the
						// adapter will use.
						ArrayList<Object> temp = new ArrayList<Object>(dataList);
						ApplicationSession.setSessionParameter("mPinPaiL1Data",
								temp);
						FileService mFileService = new FileService(context);
						mFileService.savePINPAIShuJu(temp);
					}
					
				} catch (Exception e) {
					Log.e("SearchCarTypePingPaiGroupListAct", "brand list load failed", e);
				
				}
				break;

			}
			// Sent even when loading failed, so the Handler still shows the "no brand" toast and
			// dismisses the dialog.
			setMessageByID();

		}

		private void setMessageByID() {
			Message msg = new Message();
			msg.what = id;
			refreshHander.sendMessage(msg);

		}

	}
    
	@Override
	public void sendInformMessageDeal() {
		// The notice is posted only while isMessageuser reports false.
		if(!isMessageuser(context))
		{
			 Message msg = new Message();
	         msg.what = -10000;
	         refreshHander.sendMessage(msg);
		}
	
		
	}
	
}
