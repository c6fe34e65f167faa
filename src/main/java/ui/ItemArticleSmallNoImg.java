package ui;

import android.content.Context;

/** Feed row without a picture. */
public class ItemArticleSmallNoImg extends ItemArticle {
	public ItemArticleSmallNoImg(Context context) {
		super(context, false, false);
	}
}
