/*
 * Application startup. It resets the monthly traffic counters when due, copies the stored current
 * user's tokens into ApplicationSession so screens start logged in, and loads brand data on a
 * background thread so startup is not blocked. messageuser is a plain flag with a getter and
 * setter.
 */
package com.sina.iCar;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.sina.bean.User;
import com.sina.common.ApplicationSession;
import com.sina.db.DataService;
import com.sina.db.FileService;
import com.sina.db.SettingSharePreference;

import java.util.Calendar;

public class CarApp extends Application{
	private Context context = this;
    private boolean messageuser = false;
    public boolean isMessageuser() {
		return messageuser;
	}

	public void setMessageuser(boolean hasFlag) {
		this.messageuser = hasFlag;
	}

	DataService mDataService = null;
	FileService mFileService = null;
    
    @Override
	public void onCreate() {
    	Log.i("zx", "CarApp----------onCreate");
		clearVolumTask();
		mDataService = new DataService(this);
		mFileService = new FileService(this);
		User mUser = mDataService.getCurrUser();
		if (mUser != null) {
			ApplicationSession.setSessionParameter("Token", mUser.getToken());
			ApplicationSession.setSessionParameter("TokenSecret", mUser.getTokenSecret());
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					// A failure is logged and swallowed, so the app keeps running without that
					// data.
					mFileService.loadPINPAIShuJu();
				} catch (Exception e) {
					Log.e("zx", "CarApp----------loadPINPAIShuJu failed", e);
				}
			}
		}).start();
	}
    
    
    private void clearVolumTask(){
    	Calendar cal = Calendar.getInstance();
    	int date = cal.get(Calendar.DATE);
    	// Counting months as year*12 plus month gives each calendar month a distinct number, for
    	// example year Y in March gives Y*12+2.
    	int month = cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH);
    	int LIMITDATE = SettingSharePreference.getLIMITDATE(context);
    	SharedPreferences sp = context.getSharedPreferences("volum_reset", Context.MODE_PRIVATE);
    	// The counters reset only on the configured day and only if no reset is recorded for this
    	// month, so repeated launches that day reset once. If the app is not started that day,
    	// that month's reset is skipped.
    	if (date == LIMITDATE && sp.getInt("lastResetMonth", -1) != month) {
    		SettingSharePreference.resetGPRS(context, 0);
    		SettingSharePreference.resetWIFI(context, 0);
    		sp.edit().putInt("lastResetMonth", month).commit();
    	}
    }

}
