/*
 * Banner ad view that places an AdController's image inside a child RelativeLayout, with an
 * optional close button. It is built either in code from an Activity, or inflated from XML, where
 * the adSize and posid attributes of the custom namespace are parsed and an @string/ posid is
 * resolved before init runs. Most failed checks go through error, which logs and, outside edit
 * mode, still calls init with an empty posid, so the view gets a controller. After init, load,
 * show, listener and lifecycle calls are forwarded to the controller, and setPosid swaps in a new
 * controller and image.
 */
package cn.galvevio.mobileads.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.galvevio.mobileads.Ad;
import cn.galvevio.mobileads.AdController;
import cn.galvevio.mobileads.AdListener;
import cn.galvevio.mobileads.AdRequest;
import cn.galvevio.mobileads.AdSize;
import cn.galvevio.mobileads.util.AdUtil;
import cn.galvevio.mobileads.util.LogUtils;

public class BannerAd extends RelativeLayout implements Ad {

	/**
	 * Null until init runs. isReady and clearCache check for null; the other forwarding methods
	 * assume init has happened. setPosid replaces it.
	 */
	private volatile AdController adController;
	private volatile String posid;
	private Activity activity;
	private AdSize adSize;
	private RelativeLayout adLayout;
	private ImageButton btnClose = null;

	/**
	 * XML namespace that holds the custom adSize and posid attributes.
	 */
	private String nameSpace = "http://schemas.android.com/apk/lib/cn.galvevio.mobileads";

	/**
	 * If the permissions are missing, init is still reached through error, with an empty posid.
	 */
	public BannerAd(Activity activity, AdSize adSize, String posID,int refreshCacheInterval) {
		super(activity.getApplicationContext());
		if (hasPermission(activity, adSize)) {
			init(activity, adSize, posID);
		}
	}

	/**
	 * defStyle is not passed on; the two-argument constructor does all the work.
	 */
	public BannerAd(Context context, AttributeSet attrs, int defStyle){
		this(context, attrs);
	}
	
	public BannerAd(Context context, AttributeSet attrs){
		super(context, attrs);
		if(attrs != null){
			// A missing adSize falls back to a BANNER with an empty posid via error, and the code
			// goes no further.
			final String adSizeType = attrs.getAttributeValue(nameSpace, "adSize");
			if(adSizeType == null)
				error(context, "AdView missing required XML attribute \"adSize\".", AdSize.BANNER);
			else{
				AdSize adsize;
				
				// Matching ignores case, so "iab_mrect" gives IAB_MRECT.
				if("BANNER".equalsIgnoreCase(adSizeType))
					adsize = AdSize.BANNER;
				else
				if("IAB_MRECT".equalsIgnoreCase(adSizeType))
					adsize = AdSize.IAB_MRECT;
				else
				if("IAB_BANNER".equalsIgnoreCase(adSizeType))
					adsize = AdSize.IAB_BANNER;
				else
				if("IAB_LEADERBOARD".equalsIgnoreCase(adSizeType))
					adsize = AdSize.IAB_LEADERBOARD;
				else
				if("fullscreen".equalsIgnoreCase(adSizeType))
					adsize = AdSize.FULLSCREEN;
				else{
					// An unknown value makes error initialize a BANNER, then parsing stops.
					error(context, (new StringBuilder("Invalid \"adSize\" value in XML layout: ")).append(adSizeType).append(".").toString(), AdSize.BANNER);
					return;
				}
				adSize = adsize;
				String posid = attrs.getAttributeValue(nameSpace, "posid");
				if(posid == null)
					error(context, "AdView missing required XML attribute \"posid\".", adsize);
				else{
					// For "@string/ad_pos" the lookup name is "<package>:string/ad_pos"; the true
					// flag makes getValue follow resource references.
					if(posid.startsWith("@string/")){
						String id = posid.substring("@string/".length());
						String packageName = context.getPackageName();
						TypedValue typedvalue = new TypedValue();
						try{
							getResources().getValue((new StringBuilder(String.valueOf(packageName))).append(":string/").append(id).toString(), typedvalue, true);
						}
						catch(Resources.NotFoundException notfoundexception){
							error(context, (new StringBuilder("Could not find resource for \"posid\": \"")).append(posid).append("\".").toString(), adsize);
							return;
						}
						// A resource that exists but is not a string leaves typedvalue.string
						// null.
						if(typedvalue.string != null)
							posid = typedvalue.string.toString();
						else{
							error(context, (new StringBuilder("\"adUnitId\" was not onShow string: \"")).append(posid).append("\".").toString(), adsize);
							return;
						}
					}
					// Only an Activity context can be initialized; any other leaves adController
					// null.
					if(context instanceof Activity){
						Activity activity = (Activity)context;

						if(hasPermission(context, adsize))
							init(activity, adsize, posid);
					} else{
						LogUtils.error("AdView was initialized with onShow Context that wasn't an Activity.");
					}
				}
			}

		}
	}

