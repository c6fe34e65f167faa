/*
 * Opens an article from a deep-link intent. The URL's domain either marks an in-app article link,
 * whose id follows "=", or names a mapped site, whose issuer id and the URL's file name build a
 * feed query. An unmapped domain, an empty handshake or any exception closes the activity. The id
 * drives a NAV_ARTICLE navigation shown in a feed viewer. A persistent counter decides when an
 * interstitial ad is shown.
 */
package com.dordeza.activity;

import android.content.Context;
import android.os.Bundle;

import com.dordeza.AdManagerWrapper;
import com.dordeza.common.ForTest;
import com.dordeza.common.TransBarUtil;
import com.dordeza.navigation.Navigation;
import com.dordeza.pref.TinyDbWrap;
import com.dordeza.util.GoogleAnalyticsSputnik;

import java.util.HashMap;

import ru.belrolia.framework.common.Handshake;
import ru.ixviria.main.Utils;

import ua.com.belrolia.common.Notification;

import ui.UiFeedViewerWithShell;

public class ActivityArticle extends MyActivity {

	/**
	 * Maps a domain to its issuer id string. Ids follow insertion order from 17, so the first
	 * entry gets "17", the second "18" and the last of the 19 entries "35"; reordering or
	 * inserting entries changes the ids.
	 */
	static HashMap<String, String> map_issuer_id = new HashMap<String, String>();
	static {
		int issuerId = 17;
		map_issuer_id.put("dordeza.com", "" + issuerId++);
		map_issuer_id.put("us.dordeza.com", "" + issuerId++);
		map_issuer_id.put("uk.dordeza.com", "" + issuerId++);
		map_issuer_id.put("mundo.dordeza.com", "" + issuerId++);
		map_issuer_id.put("de.dordeza.com", "" + issuerId++);
		map_issuer_id.put("sputnik-abkhazia.ru", "" + issuerId++);
		map_issuer_id.put("sputnik-abkhazia.info", "" + issuerId++);
		map_issuer_id.put("ru.sputnik.kg", "" + issuerId++);
		map_issuer_id.put("sputnik.kg", "" + issuerId++);
		map_issuer_id.put("ru.sputnik.by", "" + issuerId++);
		map_issuer_id.put("tr.dordeza.com", "" + issuerId++);
		map_issuer_id.put("fr.dordeza.com", "" + issuerId++)  ;
		map_issuer_id.put("dordeza.cn", "" + issuerId++)  ;
		map_issuer_id.put("big5.dordeza.cn", "" + issuerId++)  ;
		map_issuer_id.put("rs.dordeza.com", "" + issuerId++)  ;
		map_issuer_id.put("br.dordeza.com", "" + issuerId++)  ;
		map_issuer_id.put("hindi.dordeza.com", "" + issuerId++)  ;
		map_issuer_id.put("in.dordeza.com", "" + issuerId++)  ;
		map_issuer_id.put("arabic.dordeza.com", "" + issuerId++)  ;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ForTest.PUSH_TEST) {
			Notification.SendID("Test2!", "2565117");
		}
		// When Handshake reports empty the activity finishes at once, before
		// Handshake.Get().feedurl() is ever reached.
		if (Handshake.IsEmpty()) {
			finish();
		} else {
			try {
				// If the intent carries no data URI this throws, and the catch below finishes the
				// activity.
				String url = getIntent().getData().toString();
				String ss = Utils.getDomainName(url);
				String id;
				if (ss.equals("article")) {
					// split("=")[1] keeps only the text between the first and second '='. A URL
					// with no '=' throws ArrayIndexOutOfBoundsException, which ends in finish().
					id = url.split("=")[1];
					// The analytics screen event is sent only when the intent has
					// from_notification set to true.
					if (getIntent() != null && getIntent().getBooleanExtra("from_notification", false)) {
						GoogleAnalyticsSputnik.getInstance().sendScreen("Article", "app", null, null, id, null);
					}
				} else {
					String issuer_id = map_issuer_id.get(ss);
					String issuer_article_id = Utils.getFileName(url);
					if (issuer_id != null) {
						// Example: for the second mapped domain, issuer_id is "18", so id becomes
						// the feed URL plus "?issuer_id=18&issuer_article_id=" plus the URL's file
						// name.
						id = Handshake.Get().feedurl() + "?issuer_id=" + issuer_id + "&issuer_article_id=" + issuer_article_id;
					} else {
						finish();
						// The return keeps the view setup below from running on an activity that
						// is already finishing.
						return;
					}
				}
				Navigation.DataNavigation nav = new Navigation.DataNavigation("NAV_ARTICLE", id, "DeepLinkOutside");
				// The subclass below calls Set after the view is attached to the window.
				UiFeedViewerWithShell ui = new UiFeedViewerWithShell_(this);
				ui.setParameters(nav.params);
				setContentView(ui);

				TransBarUtil.Set(this);

                // The Runnable runs right away on this thread. Once the stored counter is above 2
                // it is cleared before the ad shows, so the next ad waits until the count climbs
                // past 2 again.
                new Runnable(){
                    @Override
                    public void run() {
                        if (TinyDbWrap.getInstance().getAndIncreaseBeforeAdCounter() > 2){
                            TinyDbWrap.getInstance().clearBeforeAdCounter();
                            AdManagerWrapper.showInstlAd(ActivityArticle.this);
                        }
                    }
                }.run();
			} catch (Exception e) {
				// Any failure in parsing or view setup finishes the activity.
				e.printStackTrace();
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
    }

	static public class UiFeedViewerWithShell_ extends UiFeedViewerWithShell {

		public UiFeedViewerWithShell_(Context context) {
			super(context);
		}

		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			// Posting runs Set on a later pass of the UI thread's message queue, after
			// onAttachedToWindow has returned.
			post(new Runnable() {

				@Override
				public void run() {
					Set();
				}
			});
		}
	}

	@Override
	public void handle(Integer event, Object obj) {
		super.handle(event, obj);

	};

	@Override
	public void onStart(){
        super.onStart();
    }

	@Override
    public void onStop() {
        super.onStop();
    }
}
