package ru.belrolia;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The host's audio output as a device plays it: while the track plays, its head moves with the clock
 * (up to what was written), so a player plays in time. Robolectric's own track takes all it is given at once.
 */
@Implements(AudioTrack.class)
public class RealTimeAudioTrack extends ShadowAudioTrack {
  @RealObject private AudioTrack track;
  private long playedFrames;
  private long playingSinceMs = -1;

  private long headFrames() {
    long since = playingSinceMs < 0 ? 0 : SystemClock.uptimeMillis() - playingSinceMs;
    return playedFrames + since * track.getSampleRate() / 1000;
  }

  @Implementation
  @Override
  protected void play() {
    super.play();
    if (playingSinceMs < 0) {
      playingSinceMs = SystemClock.uptimeMillis();
    }
  }

  @Implementation
  protected void native_pause() {
    playedFrames = Math.min(super.getPlaybackHeadPosition(), headFrames());
    playingSinceMs = -1;
  }

  @Implementation
  @Override
  protected void flush() {
    super.flush();
    playedFrames = 0;
    playingSinceMs = playingSinceMs < 0 ? -1 : SystemClock.uptimeMillis();
  }

  @Implementation
  @Override
  protected int getPlaybackHeadPosition() {
    return (int) Math.min(super.getPlaybackHeadPosition(), headFrames());
  }
}
