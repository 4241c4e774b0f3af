package com.sina.iCar.second.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.lanbelia.view.anim.InOutAnimation;
import com.sina.iCar.R;

/**
 * The composer menu (layout path_anim_view): the show/hide button opens and closes the four
 * composer buttons (1 news, 2 car types, 3 tools, 4 more). A click on a composer button goes to
 * the ComposerButtonListener and closes the menu, unless the listener returns true.
 */
public class Path2AnimView extends RelativeLayout implements View.OnClickListener {

	public interface ComposerButtonListener {
		boolean onComposerClick(View view);
	}

	private static final int[] BUTTON_IDS = { R.id.composer_button_1, R.id.composer_button_2,
			R.id.composer_button_3, R.id.composer_button_4 };
	private static final long DURATION = 200;

	private final View toggle;
	private boolean open;
	private ComposerButtonListener listener;

	public Path2AnimView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.path_anim_view, this);
		toggle = findViewById(R.id.composer_buttons_show_hide_button);
		toggle.setOnClickListener(this);
		for (int id : BUTTON_IDS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	public void setOnComposerButtonListener(ComposerButtonListener listener) {
		this.listener = listener;
	}

	public void onClick(View v) {
		if (v == toggle) {
			show(!open);
		} else if (listener == null || !listener.onComposerClick(v)) {
			show(false);
		}
	}

	private void show(boolean open) {
		this.open = open;
		toggle.setBackgroundResource(open ? R.drawable.composer_button_center_show
				: R.drawable.composer_button_center);
		for (int id : BUTTON_IDS) {
			View button = findViewById(id);
			button.startAnimation(new ComposerAnimation(open ? InOutAnimation.Direction.OUT
					: InOutAnimation.Direction.IN, button));
		}
	}

	/** OUT grows a button from nothing at its centre; IN shrinks it back. */
	private static class ComposerAnimation extends InOutAnimation {

		ComposerAnimation(Direction direction, View button) {
			super(direction, DURATION, new View[] { button });
		}

		@Override
		protected void addOutAnimation(View[] affectedViews) {
			addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f));
			addAnimation(new AlphaAnimation(0f, 1f));
		}

		@Override
		protected void addInAnimation(View[] affectedViews) {
			addAnimation(new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f));
			addAnimation(new AlphaAnimation(1f, 0f));
		}
	}
}
