/*
 * Builds a feed row from the ui_item_article layout and fills it from a DataArticle. A big row is
 * vertical with a full-width picture, and a small row is horizontal. Set() takes the picture URI
 * under the key from key(), which subclasses override. The bold typeface is loaded on the first
 * Set() and shared through a static field until clearPaints().
 */
package ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeza.common.ItemUtils;
import com.dordeza.common.Type;
import com.dordeza.sputnik.R;

import ru.belrolia.framework.data.DataArticle;
import ru.ixviria.main.Q;
import ru.ixviria.main.VovaImageLoader;
import ru.ixviria.main.VovaType;

/**
 * One row of the older feed (AdapterFeed): picture, type icon, title and date of an article.
 * The Item* rows differ only in picture size and key; the title typeface is cached until clearPaints().
 */
public class ItemArticle extends LinearLayout {
	static Typeface bold;

	protected ImageView image, type;
	protected TextView title, date;

	public ItemArticle(Context context, boolean big, boolean with_image) {
		super(context);
		inflate(context, R.layout.ui_item_article, this);
		setOrientation(big ? VERTICAL : HORIZONTAL);
		int pad = (int) Q.getRealSize(8);
		setPadding(pad, pad, pad, pad);
		image = (ImageView) findViewById(R.id.image_item_article);
		type = (ImageView) findViewById(R.id.image_item_article_type);
		title = (TextView) findViewById(R.id.text_item_article_title);
		date = (TextView) findViewById(R.id.text_item_article_date);
		if (big) {
			((View) image.getParent()).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			image.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			image.getLayoutParams().height = (int) Q.getRealSize(200);
		}
		// Without a picture the image is GONE, and Set() then skips loading it.
		image.setVisibility(with_image ? VISIBLE : GONE);
	}

	public static void clearPaints() {
		bold = null;
	}

	protected DataArticle.DataImageKey key(DataArticle a) {
		return DataArticle.getBodyKey();
	}

	public void Set(DataArticle a) {
		if (bold == null) bold = VovaType.Get(Type.Bold);
		title.setTypeface(bold);
		title.setText(a.title);
		date.setText(a.pubDateAdapterString());
		ItemUtils.SetTypeIcon(a, this);
		if (image.getVisibility() != GONE) {
			// The old picture is cleared first, so a reused row does not keep the previous
			// article's picture while loading or when the URI is null.
			image.setImageDrawable(null);
			String uri = a.get(key(a));
			if (uri != null) VovaImageLoader.LoadImageView(image, uri, null, true);
		}
	}

	/** Shows the article type mark over the row. */
	public void setLogo() {
		type.setVisibility(View.VISIBLE);
	}

	public void setNoLogo() {
		type.setVisibility(View.GONE);
	}
}
