package ui;

import android.content.Context;

/** Search result row: title and date only. */
public class ItemArticleSearch extends ItemArticle {
	public ItemArticleSearch(Context context) {
		super(context, false, false);
	}
}
