/*
 * Builds a horizontal row holding the special project's title and a close icon, reading the feed
 * from the Handshake once, at construction. A tap on the row opens that feed's id as a NAV_FEED
 * screen. When the handshake has no special-project feed, the row shows an empty title and ignores
 * taps.
 */
package ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeza.navigation.Navigation;
import com.dordeza.sputnik.R;

import ru.belrolia.framework.common.Handshake;
import ru.belrolia.framework.data.DataHandshake;
import ru.ixviria.main.Q;

/** Banner of the handshake's current special project; a tap opens its feed, the cross closes it. */
public class ItemBannerSpecialPrj extends LinearLayout {
	/**
	 * Public, so code outside this class can reach the close icon.
	 */
	public ImageView imageViewCloseBtn;

	public ItemBannerSpecialPrj(Context context) {
		super(context);
		int pad = (int) Q.getRealSize(12);
		setPadding(pad, pad, pad, pad);
		// Final and captured once, so the click listener uses the same feed the title was built
		// from; a later handshake does not reach an existing banner.
		final DataHandshake.DataFeed feed = Handshake.Get().getSpecialPrjDataFeed();
		TextView text = new TextView(context);
		text.setText(feed == null ? "" : feed.title);
		// Zero width with weight 1 lets the title take all the width the icon leaves, which keeps
		// the icon at the right edge.
		addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		imageViewCloseBtn = new ImageView(context);
		imageViewCloseBtn.setImageResource(R.drawable.ic_close_black_24dp);
		addView(imageViewCloseBtn);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (feed != null)
					Navigation.Set(getContext(), new Navigation.DataNavigation(Navigation.NAV_FEED, feed.id));
			}
		});
	}
}
