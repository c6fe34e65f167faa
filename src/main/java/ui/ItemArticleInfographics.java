package ui;

import android.content.Context;

import ru.belrolia.framework.data.DataArticle;

/** Feed row of an infographic: the picture keeps its aspect. */
public class ItemArticleInfographics extends ItemArticle {
	public ItemArticleInfographics(Context context) {
		super(context, true, true);
	}

	public static DataArticle.DataImageKey KEY(DataArticle a) {
		return new DataArticle.DataImageKey(600, null, 0, true);
	}

	@Override
	protected DataArticle.DataImageKey key(DataArticle a) {
		return KEY(a);
	}
}
