/*
 * Turns each loading-state update for a news feed into changes on the progress view, the
 * try-to-reload view and the swipe refresh indicator. A non-loading state ends progress and
 * refreshing, then shows or hides the reload view by whether the adapter holds real content. A
 * loading state shows progress only while the list is empty. Each view reference is null-checked
 * before use.
 */
package ru.belrolia.reader5.observer;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.lifecycle.Observer;

import ru.belrolia.inosmi.ui.view.ProgressView;
import ru.belrolia.radioSp21.data.LoadingState;
import ru.belrolia.radioSp21.viewholder.ArticleTriangleFirstItemHolder;
import ru.belrolia.reader5.adapter.ListOfArticlesAdapter;
import ru.belrolia.reader5.ui.view.TryToReloadView;
import ru.belrolia.riadata.core.model.IArticle;

public final class PageLoadingStateViewModelObserver implements Observer {

	private final ListOfArticlesAdapter listAdapter;
	private final ProgressView          feedProgressView;
	private final TryToReloadView       repeatView;
	private final SwipeRefreshLayout    swipe;
	private final String                newsFeedId;

	public PageLoadingStateViewModelObserver(String newsFeedId, ListOfArticlesAdapter listAdapter, ProgressView feedProgressView, TryToReloadView repeatView, SwipeRefreshLayout swipe) {
		this.newsFeedId = newsFeedId;
		this.listAdapter = listAdapter;
		this.feedProgressView = feedProgressView;
		this.repeatView = repeatView;
		this.swipe = swipe;
	}

	@Override
	public void onChanged(Object o) {
		onChanged((LoadingState) o);
	}

	public void onChanged(LoadingState t) {
		if (!t.equals(LoadingState.Companion.loading())) {
			if (this.feedProgressView != null) {
				this.feedProgressView.stopLoadingAnimation();
			}
			View feedProgressView = this.feedProgressView;
			if (feedProgressView != null) {
				feedProgressView.setVisibility(View.GONE);
			}

			// A leading triangle item does not count as content
			int emptyListSize = 1;
			// Each full-data entry is cast to IArticle, so a non-article entry throws
			// ClassCastException. A triangle holder raises the threshold: with that item alone,
			// getItemCount is 1, 1 < 2, and the feed counts as empty.
			for (Object o : this.listAdapter.getFullData()) {
				IArticle feedModel = (IArticle) o;
				if (feedModel instanceof ArticleTriangleFirstItemHolder) {
					emptyListSize = 2;
					break;
				}
			}

			TryToReloadView tryToReloadView = this.repeatView;
			if (tryToReloadView != null) {
				// The error text is set on every non-loading state; below, the view is hidden
				// again when there is content, or its text is replaced by the empty message for
				// the empty state.
				tryToReloadView.displayFeedError();
			}
			SwipeRefreshLayout swipe = this.swipe;
			if (swipe != null) {
				swipe.setRefreshing(false);
			}

			if (this.listAdapter.getItemCount() >= emptyListSize) {
				View tryToReloadView2 = this.repeatView;
				if (tryToReloadView2 != null) {
					tryToReloadView2.setVisibility(View.GONE);
				}
			} else {
				View tryToReloadView2 = this.repeatView;
				if (tryToReloadView2 != null) {
					tryToReloadView2.setVisibility(View.VISIBLE);
				}
				if (t.equals(LoadingState.Companion.empty())) {
					tryToReloadView = this.repeatView;
					if (tryToReloadView != null) {
						tryToReloadView.displayFeedEmpty();
					}
				}
			}
		} else if (this.listAdapter.getItemCount() == 0) {
			// Loading with items already listed changes nothing; only an empty list gets the
			// progress view.
			View feedProgressView = this.feedProgressView;
			if (feedProgressView != null) {
				feedProgressView.setVisibility(View.VISIBLE);
			}
			if (this.feedProgressView != null) {
				this.feedProgressView.startLoadingAnimation();
			}
		}
	}
}
