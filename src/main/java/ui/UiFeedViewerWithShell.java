package ui;

import android.content.Context;
import android.widget.TextView;

import com.dordeza.navigation.INavigationItem;
import com.dordeza.sputnik.R;

import java.util.ArrayList;

import ru.belrolia.framework.common.Articles;
import ru.belrolia.framework.common.Handshake;
import ru.belrolia.framework.data.DataArticle;
import ru.belrolia.framework.data.DataHandshake;
import ru.ixviria.main.SettingHelper;

/**
 * The article screen. Parameters: article id (or URL), stat, and the feed id when opened from a feed.
 * Set() shows the feed's articles opened at this one, or the single article from the cache; when it is
 * not cached it is asked for and shown on EVENT_ARTICLE_GET.
 */
public class UiFeedViewerWithShell extends SettingHelper.BindedFrameLayout implements INavigationItem {
	UiShell shell;
	ArrayList<String> params;
	TextView status;

	public UiFeedViewerWithShell(Context context) {
		super(context);
		setBackgroundColor(0xFFFFFFFF);
		shell = new UiShell(context);
		addView(shell);
		status = new TextView(context);
		addView(status);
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
		DataHandshake.DataFeed feed = params.size() > 2 && !Handshake.IsEmpty() ? Handshake.Get().GetFeed(params.get(2)) : null;
		if (feed != null) list.addAll(Articles.GetData(feed));
		for (int i = 0; i < list.size(); i++)
			if (id.equals(list.get(i).id)) position = i;
		if (list.isEmpty()) {
			DataArticle a = Articles.GetSyncFromCache(id);
			if (a == null) {
				status.setText(R.string.legacy_loading);
				Articles.Get(id);
				return;
			}
			list.add(a);
		}
		status.setText(null);
		UiFeedViewer viewer = new UiFeedViewer(getContext());
		shell.removeAllViews();
		shell.addView(viewer);
		viewer.Set(list, position);
	}

	@Override
	public void handle(Integer event, Object data) {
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
