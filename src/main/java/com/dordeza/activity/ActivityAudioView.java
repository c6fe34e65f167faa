/*
 * Plays audio from the intent's data URI over a swipeable gallery of images from
 * ActivityPhotoViewer's current gallery. startAudio builds a new MediaPlayer, shows a progress
 * dialog and prepares asynchronously; onPrepared starts playback and attaches a MediaController to
 * the gallery view. mState moves through IDLE, PREPAIRING, PLAYING and PAUSED. onPause and
 * onResume use it to release, pause, restart or reshow the controller, and onDestroy releases any
 * remaining player.
 */
package com.dordeza.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.MediaController;
import android.widget.Toast;

import com.dordeza.sputnik.R;

import java.io.IOException;

import ru.braravik.PhotoViewGallery;
import ru.braravik.PhotoViewImageZoomable;
import ru.belrolia.framework.data.DataArticle;
import ru.belrolia.framework.data.DataGallery;
import ru.ixviria.main.ImageHelper;
import ru.ixviria.main.VovaActivity;

public class ActivityAudioView extends VovaActivity {
	/**
	 * Id passed to showDialog and dismissDialog; onCreateDialog builds a dialog only for this id.
	 */
	private static final int PROGRESS_DIALOG_ID = 0;
	public static final String EXTRA_ARTICLE = "EXTRA_ARTICLE";

	/**
	 * Audio URI read from the intent data in onCreate and reloaded by every startAudio call.
	 */
	String mUri;
	private MediaPlayer mMediaPlayer;
	private MediaController mMediaController;

	/**
	 * PREPAIRING covers the span between prepareAsync and the onPrepared callback.
	 */
	private enum State {
		IDLE, PREPAIRING, PLAYING, PAUSED
	};

