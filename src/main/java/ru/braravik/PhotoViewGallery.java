package ru.braravik;

import android.content.Context;
import android.util.AttributeSet;

/** The photo viewer's gallery: one full-size photo per page, no gap between pages. */
public class PhotoViewGallery extends AltGallery {
	public PhotoViewGallery(Context context) {
		super(context);
		setSpacing(0);
	}

	public PhotoViewGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSpacing(0);
	}
}
