package com.sina.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sina.iCar.R;

/**
 * A ListView whose first row is a refresh header (layout pull_to_refresh_header). Tapping the
 * header, or pulling the list down at its top further than the header's height and letting go,
 * starts a refresh: the header shows progress and the OnRefreshListener runs. onRefreshComplete
 * ends it and scrolls the header out of view. The header counts as row 0 for item positions.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int TAP = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private final View header;
	private final ImageView image;
	private final ProgressBar progress;
	private final TextView text;
	private final int headerPaddingTop;
	private int state = -1;
	private float downY;
	private OnRefreshListener onRefreshListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		image = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		progress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
		text = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		headerPaddingTop = header.getPaddingTop();
		header.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (state != REFRESHING) {
					refresh();
				}
			}
		});
		addHeaderView(header, null, false);
		setState(TAP);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/** Ends a refresh: the header goes back to its idle text and out of view. */
	public void onRefreshComplete() {
		setState(TAP);
		setHeaderPadding(0);
		if (getFirstVisiblePosition() == 0) {
			setSelection(1);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (state != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// The pull is measured from where the header was first wholly in view.
				if (getFirstVisiblePosition() != 0 || header.getTop() < 0) {
					downY = ev.getY();
				} else {
					// The header's height without the pull added by the previous move.
					int height = header.getHeight() - (header.getPaddingTop() - headerPaddingTop);
					int pull = Math.max(0, (int) (ev.getY() - downY) / 2);
					setHeaderPadding(pull);
					setState(pull > height ? RELEASE : pull > 0 ? PULL : TAP);
					// The pull is this view's own gesture: the list neither scrolls nor reports it.
					if (state != TAP) {
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setHeaderPadding(0);
				if (state == PULL || state == RELEASE) {
					// The list is told the touch is off, so it clicks no row.
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				if (state == RELEASE) {
					refresh();
				} else {
					setState(TAP);
				}
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void refresh() {
		setState(REFRESHING);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	private void setHeaderPadding(int pull) {
		header.setPadding(header.getPaddingLeft(), headerPaddingTop + pull, header.getPaddingRight(),
				header.getPaddingBottom());
	}

	private void setState(int newState) {
		if (newState == state) {
			return;
		}
		state = newState;
		progress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		image.setVisibility(state == REFRESHING ? GONE : VISIBLE);
		// The arrow points down while pulling and turns up once letting go would refresh.
		image.setRotation(state == RELEASE ? 180 : 0);
		int[] labels = { R.string.pull_to_refresh_tap_label, R.string.pull_to_refresh_pull_label,
				R.string.pull_to_refresh_release_label, R.string.pull_to_refresh_refreshing_label };
		text.setText(labels[state]);
	}
}
