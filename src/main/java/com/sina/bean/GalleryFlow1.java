/*
 * The constructor enables static transformations, so the Gallery asks getChildStaticTransformation
 * for a matrix for each child as it draws. One Camera is shared by all children and saved and
 * restored around each use.
 */
package com.sina.bean;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Cover-flow Gallery: the centred child faces the viewer, the others turn away around their
 * vertical axis and recede, the further from the centre the more (up to MAX_ROTATION degrees).
 */
public class GalleryFlow1 extends Gallery {
	private static final int MAX_ROTATION = 60;
	private static final int MAX_DEPTH = 120;

	private Camera mCamera = new Camera();

	public GalleryFlow1(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int center = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		int childCenter = child.getLeft() + child.getWidth() / 2;
		int childWidth = child.getWidth();
		int rotation = 0;
		// A zero-width child would divide by zero, so it stays flat, as does the centred child.
		if (childWidth > 0 && childCenter != center) {
			// Example: a 200 px child centred 100 px right of centre gets -100/200 × 60 = -30
			// degrees. One child width or more away reaches the ±60 clamp.
			rotation = (int) ((float) (center - childCenter) / childWidth * MAX_ROTATION);
			rotation = Math.max(-MAX_ROTATION, Math.min(MAX_ROTATION, rotation));
		}
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		mCamera.save();
		// At 30 degrees the depth is 120 × 30 / 60 = 60; at 60 degrees it is the full 120.
		mCamera.translate(0, 0, MAX_DEPTH * Math.abs(rotation) / MAX_ROTATION);
		mCamera.rotateY(rotation);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		int halfWidth = childWidth / 2;
		int halfHeight = child.getHeight() / 2;
		// The two translations move the pivot to the child's centre, so the child turns about its
		// own vertical axis rather than its left edge.
		matrix.preTranslate(-halfWidth, -halfHeight);
		matrix.postTranslate(halfWidth, halfHeight);
		return true;
	}
}
