/*
 * Shows one check box per offline DataSetting. A box is checked only when its stored value equals
 * 1, and a toggle saves 1 or 0.
 */
package ui;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.dordeza.common.Settings;

import ru.ixviria.settings.DataSetting;

/** Offline mode switches, stored as 0/1 in Settings.setting_offline_*. */
public class UiSettingsOffline extends UiScreen {
	LinearLayout rows;

	public UiSettingsOffline(Context context) {
		super(context);
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows);
		box(Settings.setting_offline_on);
		box(Settings.setting_offline_wifi);
		box(Settings.setting_offline_big);
	}

	void box(final DataSetting setting) {
		CheckBox box = new CheckBox(getContext());
		box.setText(setting.name);
		// equals(1) compares against a boxed Integer, so any stored value other than 1 shows
		// unchecked. The listener is attached after setChecked, so building the screen saves
		// nothing.
		box.setChecked(setting.store.Get().equals(1));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton b, boolean on) {
				setting.store.Save(on ? 1 : 0);
			}
		});
		rows.addView(box);
	}
}
