/*
 * Activity that shows a full-screen ad. Each onStart destroys any previous ad, creates a new
 * FullScreenAd with this activity as its listener, and starts loading it. onReceiveAd displays the
 * ad once it arrives. The other callbacks only log or do nothing, and resume, pause and destroy
 * are passed on to the ad object.
 */
package com.sina.iCar;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.galvevio.mobileads.Ad;
import cn.galvevio.mobileads.AdListener;
import cn.galvevio.mobileads.AdRequest;
import cn.galvevio.mobileads.view.FullScreenAd;

public class FullScreenSinaAd extends Activity implements AdListener{
	protected FullScreenAd fullScreenAd;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interstitiallayout);
	}
	
	@Override
	protected void onStart() {
		// onStart runs again after the activity is stopped and restarted, so the earlier ad is
		// destroyed before it is replaced.
		if (fullScreenAd != null) {
			fullScreenAd.destroy();
		}
		fullScreenAd = new FullScreenAd(this, "YOUR_AD_POSITION_ID");
		AdRequest adRequest = new AdRequest();
		fullScreenAd.setAdListener(this);
		fullScreenAd.loadAd(adRequest);
		fullScreenAd.refreshCache(adRequest);
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		fullScreenAd.destroy();
		super.onDestroy();	
	}

	@Override
	public void onDismissScreen(Ad paramAd) {
		Log.d("MY_TEST_LOG", "onDismissScreen");

	}

	@Override
	public void onFailedToReceiveAd(Ad paramAd, AdRequest.ErrorCode paramErrorCode) {
		Log.d("MY_TEST_LOG", "failed to receive ad (" + paramErrorCode + ")");
		
	}

	@Override
	public void onHideBanner(Ad paramAd) {
		
	}

	@Override
	public void onLeaveApplication(Ad paramAd) {
		Log.d("MY_TEST_LOG", "onLeaveApplication");

	}

	@Override
	public void onPresentScreen(Ad paramAd) {
		Log.d("MY_TEST_LOG", "onPresentScreen");
	}

	@Override
	public void onReceiveAd(Ad paramAd) {
		Log.d("MY_TEST_LOG", "Did Receive Ad");
		// The ad is displayed only after this load callback, not directly after loadAd in onStart.
		fullScreenAd.show();
	}

	@Override
	public void onADClicked(Ad paramAd, String paramString) {
		
	}

	@Override
	protected void onResume() {
		// onStart always runs before onResume, so fullScreenAd has already been created here.
		fullScreenAd.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		fullScreenAd.onPause();
		super.onPause();
	}
}
