package ru.belrolia.framework.data;

import java.io.Serializable;
import java.util.ArrayList;

import ru.ixviria.main.XMLExtension;

/** The dates of a schedule article (its body is a JSON list of dates). */
public class DataSchedule implements Serializable {
	private static final long serialVersionUID = 1L;
	@XMLExtension.DataList
	public ArrayList<String> dates = new ArrayList<String>();
}
