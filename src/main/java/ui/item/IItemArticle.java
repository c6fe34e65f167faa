/*
 * Base view for an article list row; each subclass fills itself from a DataArticle through Set.
 */
package ui.item;

import android.content.Context;
import android.widget.RelativeLayout;

import ru.belrolia.framework.data.DataArticle;

abstract public class IItemArticle extends RelativeLayout{
	
	public IItemArticle(Context context) {
		super(context);
	}

	abstract void Set(DataArticle aData);
}
