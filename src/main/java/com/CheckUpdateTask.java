package com;

import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader4.data.BackgroundTask;
import ru.belrolia.reader4.data.hs.SelfUpdateInfo;

/** Asks the backend for the newest app version; AuthChecker.getSelfUpdateInfo() then gives it. */
public class CheckUpdateTask extends BackgroundTask<SelfUpdateInfo> {
    @Override
    protected SelfUpdateInfo doInBackground(Object... params) {
        ApiClient.Result result = ApiClient.get("update");
        SelfUpdateInfo info = result.isOk() ? result.as(SelfUpdateInfo.class) : null;
        if (info != null) {
            AuthChecker.setSelfUpdateInfo(info);
        }
        return info;
    }
}
