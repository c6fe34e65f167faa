package ru.braravik;

/** Holds one piece of data for an AdapterWidget and tells the widget when the data changes. */
public class WidgetAdapter<T> {
    private T mData;
    private AdapterWidget<?> mObserver;

    public WidgetAdapter() {
    }

    public WidgetAdapter(T aData) {
        mData = aData;
    }

    public void setDataSetObserver(AdapterWidget<?> aObserver) {
        mObserver = aObserver;
    }

    public T getData() {
        return mData;
    }

    public void setData(T aData) {
        mData = aData;
        if (mObserver != null) mObserver.handleDataChanged();
    }
}
