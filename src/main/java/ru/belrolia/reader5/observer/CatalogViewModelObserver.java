/*
 * Hands the catalog items of each emitted CatalogModel to the adapter through setCatalogItems.
 */
package ru.belrolia.reader5.observer;

import androidx.lifecycle.Observer;

import ru.belrolia.reader5.adapter.CatalogAdapter;
import ru.belrolia.reader5.data.catalog.CatalogModel;

public final class CatalogViewModelObserver implements Observer {

	private final CatalogAdapter adapter;

	public CatalogViewModelObserver(CatalogAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Raw Observer entry point; a value that is not a CatalogModel throws ClassCastException here.
	 */
	@Override
	public void onChanged(Object o) {
		onChanged((CatalogModel) o);
	}

	public void onChanged(CatalogModel t) {
		adapter.setCatalogItems(t.getCatalogItems());
	}
}
