/*
 * Holds the metadata of one media item: its id and URLs, type, issuer, text fields, poster size,
 * hi-res settings and Etag, plus a duration and a podcast id. The constructors fix most fields,
 * and getters read them back. Only duration and podcast id have setters, and the two
 * average-colour fields are public. equals and hashCode cover the same set of private fields, so a
 * new field has to be added to both, or equal objects could hash differently.
 */
package ru.belrolia.riadata.core.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * Class holds all media metadata
 */
public class Media implements Serializable {

    /**
     * The two colour fields are left out of equals and hashCode, so two items that differ only in
     * colour compare equal and hash alike.
     */
    public String mAverageColor;
    public String mPosterAverageColor;

    private String mId;
    private String mSourceUrl;
    private String mDownloadUrl;
    private int mType;
    private String mIssuer;
    private String mTitle;

    /**
     * Продолжительность
     */
    private long duration;
    /**
     * Id подкаста
     */
    private String podcastId;


    private String mDescription;
    private String mCopyright;
    private String mPosterUrl;
    /**
     * No constructor or setter here assigns the crop area, the bottom-crop flag or any hi-res
     * field, so they hold null, 0 or false unless set by other means.
     */
    private String mCropArea;
    private int mPosterWidth;
    private int mPosterHeight;
    private boolean mPosterIsBottomCropped;

    private int mHiresWidth;
    private int mHiresHeight;
    private boolean mIsUseHires;
    private boolean mIsKeepingAspect;
    private String mHiresMimeType;

    private String mEtag;

    /**
     * Leaves every field at its default, so duration is 0 and MediaWrapperKt.isOnAir reports true
     * for such an item.
     */
    public Media() {
    }

    /**
     * Parameters run issuer before sourceUrl, unlike the field order, so callers must pass the
     * issuer second; each argument is copied straight into its field.
     */
    public Media(String id, String issuer, String sourceUrl, String downloadUrl, int type,
                 String title, String description, String copyright, String posterUrl,
                 int posterWidth, int posterHeight, String Etag) {
        mId = id;
        mSourceUrl = sourceUrl;
        mDownloadUrl = downloadUrl;
        mType = type;
        mIssuer = issuer;
        mTitle = title;
        mDescription = description;
        mCopyright = copyright;
        mPosterUrl = posterUrl;
        mPosterWidth = posterWidth;
        mPosterHeight = posterHeight;
        mEtag = Etag;
    }

    public Media(String id, int posterWidth, int posterHeight) {
        mId = id;
        mSourceUrl = id;
        mDownloadUrl = id;
        mPosterWidth = posterWidth;
        mPosterHeight = posterHeight;
        mIssuer = "";
        mType = 40;
    }

    public String getCopyright() {
        return mCopyright;
    }

    public String getCropArea() {
        return mCropArea;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getEtag() {
        return mEtag;
    }

    public int getHiresHeight() {
        return mHiresHeight;
    }

    public String getHiresMimeType() {
        return mHiresMimeType;
    }

    public int getHiresWidth() {
        return mHiresWidth;
    }

    public String getId() {
        return mId;
    }

    public String getIssuer() {
        return mIssuer;
    }

    public int getPosterHeight() {
        return mPosterHeight;
    }

    public String getPosterUrl() {
        return mPosterUrl;
    }

    public int getPosterWidth() {
        return mPosterWidth;
    }

    public String getSourceUrl() {
        return mSourceUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getType() {
        return mType;
    }

    public boolean isKeepingAspect() {
        return mIsKeepingAspect;
    }

    public boolean isPosterBottomCropped() {
        return mPosterIsBottomCropped;
    }

    public boolean isUseHires() {
        return mIsUseHires;
    }

    public long getDuration() {
        return duration;
    }

    public String getPodcastId() {
        return podcastId;
    }

    /**
     * A duration of exactly 0 makes isOnAir true; any other value, including a negative one, makes
     * it false.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPodcastId(String podcastId) {
        this.podcastId = podcastId;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the primitives; the list matches the fields compared in equals, which
        // keeps equal items hashing alike.
        return Objects.hash(mId, mSourceUrl, mDownloadUrl, mType,
            mIssuer, mTitle, mDescription, mCopyright, mPosterUrl,
            mPosterWidth, mPosterHeight, mPosterIsBottomCropped,
            mHiresWidth, mHiresHeight, mHiresMimeType, mIsUseHires,
            mIsKeepingAspect, mCropArea, mEtag, podcastId, duration);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // The getClass test makes an instance of any subclass unequal to a plain Media, even when
        // every field matches.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Media media = (Media) o;
        // Primitives are compared first with ==, then references with Objects.equals, which treats
        // two nulls as equal.
        return mType == media.mType
            && mPosterWidth == media.mPosterWidth
            && mPosterHeight == media.mPosterHeight
            && mPosterIsBottomCropped == media.mPosterIsBottomCropped
            && mHiresWidth == media.mHiresWidth
            && mHiresHeight == media.mHiresHeight
            && mIsUseHires == media.mIsUseHires
            && mIsKeepingAspect == media.mIsKeepingAspect
            && duration == media.duration
            && Objects.equals(mId, media.mId)
            && Objects.equals(mSourceUrl, media.mSourceUrl)
            && Objects.equals(mDownloadUrl, media.mDownloadUrl)
            && Objects.equals(mIssuer, media.mIssuer)
            && Objects.equals(mTitle, media.mTitle)
            && Objects.equals(mDescription, media.mDescription)
            && Objects.equals(mCopyright, media.mCopyright)
            && Objects.equals(mPosterUrl, media.mPosterUrl)
            && Objects.equals(mHiresMimeType, media.mHiresMimeType)
            && Objects.equals(mCropArea, media.mCropArea)
            && Objects.equals(mEtag, media.mEtag)
            && Objects.equals(podcastId, media.podcastId);
    }
}
