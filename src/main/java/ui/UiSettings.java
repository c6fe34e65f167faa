/*
 * Builds the settings menu as a scrolling column of ItemSetting rows. Most rows navigate to
 * another screen through Navigation, the text size row cycles the stored size in place and
 * relabels itself, and the edition row opens the languages dialog. The row helper creates, labels
 * and appends each row, so rows appear in the order of the calls.
 */
package ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dordeza.common.Settings;
import com.dordeza.common.Starter;
import com.dordeza.navigation.Navigation;
import com.dordeza.sputnik.R;

import ru.belrolia.framework.common.FeedSettings;
import ru.ixviria.main.Q;

/** Settings menu: sections, text size (a tap steps to the next size), offline, notifications, edition, agreement, about. */
public class UiSettings extends UiScreen {
	LinearLayout rows;
	ItemSetting textsize;

	public UiSettings(Context context) {
		super(context);
		ScrollView scroll = new ScrollView(context);
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(rows);
		addView(scroll);
		row(R.string.legacy_settings_sections, null, Navigation.NAV_SETTING_SECTIONS);
		textsize = row(R.string.settings_text_size_title, textSize(), null);
		textsize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// codes is ordered by key: higherKey gives the next size after the current one and
				// null past the last. For example, with keys 1, 2 and 3 and 3 current, next is
				// null, so firstKey 1 is saved and the cycle wraps.
				Integer next = Settings.setting_textsize.codes.higherKey(Settings.getFontR());
				Settings.setting_textsize.store.Save(next == null ? Settings.setting_textsize.codes.firstKey() : next);
				// Relabels the same row with the name of the size just stored.
				textsize.Set(Q.getStr(R.string.settings_text_size_title), textSize());
			}
		});
		row(R.string.legacy_settings_offline, null, Navigation.NAV_OFFLINE);
		row(R.string.legacy_settings_notifications, null, Navigation.NAV_SETTINGS_NOTIFICATION);
		ItemSetting edition = row(R.string.legacy_settings_edition,
				FeedSettings.LANGUAGE.Get() == null ? null : FeedSettings.LANGUAGE.Get().getName(), null);
		edition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Starter.DialogLanguages(getContext());
			}
		});
		row(R.string.legacy_settings_agreement, null, Navigation.NAV_AGREEMENT);
		row(R.string.legacy_settings_about, null, Navigation.NAV_ABOUT);
	}

	/**
	 * Maps the current font code to its name resource. A code missing from codes yields null,
	 * shown as no value.
	 */
	static String textSize() {
		Integer name = Settings.setting_textsize.codes.get(Settings.getFontR());
		return name == null ? null : Q.getStr(name);
	}

	ItemSetting row(int name, String value, final String nav) {
		ItemSetting item = new ItemSetting(getContext());
		item.Set(Q.getStr(name), value);
		// Rows without a target get no listener here; the text size and edition rows attach their
		// own after creation.
		if (nav != null)
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Navigation.Set(getContext(), new Navigation.DataNavigation(nav));
				}
			});
		rows.addView(item);
		return item;
	}
}
