/*
 * Lets the user score an item on five star bars and submit the scores. onCreate reads the
 * PiCeDetail stored in ApplicationSession under "mPiCeDetail", builds the view and shows its
 * title. Each bar change writes the star count times four into its text. Publishing converts the
 * ratings and starts a RefreshThread that sends them with JsonParser.subScoreNumb. The result code
 * picks a toast text, which refreshHander shows on the main thread; the page closes only on
 * success.
 */
package com.sina.iCar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sina.bean.PiCeDetail;
import com.sina.cache.GPSVolume;
import com.sina.common.ApplicationSession;
import com.sina.common.ToastUtil;
import com.sina.dao.JsonParser;
import com.sina.db.SettingSharePreference;
import com.sina.log.LogUitl;

public class TypeMessagePinFenAct extends BaseActivity implements RatingBar.OnRatingBarChangeListener, View.OnClickListener, GPSVolume.ThreeGVolumeListner {

	private Context context = this;
	private RatingBar ratingbar1;
	private RatingBar ratingbar2;
	private RatingBar ratingbar3;
	private RatingBar ratingbar4;
	private RatingBar ratingbar5;
	private TextView textview1;
	private TextView textview2;
	private TextView textview3;
	private TextView textview4;
	private TextView textview5;
	private TextView title;
	private Button deepdetail_score_btn_publish;
	private Button deepdetail_score_btn_cancle;
	private JsonParser mJsonParser = null;
	private PiCeDetail mPiCeDetail = null;
	public void release(){
		ratingbar1 = null;
		ratingbar2 = null;
		ratingbar3 = null;
		ratingbar4 = null;
		ratingbar5 = null;
		textview1 = null;
		textview2 = null;
		textview3 = null;
		textview4 = null;
		textview5 = null;
		title = null;
		deepdetail_score_btn_publish = null;
		deepdetail_score_btn_cancle = null;
		mJsonParser = null;
		mPiCeDetail = null;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		release();
	}
	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		release();
		requestWindowFeature(Window.FEATURE_NO_TITLE);//自定义title
		mJsonParser = JsonParser.getInstance();
		mPiCeDetail = (PiCeDetail)ApplicationSession.getRequestParameter("mPiCeDetail");
		loadContext();
		// title is found only in loadContext, so this line has to come after it.
		title.setText(mPiCeDetail.getTitle());
	}

	/**
	 * Written on the worker, by getResult or the catch block, before the message is sent, and read
	 * by the handler on the main thread.
	 */
	private String toast = "";
	/**
	 * Created on the main thread, so its messages run there even though RefreshThread sends them.
	 */
	private Handler refreshHander = new Handler() {
		public void handleMessage(Message msg) {
			dealUIUpdate(msg);
		};

		private void dealUIUpdate(Message msg) {
			switch (msg.what) {
			// Success: after the toast the page closes.
			case R.layout.deepdetail_score:
				ToastUtil.shortToast(context, toast);
				dimissProgressDialog();
				finish();
				break;
			// Failure: the dialog goes away but the page stays open, so the user can publish
			// again.
			case -1:
				ToastUtil.shortToast(context, toast);
				dimissProgressDialog();
				break;
            case -10000:
				messageNetForUser(context);
				SettingSharePreference.setHasShow(context, true);
			    break;
			}
		}
	};
	/**
	 * Filled in onClick before the thread is started, so Thread.start makes the values visible to
	 * the worker.
	 */
	int[] scores = null;

	private void loadContext() {

		// Repeated here before setContentView; requestWindowFeature takes effect only before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.deepdetail_score);
		deepdetail_score_btn_publish = (Button) findViewById(R.id.deepdetail_score_btn_publish);
		deepdetail_score_btn_cancle = (Button) findViewById(R.id.deepdetail_score_btn_cancle);
		deepdetail_score_btn_publish.setOnClickListener(this);
		deepdetail_score_btn_cancle.setOnClickListener(this);
		ratingbar1 = (RatingBar) findViewById(R.id.ratingbar1);
		ratingbar2 = (RatingBar) findViewById(R.id.ratingbar2);
		ratingbar3 = (RatingBar) findViewById(R.id.ratingbar3);
		ratingbar4 = (RatingBar) findViewById(R.id.ratingbar4);
		ratingbar5 = (RatingBar) findViewById(R.id.ratingbar5);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview3 = (TextView) findViewById(R.id.textview3);
		textview4 = (TextView) findViewById(R.id.textview4);
		textview5 = (TextView) findViewById(R.id.textview5);
		title = (TextView) findViewById(R.id.title);
		ratingbar1.setOnRatingBarChangeListener(this);
		ratingbar2.setOnRatingBarChangeListener(this);
		ratingbar3.setOnRatingBarChangeListener(this);
		ratingbar4.setOnRatingBarChangeListener(this);
		ratingbar5.setOnRatingBarChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deepdetail_score_btn_publish:
			scores = new int[5];
			// The multiply applies before the cast, so a fractional star is kept: 3.5 stars is
			// sent as 14.
			scores[0] = (int) (ratingbar1.getRating()*4);
			scores[1] = (int) (ratingbar2.getRating()*4);
			scores[2] = (int) (ratingbar3.getRating()*4);
			scores[3] = (int) (ratingbar4.getRating()*4);
			scores[4] = (int) (ratingbar5.getRating()*4);
			simpleProgressDialog(context, "");
			new RefreshThread(R.layout.deepdetail_score).start();
			break;
		case R.id.deepdetail_score_btn_cancle:
			finish();
			break;
		}

	}
	
	private class RefreshThread extends Thread {
		private int id = -1;

		public RefreshThread(int id) {
			this.id = id;
		}

		@Override
		public void run() {
			Looper.prepare();
			switch (id) {
			case R.layout.deepdetail_score:
				try {
					// A return of 0 counts as success; any other code, or an exception, is
					// reported with -1.
					int flag = mJsonParser.subScoreNumb(context,
							mPiCeDetail.getSubId(), scores);
					LogUitl.debug(JsonParser.class, context, "SUBID"
							+ mPiCeDetail.getSubId());
					getResult(flag);
					if (flag == 0) {
						setMessageByID(R.layout.deepdetail_score);
					} else {
						setMessageByID(-1);
					}
				} catch (Exception e) {
					// An exception sets a failure text in toast.
					LogUitl.debug(JsonParser.class, context, "subScoreNumb failed: " + e);
					toast = "提交失败，请稍后重试";
					setMessageByID(-1);
				}
				break;
			}
			this.interrupt();
		}

		private void setMessageByID(int handleID) {
			Message msg = new Message();
			msg.what = handleID;
			refreshHander.sendMessage(msg);

		}
	}


	/**
	 * Codes not listed leave toast unchanged, so an unlisted non-zero flag shows whatever toast
	 * held before, which is "" on a first attempt.
	 */
	private String getResult(int flag) {
		switch (flag) {
		case 0:
			toast = "评论成功";
			break;
		case 3:
			toast = "请评分后再提交";
			break;
		case 6:
			toast = "不要太贪心，60秒内不得重复发表相同的评论";
			break;
		case 9:
			toast = "休息一下再继续发表评论";
			break;
		case 10:
			toast = "服务器忙请稍后";
			break;
		}
		return toast;
	}

	/**
	 * Shows the float product, so 3.5 stars reads as "14.0分"; the submitted scores use the same
	 * factor but are cut to int.
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		switch (ratingBar.getId()) {
		case R.id.ratingbar1:
			textview1.setText((rating*4) + "分");
			break;
		case R.id.ratingbar2:
			textview2.setText((rating*4) + "分");
			break;
		case R.id.ratingbar3:
			textview3.setText((rating*4) + "分");
			break;
		case R.id.ratingbar4:
			textview4.setText((rating*4) + "分");
			break;
		case R.id.ratingbar5:
			textview5.setText((rating*4) + "分");
			break;
		}

	}

	@Override
	public void sendInformMessageDeal() {
		if (isMessageuser(context)) {
			return;
		}
		Message msg = new Message();
		msg.what = -10000;
		refreshHander.sendMessage(msg);
	}

}
