/*
 * Base listener whose success and error callbacks do nothing; it keeps a fixed tag and a URL given
 * at construction or set later.
 */
package ru.belrolia.reader4.relap.listener;

public class BaseRelapRequestListenerImpl implements RelapRequestListener {

    private String mUrl;
    private final String mTag;

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String errorMessage) {

    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public BaseRelapRequestListenerImpl(String tag) {
        mTag = tag;
    }

    public BaseRelapRequestListenerImpl(String tag, String url) {
        mTag = tag;
        mUrl = url;
    }
}
