package ui;

import android.content.Context;

import ru.belrolia.framework.data.DataArticle;

/** Feed row with a small picture on the side. */
public class ItemArticleSmall extends ItemArticle {
	public static DataArticle.DataImageKey key = new DataArticle.DataImageKey(200, 150, 1);

	public ItemArticleSmall(Context context) {
		super(context, false, true);
	}

	@Override
	protected DataArticle.DataImageKey key(DataArticle a) {
		return key;
	}
}