	View main;
	/**
	 * Runs when prepareAsync completes: marks PLAYING, closes the progress dialog (id 0 is
	 * PROGRESS_DIALOG_ID), then builds a new controller anchored to main before starting playback
	 * and showing it.
	 */
	private MediaPlayer.OnPreparedListener mOnMediaPrepairedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer aMp) {
			mState = State.PLAYING;
			dismissDialog(0);
			mMediaController = new MediaController(ActivityAudioView.this, false);
			mMediaController.setMediaPlayer(mMediaPlayerControl);
			mMediaController.setAnchorView(main);
			mMediaPlayer.start();
			mMediaController.show();
		}
	};

	private State mState = State.IDLE;

	/**
	 * Connects the controller's buttons to mMediaPlayer. Each call reads the field, so it follows
	 * whichever player startAudio created last.
	 */
	private final MediaController.MediaPlayerControl mMediaPlayerControl = new MediaController.MediaPlayerControl() {

		@Override
		public void start() {
			mMediaPlayer.start();
		}

		@Override
		public void seekTo(int aPos) {
			mMediaPlayer.seekTo(aPos);
		}

		@Override
		public void pause() {
			mMediaPlayer.pause();
		}

		@Override
		public boolean isPlaying() {
			return mMediaPlayer.isPlaying();
		}

		@Override
		public int getDuration() {
			return mMediaPlayer.getDuration();
		}

		@Override
		public int getCurrentPosition() {
			return mMediaPlayer.getCurrentPosition();
		}

		@Override
		public int getBufferPercentage() {
			// Buffering is always reported as 100 percent, so the controller treats the whole
			// stream as loaded.
			return 100;
		}

		@Override
		public boolean canPause() {
			return true;
		}

		@Override
		public boolean canSeekBackward() {
			// With both seek flags false, the controller disables its rewind and fast-forward
			// buttons.
			return false;
		}

		@Override
		public boolean canSeekForward() {
			return false;
		}

		@Override
		public int getAudioSessionId() {
			return 0;
		}

	};

	/**
	 * Hides the current controller and restarts the same mUri from scratch through startAudio; the
	 * position argument is not used.
	 */
	protected void onCurentArticleChanged(int aPosition) {
		if (mMediaController != null) {
			mMediaController.hide();
		}
		startAudio(mUri);
	}

	@Override
	protected void onCreate(Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);
		// The intent must carry a data URI; a null getData() throws here.
		mUri = getIntent().getData().toString();
		PhotoViewGallery photo_gallery = new PhotoViewGallery(this);
		final DataGallery gallery = ActivityPhotoViewer.GetCurrentGallery();
		DataArticle article = (DataArticle) getIntent().getExtras().getSerializable(EXTRA_ARTICLE);
		photo_gallery.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled convertView is reused; otherwise a new zoomable image view is
				// created.
				if (convertView == null)
					convertView = new PhotoViewImageZoomable(ActivityAudioView.this);
				PhotoViewImageZoomable photo = (PhotoViewImageZoomable) convertView;
				ImageHelper.Load(photo, gallery.list.get(position).url, null, null, R.drawable.placeholder_inprocess);
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return gallery.list.get(position);
			}

			@Override
			public int getCount() {
				return gallery.list.size();
			}
		});
		// main is the anchor view that onPrepared attaches the controller to.
		main = photo_gallery;
		setContentView(photo_gallery);
		photo_gallery.setSelection(gallery.current);
	}

	@Override
	protected void onPause() {
		// A player still preparing is released and dropped, so onResume sees IDLE and starts over
		// with a new player.
		if (mState == State.PREPAIRING) {
			mState = State.IDLE;
			mMediaPlayer.release();
			mMediaPlayer = null;
		} else if (mState == State.PLAYING) {
			// If playback was paused through the controller, the state becomes PAUSED. If it is
			// still playing, it is paused but stays PLAYING, so onResume only reshows the
			// controller and the play button resumes it.
			if (!mMediaPlayer.isPlaying()) {
				mState = State.PAUSED;
			} else if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
			}
		}
		if (mMediaController != null) {
			mMediaController.hide();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// IDLE covers the first launch and a preparation dropped in onPause, so audio starts here
		// rather than in onCreate. PAUSED returns to PLAYING only when a controller exists, and
		// PREPAIRING leaves the running preparation alone.
		switch (mState) {
			case IDLE:
				startAudio(mUri);
				break;
			case PAUSED:
				if (mMediaController != null) {
					mState = State.PLAYING;
					mMediaController.show();
				}
				break;
			case PLAYING:
				if (mMediaController != null) {
					mMediaController.show();
				}
				break;
			case PREPAIRING:
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration aNewConfig) {
		// The controller is hidden across the configuration change; the next touch-down reshows it
		// through dispatchTouchEvent.
		if (mMediaController != null) {
			mMediaController.hide();
		}
		super.onConfigurationChanged(aNewConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than PROGRESS_DIALOG_ID returns null.
		ProgressDialog progressDialog = null;
		switch (id) {
			case PROGRESS_DIALOG_ID:
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(com.apptutti.script.R.id.title));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(true);
				// Cancelling the dialog, for example with back, aborts preparation through
				// cancelAudioPrepare.
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface aDialog) {
						cancelAudioPrepare();
					}
				});
				break;

			default:
				break;
		}
		return progressDialog;
	}

	private void startAudio(String aUri) {
		// Any earlier player is released first, so only one MediaPlayer is held at a time.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setOnPreparedListener(mOnMediaPrepairedListener);
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer aMp, int aWhat, int aExtra) {
				// Every error code except -38 shows a toast. Returning true marks the error as
				// handled, so MediaPlayer does not also call an OnCompletionListener.
				if (aWhat != -38) {
					Toast.makeText(ActivityAudioView.this, com.apptutti.script.R.id.popLayoutId, Toast.LENGTH_SHORT).show();
				}
				return true;
			}
		});
		// If setDataSource throws IOException, a toast shows and the method returns before the
		// dialog and prepareAsync, with mState left at PREPAIRING.
		mState = State.PREPAIRING;
		mMediaPlayer.reset();
		try {
			mMediaPlayer.setDataSource(this, Uri.parse(aUri));
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, com.apptutti.script.R.id.popLayoutId, Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog stays up until onPrepared dismisses it or the user cancels it.
		showDialog(PROGRESS_DIALOG_ID);
		mMediaPlayer.prepareAsync();
	}

	/**
	 * Releases the player and clears the controller, so touches no longer reshow it.
	 */
	private void cancelAudioPrepare() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
		mMediaController = null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent aEv) {
		// Each touch-down reshows the controller once one exists; the event is still passed on, so
		// the gallery keeps handling swipes.
		if (mMediaController != null && aEv.getAction() == MotionEvent.ACTION_DOWN) {
			mMediaController.show();
		}
		return super.dispatchTouchEvent(aEv);
	}

	@Override
	public void onStart(){
		super.onStart();
    }

	@Override
    public void onStop() {
        super.onStop();

    }
}
