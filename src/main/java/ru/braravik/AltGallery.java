/*
 * A Gallery subclass that passes selection and finger down and up to one listener.
 * setEventsListener installs the selection callback, which reads the field on each call, so
 * clearing the field in destroy silences later selections as well.
 */
package ru.braravik;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import ru.ixviria.main.Vova;

/** A horizontally swiped strip of views that reports the selected view and the finger going down and up. */
@SuppressWarnings("deprecation")
public class AltGallery extends Gallery {
	public interface EventsListener {
		void onViewSelected(AdapterView<?> aParent, View view, int position);

		void onUp();

		void onDown();
	}

	EventsListener listener;

	public AltGallery(Context context) {
		super(context);
	}

	public AltGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEventsListener(EventsListener l) {
		listener = l;
		// Replaces any item-selected listener set on this gallery earlier.
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) listener.onViewSelected(parent, view, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listener != null) {
			// Only down and up are reported, not moves or cancels. Every event still goes to the
			// Gallery, so swiping keeps working.
			if (event.getAction() == MotionEvent.ACTION_DOWN) listener.onDown();
			else if (event.getAction() == MotionEvent.ACTION_UP) listener.onUp();
		}
		return super.onTouchEvent(event);
	}

	/** Releases the adapter (when it can be closed) and the views. */
	public void destroy() {
		if (getAdapter() instanceof Vova.IClosable) Vova.Close((Vova.IClosable) getAdapter());
		listener = null;
		// Removes the children without asking for a new layout.
		removeAllViewsInLayout();
	}
}
