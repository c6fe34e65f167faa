/*
 * Set clears the previous article, then fills a vertical LinearLayout. It adds an optional
 * picture, a play row for each audio or video enclosure, and Items for the title, the date and the
 * body. The body pieces alternate between TextItem and BlockquoteItem around each blockquote tag.
 * Each Item is prepared and asked for its view once, and only items that return a view are kept,
 * so Close can call onClose on them. The scroll offset is turned into a fraction of the view
 * height for the callback.
 */
package ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dordeza.activity.ActivityAudioView;
import com.dordeza.activity.ActivityPhotoViewer;
import com.dordeza.activity.ActivityVideoView;
import com.dordeza.sputnik.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import item.BlockquoteItem;
import item.TextItem;

import ru.belrolia.framework.data.DataArticle;
import ru.belrolia.framework.data.DataGallery;
import ru.ixviria.main.Q;
import ru.ixviria.main.VovaImageLoader;

/**
 * One article page: picture, title, date, then the body split into text and quote items.
 * A tap on the picture opens the photo viewer; audio and video enclosures get a play row.
 * While it scrolls, the callback gets how much of the head (the first screen height) is still shown, 1 at the top.
 */
public class UiArticleView extends ScrollView {

	/**
	 * Gets 1 at the top, falling to 0 once the page has scrolled a full view height.
	 */
	public interface ICallback {
		public void scrollTop(float coof);
	}

	/** A piece of the article body. Prepare() builds its view, GetItem() hands it out, onClose() frees it. */
	public static abstract class Item {
		/**
		 * The owning view, whose Context getContext returns.
		 */
		UiArticleView ui;

		public Item(UiArticleView ui) {
			this.ui = ui;
		}

		public abstract View GetItem(View cache);

		public abstract void onClose();

		public abstract void Prepare();

		public Context getContext() {
			return ui.getContext();
		}
	}

	/**
	 * Case-insensitive, with dot matching newlines, and lazy so each match stops at the first
	 * closing tag: "x<blockquote a>q</blockquote>y" gives group 1 "q".
	 */
	static final Pattern QUOTE = Pattern.compile("(?is)<blockquote[^>]*>(.*?)</blockquote>");

	LinearLayout list;
	ArrayList<Item> items = new ArrayList<Item>();
	ICallback callback;
	public DataArticle article;

	public UiArticleView(Context context) {
		super(context);
		list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) Q.getRealSize(12);
		list.setPadding(pad, pad, pad, pad);
		addView(list);
	}

	public void setCallback(ICallback callback) {
		this.callback = callback;
	}

	public void Set(final DataArticle a) {
		// Clears the items of any earlier article first, so repeated Set calls don't stack views.
		Close();
		article = a;
		scrollTo(0, 0);
		// The value stored under getBodyKey() is used as the picture URI; null means no picture
		// row.
		String uri = a.get(DataArticle.getBodyKey());
		if (uri != null) {
			ImageView image = new ImageView(getContext());
			image.setAdjustViewBounds(true);
			list.addView(image);
			// the loader sets the tap on the picture it shows
			VovaImageLoader.LoadImageView(image, uri, new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The gallery opens at the main enclosure's index in the enclosure list.
					ActivityPhotoViewer.SetCurrentGallery(new DataGallery(a.enclosure.indexOf(a.getMain()), a));
					getContext().startActivity(new Intent(getContext(), ActivityPhotoViewer.class).putExtra("ArticleId", a.id));
				}
			}, true);
		}
		// Enclosures without a URI, or that are neither audio nor video, get no row.
		if (a.enclosure != null)
			for (final DataArticle.Data_Enclosure enc : a.enclosure)
				if (enc.uri != null && (enc.IsAudio() || enc.IsVideo())) {
					TextView play = new TextView(getContext());
					play.setPadding(0, 16, 0, 16);
					play.setText(enc.IsAudio() ? R.string.legacy_play_audio : R.string.legacy_play_video);
					play.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// For audio, the article is also set as the current gallery at index 0
							// and passed as an extra.
							Intent intent = new Intent(getContext(), enc.IsAudio() ? ActivityAudioView.class : ActivityVideoView.class);
							intent.setData(Uri.parse(enc.uri));
							if (enc.IsAudio()) {
								ActivityPhotoViewer.SetCurrentGallery(new DataGallery(0, a));
								intent.putExtra(ActivityAudioView.EXTRA_ARTICLE, a);
							}
							getContext().startActivity(intent);
						}
					});
					list.addView(play);
				}
		add(new TextItem(this, a.title, TextItem.TITLE));
		add(new TextItem(this, a.pubDateAdapterString(), TextItem.DATE));
		// fulltext is used unless it is null or empty; otherwise description is used, and "" when
		// that is null too.
		String body = a.fulltext == null || a.fulltext.length() == 0 ? a.description : a.fulltext;
		if (body == null) body = "";
		// Example: "a<blockquote>q</blockquote>b" adds body "a", quote "q", body "b". With no tag
		// the whole body becomes one body item, and a quote at the very start gives an empty body
		// item before it.
		Matcher m = QUOTE.matcher(body);
		int last = 0;
		while (m.find()) {
			add(new TextItem(this, body.substring(last, m.start()), TextItem.BODY));
			add(new BlockquoteItem(this, m.group(1)));
			last = m.end();
		}
		add(new TextItem(this, body.substring(last), TextItem.BODY));
	}

	/**
	 * Prepare must run before GetItem, which gets null because there is no view to reuse.
	 */
	void add(Item item) {
		item.Prepare();
		View v = item.GetItem(null);
		// An item whose GetItem returns null is not kept, so it is neither shown nor listed in
		// items.
		if (v != null) {
			items.add(item);
			list.addView(v);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Skipped while the height is 0, before layout, so there is no division by zero. Example:
		// height 1000 and t 250 give 0.75; t of 1000 or more gives 0.
		if (callback != null && getHeight() > 0)
			callback.scrollTop(Math.max(0f, 1f - (float) t / getHeight()));
	}

	/**
	 * Also removes the picture and play rows, which are not Items.
	 */
	public void Close() {
		for (Item item : items) item.onClose();
		items.clear();
		list.removeAllViews();
	}
}
