/*
 * Background task that logs in by posting the email and password as a URL-encoded form to the
 * auth/email path under AuthChecker's server URL, without following redirects. On status 200 the
 * first response line is parsed as JSON and its token is stored in LoginTokenStore. Otherwise the
 * first line of the error stream yields the first error's title and code. The run ends by posting
 * a DoLoginSent event with the outcome.
 */
package com;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.ReaderApp;
import ru.belrolia.reader4.data.setting.PersonalOfficeLoginError;
import ru.belrolia.reader4.data.setting.PersonalOfficeLoginErrors;
import ru.belrolia.reader4.data.setting.PersonalOfficeLoginResponse;
import ru.belrolia.reader4.event.settings.DoLoginSent;
import ru.belrolia.reader4.util.network.WebUtil;

public class PersonalOfficeLoginTask extends BackgroundTask<Void, Void, Void> {
    public final String charset = "UTF-8";
    public String email;
    public String password;

    public PersonalOfficeLoginTask(String email, String password) {
        this.email = email;
        this.password = password;
    }

    // Form values are URL-encoded so that '&', '=' or '+' in them reach the server intact.
    private static String encode(String value) {
        try {
            // String.valueOf turns a null value into the text "null" before encoding; for example,
            // "a&b" becomes "a%26b".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this raw fallback is not
            // expected to run.
            return String.valueOf(value);
        }
    }

    public Void doInBackground(Void... params) {
        // The issuer value is fixed; only the email and password vary.
        String query = new StringBuilder(300)
                .append("issuer=").append("rian")
                .append("&email=").append(encode(this.email))
                .append("&password=").append(encode(this.password))
                .toString();

        String errorMsg = "";
        String errorCode = "";

        // Stays false if the request fails before a response code arrives.
        boolean success = false;
        try {
            // Content-Length is taken from the same bytes that are written, so the header matches
            // the body.
            byte[] bytes = query.getBytes(Charset.forName("UTF-8"));
            int contentLength = bytes.length;

            HttpURLConnection connection = (HttpURLConnection) new URL(AuthChecker.getServerUrl(340) + "/auth/email").openConnection();
            connection.setDoOutput(true);
            // Redirects are not followed, so a redirect status is not 200 and takes the error
            // branch.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("User-Agent", WebUtil.getCheckedUserAgentValue(ApiEngineHelper.getInstance().getUserAgent(ReaderApp.getAppContext())));
            connection.setRequestProperty("Content-Length", Integer.toString(contentLength));
            connection.setUseCaches(false);
            OutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.write(bytes);
            wr.close();

            int statusCode = connection.getResponseCode();
            // Only exactly 200 counts as success; other 2xx codes take the error branch too.
            success = statusCode == 200;

            if (!success) {
                // Only the first line of the error body is parsed as JSON.
                BufferedReader error = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                try {
                    String errorContent = error.readLine();
                    Gson errorGson = new GsonBuilder().create();
                    PersonalOfficeLoginErrors loginError = errorGson.fromJson(errorContent, PersonalOfficeLoginErrors.class);

                    // The message and code come from the first listed error only; with no errors
                    // both stay empty.
                    if (loginError.getErrors() != null && loginError.getErrors().size() > 0) {
                        PersonalOfficeLoginError first = loginError.getErrors().get(0);
                        if (first != null) {
                            errorMsg = first.getTitle().isEmpty() ? "" : first.getTitle();
                            errorCode = first.getCode().isEmpty() ? "" : first.getCode();
                        }
                    }
                } finally {
                    // Closes the reader and disconnects even when parsing throws.
                    error.close();
                    connection.disconnect();
                }
            } else {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String content = bufferedReader.readLine();

                Gson gson = new GsonBuilder().create();
                PersonalOfficeLoginResponse loginResponse = gson.fromJson(content, PersonalOfficeLoginResponse.class);
                // The token is stored before the event below is posted.
                LoginTokenStore.setLoginToken(loginResponse.getToken());
                bufferedReader.close();
            }
        } catch (Exception e) {
            // Any exception, including one from a 200 body that fails to parse, reports failure;
            // the error strings keep whatever was set before it.
            success = false;
            e.printStackTrace();
        }

        // Reached whether the request succeeded or failed, so each run posts one event.
        new DoLoginSent(success, false, errorCode, errorMsg).post();
        return null;
    }
}
