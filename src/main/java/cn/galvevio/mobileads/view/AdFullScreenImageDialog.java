/*
 * Shows a full-screen or flash ad in a dialog. The constructors build a RelativeLayout that holds
 * the controller's ad image and a close button, onCreate makes the window untitled and fullscreen
 * and installs that layout, and showDialog locks the orientation, shows the dialog and starts the
 * auto-dismiss timer. The close button, a click on the image and the timer (DismissDlgRunable)
 * each report back to the shared AdController. The ad type (FullScreenAd or FlashAd) decides the
 * background, the close button and whether a click or timeout dismisses. The layout must exist
 * before onCreate runs, which both constructors ensure by building it last.
 */
package cn.galvevio.mobileads.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.FileInputStream;

import cn.galvevio.mobileads.ActionAndParams;
import cn.galvevio.mobileads.AdController;
import cn.galvevio.mobileads.AdInfo;
import cn.galvevio.mobileads.util.AdUtil;
import cn.galvevio.mobileads.util.LogUtils;

public class AdFullScreenImageDialog extends Dialog implements View.OnClickListener {

	/**
	 * Supplies the ad image view, ad info and current activity, and receives the present, dismiss,
	 * click, close and timeout callbacks.
	 */
	private AdController currentAdController = null;
	ImageButton imageButton;
	private ImageView adImageView;
	private RelativeLayout adLayout;
	private Context mContext;
	/**
	 * Created in the constructor, so it posts to the constructing thread's looper; it only carries
	 * the dismiss timer.
	 */
	private Handler handler;
	/**
	 * A single instance, so removeCallbacks cancels exactly the runnable that showDialog posted.
	 */
	private DismissDlgRunable dismissDlgRunable;
	
	/**
	 * Builds the whole view tree immediately, so the controller must already be able to return its
	 * image view and ad; this form uses the default dialog theme.
	 */
	public AdFullScreenImageDialog(Context context, AdController adController,ActionAndParams params) {
		super(context);
		
		this.mContext = context;
		this.currentAdController = adController;
		handler = new Handler();
		dismissDlgRunable = new DismissDlgRunable();
		createInterstitialAdView();
	}
	
