/*
 * Single shared instances of three standard Android interpolators, created once at class load so
 * callers can reuse them without allocating new ones.
 */
package com.dordeza.common;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class Interpolators {
	static public Interpolator accelerate = new AccelerateInterpolator();
	static public Interpolator decelerate = new DecelerateInterpolator();
	static public Interpolator accelerate_decelerate = new AccelerateDecelerateInterpolator();
}
