package ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordeza.common.Player;
import com.dordeza.sputnik.R;

import ru.belrolia.framework.common.Handshake;
import ru.ixviria.main.Q;

/** Radio banner at the head of a feed: a tap plays the handshake's radio stream. */
public class ItemBannerRus extends TextView {
	public ItemBannerRus(Context context) {
		super(context);
		int pad = (int) Q.getRealSize(12);
		setPadding(pad, pad, pad, pad);
		setText(R.string.legacy_radio_listen);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Player.PlayService(getContext(), Handshake.Get().radio(), "banner", null, null, null);
			}
		});
	}
}
