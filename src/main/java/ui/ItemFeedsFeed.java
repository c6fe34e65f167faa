package ui;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeza.adapter.AdapterFeeds;

import ru.ixviria.main.Q;

/** Feed entry in the side menu; it is shown as on while it is the feed on screen. */
public class ItemFeedsFeed extends RelativeLayout {
	TextView text;

	public ItemFeedsFeed(Context context) {
		super(context);
		text = new TextView(context);
		int pad = (int) Q.getRealSize(12);
		text.setPadding(pad * 2, pad, pad, pad);
		addView(text);
	}

	public void Set(AdapterFeeds.DataItem item) {
		boolean on = item.id != null && item.id.equals(com.dordeza.navigation.Navigation.getCurrentFeed());
		CharSequence s = on ? item.spanned_on : item.spanned_off;
		text.setText(s != null ? s : item.text);
	}
}
