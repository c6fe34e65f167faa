/*
 * One enum instance owns a single OkHttp client that logs headers, and builds the app's upload
 * requests. Media files are posted one at a time as multipart forms, each tagged with its Uri
 * string so it can later be found or cancelled by tag. The report form carries each item's server
 * file name as returned by those uploads. Both endpoints come from a base URL setting when it is
 * set, and from the handshake's addresses otherwise. File name helpers and a reader that loads
 * content Uris into memory support this.
 */
package com.dordeza.reporter;

import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.dordeza.app.App;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.commons.io.IOUtils;

import ru.belrolia.framework.common.Handshake;

public enum YRRequestManager {

    instance;

    /**
     * One client shared by uploads, the report post and the progress checks made through
     * OkHttpUtils.
     */
    OkHttpClient okHttpClient;

    public OkHttpClient client() {
        return okHttpClient;
    }

    YRRequestManager() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // HEADERS level logs request and response lines and headers but not bodies, so file
        // contents stay out of the log.
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();
    }

    public void cancelCall(Request request) {

        // Cancels by the request's tag rather than by a Call, so every call with that tag is
        // cancelled; the cast expects the String tag set in uploadUrlRequest.
        OkHttpUtils.cancelCallWithTag(okHttpClient, (String) request.tag());
    }

    /**
     * Reads the whole content into memory and returns null when the stream cannot be opened or
     * read; uploadUrlRequest treats null as a failed upload.
     */
    static byte[] readBytes(Uri uri) {
        byte[] bs = null;
        InputStream in = null;
        try {
            in = App.getAppContext().getContentResolver().openInputStream(uri);
            bs = IOUtils.toByteArray(in);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(in);
        }

        return bs;
    }

    /** The setting (default SharedPreferences) that points the uploads at a server; when empty, the handshake's addresses. */
    public static final String KEY_UGC_BASE_URL = "ugc_base_url";

    /**
     * Read on each request, so a changed setting applies to the next upload; the value is joined
     * directly to "ugc/text" or "ugc/file", so it must end in a slash.
     */
    static String ugcBaseUrl() {
        return PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString(KEY_UGC_BASE_URL, "");
    }

    public interface SubscribeListener {
        void onSubscribed(Boolean success);
    }

    static final String[] okImageExtensions={
      "jpg","png","gif","jpeg"
    };

    /**
     * Matches by suffix on the lowercased name: "photo.JPEG" becomes "photo.jpeg" and ends with
     * "jpeg". Since no dot is required, "xjpg" matches too.
     */
    public static boolean isProper(String fileName, String extensions[]){
        for(String ext:extensions){
            if(fileName.toLowerCase().endsWith(ext)){
                return true;
            }
        }
        return false;
    }

    public static boolean isImage(String fileName){
        return isProper(fileName,okImageExtensions);
    }
    /**
     * Returns the lowercased text after the last dot, or null when there is no dot or the name
     * starts with it: "Img.PNG" gives "png" and ".png" gives null.
     */
    static String getFileExtension(String fileName){
        int ind=fileName.lastIndexOf(".");
        if(ind<=0)return null;
        return fileName.toLowerCase().substring(ind+1);
    }
    /**
     * Follows the same rule with the last slash: "/a/B.jpg" gives "b.jpg", while "B.jpg" and
     * "/B.jpg" give null.
     */
    static String getFileName(String fileName){
        int ind=fileName.lastIndexOf("/");
        if(ind<=0)return null;
        return fileName.toLowerCase().substring(ind+1);
    }

    /**
     * Queries the media store data column for the Uri and returns the first row's value; any
     * failure, such as an empty cursor, is printed and the empty string is returned.
     */
    public static String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        String res="";
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            CursorLoader loader = new CursorLoader(App.getAppContext(), contentUri, proj, null, null, null);
            cursor = loader.loadInBackground();
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            res= cursor.getString(column_index);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor!=null)cursor.close();
        }
        return res;
    }


    public boolean isInProgress() {
        return OkHttpUtils.isInProgress(okHttpClient);
    }

    public void sendReport(
            String reporterContact,
            String text,
            String edition,
            String installationId,
            List<MediaItem> mediaItems,
            Callback callback){

        // An empty setting selects the handshake's text endpoint; otherwise the base URL plus
        // "ugc/text" is used.
        String url = ugcBaseUrl().isEmpty() ? Handshake.Get().ugcText() : ugcBaseUrl() + "ugc/text";
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        multipartBodyBuilder.setType(MultipartBody.FORM);
        multipartBodyBuilder.addFormDataPart("contact",reporterContact);
        multipartBodyBuilder.addFormDataPart("text",text);
        multipartBodyBuilder.addFormDataPart("edition",edition);
        multipartBodyBuilder.addFormDataPart("installationId",installationId);
        // Each item's server file name goes into an indexed field, files[0], files[1] and so on,
        // in list order.
        for(int i=0;i<mediaItems.size();i++){
            multipartBodyBuilder.addFormDataPart("files["+i+"]",mediaItems.get(i).serverFileName);
        }
        Request request = new Request.Builder()
                .url(url)
                .post(multipartBodyBuilder.build())
                .build();

        Call call = okHttpClient.newCall(request);
        // Enqueued with no tag, so tag lookups never find this call; the callback runs on an
        // OkHttp thread.
        call.enqueue(callback);

    }



    public Request uploadUrlRequest(Uri mediaUrl, Callback callback)
    {
        String url = ugcBaseUrl().isEmpty() ? Handshake.Get().ugcFile() : ugcBaseUrl() + "ugc/file";

        String mimeType = ContentUtil.getMimeType(mediaUrl);

        final String fullName = mediaUrl.toString();
        String filename = fullName.substring(fullName.lastIndexOf("/")+1);
        String ext = mimeType.substring(mimeType.lastIndexOf("/")+1);

        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        multipartBodyBuilder.setType(MultipartBody.FORM);


        // videos are streamed from their file, other media are read into memory
        if (mimeType.contains("video")) {

            // The video is streamed from its file system path, which must resolve for the file
            // part to be built.
            String realPath = ContentUtil.getPath(mediaUrl);

            multipartBodyBuilder.addFormDataPart("file", filename + "." + ext,
                    RequestBody.create(MediaType.parse(mimeType), new File(realPath)));

        }  else {
            byte[] data = readBytes(mediaUrl);
            // An unreadable file is reported as a failed upload; no call is made.
            if (data == null) {
                callback.onFailure(null, new IOException("Cannot read " + mediaUrl));
                return null;
            }
            multipartBodyBuilder.addFormDataPart("file", filename + "."+ext,
                    RequestBody.create(MediaType.parse(mimeType), data));

        }

        Request request = new Request.Builder()
                .tag(fullName)
                .url(url)
                .post(multipartBodyBuilder.build())
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);

        // Returned so the caller can keep it per item and cancel it later.
        return request;
    }
}
