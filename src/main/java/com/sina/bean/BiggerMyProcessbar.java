/*
 * Image view that cycles four progress drawables, one per second, through a self-reposting
 * runnable on the view's message queue. The loop starts in the constructor and then follows
 * visibility: becoming VISIBLE posts the runnable, and GONE or INVISIBLE sets stop_flag and
 * removes pending callbacks. The styled attributes are obtained and recycled without reading any
 * value.
 */
package com.sina.bean;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.sina.iCar.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BiggerMyProcessbar extends ImageView {

	public BiggerMyProcessbar(Context context) {
		this(context, null);
	}

	public BiggerMyProcessbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.myprocessbar);
		
		a.recycle();
		
		stop_flag = true;
		index = -1;
		rr = null;

		startAnimation();
	}

	@Override
	public void setVisibility(int visibility) {
		// Calls with the current value are ignored, so the loop is never posted twice.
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
	int pb_res[] = { R.drawable.progress1, R.drawable.p2, R.drawable.p3,
			R.drawable.p4 };
	boolean stop_flag;
	int index;
	refresh_runnable rr;

	class refresh_runnable implements Runnable {

		public void run() {
			if (stop_flag) {
				// A run that was already dequeued when stop was requested sees the flag here and
				// does not repost, which ends the chain.
				removeCallbacks(this);
			} else {

				if (index == -1) {
					index = 0;
				} else {
					++index;
				}
				index = index % pb_res.length;

				setImageResource(pb_res[index]);

				postDelayed(rr, 1000);
			}
		}

	}

}
