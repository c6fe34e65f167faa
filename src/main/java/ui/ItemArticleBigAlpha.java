package ui;

import android.content.Context;

/** Feed row with a full-width picture above the title. */
public class ItemArticleBigAlpha extends ItemArticle {
	public ItemArticleBigAlpha(Context context) {
		super(context, true, true);
	}
}
