/*
 * Plays a video whose URI comes from the launching intent, pausing any `Player` playback first.
 * `onCreate` rewrites a `type=3g?` query parameter to `idtype=4`. In the IDLE state `onResume`
 * schedules `downloadMedia`, which shows an indeterminate progress dialog and starts streaming
 * through `startPlayer`. If streaming reports an error, the error listener installs a fresh
 * controller, copies the URI to a temp file through `ThreadTransanction` and plays the local copy.
 * `mState` and `mCurrentPos` carry the playback position across pause and resume. `mCancelled` and
 * `mFile` are shared with the download code so that cancelling the dialog or destroying the
 * activity stops the copy and deletes the file.
 */
package com.dordeza.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.dordeza.common.Player;
import com.dordeza.sputnik.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

import ru.ixviria.main.API8;
import ru.ixviria.main.ReaderApplication;
import ru.ixviria.main.ThreadTransanction;
import ru.ixviria.main.Utils;
import ru.ixviria.main.Vova;
import ru.ixviria.main.VovaActivity;

public class ActivityVideoView extends VovaActivity {

    private static final int PROGRESS_DIALOG_ID = 0;
    private static final int CANCEL_DIALOG_ID = 1;
    /**
     * File name used by `videoFile` both under the external directory and in app-private storage.
     */
    public static final String VIDEO_FILE_PATH = "__rian_novosti_temp_video_file.avi";
    /**
     * Computed once at class load; `videoFile` returns this location whenever external storage is
     * mounted.
     */
    public static final File EXTERNAL_STORAGE_VIDEO_FILE = new File(Vova.DB_EXTERNAL_PATH(), VIDEO_FILE_PATH);

    private VideoView mVideoView;
    private MediaController mMediaController;
    File temp_file;
    private String mUri;
    private String mUri2;

    static String LOW = "15";
    static String MED = "4";
    static String HIGH = "14";

    /**
     * IDLE makes `onResume` start playback, DOWNLOADING makes it wait, and PAUSED or PLAYING make
     * it seek back to `mCurrentPos`.
     */
    private enum State {IDLE, DOWNLOADING, PLAYING, PAUSED}
    ;
    private State mState;
    /**
     * Playback position in milliseconds, saved in `onPause`; -1 means nothing is saved yet, so
     * `onResume` does not seek.
     */
    private int mCurrentPos;

    /**
     * Written by `getDataSource` during the copy and read by `cancelDownloadPurgeVideoFile` to
     * delete a partial file, hence volatile.
     */
    volatile File mFile = null;

    /**
     * Polled by `getDataSource` before each read; nothing in this class resets it, so once set
     * every later copy returns null.
     */
    private volatile boolean mCancelled = false;

    /**
     * When true, the matching error extra triggers one retry with `mUri2`; it is cleared before
     * that retry, so the retry can happen at most once.
     */
    boolean is_low = false;

