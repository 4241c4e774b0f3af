/*
 * Builds an animation set whose children share one interpolator, fills it through one of two
 * subclass hooks picked by direction, then gives the set one duration.
 */
package com.lanbelia.view.anim;

import android.view.View;
import android.view.animation.AnimationSet;

public abstract class InOutAnimation extends AnimationSet {
	
	public enum Direction {
		IN, OUT
	};
	
	public Direction direction;
	
	public InOutAnimation(Direction direction, long duration, View[] affectedViews) {
		super(true);
		
		this.direction = direction;
		
		// Both hooks run inside this constructor, before any subclass field initializers.
		switch (this.direction) {
		case IN:
			addInAnimation(affectedViews);
			break;
		case OUT:
			addOutAnimation(affectedViews);
			break;
		default:
			break;
		}
		setDuration(duration);
	}
	
	protected abstract void addInAnimation(View[] affectedViews);
	protected abstract void addOutAnimation(View[] affectedViews);
}
