/*
 * Plays one audio source at a time through a single static MediaPlayer, either a local file or a
 * streamed URL, and reports its state through event ids passed to SH. Start releases any previous
 * player, prepares the new one and calls Resume. Resume starts playback, starts the progress
 * service and binds the seek handler once. Pause schedules a release after 20 seconds unless a
 * newer pause or a Resume replaces its token first. Release reports the stop position, stops and
 * frees the player, and clears current and is_preparing, so the query methods report nothing
 * loaded.
 */
package com.dordeza.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.dordeza.util.GoogleAnalyticsSputnik;

import java.io.File;

import ru.ixviria.main.InternalService;
import ru.ixviria.main.SettingHelper;

public class Player {

	/**
	 * Path or URL of the loaded source; null means nothing is loaded, and the IsLoad and
	 * IsPreparing overloads compare against it.
	 */
	static String current;
	/**
	 * Token of the most recent pause; only the delayed close task holding the same value may
	 * release the player.
	 */
	static Integer token_close;
	static MediaPlayer mp;

	/**
	 * True from prepareAsync until onPrepared or onError.
	 */
	static boolean is_preparing = false;

	public static Integer EVENT_PLAY = 12993500;
	public static Integer EVENT_PAUSE = 12993501;
	public static Integer EVENT_UPDATE = 12993502;
	public static Integer EVENT_PREPARING = 12993504;
	public static Integer EVENT_CLOSE = 12993505;

	public static Integer REQUEST_SET_PROGRESS = 12993503;

	// publishes playback progress while playing, stops itself otherwise
	static InternalService service = new InternalService() {

		@Override
		public void process() {
			// Stopping here keeps the service running only during playback; Resume starts it
			// again.
			if (!IsPlaying()) {
				stop();
			} else {
				if (mp != null) {
					SH.Event(EVENT_UPDATE, mp);
				}
			}
		}

		@Override
		public int getTimeout() {
			return 100;
		}

	};

	static boolean is_init = false;

	/**
	 * Guarded by is_init so the binder is bound at most once; Resume calls it on each playback
	 * start.
	 */
	static void init() {
		if (!is_init) {
			is_init = true;
			SettingHelper.IBinder binder = new SettingHelper.IBinder() {

				@Override
				public void handle(Integer event, Object param) {
					if (mp != null) {
						// Example: a duration of 200000 and a param of 25 give seekTo(50000).
						if (REQUEST_SET_PROGRESS.equals(event)) {
							// param is a percentage of the track duration
							mp.seekTo((mp.getDuration() * ((Integer) param))
									/ 100);
						}
					}
				}
			};
			SH.Bind(binder);
		}
	}

	private static long mDuration;
	private static String mCategory;
	private static String mFeed;
	private static String mArticleId;
	private static String mMediaId;

	/**
	 * The analytics fields are replaced only when pCategory is non-null; a null category keeps the
	 * previous metadata. c must be an Activity because of the cast.
	 */
	public static void PlayService(final Context c, final String url,
			String pCategory, String pFeedSource, String pArticleId,
			String pMediaId) {
		if (pCategory != null) {
			mCategory = pCategory;
			mFeed = pFeedSource;
			mArticleId = pArticleId;
			mMediaId = pMediaId;
		}

		Intent intent = new Intent(c, AudioService.class);
		intent.putExtra("url", url);
		((Activity) c).startService(intent);
	}

	/**
	 * Prepares synchronously, so playback starts before this returns; any exception releases the
	 * half-built player and clears current.
	 */
	public static void Start(File f) {
		Release();
		try {
			current = f.getPath();
			mp = new MediaPlayer();
			mp.setDataSource(f.getPath());
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer arg0) {
					// On completion, pausing also arms the 20-second auto close, and the player is
					// rewound to the start.
					Player.Pause();
					mp.seekTo(0);
				}
			});
			mp.prepare();
			Resume();
		} catch (Exception e) {
			e.printStackTrace();
			Release();
		}
	}

	/**
	 * Prepares asynchronously: onPrepared calls Resume, and onError clears is_preparing and
	 * releases the player. AudioService.Self() supplies the context for the wake lock.
	 */
	public static void Start(String url) {
		Release();
		try {
			current = url;
			mp = new MediaPlayer();
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.setWakeMode(AudioService.Self(), PowerManager.PARTIAL_WAKE_LOCK);
			mp.setDataSource(current);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer arg0) {
					Player.Pause();
					mp.seekTo(0);
				}
			});
			mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					is_preparing = false;
					Release();
					return false;
				}
			});
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					is_preparing = false;
					Resume();
				}
			});
			mp.prepareAsync();
			is_preparing = true;
			SH.Event(EVENT_PREPARING, current);
		} catch (Exception e) {
			e.printStackTrace();
			Release();
		}
	}

	/**
	 * Sends a "Stop" analytics event with a non-negative position, then swaps in no-op listeners
	 * before stopping, so callbacks from the player being freed cannot call Pause or Resume again.
	 */
	public static void Release() {
		if (mp != null) {
			if (mCategory != null)
				GoogleAnalyticsSputnik.getInstance().sendPlayerEvent(mCategory,
						"Stop", mMediaId,
						mArticleId, mFeed,
						mp.getCurrentPosition() > 0 ? mp.getCurrentPosition()
								: 0);
			Pause();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer arg0) {
				}
			});
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer arg0) {
				}
			});
			mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					return false;
				}
			});
			if (mp.isPlaying())
				mp.stop();
			mp.reset();
			mp.release();
		}
		current = null;
		is_preparing = false;

		mp = null;
	}

	public static void Resume() {
		if (mp != null) {
			if (mCategory != null)
				GoogleAnalyticsSputnik.getInstance().sendPlayerEvent(mCategory,
						"Start", mMediaId,
						mArticleId, mFeed, 0);
			mp.start();
			// Random tokens lie in 0..9999, so -1 never matches a pending close task, and resuming
			// cancels the auto close.
			token_close = -1;
			service.start();
			init();
			SH.Event(EVENT_PLAY, current);
		}
	}

	public static MediaPlayer MP() {
		return mp;
	}

	public static void seekTo(int progress) {
		if (mp != null)
			mp.seekTo(progress);
	}

	public static void Pause() {
		if (mp != null) {
			mp.pause();
			SH.Event(EVENT_PAUSE, current);

			// auto close: release the player if it stays paused for 20 seconds
			token_close = (int) (Math.random() * 10000);
			final Integer current_token = token_close;

			// The main looper runs the close task on the main thread whatever thread called Pause.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (token_close.equals(current_token)) {
						SH.Event(EVENT_CLOSE, current);
						Release();
					}
				}
			}, 20000);
		}
	}

	public static boolean IsNull() {
		return (current == null);
	}

	public static boolean IsPlaying() {
		return (mp != null) ? mp.isPlaying() : false;
	}

	public static boolean IsPlaying(String f) {
		return IsPlaying() && IsLoad(f);
	}

	public static boolean IsPreparing() {
		return is_preparing;
	}

	public static boolean IsPreparing(String f) {
		// f must be non-null, since equals is called on it.
		return (current != null) && f.equals(current) && is_preparing;
	}

	public static boolean IsLoad(String f) {
		return (current != null) && f.equals(current);
	}

	public static boolean IsLoad() {
		return (current != null);
	}

	/**
	 * Clears current before Release; Release also clears it after stopping the player.
	 */
	public static void Close() {
		current = null;
		Release();
	}

	public static String GetUrl() {
		return current;
	}

}
