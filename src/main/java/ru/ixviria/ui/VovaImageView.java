/*
 * Shows a bitmap and, when asked, fades it in from transparent to opaque over 300 ms.
 */
package ru.ixviria.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/** An image view that shows a loaded bitmap, fading it in when asked. */
public class VovaImageView extends ImageView {
	public VovaImageView(Context context) {
		super(context);
	}

	public VovaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void Set(Bitmap bitmap, boolean animate) {
		setImageBitmap(bitmap);
		if (animate) {
			AlphaAnimation a = new AlphaAnimation(0f, 1f);
			a.setDuration(300);
			startAnimation(a);
		}
	}

	public void Clear() {
		// Removes the drawable and leaves the view empty, with no placeholder.
		setImageDrawable(null);
	}
}
