/*
 * Image view that flips through a fixed list of drawables every 300 ms on the UI thread for as
 * long as it is visible. A single runnable reposts itself with postDelayed, and stop_flag plus
 * removeCallbacks end the loop. Visibility changes restart or stop the loop. index keeps its place
 * across stops, so a restart resumes from the next frame.
 */
package com.sina.bean;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.sina.iCar.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnimationImage extends ImageView {

	public AnimationImage(Context context) {
		this(context, null);
	}

	public AnimationImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		stop_flag = true;
		index = -1;
		rr = null;
		startAnimation();
	}

	@Override
	public void setVisibility(int visibility) {

		// Acting only on a real change keeps repeated calls from posting the runnable twice, which
		// would double the frame rate.
		if (getVisibility() != visibility) {
			super.setVisibility(visibility);
			if (visibility == VISIBLE) {
				startAnimation();
			} else if (visibility == GONE || visibility == INVISIBLE) {
				stopAnimation();
			}
		}
	}

	private void startAnimation() {

		stop_flag = false;
		if (rr == null) {
			rr = new refresh_runnable();
			Log.d("", "new refresh_runnable()");
		}
		post(rr);
	}

	private void stopAnimation() {
		stop_flag = true;
		removeCallbacks(rr);	
	}

	public ExecutorService pool = Executors.newFixedThreadPool(1);
	int pb_res[] = { R.drawable.dialog_car1,R.drawable.dialog_car2,R.drawable.dialog_car1,R.drawable.dialog_car2 };
	boolean stop_flag;
	int index;
	refresh_runnable rr;

	class refresh_runnable implements Runnable {

		public void run() {
			if (stop_flag) {
				removeCallbacks(this);
			} else {

				if (index == -1) {
					index = 0;
				} else {
					++index;
				}
				// Wraps after the last frame: index 3 becomes 4, and 4 % 4 gives 0.
				index = index % pb_res.length;
				
				setImageResource(pb_res[index]);

				postDelayed(rr, 300);
			}
		}

	}
}