	/**
	 * Same as the other constructor but with a theme; FlashAd passes a translucent fullscreen one.
	 */
	public AdFullScreenImageDialog(Context context, AdController adController,ActionAndParams params,int theme) {
		super(context,theme);
		this.mContext = context;
		this.currentAdController = adController;
		handler = new Handler();
		dismissDlgRunable = new DismissDlgRunable();
		createInterstitialAdView();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(adLayout);
	}
	
	
	private void createInterstitialAdView() {
		
		adLayout = new RelativeLayout(mContext);
		adLayout.setVisibility(View.VISIBLE);
		
		// The image view belongs to the controller and is added to adLayout below, so it must have
		// no other parent at this point.
		adImageView = currentAdController.getAdImageView();
		adImageView.setClickable(true);
		if(currentAdController.getAd() instanceof FullScreenAd)
			adImageView.setBackgroundDrawable(AdUtil.getFullScreenBgBitmap(getClass()));
		adImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A FullScreenAd click cancels the timer and dismisses first; a FlashAd stays on
				// screen and only reports the click.
				if (currentAdController.getAd() instanceof FullScreenAd) {
					handler.removeCallbacks(dismissDlgRunable);
					dismiss();
					new Thread() {
						public void run() {
							
						}
					}.start();
				}
				currentAdController.clickAd();
			}
		});
		RelativeLayout.LayoutParams rlImg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rlImg.addRule(RelativeLayout.CENTER_IN_PARENT);
		adLayout.addView(adImageView, rlImg);
		
		adLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		AdInfo adinfo = currentAdController.getAdinfo();
		Bitmap bitmapClose = null;
		// Flash ads get no close bitmap, so the button has a null image; it is hidden a few lines
		// below anyway.
		if(currentAdController.getAd() instanceof FullScreenAd)
			bitmapClose = AdUtil.getCloseBitmap(currentAdController.getCurrentActivity(), true);
		imageButton = new ImageButton(mContext);
		imageButton.setImageBitmap(bitmapClose);
		imageButton.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams rlBtn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlBtn.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		imageButton.setOnClickListener(this);
		imageButton.setLayoutParams(rlBtn);
		adLayout.addView(imageButton);
		// A showclosebuttontype of 1 hides the button from the start; showDialog repeats this
		// check.
		if(adinfo != null){
			if(adinfo.getShowclosebuttontype() == 1){
				imageButton.setVisibility(View.GONE);
			}
		}
		// Flash ads always hide the button, whatever the ad info says.
		if(currentAdController.getAd() instanceof FlashAd){
			imageButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		
		dismiss();
		handler.removeCallbacks(dismissDlgRunable);
		currentAdController.onDismissScreen();
		
		if (currentAdController.getAd() instanceof FullScreenAd)
			currentAdController.closeAd();
		Activity activity = currentAdController.getCurrentActivity();
		if (activity != null) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		
	}
	
	/**
	 * Does nothing without a current activity: no orientation lock, no show and no timer.
	 * Otherwise the order is orientation lock, close-button visibility, show, onPresentScreen,
	 * then the timer.
	 */
	public void showDialog(){
		
		Activity activity = currentAdController.getCurrentActivity();
		if (activity != null){
			// Landscape locks the orientation and rotates the saved ad image and the close icon by
			// -90 degrees, moving the button to the top left. The file is posid + "@" + adid +
			// ".png", e.g. "p1@9.png". Any exception skips the rest of this swap, and the dialog
			// still shows.
			if (activity.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) {
				// Locks the current orientation for the time on screen; onClick and the timeout
				// set it back to unspecified.
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				FileInputStream fis = null;
				try {
					// Reads from the app's private file storage, so the image must already have
					// been saved there.
					fis = mContext.openFileInput(currentAdController.getPosid()+"@"+currentAdController.getAdinfo().getAdid()+".png");  
					Bitmap bitmap  = BitmapFactory.decodeStream(fis);
					Matrix matrix = new Matrix();
			        matrix.setRotate(-90f);
			        Bitmap landAdBitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(), matrix, true);
			        adImageView.setImageBitmap(landAdBitmap);
			        
					Bitmap bitmapClose = AdUtil.getCloseBitmap(currentAdController.getCurrentActivity(), true);
					matrix.setRotate(-90f);
					Bitmap landBtnBitmap = Bitmap.createBitmap(bitmapClose,0,0,bitmapClose.getWidth(),bitmapClose.getHeight(), matrix, true);
					imageButton.setImageBitmap(landBtnBitmap);
					RelativeLayout.LayoutParams landLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					landLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					landLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					adLayout.removeView(imageButton);
					adLayout.addView(imageButton,landLP);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				// Any orientation other than landscape locks portrait.
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			
			AdInfo adinfo = currentAdController.getAdinfo();
			// With no ad info the type is 0, which still posts a timer below.
			int closeType = adinfo != null ? adinfo.getShowclosebuttontype() : 0;
			if(adinfo != null && closeType == 1){
				imageButton.setVisibility(View.GONE);
			}
			LogUtils.warning("show 1");
			show();
			LogUtils.warning("show 2  ");
			currentAdController.onPresentScreen();
			// Display is at least 4 s; displaytime counts only above 4, so 10 gives 10000 ms and 3
			// gives 4000 ms. A hand-close ad posts no timer, so the dialog stays until it is closed
			// or clicked.
			int closetime  = 4;
			if(closeType != AdInfo.FULLSCREENAD_HAND_CLOSEBUTTON){
				if(adinfo != null && adinfo.getDisplaytime() > 4){
					closetime= adinfo.getDisplaytime();
				}
				handler.postDelayed(dismissDlgRunable, closetime*1000);
			}	
		}
		
		
	}
	
	/**
	 * Cancels the pending auto-dismiss without closing the dialog.
	 */
	public void removeDismissHandler(){
		handler.removeCallbacks(dismissDlgRunable);
	}
	
	/**
	 * Timeout action. A FlashAd dialog is not dismissed here; only onDismissScreen is reported.
	 * recordTimeoutAd runs only for non-Flash ads that are not hand-close.
	 */
	class DismissDlgRunable implements Runnable {

		/**
		 * Runs on the handler's thread once closetime seconds have passed.
		 */
		public void run() {
			LogUtils.debug("displaytime out,close dialog");
			if(!(currentAdController.getAd() instanceof FlashAd)){
				dismiss();
			}
			currentAdController.onDismissScreen();
			AdInfo temp = currentAdController.getAdinfo();
			if(temp != null && temp.getShowclosebuttontype() != AdInfo.FULLSCREENAD_HAND_CLOSEBUTTON && !(currentAdController.getAd() instanceof FlashAd)){
				currentAdController.recordTimeoutAd();
			}
			Activity activity = currentAdController.getCurrentActivity();
			if (activity != null) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		}
	}
	
	
	@Override
	public void dismiss() {
		super.dismiss();
		adLayout.setVisibility(View.GONE);
	}
	
	
}
