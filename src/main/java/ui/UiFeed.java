package ui;

import android.content.Context;
import android.view.View;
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
 * (map_last_updates: feed id to time), and the list follows EVENT_FEED_UPDATED. A tap opens the article.
 */
public class UiFeed extends UiScreen {
	public static Map<String, Long> map_last_updates = new HashMap<String, Long>();

	protected ListView list;
	protected AdapterFeed adapter;
	protected DataHandshake.DataFeed feed;

	public UiFeed(Context context) {
		super(context);
		list = new ListView(context);
		addView(list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DataArticle a = adapter.GetItem(position).article;
				if (a != null) Starter.FeedViewer(getContext(), a.id, feed.id, "Feed");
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
		if (update && (last == null || System.currentTimeMillis() - last > 60000)) {
			map_last_updates.put(f.id, System.currentTimeMillis());
			Articles.Update(f);
		}
	}

	@Override
	public void handle(Integer id, Object data) {
		if (Articles.EVENT_FEED_UPDATED.equals(id) && feed != null && feed.getIntId().equals(data))
			adapter.notifyDataSetChanged();
	}
}
