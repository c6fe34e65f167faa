/*
 * Receives a frame's presentation and release times with its Media3 and platform formats.
 */
package com;

import android.media.MediaFormat;

import androidx.media3.common.Format;

public interface FrameListener {
   void onFrameAvailable(long presentationTime, long releaseTime, Format format, MediaFormat mediaFormat);
}
