/*
 * Shows a grid of pictures from the PictureMessageList stored in ApplicationSession under
 * "mPictureMessageList". onCreate shows a progress dialog and starts a thread that waits one
 * second, then posts a message to refreshHander. On the main thread the handler builds the grid
 * and dismisses the dialog, unless the activity was destroyed meanwhile. Tapping a cell stores the
 * list with the tapped position, opens the image switcher and closes the grid. Each instance keeps
 * its own loader in mOwnLoader, so teardown stops only that loader.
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
import android.widget.GridView;

import com.sina.bean.PictureMessage;
import com.sina.bean.PictureMessageList;
import com.sina.bean.PictureMessageListAdapter;
import com.sina.cache.AsyncImageLoader;
import com.sina.cache.GPSVolume;
import com.sina.common.ApplicationSession;
import com.sina.common.ForwardsUtil;
import com.sina.common.ToastUtil;
import com.sina.dao.JsonParser;
import com.sina.db.SettingSharePreference;

import java.util.ArrayList;

public class TypeMessagePictureGridAct extends BaseActivity implements View.OnClickListener,GPSVolume.ThreeGVolumeListner {
	public static AsyncImageLoader mAsyncImageLoader = null;// 图片加载对象

	private Context context = this;
	private PictureMessageList mPictureMessageList = null;// 图片列表对象
	private GridView picGridView = null;// 图片表格
	private JsonParser mJsonParser = null;
	private Button back;//左侧图片按钮
	private PictureMessageListAdapter mPictureMessageListAdapter = null;
	private ArrayList<PictureMessage> list = null;
	/**
	 * Set in onDestroy and checked by the handler, because the delayed message can arrive after
	 * the activity is gone.
	 */
	private boolean destroyed = false;
	private AsyncImageLoader mOwnLoader = null;
	
	public void release() {
		mPictureMessageList = null;// 图片列表对象
		picGridView = null;// 图片表格
		mJsonParser = null;
		mPictureMessageListAdapter = null;
		list = null;
		back = null;
		// Clears the static loader only while it still holds this page's own.
		if (mAsyncImageLoader == mOwnLoader) {
			mAsyncImageLoader = null;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		release();//数据初始化
		// Keeping its own reference lets onDestroy stop this page's loader even if another
		// instance has since replaced the static field.
		mOwnLoader = new AsyncImageLoader();
		mAsyncImageLoader = mOwnLoader;
		mJsonParser = JsonParser.getInstance();// json解析
		mPictureMessageList = (PictureMessageList) ApplicationSession.getRequestParameter("mPictureMessageList");
		// The dialog stays up until the handler has run loadContext.
		simpleProgressDialog(context, "");
		setContentView(R.layout.picturemessage_list_activity);
		// The layout id serves as the thread's task id and, later, as the message's what value.
		new RefreshThread(R.layout.picturemessage_list_activity).start();// 显示图片开启线程
	}
	
	private class RefreshThread extends Thread {
		private int id = -1;

		public RefreshThread(int id) {
			this.id = id;
		}

		public void run() {
			Looper.prepare();
			switch (id) {
			case R.layout.picturemessage_list_activity:
				try {
					// Waits one second before posting; an interruption is only printed and the
					// message is still posted.
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				setMessageByID(R.layout.picturemessage_list_activity);
				break;
			default:
				break;
			}
			interrupt();
		}

		private void setMessageByID(int swith) {
			Message msg = new Message();
			msg.what = swith;
			refreshHander.sendMessage(msg);
		}

	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler refreshHander = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.layout.picturemessage_list_activity:
				if (destroyed) {
					break;
				}
				loadContext();
				dimissProgressDialog();
				break;
			// Posted by sendInformMessageDeal, so the network message and the settings flag are
			// handled on the main thread.
			case -10000:
				messageNetForUser(context);
				SettingSharePreference.setHasShow(context, true);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {		
		super.onDestroy();		
		destroyed = true;
		// Drops a refresh that has not been delivered yet; the destroyed flag covers any that is
		// still delivered.
		refreshHander.removeMessages(R.layout.picturemessage_list_activity);
		if (list != null) {
			list.clear();
		}
		mOwnLoader.clearImageMap();
		mOwnLoader.shutdownThreadPool();
		release();
	}

	/**
	 * 加载上下文
	 */
	public void loadContext() {
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		picGridView = (GridView) findViewById(R.id.picturemessageview);
		initGridView();
	}

	/**
	 * 初始化图片表格
	 */
	public void initListView(GridView listview,
			PictureMessageListAdapter pictureMessageListAdapter) {
		listview.setAdapter(pictureMessageListAdapter);
	}

	/**
	 * 绑定图片表格事件
	 */
	public void bindOnEvents(GridView listview) {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every cell opens the image switcher with the whole list, at the position tapped.
				// The grid screen then closes in every case.
				if (mPictureMessageList != null) {
					if (mPictureMessageList.getData().size() > 0) {
						mPictureMessageList.position = position;
						ApplicationSession.setRequestParameter("mPictureMessageList", mPictureMessageList);
						ForwardsUtil.forwardsNext(ImageSwitcherForTuJieActivity.class,context);
					} else {
						ToastUtil.shortToast(context, "暂无图片");
					}
				} else {
					ToastUtil.shortToast(context, "暂无图片");
				}
				finish();
			}
		});
	}

	/**
	 * 更新图片表格
	 */
	public void updateListView(
			PictureMessageListAdapter pictureMessageListAdapter) {
		pictureMessageListAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化图片表格
	 */
	private void initGridView() {
		// Copies the data into a new list, so clearing list in onDestroy leaves the bean that is
		// shared through the session intact.
		ArrayList<PictureMessage> temp = mPictureMessageList.getData();
		list = new ArrayList<PictureMessage>(temp);
		mPictureMessageListAdapter = new PictureMessageListAdapter(context,list, picGridView);
		initListView(picGridView, mPictureMessageListAdapter);
		// Scrolls to the index held in position, the same field that a cell tap writes before
		// opening the switcher.
		picGridView.setSelection(mPictureMessageList.position);
		bindOnEvents(picGridView);
	}

	/**
	 * 点击事件
	 */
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

	@Override
	public void sendInformMessageDeal() {
		// Posts the -10000 message only when isMessageuser returns false.
		if(!isMessageuser(context)){
			Message msg = new Message();
			msg.what = -10000;
			refreshHander.sendMessage(msg);
		}
	}	
}
