/*
 * Shows check boxes for push notifications, sound and vibration. Each box starts from its
 * TinyDbWrap value and writes back on every toggle. The box helper sets the state before attaching
 * the listener, so building the screen writes nothing back.
 */
package ui;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.dordeza.pref.TinyDbWrap;
import com.dordeza.sputnik.R;

/** Push notification switches: on/off, sound, vibration (TinyDbWrap). */
public class UiSettingsNotification extends UiScreen {
	public UiSettingsNotification(Context context) {
		super(context);
		LinearLayout rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows);
		// This one instance is read for the initial states and captured by each listener that
		// writes.
		final TinyDbWrap db = TinyDbWrap.getInstance();
		rows.addView(box(R.string.legacy_notifications_on, db.isPushEnabled(), new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton b, boolean on) { db.setPushEnabled(on); }
		}));
		rows.addView(box(R.string.legacy_notifications_sound, db.isSoundPushEnabled(), new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton b, boolean on) { db.setSoundPushEnabled(on); }
		}));
		rows.addView(box(R.string.legacy_notifications_vibration, db.isVibrationPushEnabled(), new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton b, boolean on) { db.setVibrationPushEnabled(on); }
		}));
	}

	/**
	 * text is a string resource id, passed straight to setText.
	 */
	CheckBox box(int text, boolean on, CompoundButton.OnCheckedChangeListener l) {
		CheckBox box = new CheckBox(getContext());
		box.setText(text);
		box.setChecked(on);
		box.setOnCheckedChangeListener(l);
		return box;
	}
}
