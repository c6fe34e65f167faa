/*
 * Holds one attached media file: its local Uri and, once an upload succeeds, the name the server
 * stored it under. The upload state is worked out on each call from that name and from whether the
 * shared HTTP client still holds a call tagged with the Uri's string form. The item is also
 * Parcelable, and its fields are written and read back in the same order.
 */
package com.dordeza.reporter;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MediaItem implements Serializable, Parcelable {

    public Uri localUri;
    public String serverFileName;
    /**
     * Set when the user cancels an upload and cleared on retry; the adapter reads it to keep
     * showing the retry button.
     */
    boolean loadingCanceled;

    MediaState mediaState;

    public MediaItem(Uri url) {
        this.localUri = url;
    }

    public void setMediaStateCanceled(boolean cancelado) {
        loadingCanceled = cancelado;
    }

    public enum MediaState {
        Loading,
        Canceled,
        Done
    }

    public MediaState getMediaState() {

        MediaState mediaState;
        if (serverFileName != null)
            mediaState = MediaState.Done;
        else {

            // Upload requests are tagged with the Uri's string form, so this looks for that tag
            // among both queued and running calls.
            if (OkHttpUtils.isInProgress(YRRequestManager.instance.client(), localUri.toString()))
                mediaState = MediaState.Loading;
            else
                mediaState = MediaState.Canceled;
        }

        return mediaState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.loadingCanceled ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.localUri, flags);
        dest.writeString(this.serverFileName);
        // A null state is written as -1 and read back as null; other states are written as
        // ordinals, so the reading side depends on the enum keeping the same order.
        dest.writeInt(this.mediaState == null ? -1 : this.mediaState.ordinal());
    }

    protected MediaItem(Parcel in) {
        this.loadingCanceled = in.readByte() != 0;
        this.localUri = in.readParcelable(Uri.class.getClassLoader());
        this.serverFileName = in.readString();
        int tmpMediaState = in.readInt();
        this.mediaState = tmpMediaState == -1 ? null : MediaState.values()[tmpMediaState];
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel source) {
            return new MediaItem(source);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
