package com.sina.iCar;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import cn.galvevio.mobileads.SinaADSDK;

import com.sina.bean.UpdataInfo;
import com.sina.cache.AppConstants;
import com.sina.common.ForwardsUtil;
import com.sina.dao.JsonParserFactory;

/**
 * 启动画面：检查版本，初始化广告SDK，进入新闻首页
 */
public class StartSplashAct extends Activity {
	/**
	 * 是否已是最新版本，关于界面读取
	 */
	public static boolean islastversio = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startsplashact);
		SinaADSDK.getInstance().initSDK(getApplicationContext());
		new Thread(new Runnable() {
			public void run() {
				UpdataInfo info = JsonParserFactory.getInstance().getUpdataInfo(StartSplashAct.this, AppConstants.CURRVERSION);
				islastversio = !"1".equals(info.update);
			}
		}).start();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				ForwardsUtil.forwardsNextAndFinish(NewInformationAct.class, StartSplashAct.this);
			}
		}, 1500);
	}
}
