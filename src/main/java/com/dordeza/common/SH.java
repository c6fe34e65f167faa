package com.dordeza.common;

import ru.ixviria.main.SettingHelper;

/** The older generation's event bus: short names for SettingHelper's events. */
public class SH {
	public static void Event(Integer id) {
		SettingHelper.Event(id, null);
	}

	public static void Event(Integer id, Object data) {
		SettingHelper.Event(id, data);
	}

	public static void Bind(SettingHelper.IBinder binder) {
		SettingHelper.Bind(binder);
	}

	public static void Unbind(SettingHelper.IBinder binder) {
		SettingHelper.Unbind(binder);
	}
}
