package ui;

import android.content.Context;

/** Head row of a feed whose article has no picture. */
public class ItemArticleBigAlphaNoImg extends ItemArticle {
	public ItemArticleBigAlphaNoImg(Context context) {
		super(context, true, false);
	}
}
