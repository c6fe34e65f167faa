package ui;

import android.content.Context;

import java.util.ArrayList;

import ru.belrolia.framework.common.Favorites;

/** The saved articles, from the local favorites list. */
public class UiFavorites extends UiFeed {
	public UiFavorites(Context context) {
		super(context);
	}

	@Override
	public void setParameters(ArrayList<String> params) {
		this.params = params;
		Show(Favorites.Feed(), false);
	}
}
