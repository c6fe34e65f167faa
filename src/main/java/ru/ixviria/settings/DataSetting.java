package ru.ixviria.settings;

import java.util.TreeMap;

import ru.ixviria.main.SettingHelper;

/** A choice setting: its title string, its stored value, and the title string of each value. */
public class DataSetting {
	public int name;
	public SettingHelper.SettingSingleSync<Integer> store;
	public TreeMap<Integer, Integer> codes;
}
