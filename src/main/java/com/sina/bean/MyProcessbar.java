/*
 * An ImageView that animates by swapping through four progress drawables, one per second, using a
 * Runnable posted on the view itself. It starts as soon as it is constructed. It stops when it, or
 * a parent while it is visible, becomes hidden, and resumes when shown again.
 */
package com.sina.bean;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.sina.iCar.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyProcessbar extends ImageView {

	public ExecutorService pool = Executors.newFixedThreadPool(1);

	int[] pb_res = new int[] { R.drawable.progress1, R.drawable.progress2,
			R.drawable.progress3, R.drawable.progress4 };
	boolean stop_flag = false;
	int index;
	refresh_runnable rr;

	public MyProcessbar(Context context) {

		this(context, null);
	}

	public MyProcessbar(Context context, AttributeSet attrs) {

		super(context, attrs);
		// 取得自定义属性
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.myprocessbar);
		array.recycle();

		// stop_flag is true only until startAnimation, just below, clears it and posts the first
		// frame.
		stop_flag = true;
		index = -1;
		rr = null;
		
		startAnimation(); // 开始动画
	}

	// 开始动画
	private void startAnimation() {
		stop_flag = false;
		if (rr == null) {
			rr = new refresh_runnable();
			Log.d("", "new refresh_runnable()");
		}
		// A tick still pending would run a second loop beside this one.
		removeCallbacks(rr);
		post(rr);
		
	}

	// 停止动画
	private void stopAnimation() {
		stop_flag = true;
		// Besides dropping queued ticks, stop_flag makes a tick that still runs end without
		// reposting.
		removeCallbacks(rr);

	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// Its own change always counts; a parent's change counts only while this view is visible.
		if (changedView == this || getVisibility() == VISIBLE) {
			if (visibility == GONE || visibility == INVISIBLE) {
				stopAnimation();
			} else if (visibility == VISIBLE) {
				 startAnimation();
			}
		}
	}

	// 每秒切换到下一帧
	class refresh_runnable implements Runnable {

		@Override
		public void run() {
			if (MyProcessbar.this.stop_flag) {
				removeCallbacks(this);
			} else {
				// index -1 marks that no frame has been shown yet. Frames then go 0, 1, 2, 3, 0,
				// and since a restart keeps index, the animation resumes at the next frame rather
				// than the first.
				if(index==-1){
					index=0;
				}else{
					index++;
				}
				index %= pb_res.length;
				setImageResource(pb_res[index]);				
				// Reposts itself, so the loop continues until stopAnimation sets stop_flag.
				postDelayed(rr, 1000);
			}
		}

	}
}
