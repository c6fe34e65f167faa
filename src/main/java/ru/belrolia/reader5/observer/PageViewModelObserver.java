/*
 * Pushes each news model update to the article click listener and the article adapter.
 */
package ru.belrolia.reader5.observer;

import androidx.lifecycle.Observer;

import ru.belrolia.reader5.adapter.ListOfArticlesAdapter;
import ru.belrolia.reader5.data.INewsModel;
import ru.belrolia.reader5.listener.ArticleListClickListener;

public final class PageViewModelObserver implements Observer {

	private final ArticleListClickListener articleListener;
	private final ListOfArticlesAdapter listAdapter;

	public PageViewModelObserver(ArticleListClickListener articleListener, ListOfArticlesAdapter listAdapter) {
		this.articleListener = articleListener;
		this.listAdapter = listAdapter;
	}

	@Override
	public void onChanged(Object o) {
		onChanged((INewsModel) o);
	}

	public void onChanged(INewsModel t) {

		articleListener.setFeed(t.getCurrentFeed());
		// The flag is true only when the current feed id is "top-stories" or "latest"; a null feed
		// yields null, which equals neither, so false.
		listAdapter.setData(t.getNews(),
				"top-stories".equals(t.getCurrentFeed() != null ? t.getCurrentFeed().getId() : null) ||
						"latest".equals(t.getCurrentFeed() != null ? t.getCurrentFeed().getId() : null));
	}
}
