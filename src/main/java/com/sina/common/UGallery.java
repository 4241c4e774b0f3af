package com.sina.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The headline gallery (R.id.main_gallery) in the news list head, declared in its layout.
 */
public class UGallery extends Gallery {

	public UGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
