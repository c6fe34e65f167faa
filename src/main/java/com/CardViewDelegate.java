package com;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Gives access to a card view and to its background, padding and overlap settings.
 */
public interface CardViewDelegate {
	Drawable getCardBackground();

	void setCardBackground(Drawable drawable);

	View getCardView();

	boolean getUseCompatPadding();

	boolean getPreventCornerOverlap();

	/**
	 * The shadow padding is given for each side separately, in the order left, top, right, bottom.
	 */
	void setShadowPadding(int left, int top, int right, int bottom);
}
