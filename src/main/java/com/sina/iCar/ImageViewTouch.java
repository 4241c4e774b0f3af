package com.sina.iCar;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

/**
 * An ImageView that zooms and pans its picture. Scale 1 is the picture fitted to the view; the
 * zoom and pan apply while the scale type is MATRIX, and a new picture starts again at scale 1.
 */
public class ImageViewTouch extends ImageView {

	// Zoom and pan on top of the fitted picture, in view coordinates.
	private Matrix suppMatrix = new Matrix();
	private final float[] values = new float[9];
	private long zoomStart;

	public ImageViewTouch(Context context) {
		super(context);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Called from the ImageView constructor, before suppMatrix is set.
		if (suppMatrix != null) {
			suppMatrix.reset();
			apply();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		center();
		apply();
	}

	public float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	public void zoomTo(float scale) {
		zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
	}

	/** Zooms to scale around (centerX, centerY), reaching it over durationMs. */
	public void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
		final float from = getScale();
		final long start = SystemClock.uptimeMillis();
		zoomStart = start;
		post(new Runnable() {
			public void run() {
				// A later zoomTo replaces this one.
				if (zoomStart != start) {
					return;
				}
				float t = durationMs > 0 ? Math.min(1f, (SystemClock.uptimeMillis() - start) / durationMs) : 1f;
				zoomTo(from + (scale - from) * t, centerX, centerY);
				if (t < 1f) {
					post(this);
				}
			}
		});
	}

	/** Moves the picture by (dx, dy), then keeps it centred or its edges on the view's edges. */
	public void postTranslateCenter(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		center();
		apply();
	}

	private void zoomTo(float scale, float centerX, float centerY) {
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		center();
		apply();
	}

	private void center() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		displayMatrix().mapRect(rect);
		suppMatrix.postTranslate(shift(rect.left, rect.right, getWidth()),
				shift(rect.top, rect.bottom, getHeight()));
	}

	// The shift along one axis that centres a picture smaller than the view, or closes a gap at
	// either edge of a larger one.
	private static float shift(float start, float end, int size) {
		if (end - start < size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	// The fitted picture (as FIT_CENTER shows it) followed by the zoom and pan.
	private Matrix displayMatrix() {
		Matrix m = new Matrix();
		Drawable d = getDrawable();
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			float w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
			float fit = Math.min(getWidth() / w, getHeight() / h);
			m.setScale(fit, fit);
			m.postTranslate((getWidth() - w * fit) / 2, (getHeight() - h * fit) / 2);
		}
		m.postConcat(suppMatrix);
		return m;
	}

	private void apply() {
		setImageMatrix(displayMatrix());
	}
}
