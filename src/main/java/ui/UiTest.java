package ui;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;

/** Placeholder screen (also shown when a screen fails to build): lists its parameters. */
public class UiTest extends UiScreen {
	TextView text;

	public UiTest(Context context) {
		super(context);
		text = new TextView(context);
		addView(text);
	}

	@Override
	public void setParameters(ArrayList<String> params) {
		super.setParameters(params);
		text.setText(String.valueOf(params));
	}
}
