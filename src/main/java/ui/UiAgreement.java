/*
 * Puts the agreement string in a padded TextView inside a ScrollView, so text longer than the
 * screen can be scrolled.
 */
package ui;

import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dordeza.sputnik.R;

/** The user agreement text. */
public class UiAgreement extends UiScreen {
	public UiAgreement(Context context) {
		super(context);
		ScrollView scroll = new ScrollView(context);
		TextView text = new TextView(context);
		text.setPadding(24, 24, 24, 24);
		text.setText(R.string.legacy_agreement_text);
		scroll.addView(text);
		addView(scroll);
	}
}
