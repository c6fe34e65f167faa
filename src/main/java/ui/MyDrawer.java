package ui;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordeza.adapter.AdapterFeeds;
import com.dordeza.common.SH;
import com.dordeza.navigation.INavigationItem;
import com.dordeza.navigation.Navigation;
import com.dordeza.sputnik.R;

import ru.ixviria.main.Q;
import ru.ixviria.main.SettingHelper;

/**
 * The main shell: the screen Navigation posts (EVENT_NAVIGATION_NEW/BACK) fills the content; the side
 * menu lists favorites, search, settings and the feeds (AdapterFeeds). It shows the current screen when attached.
 */
public class MyDrawer extends DrawerLayout implements SettingHelper.IBinder {
	UiShell content;
	ListView menu;
	AdapterFeeds feeds;

	public MyDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		content = new UiShell(context);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		menu = new ListView(context);
		menu.setBackgroundColor(0xFF222222);
		menu.addHeaderView(header(R.string.legacy_menu_favorites, Navigation.NAV_FAVORITES));
		menu.addHeaderView(header(R.string.legacy_menu_search, Navigation.NAV_SEARCH));
		menu.addHeaderView(header(R.string.legacy_menu_settings, Navigation.NAV_SETTINGS));
		feeds = new AdapterFeeds();
		menu.setAdapter(feeds);
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (item instanceof AdapterFeeds.DataItem && !((AdapterFeeds.DataItem) item).is_group)
					Navigation.Set(getContext(), new Navigation.DataNavigation(Navigation.NAV_FEED, ((AdapterFeeds.DataItem) item).id));
			}
		});
		LayoutParams lp = new LayoutParams((int) Q.getRealSize(280), LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.START;
		addView(menu, lp);
	}

	View header(int text, final String nav) {
		TextView v = new TextView(getContext());
		int pad = (int) Q.getRealSize(12);
		v.setPadding(pad, pad, pad, pad);
		v.setTextColor(0xFFFFFFFF);
		v.setText(text);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Navigation.Set(getContext(), new Navigation.DataNavigation(nav));
			}
		});
		return v;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		SH.Bind(this);
		Navigation.SetCurrent(getContext());
	}

	@Override
	protected void onDetachedFromWindow() {
		SH.Unbind(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void handle(Integer id, Object data) {
		if (Navigation.EVENT_NAVIGATION_NEW.equals(id) || Navigation.EVENT_NAVIGATION_BACK.equals(id)) {
			content.removeAllViews();
			content.addView((View) data);
			if (Navigation.EVENT_NAVIGATION_NEW.equals(id)) ((INavigationItem) data).onEndFirstAnimation();
			else ((INavigationItem) data).onEndBackAnimation();
			feeds.notifyDataSetChanged();
			closeDrawers();
		} else if (Navigation.REQUEST_NAVIGATION_BACK.equals(id)) {
			Navigation.SetBack(getContext());
		} else if (Navigation.REQUEST_NAVIGATION_CLOSE_ALL_PANELS.equals(id)) {
			closeDrawers();
		}
	}
}
