/*
 * Cycles the image through a fixed list of drawables every 300 ms on the UI thread, as a loading
 * indicator. One Runnable reposts itself through the view's message queue, and stop_flag plus
 * removeCallbacks end that loop. setVisibility starts or stops it, so frames change only while the
 * view is visible, and the constructor starts it at once.
 */
package com.sina.iCar.second.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.sina.iCar.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * @ClassName: AnimationImage
 * @Description: 显示进度条动画的控件
 */
public class AnimationImage extends ImageView {
	public ExecutorService pool = Executors.newFixedThreadPool(1);

	int[] pb_res = { R.drawable.dialog_car1, R.drawable.dialog_car2,
			R.drawable.dialog_car1, R.drawable.dialog_car2 };

	boolean stop_flag = false;
	int index;
	refresh_runnable rr;

	public AnimationImage(Context context) {
		this(context, null);
	}

	public AnimationImage(Context context, AttributeSet attrs) {
		super(context, attrs);

		stop_flag = true;

		// -1 marks that no frame has been shown yet, so the first tick shows frame 0.
		index = -1;
		rr = null;
		startAnimation();
	}

	
	@Override
	public void setVisibility(int visibility) {
		// Acting only on a real change keeps a repeated VISIBLE call from posting the runnable a
		// second time and doubling the frame rate.
		if (getVisibility() != visibility) {
			super.setVisibility(visibility);

			if (visibility == View.GONE || visibility == View.INVISIBLE) {
				stopAnimation();
			} else if (visibility == View.VISIBLE) {
				startAnimation();
			}
		}
	}

	private void startAnimation() {
		stop_flag = false;
		if (null == rr) {
			rr = new refresh_runnable();
			Log.d("", "new refresh_runnable()");
		}
		post(rr);
	}

	private void stopAnimation() {
		stop_flag = true;
		removeCallbacks(rr);
	}

	class refresh_runnable implements Runnable {

		@Override
		public void run() {
			if (stop_flag) {
				removeCallbacks(this);
			} else {
				if (index == -1) {
					index = 0;
				} else {
					index++;
				}
				// Wraps the index over the four entries: 0, 1, 2, 3, then 4 % 4 = 0.
				index %= pb_res.length;
				setImageResource(pb_res[index]);

				postDelayed(rr, 300l);
			}
		}
	}

}
