/*
 * Stacks a title line above a value line in a RelativeLayout, and Set fills both. The regular
 * typeface is fetched on the first Set and shared by every row until clearPaints clears it.
 */
package ui;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeza.common.Type;

import ru.ixviria.main.Q;
import ru.ixviria.main.VovaType;

/** A row of the settings screen: its title and, below, the current value. */
public class ItemSetting extends RelativeLayout {
	static Typeface regular;
	TextView title, value;

	public ItemSetting(Context context) {
		super(context);
		int pad = (int) Q.getRealSize(12);
		setPadding(pad, pad, pad, pad);
		title = new TextView(context);
		// The BELOW rule needs a real id on the title, and generateViewId gives one that won't
		// clash with other ids.
		title.setId(generateViewId());
		title.setTextSize(18);
		addView(title);
		value = new TextView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(BELOW, title.getId());
		addView(value, lp);
	}

	public static void clearPaints() {
		regular = null;
	}

	public void Set(CharSequence name, CharSequence val) {
		if (regular == null) regular = VovaType.Get(Type.Regular);
		title.setTypeface(regular);
		title.setText(name);
		value.setText(val);
		// GONE rather than INVISIBLE, so a row with a null value takes only the title's height.
		value.setVisibility(val == null ? GONE : VISIBLE);
	}
}
