package ru.ixviria.main;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Short view animations. */
public class A {

	/** Shows the view, fading it in over the duration (ms). */
	public static void fadein(View view, int duration) {
		view.setVisibility(View.VISIBLE);
		AlphaAnimation a = new AlphaAnimation(0f, 1f);
		a.setDuration(duration);
		view.startAnimation(a);
	}

	/** Fades the view out over the duration (ms), then hides it (INVISIBLE). */
	public static void fadeout(final View view, int duration) {
		AlphaAnimation a = new AlphaAnimation(1f, 0f);
		a.setDuration(duration);
		a.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) { }
			public void onAnimationRepeat(Animation animation) { }
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.INVISIBLE);
			}
		});
		view.startAnimation(a);
	}

	/**
	 * Slides the view from y (px, relative to its place) to its place over the duration, making it
	 * visible; with hide, slides it from its place to y and hides it.
	 */
	public static void fromy_and_vis(final View view, int duration, int y, final boolean hide) {
		TranslateAnimation a = hide ? new TranslateAnimation(0, 0, 0, y) : new TranslateAnimation(0, 0, y, 0);
		a.setDuration(duration);
		if (hide) {
			a.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) { }
				public void onAnimationRepeat(Animation animation) { }
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.INVISIBLE);
				}
			});
		} else {
			view.setVisibility(View.VISIBLE);
		}
		view.startAnimation(a);
	}
}
