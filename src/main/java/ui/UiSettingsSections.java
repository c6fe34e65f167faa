package ui;

import android.content.Context;
import android.widget.ListView;

import com.dordeza.adapter.AdapterSectionsSetting;

/** Which sections the side menu lists (SettingSections), one box per section. */
public class UiSettingsSections extends UiScreen {
	public UiSettingsSections(Context context) {
		super(context);
		ListView list = new ListView(context);
		list.setAdapter(new AdapterSectionsSetting());
		addView(list);
	}
}