    /**
     * Stops playback and swaps in an error listener that just returns true, so errors raised after
     * stopping are consumed instead of reaching the fallback listener set in `startPlayer`.
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            try {
                mVideoView.stopPlayback();
                mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {

                        return true;
                    }
                });
            } catch (Exception e) {
            }
            // Outside the try, so the activity finishes even when stopping playback throws.
            finish();
        }
    };

    public ActivityVideoView() {
        // Starting in IDLE is what makes the first `onResume` begin playback.
        mState = State.IDLE;
        mCurrentPos = -1;
    }

    /**
     * Group 1 is everything before the last `?` or `&` that precedes `type=3g` plus h, l or m,
     * group 2 is that separator and group 3 is the rest. For example, `v?a=1&type=3gl&b=2` becomes
     * `v?a=1&idtype=4&b=2`.
     */
    private static final Pattern VIDEO_URL_TYPE_REGEX = Pattern.compile("^(.*)([\\?&])type=3g[hlm](.*)$");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Player.IsPlaying()) {
            Player.Pause();
        }

        setContentView(R.layout.activity_video);

        // The launching intent must carry a data URI; this call is outside the try, so a missing
        // one throws from `onCreate`.
        mUri = getIntent().getData().toString();

        // Force Med type of video
        String urlValue = mUri;
        StringBuilder typeReplace = new StringBuilder();
        try {
            typeReplace.append("$1$2idtype=4");
            typeReplace.append("$3");
            Matcher m = VIDEO_URL_TYPE_REGEX.matcher(urlValue);
            // If the pattern does not match, `replaceFirst` returns the URI unchanged.
            mUri = m.replaceFirst(typeReplace.toString());
            ThreadTransanction.BAssert.log(mUri);
            mVideoView = (VideoView) findViewById(R.id.video_view);
            // On API 14 and up, the navigation bar is hidden. The getter reads `mMediaController`
            // at call time, so it sees the controllers that `startPlayer` replaces later.
            if (Utils.getOsVersion() >= 14) {
                API8.setHideNav(getWindow().getDecorView());
                API8.setShowNavHandler(
                        getWindow().getDecorView(),
                        new API8.IMediaControllerGetter() {

                            @Override
                            public MediaController Get() {
                                return mMediaController;
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (mState == State.IDLE) {
                Handler handler = new Handler();
                // `postAtTime` takes an absolute uptime, and 100 ms of uptime has already passed,
                // so `downloadMedia` runs on the next pass of the main looper, after `onResume`
                // returns.
                handler.postAtTime(new Runnable() {

                    @Override
                    public void run() {
                        downloadMedia();
                    }
                }, 100);
            } else if (mState == State.DOWNLOADING) {
                // Just wait ...
            } else if (mState == State.PAUSED) {
                // Seeks back but does not call `start`, so a video that was paused stays paused at
                // its old position.
                if (mCurrentPos != -1) {
                    mState = State.PLAYING;
                    mVideoView.seekTo(mCurrentPos);
                }
            } else if (mState == State.PLAYING) {
                // Playback was running when the activity paused, so it resumes from the saved
                // position.
                if (mCurrentPos != -1) {
                    mVideoView.seekTo(mCurrentPos);
                    mVideoView.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onPause() {
        super.onPause();

        try {
            // When the view has stopped although the state says PLAYING, the state is marked
            // PAUSED so `onResume` will not restart it. Otherwise playback is paused and the state
            // is left as it is, so `onResume` restarts it.
            if (!mVideoView.isPlaying() && mState == State.PLAYING) {
                mState = State.PAUSED;
            } else {
                mVideoView.pause();
            }
            // Recorded on both branches, so either resume path seeks to where the user left off.
            mCurrentPos = mVideoView.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            mMediaController = null;
            // Flags the copy to stop and deletes any temp file before the activity is torn down.
            cancelDownloadPurgeVideoFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    // ///////////////////////// DIALOGS //////////////////////////////
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only `PROGRESS_DIALOG_ID` builds a dialog; any other id returns null.
        Dialog dialog = null;

        switch (id) {
            case PROGRESS_DIALOG_ID:
                try {
                    ProgressDialog pd = new ProgressDialog(this);
                    pd.setMessage(getString(com.apptutti.script.R.id.title));
                    pd.setIndeterminate(true);
                    // The back key cancels the dialog, but a touch outside it does not; cancelling
                    // aborts the download and finishes the activity.
                    pd.setCancelable(true);
                    pd.setCanceledOnTouchOutside(false);
                    pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            cancelDownloadPurgeVideoFile();
                        }
                    });
                    dialog = pd;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        return dialog;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            if (mMediaController != null) {
                mMediaController.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Called from the dialog's cancel listener, from `onDestroy` and from a failed download.
     */
    private void cancelDownloadPurgeVideoFile() {
        // Set before deleting, so the copy stops at its next check even if the deletion throws.
        mCancelled = true;
        try {
            if (mFile != null) {
                mFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * `startPlayer` sets PLAYING as its first step, so DOWNLOADING lasts only for the duration of
     * this call.
     */
    private void downloadMedia() {
        try {
            showDialog(PROGRESS_DIALOG_ID);
            mState = State.DOWNLOADING;
            startPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        mMediaController = null;
        super.finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Makes one HEAD request and follows at most one hop. On 301 or 302 it returns the first
     * `Location` header's value, stripped of the `Location: ` prefix that the header's `toString`
     * adds. Any other status returns the input unchanged. Any exception, including a redirect with
     * no `Location` header, returns null instead of being thrown.
     */
    public URI followRedirects(URI uri) throws ClientProtocolException, IOException, URISyntaxException {
        try {
            HttpHead headRequest = new HttpHead(uri);
            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(headRequest);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 301 || statusCode == 302) {
                String redirecturl = response.getHeaders("Location")[0].toString().replace("Location: ", "");
                uri = new URI(redirecturl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            uri = null;
        }

        return uri;
    }

    /**
     * Hides are ignored within 1000 ms of the last show. For example, show at t=5000 and hide at
     * t=5600 gives 600 < 1000, so the controller stays visible. Since `mil` starts at 0, a hide
     * before any show goes through.
     */
    private MediaController createMediaController() {
        return new MediaController(this) {

            long mil = 0;

            @Override
            public void hide() {
                try {
                    if (System.currentTimeMillis() - mil >= 1000) {
                        super.hide();
                        // On API 14 and up, hides the navigation bar again 200 ms after the
                        // controller itself hides.
                        new Handler(getMainLooper()).postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    if (Utils.getOsVersion() >= 14)
                                        API8.setHideNav(ActivityVideoView.this.getWindow().getDecorView());
                                } catch (Exception e) {
                                }
                            }
                        }, 200);

                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void show() {
                try {
                    mil = System.currentTimeMillis();
                    super.show();
                } catch (Exception e) {
                }
            }

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Back while the controller has focus closes the whole activity rather than only
                // hiding the controller.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    finish();
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };
    }

    private void startPlayer() {
        try {
            // Set before anything else, so even a failure below leaves the state as PLAYING.
            mState = State.PLAYING;

            mMediaController = createMediaController();
            mMediaController.setAnchorView(mVideoView);
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        // `dismissDialog` throws `IllegalArgumentException` when the dialog was
                        // never shown, hence the catch.
                        dismissDialog(PROGRESS_DIALOG_ID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Low quality stream failed: retry with the alternative URI
                    if (is_low && extra == -2147483648) {
                        ThreadTransanction.BAssert.log("\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd low-\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");

                        try {
                            // Cleared before the recursive `startPlayer`, so the retry cannot take
                            // this branch again.
                            is_low = false;
                            mUri = mUri2;
                            startPlayer();
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ThreadTransanction.BAssert.log("\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd "
                            + what + " " + extra);
                    // After the first failure, any later error, including one from local playback,
                    // is consumed silently instead of starting a second download.
                    mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {

                            return true;
                        }
                    });
                    mState = State.PLAYING;
                    // A fresh controller replaces the one bound to the failed stream; its key
                    // listener also maps back to `finish`.
                    mMediaController = createMediaController();
                    mMediaController.setAnchorView(mVideoView);
                    mVideoView.setMediaController(mMediaController);
                    mMediaController.setOnKeyListener(new View.OnKeyListener() {

                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                finish();
                                return true;
                            } else
                                return false;
                        }
                    });

                    // Streaming failed: download the file and play it locally
                    ThreadTransanction.execute_http("Video download: " + mUri, new ThreadTransanction.ThreadRunnable<File>() {

                        @Override
                        public File run() {
                            // `getDataSource` returns null when cancelled or on an `IOException`,
                            // which `result` treats as failure.
                            return getDataSource(mUri);
                        }

                        @Override
                        public void result(ThreadTransanction.ThreadStatus ex, File v) {
                            try {
                                // A null file or a non-OK status counts as failure. The user gets
                                // a toast, and `cancelDownloadPurgeVideoFile` deletes any partial
                                // file and finishes.
                                if (v == null || ex != ThreadTransanction.ThreadStatus.OK) {
                                    dismissDialog(PROGRESS_DIALOG_ID);
                                    Toast.makeText(ActivityVideoView.this, com.apptutti.script.R.id.popLayoutId,
                                            Toast.LENGTH_SHORT).show();
                                    mState = State.IDLE;
                                    cancelDownloadPurgeVideoFile();
                                    return;
                                }

                                dismissDialog(PROGRESS_DIALOG_ID);
                                // Plays the local copy, and the completion listener finishes the
                                // activity when it ends.
                                mVideoView.setVideoPath(v.getAbsolutePath());
                                mVideoView.setOnCompletionListener(mOnCompletionListener);
                                mVideoView.requestFocus();
                                mVideoView.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Returning true marks the error as handled, so `VideoView` neither shows its
                    // own error dialog nor calls the completion listener.
                    return true;
                }
            });
            mVideoView.setMediaController(mMediaController);
            // `VideoView` holds a `start` requested before preparation and begins once the stream
            // is prepared; `onPrepared` then dismisses the progress dialog.
            mVideoView.setVideoURI(Uri.parse(mUri));
            mVideoView.setOnCompletionListener(mOnCompletionListener);
            mVideoView.requestFocus();
            mVideoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return The file to store the video in.
     *         <p/>
     *         If we have mounted storage, the file will be on the SDCard, else
     *         it will be written into private memory.
     */
    static private File videoFile() {
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            // use the external storage...
            return EXTERNAL_STORAGE_VIDEO_FILE;
        }
        // else, use tmp storage (i.e., internal memory...)
        File file = ReaderApplication.Self().getFileStreamPath(VIDEO_FILE_PATH);
        file.getPath();
        return file;
    }

    /**
     * A non-network path is returned as a `File` without checking that it exists. A network URL is
     * copied to a new temp file, and `mFile` is returned on success. An `IOException` returns
     * null, while the `RuntimeException` for a null stream propagates after the finally block
     * closes the streams.
     */
    private File getDataSource(final String path) {
        if (!URLUtil.isNetworkUrl(path)) {
            return new File(path);
        } else {
            URL url;
            InputStream stream = null;
            FileOutputStream out = null;
            try {
                url = new URL(path);
                URLConnection cn = url.openConnection();
                cn.connect();
                stream = cn.getInputStream();
                if (stream == null) {
                    throw new RuntimeException("stream is null");
                }
                // The name gets the prefix `mediaplayertmp` and ends in `dat` with no dot before
                // it; `mFile` is assigned before the cancel check so the cancel path can delete
                // it.
                mFile = File.createTempFile("mediaplayertmp", "dat");
                mFile.getAbsolutePath();
                mFile.deleteOnExit();
                if (mCancelled) {
                    mFile.delete();
                    return null;
                }

                out = new FileOutputStream(mFile);
                // A 128-byte buffer with a cancel check before every read, so a 1 MB video takes
                // 8192 reads and as many checks.
                byte buf[] = new byte[128];
                do {
                    if (mCancelled) {
                        mFile.delete();
                        return null;
                    }
                    int numread = stream.read(buf);
                    // `read` returns -1 at end of stream, which ends the copy.
                    if (numread <= 0) {
                        break;
                    }
                    out.write(buf, 0, numread);
                } while (true);
                stream.close();
            } catch (IOException ex) {
                // This also covers a `MalformedURLException` from `new URL`, in which case `mFile`
                // may still be null.
                if (mFile != null) {
                    mFile.delete();
                }
                return null;
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                }
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException e) {
                }
            }
            // On an IOException any partly written file is deleted and null is returned.
            return mFile;
        }
    }

}
