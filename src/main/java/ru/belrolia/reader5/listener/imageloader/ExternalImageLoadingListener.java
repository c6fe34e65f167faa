package ru.belrolia.reader5.listener.imageloader;

import android.graphics.Bitmap;
import android.view.View;

import ru.belrolia.shared.obsolete.CornerType;

/**
 * Listener for images of embedded media (the url and requested size are the caller's record). The
 * optional shadow view over the image shows only once the image is in place.
 */
public class ExternalImageLoadingListener extends ImageLoaderListenerBase {

    private final View shadowView;

    public ExternalImageLoadingListener(CornerType cornerType, String url, int imageSize, int width, int height) {
        this(cornerType, url, imageSize, width, height, null);
    }

    public ExternalImageLoadingListener(CornerType cornerType, String url, int imageSize, int width, int height,
                                        View shadowView) {
        super(cornerType, width, height);
        this.shadowView = shadowView;
        if (shadowView != null) {
            shadowView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        if (shadowView != null && loadedImage != null) {
            shadowView.setVisibility(View.VISIBLE);
        }
    }
}
