/*
 * Builds one TextView in Prepare for a title, a date or a body piece, returns it from GetItem and
 * drops it in onClose. The bold and regular typefaces are static, so they load once and are shared
 * until clearPaints clears them.
 */
package item;

import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dordeza.common.Settings;
import com.dordeza.common.Starter;
import com.dordeza.common.Type;

import ru.ixviria.main.VovaType;
import ui.UiArticleView;

/**
 * A text piece of an article: its title, its date or a run of body HTML. Body size follows the text size
 * setting; its links open through Starter.OpenLink (an article of the app inside it, others outside).
 */
public class TextItem extends UiArticleView.Item {
	public static final int TITLE = 0, DATE = 1, BODY = 2;
	static Typeface bold, regular;

	String text;
	int kind;
	TextView view;

	public TextItem(UiArticleView ui, String text, int kind) {
		super(ui);
		this.text = text;
		this.kind = kind;
	}

	public static void clearPaints() {
		bold = null;
		regular = null;
	}

	@Override
	public void Prepare() {
		// Null or blank text builds no view, so GetItem returns null for this item.
		if (text == null || text.trim().length() == 0) return;
		if (bold == null) bold = VovaType.Get(Type.Bold);
		if (regular == null) regular = VovaType.Get(Type.Regular);
		view = new TextView(getContext());
		view.setPadding(0, 8, 0, 8);
		// Any kind other than TITLE or DATE takes the body path, not only BODY.
		if (kind == TITLE) {
			view.setTypeface(bold);
			view.setTextSize(22);
			view.setText(text);
		} else if (kind == DATE) {
			// The date keeps the TextView's default typeface.
			view.setTextSize(12);
			view.setText(text);
		} else {
			view.setTypeface(regular);
			view.setTextSize(16 + 2 * Settings.getFontR());
			SpannableStringBuilder body = new SpannableStringBuilder(Html.fromHtml(text));
			// getSpans returns an array, so removing each URLSpan inside the loop does not disturb
			// it. Each URLSpan is replaced by a ClickableSpan over the same range.
			for (final URLSpan link : body.getSpans(0, body.length(), URLSpan.class)) {
				body.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						Starter.OpenLink(widget.getContext(), link.getURL());
					}
				}, body.getSpanStart(link), body.getSpanEnd(link), 0);
				body.removeSpan(link);
			}
			view.setText(body);
			// Without LinkMovementMethod, taps never reach the ClickableSpans.
			view.setMovementMethod(LinkMovementMethod.getInstance());
		}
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
