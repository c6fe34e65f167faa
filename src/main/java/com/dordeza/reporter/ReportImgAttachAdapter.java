/*
 * Shows attached media as square thumbnails with rounded corners and drives each item's upload
 * from the bind step. Binding an item that has no server name starts its upload, unless a call for
 * its Uri is already in the client or the user cancelled it. uploadMedia records the request in
 * uploadRequests. Its callbacks write the server name into the item and then update the row on the
 * UI thread, but only if the row still shows that item. The cancel and retry buttons go through
 * initCancelLoadingButton and uploadMedia, and removal is handed to the listener passed in.
 */
package com.dordeza.reporter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.dordeza.adapter.BaseRefreshingAdapter;
import com.dordeza.sputnik.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropSquareTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportImgAttachAdapter extends BaseRefreshingAdapter {

    /**
     * Holds a row's views; binding toggles their visibility to show one of three states:
     * uploading, cancelled or failed, or done.
     */
    public class TripPhotoViewHolder extends RecyclerView.ViewHolder {

        public final ProgressBar progressBar;
        public final ImageView tripPhoto;
        public final ImageView removePhoto;
        public final ImageView cancelLoading;
        public final ImageView repeatLoading;

        public TripPhotoViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            repeatLoading = (ImageView) itemView.findViewById(R.id.repeat_loading_photo);
            tripPhoto = (ImageView) itemView.findViewById(R.id.trip_photo);
            removePhoto = (ImageView) itemView.findViewById(R.id.remove_photo);
            cancelLoading = (ImageView) itemView.findViewById(R.id.cancel_loading_photo);
        }
    }

    /**
     * Backing list for the data rows; updateEntries replaces it with the caller's list rather than
     * copying it.
     */
    List<MediaItem> mediaItems = new ArrayList<MediaItem>();

    int attachWidth;
    int attachHeight;
    /**
     * Rounds all corners by the configured radius with no margin; it is built once and reused for
     * every thumbnail.
     */
    RoundedCornersTransformation glideSquareTransform;

    /**
     * Receives the row's itemView, whose tag under R.id.trip_photo holds the MediaItem, so the
     * listener can tell which item to remove.
     */
    View.OnClickListener onRemoveClickListener;

    /**
     * Keyed by object identity, not equals, so each MediaItem instance maps to the last request
     * started for it.
     */
    Map<MediaItem, Request> uploadRequests = new IdentityHashMap<MediaItem, Request>();

    public ReportImgAttachAdapter(Context context, View.OnClickListener onRemoveClickListener) {
        super(context);

        if (mediaItems != null)
            this.mediaItems.addAll(mediaItems);

        // Corner radius in pixels from a dimension resource; width and height both read the same
        // size, so thumbnails are square.
        final int _20px = (int) context.getResources().getDimension(R.dimen.report_attached_image_corner_round);

        attachWidth = (int) context.getResources().getDimension(R.dimen.report_attached_image_size);
        attachHeight = (int) context.getResources().getDimension(R.dimen.report_attached_image_size);
        glideSquareTransform = new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), _20px, 0);

        this.onRemoveClickListener = onRemoveClickListener;
    }

    /**
     * Appending causes a full rebind, and binding a new item that has no server name starts its
     * upload.
     */
    public void addPhoto(MediaItem photoFilename) {

        mediaItems.add(photoFilename);
        this.notifyDataSetChanged();
    }

    /**
     * Only the removed row and the rows after it are re-laid out, or the whole list when the empty
     * view takes the last row's place. idx must be within the list, or remove throws.
     */
    public MediaItem removePhoto(int idx) {

        MediaItem photoFilename = this.mediaItems.remove(idx);
        if (this.mediaItems.isEmpty()) this.notifyDataSetChanged();
        else this.notifyItemRemoved(idx);

        return photoFilename;
   }

   /**
    * Returns the item at idx and throws when idx is outside the list.
    */
   public MediaItem getBikePlaceByPos(int idx) {

        return mediaItems.get(idx);
   }

    /**
     * A null list is ignored and the current items are kept.
     */
    public void updateEntries(List<MediaItem> newPhotos) {

        if (newPhotos != null) {
            this.mediaItems = newPhotos;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Every row gets the same type: 2 while the base adapter flags the list as empty,
        // otherwise 1, which is the only type the bind code handles.
        return mListIsEmpty?2:1;
    }

    @Override
    protected String emptyListText() {

        // Text shown in the empty view in place of the rows.
        return context.getString(R.string.ugc_add_media);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_trip_attach_img, parent, false);

        RecyclerView.ViewHolder vh = new TripPhotoViewHolder(view);
        return vh;
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {
            case 1:

                final MediaItem mediaItem = mediaItems.get(position);
                final Uri localUri = mediaItem.localUri;

                final TripPhotoViewHolder photoViewHolder = ((TripPhotoViewHolder) holder);
                // Tags the row with the item it now shows, so upload callbacks can tell when a
                // recycled row has moved on to a different item and skip it.
                photoViewHolder.itemView.setTag(R.id.trip_photo, mediaItem);

                // Loads the local Uri scaled to the attachment size and center-cropped, then crops
                // it square and rounds its corners.
                Glide.with(context)
                        .load(localUri)
                        .override(attachWidth, attachHeight)
                        .centerCrop()
                        .bitmapTransform(new CropSquareTransformation(Glide.get(context).getBitmapPool()),
                                glideSquareTransform)
                        .into(photoViewHolder.tripPhoto);

                // Non-null when this bind starts a new upload or finds this item's running
                // request; the cancel button is then wired to that request.
                Request finalRequest = null;
                if (TextUtils.isEmpty(mediaItem.serverFileName)) {

                    // An item without a server name starts uploading on bind unless a call tagged
                    // with its Uri is already queued or running, so rebinding does not upload
                    // twice, or the user canceled its upload, which waits for retry or removal.
                    if (mediaItem.getMediaState() == MediaItem.MediaState.Loading) {
                        // Shows the uploading state for a call that is already in the client, for
                        // example after scrolling back to a row whose upload is still running.
                        photoViewHolder.repeatLoading.setVisibility(View.GONE);
                        photoViewHolder.cancelLoading.setVisibility(View.VISIBLE);
                        photoViewHolder.removePhoto.setVisibility(View.GONE);
                        photoViewHolder.progressBar.setVisibility(View.VISIBLE);
                        // Clears any cancel listener left on this recycled row by a previous item
                        // before the found request is wired below.
                        photoViewHolder.cancelLoading.setOnClickListener(null);
                        // Null when no request was recorded for this exact instance, for example a
                        // call started for another MediaItem with the same Uri; the cancel button
                        // then stays without a handler.
                        finalRequest = uploadRequests.get(mediaItem);
                    } else if (mediaItem.loadingCanceled) {
                        photoViewHolder.repeatLoading.setVisibility(View.VISIBLE);
                        photoViewHolder.cancelLoading.setVisibility(View.GONE);
                        photoViewHolder.removePhoto.setVisibility(View.VISIBLE);
                        photoViewHolder.progressBar.setVisibility(View.GONE);
                    } else {
                        // Returns null when the image bytes cannot be read; onFailure has then
                        // already switched this row to retry and remove, and no cancel handler is
                        // wired.
                        finalRequest = uploadMedia(localUri, photoViewHolder, mediaItem);
                    }

                    // Set on every bind so that the recycled row's button acts on the item bound
                    // now; retry clears the cancelled flag, starts a new upload and points cancel
                    // at the new request.
                    photoViewHolder.repeatLoading.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            photoViewHolder.repeatLoading.setVisibility(View.GONE);
                            photoViewHolder.cancelLoading.setVisibility(View.VISIBLE);
                            mediaItem.setMediaStateCanceled(false);
                            Request request = uploadMedia(localUri, photoViewHolder, mediaItem);
                            initCancelLoadingButton(photoViewHolder, request, mediaItem);
                        }
                    });

                    if (finalRequest != null) {
                        initCancelLoadingButton(photoViewHolder, finalRequest, mediaItem);
                    }

                } else {
                    // An item with a server name is done, so only the remove button is shown.
                    photoViewHolder.removePhoto.setVisibility(View.VISIBLE);
                    photoViewHolder.cancelLoading.setVisibility(View.GONE);
                    photoViewHolder.progressBar.setVisibility(View.GONE);
                    photoViewHolder.repeatLoading.setVisibility(View.GONE);
                }

                // Captures this row's view so the remove listener gets the view tagged with the
                // item bound here.
                final View itemViewClicked = holder.itemView;
                photoViewHolder.removePhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onRemoveClickListener.onClick(itemViewClicked);

                    }
                });
                break;
        }

    }

    /**
     * On click, cancels by the request's tag, hides the progress bar, shows retry and marks the
     * item cancelled, so later binds keep it in the cancelled state instead of uploading again.
     */
    private void initCancelLoadingButton(TripPhotoViewHolder photoViewHolder, Request finalRequest, MediaItem mediaItem) {

        photoViewHolder.cancelLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                photoViewHolder.progressBar.setVisibility(View.GONE);
                photoViewHolder.cancelLoading.setVisibility(View.GONE);
                photoViewHolder.repeatLoading.setVisibility(View.VISIBLE);
                YRRequestManager.instance.cancelCall(finalRequest);
                mediaItem.setMediaStateCanceled(true);
            }
        });
    }

    /**
     * Switches the row to the uploading state, then enqueues the upload and remembers its request
     * for this item.
     */
    private Request uploadMedia(Uri localUri, final TripPhotoViewHolder photoViewHolder, final MediaItem mediaItem) {

        photoViewHolder.repeatLoading.setVisibility(View.GONE);
        photoViewHolder.removePhoto.setVisibility(View.GONE);
        photoViewHolder.cancelLoading.setVisibility(View.VISIBLE);
        photoViewHolder.progressBar.setVisibility(View.VISIBLE);

        // Treats the row's context as an Activity; the callbacks use it to post view changes and
        // to skip them once the activity is finishing.
        final Activity activity = (Activity) photoViewHolder.itemView.getContext();

        Request request = YRRequestManager.instance.uploadUrlRequest(localUri, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // The callback runs on an OkHttp thread, so view changes are posted to the UI
                // thread.
                if (!activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // While the upload ran, the row may have been recycled for another
                            // item; in that case the row is left alone.
                            if (photoViewHolder.itemView.getTag(R.id.trip_photo) != mediaItem) return;
                            photoViewHolder.cancelLoading.setVisibility(View.GONE);
                            photoViewHolder.progressBar.setVisibility(View.GONE);
                            photoViewHolder.removePhoto.setVisibility(View.VISIBLE);
                            photoViewHolder.repeatLoading.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // the server answers with the name under which the uploaded file was stored
                if (response != null && response.isSuccessful()) {

                    // Reads the whole body, which also closes it; if parsing fails or the
                    // "filename" field is missing, the server name stays null and the row offers
                    // retry.
                    final String jsonData = response.body().string();

                    JSONObject jObject = null;
                    try {
                        jObject = new JSONObject(jsonData);
                        mediaItem.serverFileName = jObject.getString("filename");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response != null) {
                    // An unsuccessful response is closed without reading, and the item gets no
                    // server name.
                    response.close();
                }

                if (!activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (photoViewHolder.itemView.getTag(R.id.trip_photo) != mediaItem) return;
                            photoViewHolder.removePhoto.setVisibility(View.VISIBLE);
                            photoViewHolder.cancelLoading.setVisibility(View.GONE);
                            photoViewHolder.progressBar.setVisibility(View.GONE);
                            // Retry is shown only when no server name was obtained, for example
                            // after a non-2xx reply or a body without "filename".
                            photoViewHolder.repeatLoading.setVisibility(
                                    TextUtils.isEmpty(mediaItem.serverFileName) ? View.VISIBLE : View.GONE);
                        }
                    });
                }
            }
        });

        // Replaces any earlier request stored for this same item, so a later bind finds the newest
        // one.
        uploadRequests.put(mediaItem, request);
        return request;
    }

    @Override
    public List getItemsList() {

        // Returns the live list, not a copy; changes made through it skip the notify calls.
        return mediaItems;
    }

}
