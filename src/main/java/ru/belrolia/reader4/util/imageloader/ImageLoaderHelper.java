/*
 * Builds a fixed set of Universal Image Loader display options once and hands them out from a
 * lazily created singleton. The private constructor first sets up the global ImageLoader with the
 * default configuration from the application context, and only then builds the options. Each
 * option set starts from base() and adds its own scale type or displayer. The cached options are
 * shared by all callers, while the two inject-image methods build fresh options on every call.
 */
package ru.belrolia.reader4.util.imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import ru.belrolia.reader4.ReaderApp;

/**
 * The display options the screens pass to Universal Image Loader. The first use also sets the
 * loader up for the app, so every caller finds it ready.
 */
public final class ImageLoaderHelper {

    private static ImageLoaderHelper sInstance;

    private final DisplayImageOptions configArticleImage;
    private final DisplayImageOptions configFullImage;
    private final DisplayImageOptions configItemListArticleImage;
    private final DisplayImageOptions configQuizImage;
    private final DisplayImageOptions configSocialImage;
    private final DisplayImageOptions roundedAvatarImage;
    private final DisplayImageOptions squareAvatarImage;

    /**
     * synchronized so that two threads hitting the first use at once cannot both construct the
     * helper and run the loader setup twice.
     */
    public static synchronized ImageLoaderHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ImageLoaderHelper();
        }
        return sInstance;
    }

    private ImageLoaderHelper() {
        // The isInited check leaves any configuration that is already in place untouched and
        // applies the default one only when none exists.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(ReaderApp.getAppContext()));
        }
        // Article images fade in over 200 ms once they are loaded.
        configArticleImage = base().displayer(new FadeInBitmapDisplayer(200)).build();
        // NONE_SAFE keeps the full image at its own size, downscaling only when the image is too
        // large to display.
        configFullImage = base().imageScaleType(ImageScaleType.NONE_SAFE).build();
        configItemListArticleImage = base().build();
        // EXACTLY decodes the image scaled down to the target view's size.
        configQuizImage = base().imageScaleType(ImageScaleType.EXACTLY).build();
        configSocialImage = base().displayer(new RoundedBitmapDisplayer(8)).build();
        // A radius of 1000 px is more than half the side of any square avatar up to 2000 px, so
        // such an avatar is drawn as a circle.
        roundedAvatarImage = base().displayer(new RoundedBitmapDisplayer(1000)).build();
        squareAvatarImage = base().imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * Shared by every option set: memory and disk caching, EXIF orientation, and RGB_565, which
     * uses 2 bytes per pixel and has no alpha, half the memory of ARGB_8888.
     */
    private static DisplayImageOptions.Builder base() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    public DisplayImageOptions getConfigArticleImage() {
        return configArticleImage;
    }

    public DisplayImageOptions getConfigFullImage() {
        return configFullImage;
    }

    public DisplayImageOptions getConfigItemListArticleImage() {
        return configItemListArticleImage;
    }

    public DisplayImageOptions getConfigQuizImage() {
        return configQuizImage;
    }

    public DisplayImageOptions getConfigSocialImage() {
        return configSocialImage;
    }

    public DisplayImageOptions getRoundedAvatarImage() {
        return roundedAvatarImage;
    }

    public DisplayImageOptions getSquareAvatarImage() {
        return squareAvatarImage;
    }

    /** Embedded media: a portrait image is scaled to fit whole, a landscape one fills the width. */
    public DisplayImageOptions getConfigInjectImage(boolean portrait) {
        // Not cached: each call builds a new options object from base().
        return base().imageScaleType(portrait ? ImageScaleType.IN_SAMPLE_INT : ImageScaleType.EXACTLY).build();
    }

    /**
     * Same scale choice as getConfigInjectImage, plus the 8 px rounded corners used for social
     * images.
     */
    public DisplayImageOptions configInjectImageRounded(boolean portrait) {
        return base().imageScaleType(portrait ? ImageScaleType.IN_SAMPLE_INT : ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(8)).build();
    }
}
