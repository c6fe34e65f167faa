package ui;

import android.content.Context;

/** Feed row of a photo article: full-width picture. */
public class ItemArticlePhoto extends ItemArticle {
	public ItemArticlePhoto(Context context) {
		super(context, true, true);
	}
}
