/*
 * Puts a one-line query box over the feed list inherited from UiFeed and starts a search when the
 * keyboard's search action is sent. setParameters binds that list to the search feed, whose
 * results the list then draws.
 */
package ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dordeza.sputnik.R;

import java.util.ArrayList;

import ru.belrolia.framework.common.Search;
import ru.ixviria.main.Q;

/** Search: the query box over the search feed; the search runs when the query is sent. */
public class UiSearch extends UiFeed {
	EditText query;

	public UiSearch(Context context) {
		super(context);
		query = new EditText(context);
		query.setHint(R.string.legacy_search_hint);
		query.setSingleLine(true);
		query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		addView(query, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The top padding of 56 units, scaled through Q.getRealSize, keeps the first rows from
		// starting under the query box added over the list. Turning clipToPadding off lets rows
		// still scroll into that area.
		list.setPadding(0, (int) Q.getRealSize(56), 0, 0);
		list.setClipToPadding(false);
		query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The IME search action arrives with a null event. A hardware Enter sends a down
				// and an up, so only the down starts the search, once. True is returned in every
				// case, so the action is always consumed.
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
					Search.Start(query.getText().toString());
				return true;
			}
		});
	}

	@Override
	public void setParameters(ArrayList<String> params) {
		// super is not called, so params is stored here directly before the search feed is shown.
		this.params = params;
		Show(Search.Feed(), false);
	}
}
