package ru.ixviria.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The older generation's list view (the feeds' list). */
public class UiListView extends ListView {
	public UiListView(Context context) {
		super(context);
	}

	public UiListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
