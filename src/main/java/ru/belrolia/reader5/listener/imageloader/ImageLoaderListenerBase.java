/*
 * Image-loading callback for Universal Image Loader that keeps a corner type and a target width
 * and height given at construction. Started, failed and cancelled loads each call setPlaceHolder
 * with the view the loader passes in, while a completed load runs no code here.
 */
package ru.belrolia.reader5.listener.imageloader;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import ru.belrolia.shared.obsolete.CornerType;

public class ImageLoaderListenerBase implements ImageLoadingListener {
    private final CornerType cornerType;
    private final int iWidth;
    private final int iHeight;

    public ImageLoaderListenerBase(CornerType cornerType, int width, int height) {
        this.cornerType = cornerType;
        iWidth = width;
        iHeight = height;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        setPlaceHolder(view);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        setPlaceHolder(view);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        setPlaceHolder(view);
    }

    /**
     * Final, so subclasses keep the same placeholder step for all three non-success callbacks.
     */
    public final void setPlaceHolder(View view) {
    }
}
