package com.lanbelia.view.animview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.lanbelia.view.anim.InOutAnimation;

/**
 * A button that comes out with an OUT InOutAnimation and goes away with an IN one: it is visible
 * from the start of OUT, and invisible (no longer touchable) from the start of IN, while the IN
 * animation still plays.
 */
public class InOutImageButton extends ImageButton {

	public InOutImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void startAnimation(Animation animation) {
		super.startAnimation(animation);
		if (animation instanceof InOutAnimation) {
			setVisibility(((InOutAnimation) animation).direction == InOutAnimation.Direction.OUT ? VISIBLE
					: INVISIBLE);
		}
	}
}
