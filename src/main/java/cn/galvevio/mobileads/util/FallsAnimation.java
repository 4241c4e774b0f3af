package cn.galvevio.mobileads.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays a drop-in animation on a view, caching one TranslateAnimation per position and height.
 */
public class FallsAnimation {
	private static final int DURATION = 200; // 动画执行的时间
    private static TranslateAnimation anim;  // 动画对象
    private static Map<String, TranslateAnimation> anims = new HashMap<String, TranslateAnimation>();
	
	public static void fallsAnimation(View animV){
			if(animV == null || (animV.getVisibility() != View.VISIBLE)){
				return;
			}
			int left = animV.getLeft();
			int top = animV.getTop();
			int bottom = animV.getHeight();
			// Values are joined with commas: left 10, top 20, height 5 give "10,20,5"; views with the
			// same key share one animation.
			String key = "" + left + "," + top + "," + bottom;
			anim = anims.get(key);
			if(anim == null){
				// Y moves from top minus height to top over 200 ms, e.g. top 100, height 40 runs
				// 60 to 100.
				anim = new TranslateAnimation(0, 0, -bottom, 0);
				anim.setDuration(DURATION);
				anims.put(key, anim);
				LogUtils.debug("创建新的动画");
			}

			animV.startAnimation(anim);
	}
}
