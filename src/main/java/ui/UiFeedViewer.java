/*
 * A ViewPager over AdapterPageArticle. Set builds a new adapter for the list and jumps to position
 * without animation; close asks the adapter to close and drops it.
 */
package ui;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.dordeza.adapter.AdapterArticles;
import com.dordeza.adapter.AdapterPageArticle;

import java.util.ArrayList;

import ru.belrolia.framework.data.DataArticle;

/** Swipeable pages of articles, opened at one of them. */
public class UiFeedViewer extends ViewPager {
	AdapterPageArticle adapter;

	public UiFeedViewer(Context context) {
		super(context);
		// A generated id keeps this pager's id apart from other views' ids.
		setId(generateViewId());
	}

	public void Set(ArrayList<DataArticle> list, int position) {
		// The scroll callback is empty, so per-page scroll reports are dropped here.
		adapter = new AdapterPageArticle(getContext(), list, new AdapterArticles.ICallbackScroll() {
			@Override
			public void post(int position, float coof) {
			}
		});
		setAdapter(adapter);
		setCurrentItem(position, false);
	}

	public void close() {
		// The null check and the reset make a second close call do nothing.
		if (adapter != null) adapter.Close();
		adapter = null;
	}
}
