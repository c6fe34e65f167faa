/*
 * Builds a vertical column whose first line is the about title and whose second is the version
 * label followed by Utils.getAppVersionName(). An impressum row is added only when a handshake is
 * present and enables it. A tap on that row starts ActivityWebView with the handshake's impressum
 * URL under "EncUri" and "Impressum" set to true.
 */
package ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeza.activity.ActivityWebView;
import com.dordeza.sputnik.R;

import ru.belrolia.framework.common.Handshake;

import ru.ixviria.main.Q;
import ru.ixviria.main.Utils;

/** About: the app's name and version, and the publisher's impressum (ActivityWebView) when the handshake names one. */
public class UiAbout extends UiScreen {
	public UiAbout(Context context) {
		super(context);
		TextView text = new TextView(context);
		// A padding of 24 here is in raw pixels.
		text.setPadding(24, 24, 24, 24);
		text.setText(Q.getStr(R.string.legacy_about_title) + "\n" + Q.getStr(R.string.legacy_about_version) + " " + Utils.getAppVersionName());
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.addView(text);
		// IsEmpty is checked first, so Get is only reached when a handshake exists.
		if (!Handshake.IsEmpty() && Handshake.Get().isImpressumEnabled()) {
			TextView impressum = new TextView(context);
			impressum.setPadding(24, 24, 24, 24);
			impressum.setText(R.string.legacy_impressum);
			impressum.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The URL is read when the row is tapped, not when the screen was built.
					getContext().startActivity(new Intent(getContext(), ActivityWebView.class)
							.putExtra("EncUri", Handshake.Get().getImpressumUrl()).putExtra("Impressum", true));
				}
			});
			column.addView(impressum);
		}
		addView(column);
	}
}
