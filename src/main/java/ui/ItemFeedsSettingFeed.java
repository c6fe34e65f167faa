/*
 * Binds a CheckBox to one section item. Set stores the item, labels the box, and sets its checked
 * and enabled state from the item's feed. A tap on the box passes that stored feed to
 * SettingSections.Change. A tap before any Set, or on an item without a feed, does nothing.
 */
package ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.dordeza.adapter.AdapterSectionsSetting;
import com.dordeza.common.SettingSections;

import ru.ixviria.main.Q;

/** A section in the sections settings: the box shows and toggles whether it is in the menu. */
public class ItemFeedsSettingFeed extends RelativeLayout {
	CheckBox check;
	AdapterSectionsSetting.DataItem item;

	public ItemFeedsSettingFeed(Context context) {
		super(context);
		check = new CheckBox(context);
		int pad = (int) Q.getRealSize(8);
		check.setPadding(pad, pad, pad, pad);
		addView(check);
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item != null && item.feed != null) SettingSections.Change(item.feed);
			}
		});
	}

	public void Set(AdapterSectionsSetting.DataItem item) {
		this.item = item;
		check.setText(item.text);
		// Cases: an item with no feed, or with a default feed, shows checked; any other item
		// follows is_check.
		check.setChecked(item.feed == null || item.feed.is_check || item.feed.is_default);
		// Default sections and feedless items stay disabled, so the user can't toggle their box.
		check.setEnabled(item.feed != null && !item.feed.is_default);
	}
}
