/*
 * Shows a bitmap supplied by a data adapter and redraws it each time that adapter reports a
 * change. setAdapter detaches the view from the previous adapter's listener, registers it with the
 * new one, and pulls the current bitmap at once. After that, handleDataChanged pulls the bitmap
 * again on each change.
 */
package ru.belrolia.reader4.ui.quiz;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.AdapterBoundView;
import com.DataAdapter;

public class AdapterImageView extends AppCompatImageView implements AdapterBoundView<DataAdapter<Bitmap>> {
    public DataAdapter<Bitmap> adapter;

    public AdapterImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public AdapterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public AdapterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void handleDataChanged() {
        // The field is read into a local once, so the null check and the getData call use the same
        // reference.
        DataAdapter<Bitmap> a = adapter;
        if (a != null)
            setImageBitmap(a.getData());
    }

    @Override
    public void setAdapter(DataAdapter<Bitmap> adapter) {
        // Setting the same adapter again does nothing, so its listener is not cleared and
        // re-added.
        if(this.adapter == adapter)
            return;
        if(this.adapter != null)
            this.adapter.setListener(null);
        this.adapter = adapter;
        adapter.setListener(this);
        handleDataChanged();
    }

    @Override
    public DataAdapter<Bitmap> getAdapter() {
        return adapter;
    }
}
