package ui;

import android.content.Context;
import android.widget.TextView;

import com.dordeza.sputnik.R;

import ru.ixviria.main.Q;
import ru.ixviria.main.Utils;

/** About: the app's name and version. */
public class UiAbout extends UiScreen {
	public UiAbout(Context context) {
		super(context);
		TextView text = new TextView(context);
		text.setPadding(24, 24, 24, 24);
		text.setText(Q.getStr(R.string.legacy_about_title) + "\n" + Q.getStr(R.string.legacy_about_version) + " " + Utils.getAppVersionName());
		addView(text);
	}
}
