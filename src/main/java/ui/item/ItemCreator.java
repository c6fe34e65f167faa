/*
 * Hands out item views of type T, taking a pooled one when available and otherwise building a new
 * one through the supplied factory.
 */
package ui.item;

import android.content.Context;
import android.support.v4.util.Pools;

public class ItemCreator<T extends IItemArticle> {
	public interface IItemCreatorGetView<T> {
		public T createView(Context context);
	}

	/**
	 * Holds at most 100 views; this class only acquires from it.
	 */
	Pools.SimplePool<T> pool = new Pools.SimplePool<>(100);
	IItemCreatorGetView<T> creator;

	public ItemCreator(IItemCreatorGetView<T> aCreator) {
		creator = aCreator;
	}

	public T createView(Context context) {
		T el = pool.acquire();
		// An empty pool returns null, so the factory is called.
		if (el == null) {
			el = creator.createView(context);
		}
		return el;
	}
}
