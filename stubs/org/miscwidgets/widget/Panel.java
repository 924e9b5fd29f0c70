// Stand-in for org.miscwidgets.widget.Panel (members under the obfuscated names the app calls): a LinearLayout whose
// content, its first child, slides in and out from the top (position 0) or the left (position 2); open = content
// visible. One listener is told at the end of each move.
package org.miscwidgets.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import unnamed.PanelListener;

public class Panel extends LinearLayout {
	private PanelListener listener;
	private int position;
	private int duration = 750;
	private boolean linear;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** isOpen */
	public boolean a() {
		return getChildCount() > 0 && getChildAt(0).getVisibility() == VISIBLE;
	}

	/** setOpen: false if it already was in that state. */
	public boolean a(final boolean open, boolean animate) {
		if (getChildCount() == 0 || a() == open) {
			return false;
		}
		final View content = getChildAt(0);
		if (!animate) {
			content.setVisibility(open ? VISIBLE : GONE);
			moved(open);
			return true;
		}
		boolean left = position == 2;
		float hidden = left ? -content.getWidth() : -content.getHeight();
		if (open) {
			content.setVisibility(VISIBLE);
			if (left) {
				content.setTranslationX(hidden);
			} else {
				content.setTranslationY(hidden);
			}
		}
		ViewPropertyAnimator move = content.animate().setDuration(duration)
				.setInterpolator(linear ? new LinearInterpolator() : new DecelerateInterpolator());
		(left ? move.translationX(open ? 0 : hidden) : move.translationY(open ? 0 : hidden)).withEndAction(() -> {
			if (!open) {
				content.setVisibility(GONE);
				content.setTranslationX(0);
				content.setTranslationY(0);
			}
			moved(open);
		});
		return true;
	}

	private void moved(boolean open) {
		if (listener != null) {
			if (open) {
				listener.onPanelOpened(this);
			} else {
				listener.onPanelClosed(this);
			}
		}
	}

	/** setOnPanelListener */
	public void a(PanelListener listener) {
		this.listener = listener;
	}

	/** setPosition: 0 top, 2 left. */
	public void a(int position) {
		this.position = position;
	}

	/** setDuration in ms */
	public void b(int duration) {
		this.duration = duration;
	}

	/** setLinearFlying */
	public void a(boolean linear) {
		this.linear = linear;
	}
}