	/**
	 * On failure it calls error, which already runs init with an empty posid, before returning
	 * false.
	 */
	private boolean hasPermission(Context context, AdSize adsize) {
		boolean flag = true;
		if (!AdUtil.checkPermission(context)) {
			error(context, "You must have INTERNET and ACCESS_NETWORK_STATE permissions in AndroidManifest.xml.", adsize);
			flag = false;
		} else {
			flag = true;
		}
		return flag;

	}

	/**
	 * Requires init to have run, since adController is used without a null check.
	 */
	public void destroy() {
		 adController.close();
	}

	/**
	 * In a layout editor preview it only logs and builds no controller.
	 */
	private void error(Context context, String s, AdSize adsize) {
		LogUtils.error(s);
		if (isInEditMode())
			return;
		if (context instanceof Activity)
			init((Activity) context, adsize, "");
		else
			LogUtils.error("AdView was initialized with onShow Context that wasn't an Activity.");

	}

	/**
	 * Builds the controller first, because the image view and close bitmap come from it. Inside
	 * adLayout the image is added before the close button, so the button draws on top.
	 */
	private void init(Activity activity, AdSize adsize, String posid) {
		this.posid = posid;
		this.activity = activity;
		adSize = adsize;
		adController = new AdController(activity, this, adsize, posid);

		setGravity(Gravity.CENTER);
		// The size height is in dp: 50 dp at density 2.0 gives 100 px.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adsize.getHeight(), AdUtil.getDisplayMetrics(activity));

		// Only the "fullscreen" size fills the parent, its picture with it (the size has no height
		// of its own); the others wrap their height.
		if (adsize.toString()!=null && "fullscreen".equals(adsize.toString())) {
			height = LayoutParams.MATCH_PARENT;
			setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
		} else {
			setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
		}

		adLayout = new RelativeLayout(activity);
		// The same LayoutParams object is given to both adLayout and the image view.
		RelativeLayout.LayoutParams rlImg = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, height);
		adLayout.setLayoutParams(rlImg);

		ImageView adImageView = adController.getAdImageView();
		adImageView.setLayoutParams(rlImg);
		adLayout.addView(adImageView);
		// Without a close bitmap btnClose stays null, and showCloseButton and hideCloseButton only
		// log.
		Bitmap bitmapClose = AdUtil.getCloseBitmap(adController.getCurrentActivity(),false);
		if(bitmapClose != null){
			btnClose = new ImageButton(activity);
			btnClose.setBackgroundDrawable(new BitmapDrawable(bitmapClose));
			RelativeLayout.LayoutParams rlBtn = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rlBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rlBtn.addRule(RelativeLayout.CENTER_VERTICAL);
			// An 8 dp margin gives 16 px at density 2.0.
			rlBtn.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, AdUtil.getDisplayMetrics(activity));
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					adController.closeAd();
				}
			});
			btnClose.setLayoutParams(rlBtn);
			
			// Starts hidden; showCloseButton makes it visible.
			btnClose.setVisibility(View.GONE);
			adLayout.addView(btnClose);
		}
		addView(adLayout);
	
	}

	public boolean isReady() {
		// False before init, and false until the controller reports a received ad.
		return adController == null ? false : adController.isReceiveAdSuccess();
	}
	
	/**
	 * 清空广告缓存
	 */
	public void clearCache(){
		if(adController != null){
			adController.clearCache();
		}
	}

	@Override
	public void loadAd(AdRequest adRequest) {
		// Without an activity it only warns. Otherwise it cancels any pending cache refresh before
		// setting the request, so the refresh and the switch that follow use the new request.
		if (adController.getCurrentActivity() == null) {
			LogUtils.warning("activity was null while checking permissions.");
		} else {
			adController.removeRefreshCacheHandler();
			adController.setAdRequest(adRequest);
			adController.refreshAdCache();
			adController.switchAd();
		}
	}
	
	public void show() {
		// Requires init; the controller decides how the banner is displayed.
		adController.showBannerAd();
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
		if(null != btnClose){
			btnClose.setVisibility(View.VISIBLE);
		}else{
			LogUtils.error("bannerAd showCloseButton() btnClose is null!");
		}
	}

	@Override
	public void hideCloseButton() {
		if(null != btnClose)
			btnClose.setVisibility(View.GONE);
		else
			LogUtils.error("bannerAd hideCloseButton() btnClose is null!");
	}
	
	public ImageButton getBtnClose(){
		return btnClose;
	}

	public RelativeLayout getAdLayout() {
		return adLayout;
	}
	
	@Override
	public void onPause() {
		adController.onPause();
	}
	
	@Override
	public void onResume() {
		adController.onResume();
	}
	
	public void setPosid(String posid) {
		// The new controller is created before the old one is closed, and its image goes in at
		// index 0 so that it stays under the close button. The image height is recomputed from the
		// size in dp.
		this.posid = posid;
		AdController oldController = adController;
		adController = new AdController(activity, this, adSize, posid);
		adLayout.removeView(oldController.getAdImageView());
		oldController.close();
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adSize.getHeight(), AdUtil.getDisplayMetrics(activity));
		ImageView adImageView = adController.getAdImageView();
		adImageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		adLayout.addView(adImageView, 0);
	}
	
	public String getPosid() {
		return posid;
	}
}
