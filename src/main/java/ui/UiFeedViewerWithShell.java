/*
 * setParameters only stores the parameters. Set runs from onEndFirstAnimation and again from
 * handle on EVENT_ARTICLE_GET, and builds the article list and a new UiFeedViewer inside the
 * UiShell. So setParameters must come first, with at least the article id in it. The share and
 * favorite buttons act on current(), which is read from the viewer's page. The favorite label is
 * re-read after each tap and each page change. A status TextView over the column shows loading or
 * error text and is cleared once articles are shown.
 */
package ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeza.common.Starter;
import com.dordeza.navigation.INavigationItem;
import com.dordeza.sputnik.R;

import java.util.ArrayList;

import ru.belrolia.framework.common.Articles;
import ru.belrolia.framework.common.Favorites;
import ru.belrolia.framework.common.Handshake;
import ru.belrolia.framework.data.DataArticle;
import ru.belrolia.framework.data.DataHandshake;
import ru.ixviria.main.Q;
import ru.ixviria.main.SettingHelper;

/**
 * The article screen. Parameters: article id (or URL), stat, and the feed id when opened from a feed.
 * Set() shows the feed's articles opened at this one, or the single article from the cache; when it is
 * not cached it is asked for and shown on EVENT_ARTICLE_GET. Its bar shares the article shown, and
 * adds it to the favorites or takes it out.
 */
public class UiFeedViewerWithShell extends SettingHelper.BindedFrameLayout implements INavigationItem {
	UiShell shell;
	ArrayList<String> params;
	TextView status, share, favorite;
	UiFeedViewer viewer;
	ArrayList<DataArticle> list;

	public UiFeedViewerWithShell(Context context) {
		super(context);
		setBackgroundColor(0xFFFFFFFF);
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(context);
		share = button(bar, R.string.legacy_share);
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing while no article is shown.
				if (current() != null) Starter.ShareToOtherApps(getContext(), current());
			}
		});
		favorite = button(bar, R.string.legacy_favorite_add);
		favorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (current() != null) Favorites.Action(current());
				// IsExist is re-read after Action, so the label follows what is stored.
				showFavorite();
			}
		});
		column.addView(bar);
		shell = new UiShell(context);
		column.addView(shell, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(column);
		// Added after the column in this FrameLayout, so it is drawn on top.
		status = new TextView(context);
		addView(status);
	}

	TextView button(LinearLayout bar, int text) {
		TextView b = new TextView(getContext());
		int pad = (int) Q.getRealSize(12);
		b.setPadding(pad, pad, pad, pad);
		b.setText(text);
		bar.addView(b);
		return b;
	}

	/** The article on the page shown, or null while none is shown. */
	public DataArticle current() {
		// The index comes straight from the pager, whose pages were built from this same list.
		return viewer == null || list == null || list.isEmpty() ? null : list.get(viewer.getCurrentItem());
	}

	void showFavorite() {
		DataArticle a = current();
		// A stored article shows the remove text; no article, or one that is not stored, shows the
		// add text.
		favorite.setText(a != null && Favorites.IsExist(a.id) ? R.string.legacy_favorite_remove : R.string.legacy_favorite_add);
	}

	public UiShell getShell() {
		return shell;
	}

	@Override
	public void setParameters(ArrayList<String> params) {
		this.params = params;
	}

	public void Set() {
		String id = params.get(0);
		ArrayList<DataArticle> list = new ArrayList<DataArticle>();
		int position = 0;
		// The feed id is the third parameter; without it, or without a handshake, only the single
		// article is shown.
		DataHandshake.DataFeed feed = params.size() > 2 && !Handshake.IsEmpty() ? Handshake.Get().GetFeed(params.get(2)) : null;
		if (feed != null) list.addAll(Articles.GetData(feed));
		// position stays 0 when the id isn't in the feed; if the id appears twice, the last match
		// wins.
		for (int i = 0; i < list.size(); i++)
			if (id.equals(list.get(i).id)) position = i;
		if (list.isEmpty()) {
			DataArticle a = Articles.GetSyncFromCache(id);
			if (a == null) {
				status.setText(R.string.legacy_loading);
				// Returns with no viewer built; handle calls Set again when EVENT_ARTICLE_GET
				// arrives for this id.
				Articles.Get(id);
				return;
			}
			list.add(a);
		}
		status.setText(null);
		this.list = list;
		// Each Set builds a fresh viewer that replaces whatever the shell held.
		viewer = new UiFeedViewer(getContext());
		shell.removeAllViews();
		shell.addView(viewer);
		viewer.Set(list, position);
		// The listener is added after the pages are set, so the label updates as the user swipes.
		viewer.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showFavorite();
			}
		});
		showFavorite();
	}

	@Override
	public void handle(Integer event, Object data) {
		// data must equal this screen's article id; events for other articles are ignored.
		if (params != null && params.get(0).equals(data)) {
			if (Articles.EVENT_ARTICLE_GET.equals(event)) Set();
			else if (Articles.EVENT_ARTICLE_GET_ERROR.equals(event)) status.setText(R.string.sorry_connection_error_try_later);
		}
	}

	@Override
	public void onEndFirstAnimation() {
		Set();
	}

	@Override
	public void onEndBackAnimation() {
	}
}
