/*
 * Shows a feed group's label in a padded TextView, using the item's spanned_off text when there is
 * one and its plain text otherwise. The bold typeface comes from VovaType on the first Set and is
 * shared by every instance until clearPaints drops it.
 */
package ui;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeza.adapter.AdapterFeeds;
import com.dordeza.common.Type;

import ru.ixviria.main.Q;
import ru.ixviria.main.VovaType;

/** Group heading in the side menu's feed list. */
public class ItemFeedsGroup extends RelativeLayout {
	static Typeface bold;
	TextView text;

	public ItemFeedsGroup(Context context) {
		super(context);
		text = new TextView(context);
		int pad = (int) Q.getRealSize(12);
		text.setPadding(pad, pad, pad, pad);
		text.setTextColor(0xFFFF9900);
		addView(text);
	}

	public static void clearPaints() {
		bold = null;
	}

	public void Set(AdapterFeeds.DataItem item) {
		// Lazy load: after clearPaints, the next Set fetches the typeface again.
		if (bold == null) bold = VovaType.Get(Type.Bold);
		text.setTypeface(bold);
		text.setText(item.spanned_off != null ? item.spanned_off : item.text);
	}
}
