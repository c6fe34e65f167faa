package ru.belrolia.framework.data;

import java.io.Serializable;

import ru.ixviria.main.ReaderApplication;

/**
 * A language/edition choice: id (sent to the server as lang), its shown name (a text or a string
 * resource) and value (the locale tag).
 */
public class DataSetting implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public int nameRes;
	public String value;

	public DataSetting(String id, String name, String value) {
		this.id = id;
		this.name = name;
		this.value = value;
	}

	public DataSetting(String id, int nameRes, String value) {
		this.id = id;
		this.nameRes = nameRes;
		this.value = value;
	}

	public String getName() {
		return name != null ? name : ReaderApplication.Self().getString(nameRes);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DataSetting && id != null && id.equals(((DataSetting) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
