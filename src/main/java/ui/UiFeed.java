package ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dordeza.adapter.AdapterFeed;
import com.dordeza.common.Starter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.belrolia.framework.common.Articles;
import ru.belrolia.framework.common.Handshake;
import ru.belrolia.framework.data.DataArticle;
import ru.belrolia.framework.data.DataHandshake;

/**
 * A feed: its stored articles (AdapterFeed); an update is asked for at most once a minute per feed
 * (map_last_updates: feed id to time) unless the user pulls the list down, and the list follows
 * EVENT_FEED_UPDATED. Scrolled to its end, the list asks for the next items while the feed has more.
 * A tap opens the article.
 */
public class UiFeed extends UiScreen {
	public static Map<String, Long> map_last_updates = new HashMap<String, Long>();

	protected SwipeRefreshLayout refresh;
	protected ListView list;
	protected AdapterFeed adapter;
	protected DataHandshake.DataFeed feed;

	public UiFeed(Context context) {
		super(context);
		refresh = new SwipeRefreshLayout(context);
		list = new ListView(context);
		refresh.addView(list);
		addView(refresh);
		refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Update();
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DataArticle a = adapter.GetItem(position).article;
				if (a != null) Starter.FeedViewer(getContext(), a.id, feed.id, "Feed");
			}
		});
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (feed != null && total > 0 && first + visible >= total
						&& Articles.IsHasMoreItems(feed) && !Articles.IsUpdating(feed))
					Articles.UpdateDown(feed);
			}
		});
	}

	@Override
	public void setParameters(ArrayList<String> params) {
		super.setParameters(params);
		Show(Handshake.Get().GetFeed(params.get(0)), true);
	}

	protected void Show(DataHandshake.DataFeed f, boolean update) {
		feed = f;
		adapter = new AdapterFeed(f);
		list.setAdapter(adapter);
		Long last = map_last_updates.get(f.id);
		if (update && (last == null || System.currentTimeMillis() - last > 60000)) Update();
	}

	/** Asks for the feed's newest items. */
	public void Update() {
		map_last_updates.put(feed.id, System.currentTimeMillis());
		refresh.setRefreshing(true);
		Articles.Update(feed);
	}

	@Override
	public void handle(Integer id, Object data) {
		if (feed == null || !feed.getIntId().equals(data)) return;
		if (Articles.EVENT_FEED_UPDATED.equals(id) || Articles.EVENT_FEED_DOWNUPDATED.equals(id))
			adapter.notifyDataSetChanged();
		if (Articles.EVENT_FEED_UPDATED.equals(id) || Articles.EVENT_FEED_UPDATE_ERROR.equals(id))
			refresh.setRefreshing(false);
	}
}
