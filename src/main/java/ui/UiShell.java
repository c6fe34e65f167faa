/*
 * Plain FrameLayout that holds screens and article viewers, built from code or from a layout.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Container of screens and article viewers. */
public class UiShell extends FrameLayout {
	public UiShell(Context context) {
		super(context);
	}

	public UiShell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
