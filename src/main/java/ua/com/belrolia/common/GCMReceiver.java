/*
 * Handles incoming push broadcasts by reading the title, article_id, type, url, feed_sid and sound
 * extras and turning them into a status-bar notification through Notification. A missing or
 * "article" type posts an article notification, with or without a feed sid, and a "url" type posts
 * a link notification. Either branch then forwards the id or url to the optional static
 * CustomPushAction hook. Any exception, including one from an intent without extras, is printed
 * and swallowed, so nothing is shown for that push.
 */
package ua.com.belrolia.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import ru.belrolia.framework.data.DataArticle;
import ru.ixviria.main.SettingHelper;
import ru.ixviria.main.ThreadTransanction;

public class GCMReceiver extends BroadcastReceiver {
	
	/**
	 * Hook for extra handling of a push; postIdWithSeed has an empty default, so a subclass that
	 * does not override it ignores pushes carrying a feed_sid, because postId is not called for
	 * those.
	 */
	public abstract static class ICustomPushAction{
		public abstract void postUrl(String aUrl);
		public abstract void postId(String aId) ;
		public void postIdWithSeed(String aId,String aSeed) {};
	}
	
	/**
	 * Static and shared by all receivers; while null, pushes only produce notifications.
	 */
	public static ICustomPushAction CustomPushAction = null;
	
	static Integer SETTING_LIST = 72349167;
	/**
	 * Stored setting under the SETTING_LIST key, defaulting to an empty list when nothing is
	 * saved.
	 */
	static SettingHelper.SettingSingle<ArrayList<DataArticle>> LIST = new SettingHelper.SettingSingle<ArrayList<DataArticle>>(SETTING_LIST,new ArrayList<DataArticle>());
	
	
	/**
	 * Linear scan of the stored list; returns the first article whose id equals the argument, or
	 * null when none matches or the list is empty.
	 */
	static DataArticle get(String id){
		for(DataArticle d : LIST.Get()){
			if (d.id.equals(id))
				return d;
		}
		return null;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
        ThreadTransanction.BAssert.log("GCM *****************************");
        try {
			String message = intent.getExtras().getString("title");
			String article_id = intent.getExtras().getString("article_id");
			String type = intent.getExtras().getString("type");
			String url = intent.getExtras().getString("url");
			String feed_sid = intent.getExtras().getString("feed_sid");
			String sound = intent.getExtras().getString("sound");
			
			// A push with no type is treated as an article push.
			if ((type == null) || (type.equals("article"))){
				ThreadTransanction.BAssert.log("GCM "+article_id+" "+message+" ");
				if (feed_sid==null) 
					Notification.SendID(message,article_id,sound);
				else 
					Notification.SendIDSid(message, article_id,feed_sid,sound);
				// The hook gets postIdWithSeed instead of postId exactly when the notification was
				// built with the feed sid.
				if (CustomPushAction != null)
					if (feed_sid==null) 
						CustomPushAction.postId(article_id);
					else
						CustomPushAction.postIdWithSeed(article_id, feed_sid);
			}else if ((type != null) && (type.equals("url"))){
				ThreadTransanction.BAssert.log("GCM "+message+" "+url+" ");
				Notification.SendUrl(message, url,sound);
				if (CustomPushAction != null)
					CustomPushAction.postUrl(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
