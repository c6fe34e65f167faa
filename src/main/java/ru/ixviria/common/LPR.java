/*
 * Chains rules and margins onto one RelativeLayout.LayoutParams. get returns that same object, so
 * calls made after get still change it.
 */
package ru.ixviria.common;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

/** Builder of RelativeLayout.LayoutParams. */
public class LPR {
	final RelativeLayout.LayoutParams lp;

	LPR(int w, int h) {
		lp = new RelativeLayout.LayoutParams(w, h);
	}

	public static LPR create(int w, int h) {
		return new LPR(w, h);
	}

	/** Full width, height of the content. */
	public static LPR createMW() {
		return new LPR(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public LPR right() {
		// Aligns to the parent's right edge whatever the layout direction.
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		return this;
	}

	public LPR bottom() {
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		return this;
	}

	public LPR marginBottom(int px) {
		// Overwrites any earlier bottom margin.
		lp.bottomMargin = px;
		return this;
	}

	public RelativeLayout.LayoutParams get() {
		return lp;
	}
}
