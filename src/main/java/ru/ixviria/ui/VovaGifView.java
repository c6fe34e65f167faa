/*
 * Draws a Movie frame by frame. Set() records the start time, and each onDraw picks the frame from
 * the elapsed time, then scales and centres it.
 */
package ru.ixviria.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** Plays an animated GIF (a Movie), fitted into the view, or cropped to fill it. */
@SuppressWarnings("deprecation")
public class VovaGifView extends View {
	Movie movie;
	boolean is_crop;
	long start;

	public VovaGifView(Context context) {
		super(context);
	}

	public VovaGifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void Set(Movie movie, boolean is_crop) {
		this.movie = movie;
		this.is_crop = is_crop;
		start = SystemClock.uptimeMillis();
		invalidate();
	}

	public void Clear() {
		movie = null;
		invalidate();
	}

	/** True while a GIF is shown (it plays in a loop). */
	public boolean isAnimating() {
		return movie != null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie == null || movie.width() == 0 || movie.height() == 0) return;
		// Elapsed time wraps around the duration, so 2500 ms into a 1000 ms GIF shows time 500. A
		// GIF with no duration loops over 1000 ms.
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		movie.setTime((int) ((SystemClock.uptimeMillis() - start) % duration));
		float sx = (float) getWidth() / movie.width(), sy = (float) getHeight() / movie.height();
		// For a 100x50 GIF in a 200x200 view, sx is 2 and sy is 4. Fit uses 2, and crop uses 4 to
		// cover the view.
		float s = is_crop ? Math.max(sx, sy) : Math.min(sx, sy);
		canvas.save();
		canvas.translate((getWidth() - movie.width() * s) / 2f, (getHeight() - movie.height() * s) / 2f);
		canvas.scale(s, s);
		movie.draw(canvas, 0, 0);
		canvas.restore();
		// Invalidating here keeps the frames redrawing while a movie is set.
		invalidate();
	}
}
