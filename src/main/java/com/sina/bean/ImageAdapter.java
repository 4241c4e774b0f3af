package com.sina.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Adapter of SearchCarTypePage's cover-flow gallery. createReflectedImages makes one ImageView per
 * drawable id, showing the drawable over its faded mirror image; getView hands out those same
 * views, and getImageItem lets the page load each car's logo into them.
 */
public class ImageAdapter extends BaseAdapter {
	private static final int REFLECTION_GAP = 4;

	private Context mContext;
	private Integer[] mImageIds;
	private ImageView[] mImages = new ImageView[0];

	public ImageAdapter(Context c, Integer[] imageIds) {
		mContext = c;
		mImageIds = imageIds;
	}

	public void createReflectedImages() {
		mImages = new ImageView[mImageIds.length];
		for (int i = 0; i < mImageIds.length; i++) {
			ImageView imageView = new ImageView(mContext);
			Bitmap original = BitmapFactory.decodeResource(mContext.getResources(), mImageIds[i]);
			if (original != null) {
				imageView.setImageBitmap(reflect(original));
			} else {
				imageView.setImageResource(mImageIds[i]);
			}
			imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mImages[i] = imageView;
		}
	}

	/**
	 * The bitmap with its lower half mirrored below it, fading out towards the bottom.
	 */
	private Bitmap reflect(Bitmap original) {
		int width = original.getWidth();
		int height = original.getHeight();
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		Bitmap reflection = Bitmap.createBitmap(original, 0, height / 2, width, height - height / 2, matrix, false);
		Bitmap result = Bitmap.createBitmap(width, height + REFLECTION_GAP + reflection.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(original, 0, 0, null);
		canvas.drawBitmap(reflection, 0, height + REFLECTION_GAP, null);
		Paint paint = new Paint();
		paint.setShader(new LinearGradient(0, height, 0, result.getHeight(), 0x70ffffff, 0x00ffffff,
				Shader.TileMode.CLAMP));
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, result.getHeight(), paint);
		return result;
	}

	/**
	 * Drops the image views and their bitmaps; the gallery is empty afterwards.
	 */
	public void releaseImageViews() {
		for (ImageView imageView : mImages) {
			if (imageView != null) {
				imageView.setImageDrawable(null);
			}
		}
		mImages = new ImageView[0];
	}

	public ImageView getImageItem(int position) {
		return mImages[position];
	}

	public int getCount() {
		return mImages.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return mImages[position];
	}
}
