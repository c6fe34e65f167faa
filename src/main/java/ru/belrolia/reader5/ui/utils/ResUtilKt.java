/*
 * Static helpers for resources, screen and navigation-bar queries, launching the quiz screen and
 * sizing quiz text. Several read from ReaderApp.getInstance() instead of a passed Context.
 */
package ru.belrolia.reader5.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import ru.belrolia.riadata.settings.di.modules.GlobalInjectionsKt;


import ru.belrolia.radioSp21.obsolete.quiz.BestQuizActivity;
import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.ReaderApp;
import ru.belrolia.reader4.data.article.Quiz;
import ru.belrolia.riadata.core.utils.StarterActivity;

public final class ResUtilKt {

	public static final Drawable getDrawableFixed(Context $this$getDrawableFixed, int id) {
		return ContextCompat.getDrawable($this$getDrawableFixed, id);
	}

	public static final int getColorFixed(Context $this$getColorFixed, int id) {
		return ContextCompat.getColor($this$getColorFixed, id);
	}

	/**
	 * Does not start the activity itself: it builds a StarterActivity request with NEW_TASK and
	 * CLEAR_TOP flags, the article url and the serialized quiz, and posts it on the app bus.
	 */
	public static final void startQuizActivity(Quiz $this$startQuizActivity, String articleUrl) {
		StarterActivity.StarterActivityBuilder builder = new StarterActivity.StarterActivityBuilder(BestQuizActivity.class)
			.addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
			.addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP)
			.addStringExtra("url", articleUrl);

		// A null quiz throws NullPointerException here, before anything is posted.
		Intrinsics.checkNotNull($this$startQuizActivity);
		StarterActivity activity = builder
			.addSerializableExtra("quiz", $this$startQuizActivity)
			.build();

		ReaderApp.getInstance().getBus().post(activity);
	}

	public static final boolean isNavBar() {
		return !ViewConfiguration.get(ReaderApp.getInstance()).hasPermanentMenuKey();
	}

	public static final int getNavBarHeight() {
		Resources $this$getNavBarHeight$iv = ReaderApp.getInstance().getResources();
		int id$iv = 0;

		id$iv = $this$getNavBarHeight$iv.getIdentifier("navigation_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform defines no such dimen, so the height falls
		// back to 0.
		return id$iv > 0 ? $this$getNavBarHeight$iv.getDimensionPixelSize(id$iv) :  0;
	}

	public static final boolean isLandscape() {
		return ReaderApp.getInstance().getResources()
			.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static final boolean isTablet() {
		return false;
	}

	public static final void setupQuizTypefaceSize(TextView $this$setupQuizTypefaceSize, int id) {
		// The setting is a percentage defaulting to 100; dividing by 100f turns 120 into a 1.2
		// scale for the pixel dimension, and px units keep TextView from scaling the result again.
		int statusPageSettings = ApiEngineHelper.getInstance()
			.getIntValue("settings_font_size", 100);
		float quizDialogFontSize = GlobalInjectionsKt.getScaledFontSize(ReaderApp.getInstance().getResources().getDimension(id), statusPageSettings / 100f);

		$this$setupQuizTypefaceSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, quizDialogFontSize);
	}

}
