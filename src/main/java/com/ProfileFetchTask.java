/*
 * Fetches a user profile over HTTP for the stored token and reports the outcome as a
 * DoProfileDownloaded event. doInBackground sends a GET to the profile endpoint. On status 200 it
 * parses the body with Gson into id, name, email and avatar URL. On any other status it parses the
 * error stream into an error message. Exactly one event is posted per run, even after an
 * exception, and null is returned.
 */
package com;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.ReaderApp;
import ru.belrolia.reader4.data.setting.PersonalOfficeDownloadProfile;
import ru.belrolia.reader4.data.setting.PersonalOfficeDownloadProfileError;
import ru.belrolia.reader4.data.setting.PersonalOfficeDownloadProfileErrors;
import ru.belrolia.reader4.data.setting.PersonalOfficeDownloadProfileResponse;
import ru.belrolia.reader4.event.settings.DoProfileDownloaded;
import ru.belrolia.reader4.util.network.WebUtil;

// Loads the profile for the given token and posts the result as an event
public class ProfileFetchTask extends BaseTask {
   public final String charset;
   public String token;

   public ProfileFetchTask(String inToken) {
      this.charset = "UTF-8";
      this.token = inToken;
   }

   /**
    * Untyped entry point that forwards to the Void varargs version, so params must be a Void[] or
    * null for the cast to succeed.
    */
   @Override
   public Object doInBackground(Object[] params) {
      return doInBackground((Void[]) params);
   }

   public Void doInBackground(Void... params) {
      // These defaults are what the event carries on failure or when the reply lacks a profile:
      // empty strings, code 0 and an empty error.
      String profileId = "";
      Integer responseCode = 0;
      StringBuilder urlParams = new StringBuilder(300);
      urlParams.append("?issuer=").append("rian").append("&token=").append(this.token);

      String strPhoto = "";
      String strName = "";
      String strEmail = "";
      boolean done = false;
      String error = "";
      HttpURLConnection client = null;

      try {
         String uploadURL = AuthChecker.getServerUrl(340) + "/profile" + urlParams;
         client = (HttpURLConnection)new URL(uploadURL).openConnection();
         client.setRequestMethod("GET");
         client.setRequestProperty("User-Agent", WebUtil.getCheckedUserAgentValue(ApiEngineHelper.getInstance().getUserAgent(ReaderApp.getInstance())));
         // Only 200 counts as success; any other status, such as 404, takes the error branch with
         // done left false.
         done = client.getResponseCode() == 200;
         if (done) {
            BufferedReader input = new BufferedReader(new InputStreamReader(client.getInputStream()));
            // Only the first line is read, so the JSON body must arrive on a single line.
            String strProfile = input.readLine();
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            PersonalOfficeDownloadProfileResponse profileResponse = gson.fromJson(strProfile, PersonalOfficeDownloadProfileResponse.class);
            PersonalOfficeDownloadProfile profile = profileResponse.getProfile();
            // A 200 reply without a profile still posts done=true, with empty fields.
            if (profile != null) {
               profileId = profile.getProfileId();
               strName = profile.getDisplayName();
               strEmail = profile.getEmail();
               strPhoto = profile.getAvatarUrl();
            }

            input.close();
         } else {
            BufferedReader input = new BufferedReader(new InputStreamReader(client.getErrorStream()));
            String strErrors = input.readLine();
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            PersonalOfficeDownloadProfileErrors profileErrors = gson.fromJson(strErrors, PersonalOfficeDownloadProfileErrors.class);
            // Only the first listed error is used, and responseCode is set only when that error is
            // non-null; otherwise it stays 0.
            if (profileErrors.getErrors() != null && profileErrors.getErrors().size() > 0) {
               PersonalOfficeDownloadProfileError profileError = profileErrors.getErrors().get(0);
               if (profileError != null) {
                  responseCode = client.getResponseCode();
                  // The detail text wins over the title, and if both are empty the error stays
                  // empty.
                  if (!profileError.getDetail().isEmpty()) {
                     error = profileError.getDetail();
                  } else if (!profileError.getTitle().isEmpty()) {
                     error = profileError.getTitle();
                  }
               }
            }

            input.close();
         }
      } catch (Exception e) {
         // Any failure while connecting, reading or parsing ends here, and the event is still
         // posted with done false.
         e.printStackTrace();
         done = false;
      } finally {
         // Disconnect runs on every path, including exceptions, before the event is posted.
         if (client != null) {
            client.disconnect();
         }
      }

      new DoProfileDownloaded(done, profileId, strName, strEmail, strPhoto, responseCode, error).post();
      return null;
   }
}
