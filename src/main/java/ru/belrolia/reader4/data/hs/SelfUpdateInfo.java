package ru.belrolia.reader4.data.hs;

import android.text.TextUtils;

/** The newest app version the backend offers: its number, name and download URL. */
public class SelfUpdateInfo {
    private int versionNumber;
    private String versionName;
    private String url;

    public int versionNumber() {
        return versionNumber;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }

    public boolean isValid() {
        return versionNumber > 0 && !TextUtils.isEmpty(url);
    }
}
