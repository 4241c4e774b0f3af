/*
 * Splash-screen ad that wraps an AdController of FULLSCREEN size and shows it in an
 * AdFullScreenImageDialog with a translucent fullscreen theme, which neither the back key nor an
 * outside touch can cancel. loadAd sets the request, cancels any pending cache refresh, switches
 * the ad and then runs the request. show opens the dialog only once the controller reports a
 * received ad, and clears that flag, so each successful load allows one show.
 */
package cn.galvevio.mobileads.view;

import android.app.Activity;

import cn.galvevio.mobileads.ActionAndParams;
import cn.galvevio.mobileads.Ad;
import cn.galvevio.mobileads.AdController;
import cn.galvevio.mobileads.AdListener;
import cn.galvevio.mobileads.AdRequest;
import cn.galvevio.mobileads.AdSize;
import cn.galvevio.mobileads.util.LogUtils;

import java.util.HashMap;

/**
 * 闪屏广告
 */
public class FlashAd implements Ad {
	private AdController adController;
	private AdFullScreenImageDialog adImageDialog;
	
	public FlashAd(Activity activity, String posid) {
		adController = new AdController(activity, this, AdSize.FULLSCREEN, posid);
		HashMap<String, String> params = new HashMap<String, String>();
		adImageDialog = new AdFullScreenImageDialog(activity, adController,new ActionAndParams("flashAd", params) , android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		adImageDialog.setCancelable(false);
		adImageDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public boolean isReady() {
		return adController.isReceiveAdSuccess();
	}

	@Override
	public void loadAd(AdRequest adRequest) {
		adController.setAdRequest(adRequest);
		adController.removeRefreshCacheHandler();
		adController.switchAd();
		// Unlike FullScreenAd, the request is run directly here.
		adController.executeAdRequest(adRequest);
		
	}

	public void show() {
		if(isReady()){
			// The flag is reset before the showing check, so a call while the dialog is already up
			// still uses up the ready state.
			adController.resetReceiveAdSuccess();
			if(adImageDialog != null && !adImageDialog.isShowing()){
				adImageDialog.showDialog();
			}
		}else{
			LogUtils.info("Cannot show interstitial because it is not loaded and ready.");
		}
	}

	@Override
	public void destroy() {
		// The dialog's timeout does not dismiss flash ads, so destroy dismisses a showing dialog
		// itself before closing the controller.
		if(adImageDialog != null && adImageDialog.isShowing()){
			adImageDialog.dismiss();
		}
		adController.close();
	}

	@Override
	public void setAdListener(AdListener adListener) {
		adController.setAdListener(adListener);
	}

	@Override
	public void stopLoading() {
		
	}

	@Override
	public void showCloseButton() {
		
	}

	@Override
	public void hideCloseButton() {
		
	}
	
	@Override
	public void onPause() {
		adController.onPause();
	}
	
	@Override
	public void onResume() {
		adController.onResume();
	}

}
