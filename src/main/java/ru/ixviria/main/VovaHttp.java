/*
 * Sends a form as a URL-encoded POST and reads the answer as text, with the HttpJob timeout for
 * both connecting and reading.
 */
package ru.ixviria.main;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Form posts. */
public class VovaHttp {

	/** POSTs the values as a URL-encoded form; the answer as text, or null on failure. */
	public static String Post(String url, Map<String, String> values) {
		HttpURLConnection con = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : values.entrySet()) {
				// Pairs are joined with '&' in the map's iteration order, and a null value is sent
				// as an empty string. For example, {a=1, b=null} gives a=1&b=.
				if (body.length() > 0) body.append('&');
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(HttpJob.TIMEOUT);
			con.setReadTimeout(HttpJob.TIMEOUT);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = con.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			// Any final status outside 200..299 gives null rather than the body.
			if (con.getResponseCode() / 100 != 2) return null;
			return HttpJob.StringUtils.inputStreamToString(con.getInputStream());
		} catch (Exception e) {
			if (Vova.IsLoging()) e.printStackTrace();
			return null;
		} finally {
			// The connection is disconnected on every path, including the early null return.
			if (con != null) con.disconnect();
		}
	}
}
