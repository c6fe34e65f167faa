/*
 * Builds a padded, bold, 20-size TextView, and Set shows a feed's title in it or clears the text
 * when the feed is null.
 */
package ui;

import android.content.Context;
import android.widget.TextView;

import com.dordeza.common.Type;

import ru.belrolia.framework.data.DataHandshake;
import ru.ixviria.main.Q;

/** Heading row of a feed: the feed's title. */
public class ItemArticleTitle extends TextView {
	/**
	 * Padding and text size are fixed here; later calls only change the text.
	 */
	public ItemArticleTitle(Context context) {
		super(context);
		int pad = (int) Q.getRealSize(8);
		setPadding(pad, pad, pad, pad);
		setTextSize(20);
		Type.SetBold(this);
	}

	public void Set(DataHandshake.DataFeed feed) {
		setText(feed == null ? "" : feed.title);
	}
}
