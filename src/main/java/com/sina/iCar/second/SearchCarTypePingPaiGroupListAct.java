/*
 * Shows the top-level car brand list and opens the sub-brand screen for the chosen brand. onCreate
 * first looks for a brand list cached in the session under "mPinPaiL1Data". If none is found, it
 * shows a progress dialog and runs a RefreshThread on a single-thread pool. The thread parses the
 * brands, caches a copy in the session and on file, then sends a Handler message whose what equals
 * the layout id. handleMessage routes that message to showChenXingListView, which binds the list
 * and dismisses the dialog. onDestroy stops pending work through forceStop before releasing the
 * loader, the pool and the fields.
 */
package com.sina.iCar.second;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.sina.bean.PingPai;
import com.sina.cache.AsyncImageLoader;
import com.sina.cache.GPSVolume;
import com.sina.common.ApplicationSession;
import com.sina.common.ForwardsUtil;
import com.sina.common.ToastUtil;
import com.sina.dao.JsonParserFactory;
import com.sina.db.FileService;
import com.sina.db.SettingSharePreference;
import com.sina.iCar.R;
import com.sina.iCar.second.adapter.PingPaiListAdapter;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 车型信息之一大型品牌查询
public class SearchCarTypePingPaiGroupListAct extends BaseMenuActivity implements View.OnClickListener, GPSVolume.ThreeGVolumeListner {
	private Context context = this;
	private Button back;
	private ListView listView;

	private ArrayList<Object> dataList;

	boolean visible;

	private PingPaiListAdapter adapter;

	/**
	 * Static, so every instance shares one loader; onCreate replaces it and onDestroy shuts it
	 * down and clears it.
	 */
	public static AsyncImageLoader mAsyncImageLoader = null;

	private JsonParserFactory mJsonParserFactory = null;

	@Override
	public void initView() {
		super.initView();
	}

	@Override
	public void setListener() {
		super.setListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (dataList != null)
			dataList.clear();

		// Stopping first makes a later RefreshThread run or Handler message see isForceStop and
		// skip its work.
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
		// Clears every view and data field before setup, so nothing from an earlier state is
		// reused.
		release();
		mAsyncImageLoader = new AsyncImageLoader();
		Object cachedData = ApplicationSession.getSessionParameter("mPinPaiL1Data");
		setContentView(R.layout.second_view_choose_car_type_list);
		initView();
		setListener();

		back = (Button) findViewById(R.id.back);
		listView = (ListView) findViewById(R.id.modelchooseact_listview);

		back.setOnClickListener(this);

		if (cachedData != null) {
			ArrayList<Object> temp = (ArrayList<Object>) cachedData;
			// Works on a copy, so clearing dataList in onDestroy does not empty the list held in
			// the session.
			dataList = new ArrayList<Object>(temp);
			showChenXingListView();
		} else {
			mJsonParserFactory = JsonParserFactory.getInstance();
			ToastUtil.longToast(context, "初次下载比较慢,请稍后...");
			simpleProgressDialog(context, "");
			// The layout id serves as the task id; doInSubThread and dealUiUpdate both switch on
			// that same value.
			pool.execute(new RefreshThread(R.layout.second_view_choose_car_type_list));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			hideMenu();
			finish();
			break;
		}
	}

	/**
	 * Runs on the UI thread from onCreate or from the Handler. A null or empty list only shows a
	 * toast, and the progress dialog is dismissed either way.
	 */
	private void showChenXingListView() {
		if (dataList != null) {
			Log.v("", dataList.toString());
			Log.v("", dataList.size() + "");
			if (dataList.size() > 0) {
				adapter = new PingPaiListAdapter(context, dataList, listView);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
						// The adapter is built from dataList, so a row position indexes the same
						// element.
						Object item = dataList.get(position);
						if (item instanceof PingPai) {
							PingPai mPingPai = (PingPai) item;
							PingPai temp = null;
							try {
								// The sub-brand screen gets a clone through the request parameter,
								// so changes there do not reach the cached list.
								temp = mPingPai.clone();
							} catch (CloneNotSupportedException e) {
								e.printStackTrace();
							}
							ApplicationSession.setRequestParameter("mPingPai", temp);
							ForwardsUtil.forwardsNext(SearchCarTypeSubPingPaiGroupListAct.class, context);
						}
					}
				});

				// Posting the scroll defers it until the list has been laid out with the new
				// adapter.
				listView.post(new Runnable() {

					@Override
					public void run() {
						listView.scrollTo(0, 0);
					}
				});
			} else {
				ToastUtil.shortToast(context, "没有品牌");
			}
		} else {
			ToastUtil.shortToast(context, "没有品牌");
		}
		dimissProgressDialog();
	}

	@Override
	public void sendInformMessageDeal() {
		if (!isMessageuser(context)) {
			// The value -10000 cannot collide with a layout id, and the Handler uses it to show
			// the network notice once.
			Message msg = new Message();
			msg.what = -10000;
			refreshHander.sendMessage(msg);
		}
	}

	/**
	 * This field is set when the object is constructed, before onCreate uses it to run the load.
	 */
	public ExecutorService pool = Executors.newFixedThreadPool(1);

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
			case R.layout.second_view_choose_car_type_list:
				try {
					// Runs off the UI thread; a failure is only logged, which leaves dataList null
					// so the UI step shows the 没有品牌 toast.
					dataList = mJsonParserFactory.getPingPaiList(context);
					System.gc();
					if (dataList != null) {
						// Both the session and the file get a copy that is independent of
						// dataList, which onDestroy later clears.
						ArrayList<Object> temp = new ArrayList<Object>(dataList);
						ApplicationSession.setSessionParameter("mPinPaiL1Data", temp);
						FileService mFileService = new FileService(context);
						mFileService.savePINPAIShuJu(temp);
					}
				} catch (Exception e) {
					Log.e("SearchCarTypePingPaiGroupListAct", "brand list load failed", e);
				}
				break;
			}
			// The message is sent whether or not loading worked, so the progress dialog is always
			// dismissed.
			setMessageByID();
		}

		private void setMessageByID() {
			Message msg = new Message();
			msg.what = id;
			refreshHander.sendMessage(msg);
		}
	}

	/**
	 * Messages are handled on the UI thread, where showChenXingListView can safely touch the
	 * ListView.
	 */
	private Handler refreshHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isForceStop()) {
				dealUiUpdate(msg);
			}
		}

		private void dealUiUpdate(Message msg) {
			switch (msg.what) {
			case R.layout.second_view_choose_car_type_list:
				showChenXingListView();
				break;

			case -10000:
				messageNetForUser(context);

				// Records that the network notice was shown in the settings.
				SettingSharePreference.setHasShow(context, true);
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;

		// 如果返回值是true，则直接返回
		switch (keyCode) {
		// Back hides the menu and finishes, and returning true stops the default handling; other
		// keys fall through to super.
		case KeyEvent.KEYCODE_BACK:
			hideMenu();
			finish();
			flag = true;
			break;
		}

		if (flag) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
