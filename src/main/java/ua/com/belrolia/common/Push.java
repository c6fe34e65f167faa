/*
 * Registers the device for cloud push on a background thread and reports the token to the push
 * server whose address comes from Handshake. RegisterBackground runs the blocking GCM
 * registration, fills a parameter map and hands it to PostPush, then returns a status string that
 * the result callback only logs. PostPush joins the parameters into a key=value body, encrypts it
 * with DataArticle.encrypt_push and posts it with headers describing that encoding. REG_ID holds
 * the token and is cleared again when the server post yields no response.
 */
package ua.com.belrolia.common;

import android.os.Build;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;

import ru.belrolia.framework.common.FeedSettings;
import ru.belrolia.framework.common.Handshake;
import ru.belrolia.framework.data.DataArticle;
import ru.ixviria.main.HttpJob;
import ru.ixviria.main.ReaderApplication;
import ru.ixviria.main.ThreadTransanction;
import ru.ixviria.main.Utils;
import ru.ixviria.main.Vova;

public class Push {
	
	public static String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Created lazily on first registration and reused afterwards.
	 */
	private static GoogleCloudMessaging gcm;

	/**
	 * Set by gcm.register and reset to null when delivering the token fails.
	 */
	public static String REG_ID = null;
	
	public static void RegisterBackground() {
		ThreadTransanction.execute_http("registerBackground",new ThreadTransanction.ThreadRunnable<String>() {
			
			@Override
			public void result(ThreadTransanction.ThreadStatus aStatus, String aResult) {
				ThreadTransanction.BAssert.log("GCM "+aResult);
			}
			
			@Override
			public String run() {
				try {
		            if (gcm == null) {
		                gcm = GoogleCloudMessaging.getInstance(ReaderApplication.Self());
		            }
		            // gcm.register blocks on the network, which is why it runs inside
		            // execute_http.
		            REG_ID = gcm.register(SENDER_ID);
					
					// Fixed at 1, so the else branch with the pushin url is always taken and the
					// pushout branch never runs.
					int type = 1;
					
					String url = Handshake.Get().sources.pushin;
					HashMap<String, String> map = new HashMap<>();
					
					if (type == 0 ){
						url = Handshake.Get().sources.pushout;
						map.put("service", "gcm");
						map.put("token", REG_ID);
						map.put("event", "breakingnews");
						// "devel" when Vova.IsLoging() is true, "prod" otherwise.
						map.put("mode", !Vova.IsLoging() ? "prod" : "devel");
						map.put("appversion", Utils.getAppVersionName());
					} else{
						map.put("service", "gcm");
						map.put("token", REG_ID);
						map.put("level", "" + type);
						map.put("lang", FeedSettings.LANGUAGE.Get().id);
						map.put("osversion", Build.VERSION.RELEASE);
						map.put("event", "breakingnews");
						map.put("mode", !Vova.IsLoging() ? "prod" : "devel");
						map.put("appversion", Utils.getAppVersionName());
					}
					String result = PostPush(url,map);
					// Null means PostPush got a null url or map, or its request threw.
					if (result == null) {
						REG_ID = null;
						return "GCM Error : registration token was not delivered";
					}
					ThreadTransanction.BAssert.log("GCM "+result);
					
					ThreadTransanction.BAssert.log("GCM Push me");
					ThreadTransanction.BAssert.log("GCM And then just touch me");
					ThreadTransanction.BAssert.log("GCM Do I can't get my satisfaction");
					
		            return "GCM Device registered, registration id=" + REG_ID;
				} catch (Exception e) {
					return "GCM Error :" + e.getMessage();
				}
            }
        });	
	}
	
	/**
	 * Returns the response body as a string, or null when either argument is null or the request
	 * fails.
	 */
	public static String PostPush(String aUrl,Map<String,String> parameters) {
		String res = null;
		if (aUrl == null || parameters == null)
			return res;
			
		HttpClient httpclient = HttpJob.client();
		HttpPost httppost = new HttpPost(aUrl);
		try {
			String raw = "";
			// Counts entries so "&" goes between pairs but not after the last, e.g. {a=1, b=2}
			// becomes "a=1&b=2" in HashMap iteration order; values are not URL-encoded.
			int i = 1;
			for(Map.Entry<String , String> item : parameters.entrySet()){
				raw += item.getKey()+"="+item.getValue();
				if (parameters.entrySet().size() != i )
					raw+="&";
				i++;
			}
			
			// The encrypted text replaces the plain body; the headers below tell the server it is
			// base64 and what the inner content type is.
			raw = DataArticle.encrypt_push(raw);
			httppost.setEntity(new StringEntity(raw,HTTP.UTF_8));
			
			ThreadTransanction.BAssert.log("GCM "+raw);
			
			httppost.setHeader(HTTP.USER_AGENT, Utils.getUserAgent());
			httppost.setHeader("Content-Type", "application/octet-stream");
			httppost.setHeader("X-Rian-Encryption","rijndael-128; key=mfd-01;");
			httppost.setHeader("X-Rian-Content-Type","application/x-www-form-urlencoded");
			httppost.setHeader("Content-Encoding", "base64");
			httppost.setHeader("X-Rian-Application-Id", ReaderApplication.Self()
					.getPackageName());
			// HttpJob.StringResult turns the response into the returned string; an exception
			// leaves res null.
			res = httpclient.execute(httppost, new HttpJob.StringResult());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
}
