package com.sina.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The 口碑 page's gallery (R.id.koubeimessage_gallery), declared in its layout.
 */
public class CustomGallery extends Gallery {

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
