/*
 * Renders an HTML quote as one TextView: Prepare builds it, GetItem hands out that same view on
 * every call, and onClose drops it. The typeface sits in a static field that all quotes share
 * until clearPaints empties it.
 */
package item;

import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dordeza.common.Settings;
import com.dordeza.common.Type;

import ru.ixviria.main.VovaType;
import ui.UiArticleView;

/** A quote in an article body: indented italic text with a bar on its side. */
public class BlockquoteItem extends UiArticleView.Item {
	static Typeface italic;

	String html;
	TextView view;

	public BlockquoteItem(UiArticleView ui, String html) {
		super(ui);
		this.html = html;
	}

	public static void clearPaints() {
		italic = null;
	}

	@Override
	public void Prepare() {
		if (italic == null) italic = VovaType.Get(Type.NotoBoldItalic);
		view = new TextView(getContext());
		view.setTypeface(italic);
		// With a font setting of 1 the size is 16 + 2 = 18sp.
		view.setTextSize(16 + 2 * Settings.getFontR());
		view.setPadding(24, 8, 8, 8);
		view.setBackgroundColor(0x11000000);
		view.setText(Html.fromHtml(html));
	}

	@Override
	public View GetItem(View cache) {
		return view;
	}

	@Override
	public void onClose() {
		view = null;
	}
}
