/*
 * Image-loading callback for a news feed item that holds a main image view, a placeholder drawable
 * and a shadow view. Started, failed and cancelled loads all fall back to the placeholder, while
 * completion runs no code in this listener.
 */
package ru.belrolia.reader5.listener.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class NewsFeedImageLoaderListener implements ImageLoadingListener {

    private final ImageView image;
    private final Drawable imagePlaceholderDrawable;
    private final ImageView imageViewShadow;

    public NewsFeedImageLoaderListener(ImageView mainImageView, Drawable placeholderDrawable, ImageView shadowView) {
        this.image = mainImageView;
        this.imagePlaceholderDrawable = placeholderDrawable;
        this.imageViewShadow = shadowView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        setPlaceholder();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        setPlaceholder();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {


    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        setPlaceholder();
    }

    /**
     * Applies the placeholder to the image view given to the constructor, not to the view argument
     * the loader passes in; with a null placeholder the image is left as it is.
     */
    private void setPlaceholder() {

        if (imagePlaceholderDrawable != null) {
           image.setImageDrawable(imagePlaceholderDrawable);
        }
    }
}
