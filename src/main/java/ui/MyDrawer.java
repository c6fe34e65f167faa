/*
 * A DrawerLayout whose first child is the main column (a bar over a UiShell that fills the rest)
 * and whose second child is the START-side ListView menu. Navigation events reach handle, which
 * swaps the UiShell content for the posted view, tells that view which animation ended, refreshes
 * the section rows and the bar title, and closes the menu. Handshake updates re-run
 * Navigation.init and show the current screen again. SH.Bind on attach is paired with SH.Unbind on
 * detach.
 */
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
import com.dordeza.adapter.AdapterFeedsForSectionsSettting;
import com.dordeza.common.SH;
import com.dordeza.common.SettingSections;
import com.dordeza.navigation.INavigationItem;
import com.dordeza.navigation.Navigation;
import com.dordeza.sputnik.R;

import android.widget.LinearLayout;

import ru.belrolia.framework.common.Handshake;
import ru.belrolia.framework.data.DataHandshake;
import ru.ixviria.main.Q;
import ru.ixviria.main.SettingHelper;

/**
 * The main shell: the screen Navigation posts (EVENT_NAVIGATION_NEW/BACK) fills the content, under a bar
 * whose menu button opens the side menu and which names the feed shown; the side menu lists favorites,
 * search, settings and the sections the user has chosen (AdapterFeedsForSectionsSettting). It shows the
 * current screen when attached, and the new default feed when a new handshake comes (another edition).
 */
public class MyDrawer extends DrawerLayout implements SettingHelper.IBinder {
	UiShell content;
	TextView title;
	ListView menu;
	AdapterFeedsForSectionsSettting feeds;

	public MyDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout main = new LinearLayout(context);
		main.setOrientation(LinearLayout.VERTICAL);
		title = header(R.string.legacy_menu, null);
		title.setBackgroundColor(0xFF222222);
		// Replaces the listener header() installed, so the bar opens the menu instead of
		// navigating with its null target.
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openDrawer(Gravity.START);
			}
		});
		main.addView(title);
		content = new UiShell(context);
		// Height 0 with weight 1 makes the content fill all the space under the bar.
		main.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		// DrawerLayout treats its first child as the main content and later children with a
		// horizontal gravity as drawers, so this must be added before the menu.
		addView(main, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		menu = new ListView(context);
		menu.setBackgroundColor(0xFF222222);
		// Header views come before the adapter's rows, and each navigates through its own click
		// listener.
		menu.addHeaderView(header(R.string.legacy_menu_favorites, Navigation.NAV_FAVORITES));
		menu.addHeaderView(header(R.string.legacy_menu_search, Navigation.NAV_SEARCH));
		menu.addHeaderView(header(R.string.legacy_menu_settings, Navigation.NAV_SETTINGS));
		feeds = new AdapterFeedsForSectionsSettting();
		menu.setAdapter(feeds);
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				// Header positions yield no DataItem and group rows are skipped, so only feed rows
				// open a NAV_FEED screen with the row's id.
				if (item instanceof AdapterFeeds.DataItem && !((AdapterFeeds.DataItem) item).is_group)
					Navigation.Set(getContext(), new Navigation.DataNavigation(Navigation.NAV_FEED, ((AdapterFeeds.DataItem) item).id));
			}
		});
		// Fixed menu width; gravity START marks this child as the start-side drawer.
		LayoutParams lp = new LayoutParams((int) Q.getRealSize(280), LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.START;
		addView(menu, lp);
	}

	/**
	 * Builds a white, padded menu label whose tap navigates to nav.
	 */
	TextView header(int text, final String nav) {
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
			// Only one screen is shown at a time: the old view goes before the new one is added.
			content.removeAllViews();
			content.addView((View) data);
			// NEW calls onEndFirstAnimation and BACK calls onEndBackAnimation; a screen such as
			// UiFeedViewerWithShell loads its content from this call.
			if (Navigation.EVENT_NAVIGATION_NEW.equals(id)) ((INavigationItem) data).onEndFirstAnimation();
			else ((INavigationItem) data).onEndBackAnimation();
			// Refreshing the adapter lets its rows redraw against the new current screen.
			feeds.notifyDataSetChanged();
			Navigation.DataNavigation nav = Navigation.Current();
			// Only feed screens name a feed, and their first parameter is the feed id.
			DataHandshake.DataFeed feed = nav != null && nav.isFeed() ? Handshake.Get().GetFeed(nav.params.get(0)) : null;
			// The bar reads the menu string, two spaces, then the feed title; off a feed, or for
			// an unknown id, it is the menu string alone.
			title.setText(Q.getStr(R.string.legacy_menu) + (feed != null ? "  " + feed.title : ""));
			closeDrawers();
		} else if (Navigation.REQUEST_NAVIGATION_BACK.equals(id)) {
			Navigation.SetBack(getContext());
		} else if (Navigation.REQUEST_NAVIGATION_CLOSE_ALL_PANELS.equals(id)) {
			closeDrawers();
		} else if (SettingSections.EVENT_UPDATE.equals(id)) {
			feeds.notifyDataSetChanged();
		} else if (Handshake.EVENT_UPDATED.equals(id)) {
			// init runs first, then SetCurrent shows the screen for the new state.
			Navigation.init();
			Navigation.SetCurrent(getContext());
		}
	}
}
