/*
 * Shows a detail screen for one PiCeDetail passed in through ApplicationSession under the key
 * "mPiCeDetail". onCreate shows a blank layout and a progress dialog, then runs a RefreshThread on
 * a one-thread pool that calls JsonParser.getKoubeiSource for that detail. The worker posts a
 * message code to refreshHander, which on the main thread either builds the detail_act layout
 * through showData or only closes the dialog when the load fails. showData binds the views and
 * parses the five koubeiSouce scores and the total, and setThreePartValue then fills the text,
 * progress and rating widgets from the CePin. onDestroy shuts down both thread pools and clears
 * the fields through release().
 */
package com.sina.iCar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.bean.CePin;
import com.sina.bean.KoubeiSouce;
import com.sina.bean.MyProcessbar;
import com.sina.bean.PiCeDetail;
import com.sina.cache.AsyncImageLoader;
import com.sina.cache.GPSVolume;
import com.sina.common.ApplicationSession;
import com.sina.common.ForwardsUtil;
import com.sina.dao.JsonParser;
import com.sina.db.SettingSharePreference;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TypeMessageCeShiXiangQingAct extends BaseActivity implements View.OnClickListener , GPSVolume.ThreeGVolumeListner{
	/**
	 * Single worker thread created in onCreate; onDestroy calls shutdownNow on it, which
	 * interrupts a load still running, and then sets it to null.
	 */
	public ExecutorService pool = null;
	private Context context = this;
	
	private PiCeDetail mPiCeDetail = null;
	/**
	 * Static, so every instance of this activity shares it; showData replaces it each time, and
	 * onDestroy clears and shuts down whichever loader it holds at that moment.
	 */
	public static AsyncImageLoader mAsyncImageLoader = null;
	private ImageView detail_item_pic = null; 
	private MyProcessbar mMyProcessbar = null;
	private Button detail_edit_score ,detail_edit_publish ,back ;
	
	private TextView typename = null;
	private TextView detail_item_name = null;
	private TextView totalscore = null;
	private CePin mCePin = null;
	private KoubeiSouce mKoubeiSouce = null;
	
	private RatingBar ratingbar1 ,ratingbar2 ,ratingbar3 ,ratingbar4 ,ratingbar5;
	private TextView textview1 ,textview2 ,textview3 ,textview4 ,textview5;
	
	private TextView evaluationreport_textline1R1,evaluationreport_textline1R2,
					evaluationreport_textline2R1,evaluationreport_textline2R2,
					evaluationreport_textline3R1,evaluationreport_textline3R2,
					evaluationreport_red_good,evaluationreport_green_bad;
	
	/**
	 * Five scores parsed in showData in the order outward, inner, sale, property, quality; index i
	 * feeds ratingbar(i+1) and textview(i+1).
	 */
	private float[] socres = null;
	
	private RelativeLayout liangdianbuzu1,liangdianbuzu2,liangdianbuzu3 = null;
	private ProgressBar evaluationreport_progress_line1l_progress,evaluationreport_progress_line1r_progress,
	evaluationreport_progress_line2l_progress,evaluationreport_progress_line2r_progress;
	private TextView evaluationreport_progress_line1l_score,evaluationreport_progress_line1r_score,
	evaluationreport_progress_line2l_score,evaluationreport_progress_line2r_score;
	
	private JsonParser mJsonParser = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// release() must run before mPiCeDetail is read from the session, because it sets
		// mPiCeDetail to null and would wipe the value just loaded.
		release();
		pool = Executors.newFixedThreadPool(1);
		mPiCeDetail = (PiCeDetail) ApplicationSession.getRequestParameter("mPiCeDetail");
		mJsonParser = JsonParser.getInstance();
		// The blank layout stays up with the dialog until the worker posts. R.layout.detail_act
		// serves as both the job id and the success message code.
		setContentView(R.layout.blank);
		simpleProgressDialog(context, "");
		mainRefreshThread = new RefreshThread(R.layout.detail_act);
		pool.execute(mainRefreshThread);
	}
	
	/**
	 * Called at the start of onCreate and as the last step of onDestroy. Afterwards mJsonParser
	 * and mPiCeDetail are null, so the worker and showData must not run after it.
	 */
	public void release(){
		detail_edit_score = null;
		detail_edit_publish = null;
		mPiCeDetail = null;
		detail_item_pic = null;
		mMyProcessbar = null;
		typename = null;
		detail_item_name = null;
		totalscore = null;
		mCePin = null;
		mKoubeiSouce = null;
		socres = null;
		back = null;
		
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
		evaluationreport_progress_line1l_progress = null;
		evaluationreport_progress_line1r_progress = null;
		evaluationreport_progress_line2l_progress = null;
		evaluationreport_progress_line2r_progress = null;
		
		evaluationreport_progress_line1l_score = null;
		evaluationreport_progress_line1r_score = null;
		evaluationreport_progress_line2l_score = null;
		evaluationreport_progress_line2r_score = null;
		
		liangdianbuzu1 = null;
		liangdianbuzu2 = null;
		liangdianbuzu3 = null;
		
		evaluationreport_textline1R1 = null;
		evaluationreport_textline1R2 = null;
		evaluationreport_textline2R1 = null;
		evaluationreport_textline2R2 = null;
		evaluationreport_textline3R1 = null;
		evaluationreport_textline3R2 = null;
		evaluationreport_red_good = null;
		evaluationreport_green_bad = null;
		
		mJsonParser = null;
	}
	
	/**
	 * Runs on the main thread when the success code arrives, and needs mPiCeDetail and its
	 * koubeiSouce to be non-null. setContentView must come before every findViewById here.
	 * findThreePartView must come before setThreePartValue, which writes to the views it looks up.
	 */
	private void showData(){
		mAsyncImageLoader = new AsyncImageLoader();
		setContentView(R.layout.detail_act);
		
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		mCePin = mPiCeDetail.getCeping();
		mKoubeiSouce = mPiCeDetail.koubeiSouce;
		socres = new float[5];
		// Each score is parsed on its own, so one bad field zeroes only itself. A null string
		// throws NullPointerException and "abc" throws NumberFormatException; both are caught.
		try{
			socres[0] = Float.parseFloat(mKoubeiSouce.outward_score);
		}catch(Exception e){
			socres[0] = 0;
		}
		try{
			socres[1] = Float.parseFloat(mKoubeiSouce.inner_score);
		}catch(Exception e){
			socres[1] = 0;;
		}
		try{
			socres[2] = Float.parseFloat(mKoubeiSouce.sale_score);
		}catch(Exception e){
			socres[2] = 0;
		}
		try{
			socres[3] = Float.parseFloat(mKoubeiSouce.property_score);
		}catch(Exception e){
			socres[3] = 0;
		}
		try{
			socres[4] = Float.parseFloat(mKoubeiSouce.quality_score);
		}catch(Exception e){
			socres[4] = 0;
		}
		//总分
		try{
			// The field total is declared further down. A total of "85" shows as "85.0" because
			// concatenating a float uses Float.toString.
			total = Float.parseFloat(mKoubeiSouce.total_score);
		}catch(Exception e){
			total = 0;
		}
		
		findThreePartView();
		
		typename = (TextView) findViewById(R.id.typename);
		typename.setText(mPiCeDetail.getTitle());
		detail_item_name = (TextView) findViewById(R.id.detail_item_name);
		detail_item_name.setText(mCePin.getXingming());
		
		totalscore = (TextView) findViewById(R.id.totalscore);
		totalscore.setText(total+"");
		detail_item_pic = (ImageView) findViewById(R.id.detail_item_pic);
		
		mMyProcessbar = (MyProcessbar) findViewById(R.id.progress);
		// The loader is given the CePin photo value, the target ImageView and mMyProcessbar;
		// onDestroy later hides that bar and clears the image.
		mAsyncImageLoader.getRoundLogoItem(context, mCePin.getZhaopian(), detail_item_pic, mMyProcessbar);
		
		
		detail_edit_score = (Button)findViewById(R.id.detail_edit_score);
		detail_edit_publish = (Button)findViewById(R.id.detail_edit_publish);
		detail_edit_score.setOnClickListener(this);
		detail_edit_publish.setOnClickListener(this);
		
		setThreePartValue();
	}
	/**
	 * Back finishes the activity. Publish forwards without storing anything. Score stores
	 * mPiCeDetail again under the key onCreate reads, then forwards to TypeMessagePinFenAct.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.detail_edit_publish:
			ForwardsUtil.forwardsNext(PinLunSubmitPage.class, context);
			break;
		case R.id.detail_edit_score:
			ApplicationSession.setRequestParameter("mPiCeDetail", mPiCeDetail);
			ForwardsUtil.forwardsNext(TypeMessagePinFenAct.class, context);
			break;	
		}
	}
	
	private void setThreePartValue(){
		// Reads the CePin from mPiCeDetail again rather than using mCePin. It relies on
		// findThreePartView and on socres already being set by showData.
		CePin nCePin = mPiCeDetail.getCeping();
			evaluationreport_textline1R1.setText("0-100M/H:"+nCePin.getJiasu());
			evaluationreport_textline1R2.setText("测试时间:"+nCePin.getCeshishijian());
		
			evaluationreport_textline2R1.setText("100-0KM/H:"+nCePin.getShache());
			evaluationreport_textline2R2.setText("测试地点:"+nCePin.getDidian());
		
			evaluationreport_textline3R1.setText("测试路况："+nCePin.getLukuang());
			evaluationreport_textline3R2.setText("油耗："+nCePin.getYouhao());
		// The three layouts are hidden only when both strings are exactly "". A null from either
		// getter does not count as empty here, so it goes to the else branch and is set as text.
		if ("".equals(nCePin.getLiangdian()) && "".equals(nCePin.getBuzu())){
			liangdianbuzu1.setVisibility(View.GONE);
			liangdianbuzu2.setVisibility(View.GONE);
			liangdianbuzu3.setVisibility(View.GONE);
		}else{
			evaluationreport_red_good.setText(nCePin.getLiangdian());
			evaluationreport_green_bad.setText(nCePin.getBuzu());
		}
		
		
		//ProgressBar
		evaluationreport_progress_line1l_progress.setProgress(toProgress(nCePin.getNeishifen()));
		evaluationreport_progress_line1r_progress.setProgress(toProgress(nCePin.getWaiguan()));
		evaluationreport_progress_line2l_progress.setProgress(toProgress(nCePin.getChenei()));
		evaluationreport_progress_line2r_progress.setProgress(toProgress(nCePin.getChelianxingneng()));
		
		//ProgressText
		evaluationreport_progress_line1l_score.setText(nCePin.getNeishifen()+"分");
		evaluationreport_progress_line1r_score.setText(nCePin.getWaiguan()+"分");
		evaluationreport_progress_line2l_score.setText(nCePin.getChenei()+"分");
		evaluationreport_progress_line2r_score.setText(nCePin.getChelianxingneng()+"分");
		//Rating
		ratingbar1.setRating(socres[0]);
		ratingbar2.setRating(socres[1]);
		ratingbar3.setRating(socres[2]);
		ratingbar4.setRating(socres[3]);
		ratingbar5.setRating(socres[4]);
		
		//Rating Description
		textview1.setText(socres[0]+"分");
		textview2.setText(socres[1]+"分");
		textview3.setText(socres[2]+"分");
		textview4.setText(socres[3]+"分");
		textview5.setText(socres[4]+"分");
	}
	// A score that is null or not a number shows as 0, like the scores in showData().
	static int toProgress(String score){
		try{
			return (int)(Float.parseFloat(score)*10);
		}catch(Exception e){
			return 0;
		}
	}
	/**
	 * Looks up the evaluation views in detail_act, so it must follow
	 * setContentView(R.layout.detail_act).
	 */
	private void findThreePartView(){
		evaluationreport_textline1R1 = (TextView) this.findViewById(R.id.evaluationreport_textline1R1);
		evaluationreport_textline1R2 = (TextView) this.findViewById(R.id.evaluationreport_textline1R2);
		
		evaluationreport_textline2R1 = (TextView) this.findViewById(R.id.evaluationreport_textline2R1);
		evaluationreport_textline2R2 = (TextView) this.findViewById(R.id.evaluationreport_textline2R2);
		
		evaluationreport_textline3R1 = (TextView) this.findViewById(R.id.evaluationreport_textline3R1);
		evaluationreport_textline3R2 = (TextView) this.findViewById(R.id.evaluationreport_textline3R2);
		
		evaluationreport_red_good = (TextView) this.findViewById(R.id.evaluationreport_red_good);
		evaluationreport_green_bad = (TextView) this.findViewById(R.id.evaluationreport_green_bad);
		liangdianbuzu1 = (RelativeLayout) this.findViewById(R.id.liangdianbuzu1);
		liangdianbuzu2 = (RelativeLayout) this.findViewById(R.id.liangdianbuzu2);
		liangdianbuzu3 = (RelativeLayout) this.findViewById(R.id.liangdianbuzu3);
		evaluationreport_progress_line1l_progress = (ProgressBar) this.findViewById(R.id.evaluationreport_progress_line1l_progress);
		evaluationreport_progress_line1r_progress = (ProgressBar) this.findViewById(R.id.evaluationreport_progress_line1r_progress);
		evaluationreport_progress_line2l_progress = (ProgressBar) this.findViewById(R.id.evaluationreport_progress_line2l_progress);
		evaluationreport_progress_line2r_progress = (ProgressBar) this.findViewById(R.id.evaluationreport_progress_line2r_progress);
		
		evaluationreport_progress_line1l_score = (TextView) this.findViewById(R.id.evaluationreport_progress_line1l_score);
		evaluationreport_progress_line1r_score = (TextView) this.findViewById(R.id.evaluationreport_progress_line1r_score);
		evaluationreport_progress_line2l_score = (TextView) this.findViewById(R.id.evaluationreport_progress_line2l_score);
		evaluationreport_progress_line2r_score = (TextView) this.findViewById(R.id.evaluationreport_progress_line2r_score);
		
		ratingbar1 = (RatingBar) this.findViewById(R.id.ratingbar1);
		ratingbar2 = (RatingBar) this.findViewById(R.id.ratingbar2);
		ratingbar3 = (RatingBar) this.findViewById(R.id.ratingbar3);
		ratingbar4 = (RatingBar) this.findViewById(R.id.ratingbar4);
		ratingbar5 = (RatingBar) this.findViewById(R.id.ratingbar5);
		
		textview1 = (TextView) this.findViewById(R.id.textview1);
		textview2 = (TextView) this.findViewById(R.id.textview2);
		textview3 = (TextView) this.findViewById(R.id.textview3);
		textview4 = (TextView) this.findViewById(R.id.textview4);
		textview5 = (TextView) this.findViewById(R.id.textview5);
	}
	
	private float total = 0;
	private RefreshThread mainRefreshThread = null;
	
	/**
	 * The no-argument Handler is created while the activity is constructed, so it binds to the
	 * main thread's Looper and handleMessage runs there. A message that arrives while
	 * isForceStop() is true is dropped.
	 */
	private Handler refreshHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isForceStop()) {
				dealUiUpdate(msg);
			}			
		}
	};
	/**
	 * There are three codes. -1, from a failed load, only closes the dialog and leaves the blank
	 * layout. R.layout.detail_act builds the screen and then closes the dialog. -10000, from
	 * sendInformMessageDeal, calls messageNetForUser and stores setHasShow as true. Any other code
	 * does nothing.
	 */
	private void dealUiUpdate(Message msg) {
		switch (msg.what) {
		case -1:
			dimissProgressDialog();
			break;
		case R.layout.detail_act:
			showData();
			dimissProgressDialog();
			break;
		case -10000:
			messageNetForUser(context);
			SettingSharePreference.setHasShow(context, true);
			break;
			
		}
	}
	
	
	/**
	 * Routes every worker result through refreshHander, so the worker thread never touches views
	 * itself.
	 */
	private void setMessageByID(int dealID) {
		Message msg = new Message();
		msg.what = dealID;
		refreshHander.sendMessage(msg);
	}
	
	
	/**
	 * Runs one job chosen by id; only R.layout.detail_act has work, and any other id does nothing.
	 */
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
			case R.layout.detail_act:
				try {
					// Any exception from the load, including one from a null mPiCeDetail or
					// mJsonParser, becomes code -1, so the dialog still closes.
					mJsonParser.getKoubeiSource(context, mPiCeDetail.subId , mPiCeDetail);
					setMessageByID(R.layout.detail_act);
				} catch (Exception e) {
					setMessageByID(-1);
				}				
				break;
			}
		}
	}
	
	/**
	 * Posts -10000 only when isMessageuser(context) is false; going through refreshHander puts the
	 * UI work on the main thread whatever thread calls this.
	 */
	@Override
	public void sendInformMessageDeal() {
		if (!isMessageuser(context)) {
			Message msg = new Message();
			msg.what = -10000;
			refreshHander.sendMessage(msg);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// These null checks cover the case where the load never succeeded and showData never bound
		// the views.
		if ( mMyProcessbar != null ){
			mMyProcessbar.setVisibility(View.GONE);
		}
		if (detail_item_pic != null ) {
			detail_item_pic.setImageBitmap(null);
		}
		if(detail_item_pic != null ){
			detail_item_pic.invalidate();
		}
		forceStop();
		if (mAsyncImageLoader != null) {
			mAsyncImageLoader.clearImageMap();
			mAsyncImageLoader.shutdownThreadPool();
		}
		if (pool != null ){
			pool.shutdownNow();
			pool = null;
		}
		// release() runs last because the checks and shutdown steps above read the fields it
		// clears.
		release();
		Log.v("", "onDestroy");
	}
}
