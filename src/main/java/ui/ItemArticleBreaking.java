package ui;

import android.content.Context;
import android.graphics.Color;

/** Breaking news row: the title on a red band. */
public class ItemArticleBreaking extends ItemArticle {
	public ItemArticleBreaking(Context context) {
		super(context, false, false);
		setBackgroundColor(0xFFC62828);
		title.setTextColor(Color.WHITE);
		date.setTextColor(Color.WHITE);
	}
}
