/*
 * Builds and posts status-bar notifications from the application context, for an article by id, an
 * article by id within a feed, or an arbitrary URL. Each sender uses the hashCode of its id or url
 * as both notification id and PendingIntent request code, so a second push for the same article or
 * url replaces the earlier notification. Article links use the ShemeUtil.SHEME scheme so the app's
 * own activity opens them. APP_NAME and ICON must be set before any send, and MAP_SOUNDS
 * optionally maps push sound names to sound resources.
 */
package ua.com.belrolia.common;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.net.URLEncoder;
import java.util.HashMap;

import ru.ixviria.main.ReaderApplication;

public class Notification {

	public static String APP_NAME = null;
	/**
	 * Unboxed by setSmallIcon, so a send while this is still null throws NullPointerException.
	 */
	public static Integer ICON = null;

	/**
	 * Key is the "sound" value from the push; value is a resource id placed into an
	 * android.resource URI.
	 */
	public static HashMap<String, Integer> MAP_SOUNDS = new HashMap<String, Integer>();
	
	public static void tryPlaySound(android.app.Notification n,String value) {
		if (value != null && MAP_SOUNDS.containsKey(value)){
			Integer sound = MAP_SOUNDS.get(value);
			Uri mp3uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + ReaderApplication.Self().getPackageName() + "/"+sound);
			n.sound = mp3uri;
		}
	}
	
	/**
	 * Same as the three-argument form with no custom sound.
	 */
	public static void SendID(String message,String id) {
		SendID(message, id, null);
	}
	
	@SuppressWarnings("deprecation")
	public static void SendID(String message,String id,String sound) {
			// Equal ids give equal hash codes, so repeat pushes for one article share a slot;
			// distinct ids can still collide.
			int NOTIFY_ID = id.hashCode();
			
			NotificationManager mNotificationManager = (NotificationManager) ReaderApplication.Self().getSystemService(Context.NOTIFICATION_SERVICE);
			long when = System.currentTimeMillis(); // notification time
			
			Context mycontext = ReaderApplication.Self();
			// For id "42" this yields SHEME + "://article?id=42"; the id is inserted without
			// encoding.
			Intent notifintent = new Intent(Intent.ACTION_VIEW,Uri.parse(ShemeUtil.SHEME+"://article?id="+id));
			// NEW_TASK is needed because the activity is started from the application context, not
			// from an activity.
			notifintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		
			notifintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// With flags 0, an existing PendingIntent with the same request code and equal intent
			// is reused rather than replaced.
			PendingIntent notifpending = PendingIntent.getActivity(mycontext, NOTIFY_ID, notifintent,0);

	    	NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mycontext);
	        mBuilder.setContentIntent(notifpending).setSmallIcon(ICON).setTicker(message).setWhen(when).setAutoCancel(true).setContentTitle(APP_NAME).setContentText(message);
	        android.app.Notification notiff = mBuilder.build();
	        tryPlaySound(notiff, sound);
	        notiff.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
	        
	        mNotificationManager.notify(NOTIFY_ID,notiff);
	}

	public static void SendIDSid(String message,String id,String sid_id,String sound) {
		// The try is needed because URLEncoder.encode declares UnsupportedEncodingException;
		// unlike SendID, every failure here is printed and swallowed.
		try {
			int NOTIFY_ID = id.hashCode();
			
			NotificationManager mNotificationManager = (NotificationManager) ReaderApplication.Self().getSystemService(Context.NOTIFICATION_SERVICE);
			long when = System.currentTimeMillis(); // notification time
			Intent notifintent = null;

			// The feed sid is form-encoded, e.g. "a b" becomes "a+b", and placed before the id in
			// the query.
			notifintent = new Intent(Intent.ACTION_VIEW,Uri.parse(ShemeUtil.SHEME+"://article?feed_sid="+URLEncoder.encode( sid_id, "UTF-8" )+"&id="+id));
			notifintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		
			notifintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			Context mycontext = ReaderApplication.Self();
			PendingIntent notifpending = PendingIntent.getActivity(mycontext, NOTIFY_ID, notifintent,0);

	    	NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mycontext);
	        mBuilder.setContentIntent(notifpending).setSmallIcon(ICON).setTicker(message).setWhen(when).setAutoCancel(true).setContentTitle(APP_NAME).setContentText(message);
	        android.app.Notification notiff = mBuilder.build();
	        // Order relative to tryPlaySound does not matter, since that call only sets the sound
	        // field.
	        notiff.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
	        tryPlaySound(notiff, sound);
	        mNotificationManager.notify(NOTIFY_ID,notiff);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void SendUrl(String message,String url,String sound) {
		// A null url throws here, before anything is posted; GCMReceiver catches that.
		int NOTIFY_ID = url.hashCode();
		
		final NotificationManager mNotificationManager = (NotificationManager) ReaderApplication.Self().getSystemService(Context.NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis(); // notification time

		Context mycontext = ReaderApplication.Self();
		// Opened by whatever handles ACTION_VIEW for that URL.
		Intent notifintent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));

		PendingIntent notifpending = PendingIntent.getActivity(mycontext, NOTIFY_ID, notifintent,0);

    	NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mycontext);
        mBuilder.setContentIntent(notifpending).setSmallIcon(ICON).setTicker(message).setWhen(when).setAutoCancel(true).setContentTitle(APP_NAME).setContentText(message);
        android.app.Notification notiff = mBuilder.build();
        tryPlaySound(notiff, sound);
        notiff.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
        
        mNotificationManager.notify(NOTIFY_ID,notiff);
	}
}
