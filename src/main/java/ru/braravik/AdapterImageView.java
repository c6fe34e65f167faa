/*
 * Shows the bitmap supplied by a WidgetAdapter and refreshes the image whenever that adapter
 * reports a data change. setAdapter moves the observer registration from the old adapter to the
 * new one and then redraws at once.
 */
package ru.braravik;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.il.ILAndroidImageView;

public class AdapterImageView extends ILAndroidImageView implements AdapterWidget<WidgetAdapter<Bitmap>> {

    private WidgetAdapter<Bitmap> mAdapter;

    public AdapterImageView(Context aContext) {
        super(aContext);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public AdapterImageView(Context aContext, AttributeSet aAttrs) {
        super(aContext, aAttrs);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void setAdapter(WidgetAdapter<Bitmap> aAdapter) {
        // Setting the same adapter again does nothing, so it is neither re-registered nor redrawn.
        if (mAdapter != aAdapter) {
            if (mAdapter != null) {
                // Detaches this view from the old adapter so later changes there no longer redraw
                // it.
                mAdapter.setDataSetObserver(null);
            }

            mAdapter = aAdapter;
            if (mAdapter != null) {
                mAdapter.setDataSetObserver(this);
            }
            // Redraws right away so the view shows the new adapter's current bitmap.
            handleDataChanged();
        }
    }

    @Override
    public WidgetAdapter<Bitmap> getAdapter() {
        return mAdapter;
    }

    @Override
    public void handleDataChanged() {
        // With no adapter, the bitmap already shown is left unchanged.
        if (mAdapter != null) {
            setImageBitmap(mAdapter.getData());
        }
    }
}
