/*
 * Draws a vertical strip of 27 labels, the common-cities mark then A to Z, and turns touches into
 * the label under the finger. onTouchEvent maps the finger's height to an index, stores it in
 * choose and calls invalidate; onDraw then shades the strip and highlights that label. Lifting or
 * cancelling the touch clears choose, which removes the shade and the highlight.
 */
package com.sina.iCar.second.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside the city list: "常" (the common cities) then A to Z, one under the
 * other. Touching or sliding over it reports the letter under the finger.
 */
public class LetterListView extends View {

	private static final String[] LETTERS = { "常", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the highlighted label, or -1 while no finger is down.
	 */
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (choose != -1) {
			canvas.drawColor(Color.argb(64, 0, 0, 0));
		}
		// Each label gets an equal band; for example, a 540 px strip gives 540 / 27 = 20 px per
		// label.
		float singleHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.rgb(0x33, 0x99, 0xff) : Color.DKGRAY);
			paint.setFakeBoldText(i == choose);
			// ascent() is negative, so this baseline puts the middle of the glyph at the middle of
			// band i.
			float y = singleHeight * i + (singleHeight - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Finger height scaled to a band, for example y = 250 on 540 px gives 250 / 540 × 27 =
		// 12.5, truncated to 12, which is "L". Positions far outside the strip give indexes that
		// the range check below drops.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Reports only a change of label, so sliding within one band calls the listener once.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			// Returning true on ACTION_DOWN keeps the MOVE and UP events of the same gesture
			// coming to this view.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
