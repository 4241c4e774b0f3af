/*
 * Base screen for the app. onCreate opens the "icar_preferences" store used by the city and car
 * helpers, keeps at most one live instance of each of three screen classes in the
 * ApplicationSession activity map, and records screen info. The lifecycle overrides pass resume
 * and pause to the analytics agent and to any ad views a subclass has assigned. Destroy removes
 * this instance from the map and destroys those ads. It also offers a traffic-limit warning
 * dialog, a progress popup opened by simpleProgressDialog and closed by dimissProgressDialog, and
 * per-user storage of the selected car.
 */
package com.sina.iCar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import cn.galvevio.mobileads.view.BannerAd;
import cn.galvevio.mobileads.view.FullScreenAd;

import com.sina.bean.AnimationImage;
import com.sina.common.ApplicationSession;
import com.sina.common.ScreenInfo;
import com.sina.db.SettingSharePreference;
import com.sina.log.LogUitl;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity{
	protected BannerAd bannerAd_page = null;
	protected FullScreenAd fullScreenAd;
	protected SharedPreferences preferences;
    
    /**
     * Set only by forceStop and never cleared here, so once true it stays true for this instance;
     * subclasses poll it through isForceStop.
     */
    private boolean stop = false;//是否停止程序
    protected boolean isForceStop()
	{
        return stop;
    }

    protected void messageNetForUser(final Context context){
    	// A LIMIT of 0 means no limit, so no dialog appears. The stored GPRS counter is divided by
    	// 1024 twice with integer truncation, so with LIMIT 50 the dialog first appears once the
    	// counter reaches 50*1048576.
    	int LIMIT = SettingSharePreference.getLIMIT(context);
		int gprs = SettingSharePreference.getGPRS(context)/1024/1024;
		if (LIMIT != 0 && gprs >= LIMIT) {
    		AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("3G流量超出限制"+LIMIT+"M");  
			builder.setTitle("友情提示");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Pressing OK records that the warning was shown, which is the flag
					// isMessageuser reads back.
					SettingSharePreference.setHasShow(context, true);
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		
    }

	protected boolean isMessageuser(Context context) {
		boolean messageuser = false;
		// Only the exact string "true" counts; any other stored value, including null, yields
		// false.
		if ("true".equals(SettingSharePreference.getHasShow(context))) {
			messageuser = true;
		}
		return messageuser;
	}

    protected void forceStop()
	{
        if (!isForceStop())
		{
            stop = true;
        }
        
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUitl.debug(this, "BaseActivityonCreate");
		super.onCreate(savedInstanceState);
		/*设置单例 */
		preferences = getSharedPreferences("icar_preferences",Context.MODE_PRIVATE);
		// For each of these three classes, an earlier instance still registered under the class's
		// key is finished before this one takes its place, so relaunching the screen closes the
		// old copy.
		if(this instanceof NewInformationAct){
			if(ApplicationSession.getInstance().activitys.containsKey("NewInformationAct"))
				ApplicationSession.getInstance().activitys.get("NewInformationAct").finish();
			ApplicationSession.getInstance().activitys.put("NewInformationAct", this);
		}
		if(this instanceof SearchCarTypePage){
			if(ApplicationSession.getInstance().activitys.containsKey("SearchCarTypePage"))
				ApplicationSession.getInstance().activitys.get("SearchCarTypePage").finish();
			ApplicationSession.getInstance().activitys.put("SearchCarTypePage", this);
		}
		if(this instanceof MoreMenuSettingAct){
			if(ApplicationSession.getInstance().activitys.containsKey("MoreMenuSettingAct"))
				ApplicationSession.getInstance().activitys.get("MoreMenuSettingAct").finish();
			ApplicationSession.getInstance().activitys.put("MoreMenuSettingAct", this);
		}
		ScreenInfo.setScreenInfo(this);
	}
	@Override
	protected void onStop() {
		LogUitl.debug(this, "BaseActivityonStop");
		super.onStop();
	}
	
	@Override
	protected void onRestart() {
		LogUitl.debug(this, "BaseActivityonStop");
		super.onRestart();
	}
	
	@Override
	protected void onDestroy() {
		LogUitl.debug(this, "BaseActivityonDestroy");
		super.onDestroy();
		// Each instance is stored under only one key, so removing this value from the map's values
		// clears its registration and keeps the map from holding a destroyed activity.
		ApplicationSession.getInstance().activitys.values().remove(this);
		// Both ad fields stay null unless a subclass creates them, hence the checks here and in
		// onResume and onPause.
		if (bannerAd_page != null) {
			bannerAd_page.destroy();
		}
		if (fullScreenAd != null) {
			fullScreenAd.destroy();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	    MobclickAgent.onResume(this);
	    LogUitl.debug(this, "onResume");
		if (bannerAd_page != null) {
			bannerAd_page.onResume();
		}
		if (fullScreenAd != null) {
			fullScreenAd.onResume();
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		LogUitl.debug(this, "onPause");
		if (bannerAd_page != null) {
			bannerAd_page.onPause();
		}	
		if (fullScreenAd != null) {
			fullScreenAd.onPause();
		}
	}
	
	/**
	 * Popup state shared by simpleProgressDialog and dimissProgressDialog. Only one popup is
	 * tracked, so a second show call overwrites the references to the first.
	 */
	AlertDialog pop = null;
	View popView = null;
	AnimationImage imageView = null;
	TextView message = null;
	public void simpleProgressDialog(Context context, String message_string){
		popView = getLayoutInflater().inflate(R.layout.progressbardilog, null);
		imageView = (AnimationImage)popView.findViewById(R.id.gif);
		message = (TextView)popView.findViewById(R.id.message);
		// An empty string keeps the layout's default message text.
		if(!"".equals(message_string)){
			message.setText(message_string);
		}
		
		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay();
		int width = display.getWidth();		
		// The image slides horizontally from 0 to three quarters of the screen width minus 130 px,
		// repeating every 1.5 s. For a 480 px wide screen it moves 230 px inside a dialog window
		// of 360 by 150.
		TranslateAnimation animation = new TranslateAnimation(0, width * 3 / 4 -130 , 0, 0);
		animation.setDuration(1500);
		animation.setRepeatCount(Animation.INFINITE);
		imageView.startAnimation(animation);
		
		pop = new AlertDialog.Builder(this).create();
		pop.setView(popView, 0, 0, 0, 0);
	    pop.getWindow().setLayout(width * 3 / 4, 150);
        if (pop != null)
        {
           	imageView.setVisibility(View.VISIBLE);
        	pop.show();
       }
	}
	
	/**
	 * Does nothing when no popup is tracked. Otherwise it clears all four references, so the next
	 * simpleProgressDialog inflates a fresh view.
	 */
	public void dimissProgressDialog(){
		if(pop != null){
			pop.dismiss();
			imageView.setVisibility(View.INVISIBLE);
			pop = null;
			popView = null;
			imageView = null;
			message = null;
		}
	}

	/**
	 * 保存常用城市
	 * @param commonCityName
	 */
	protected void saveCommonCity(String commonCityName){
		// commit writes synchronously before returning.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("common_city", commonCityName );
		editor.commit();
	}
	protected String getCommonCity(){
		// The default city string is returned when nothing has been saved.
		return preferences.getString("common_city","北京");
	}
	
	/**
	 * 保存车辆编号
	 * @param sysid
	 */
	protected void saveCurrentCar(String uid, String sysid){
		// Appending uid to the key gives each user a separate selection; getCurrentCar returns an
		// empty string when none is stored.
		String key = "current_car"+uid;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, sysid );
		editor.commit();
	}
	protected String getCurrentCar(String uid){
		String key = "current_car"+uid;
		return preferences.getString(key , "");
	}
	
}
