/*
 * Splash screen that chooses between a first run and a normal start. When no handshake data is
 * stored, the language chooser fades in after 500 ms and the screen waits for its continue event;
 * otherwise Start runs at once. Start shows progress, requests a handshake update and cleans
 * stored articles on a background thread. Next then opens the main screen, keeping the splash
 * visible for at least 3 seconds. On a first run, Next is triggered by the handshake-updated event
 * rather than by the cleanup result, and a handshake error shows a retry button.
 */
package com.dordeza.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeza.app.App;
import com.dordeza.common.Starter;
import com.dordeza.common.TransBarUtil;
import com.dordeza.common.Type;
import com.dordeza.navigation.Navigation;
import com.dordeza.sputnik.R;

import drawables.DrawableProgressSplash;

import ru.belrolia.framework.common.Articles;
import ru.belrolia.framework.common.Handshake;
import ru.ixviria.display.DisplayInfo;
import ru.ixviria.main.A;
import ru.ixviria.main.Q;
import ru.ixviria.main.ThreadTransanction;

import ui.UiChooseLang;
import ui.UiFeed;

/**
 * Стартовая активность: при первом запуске предлагает выбрать язык, затем готовит данные и запускает главную часть приложения
 */
public class ActivityStart extends MyActivity {

	ImageView image_background;
	View progress ;
	Long start_time ;
	TextView button;
	UiChooseLang ui_choose_lang;
	Boolean is_first = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		
		progress = findViewById(R.id.progress);
		progress.setVisibility(View.INVISIBLE);
			
			DrawableProgressSplash.Set(progress);

		image_background = (ImageView) findViewById(R.id.image_background);
		button = (TextView) findViewById(R.id.button_refresh);
		Type.SetBold(button);
		
		button.setText(Q.getStr(R.string.try_again).toUpperCase());
		
		
		ui_choose_lang = (UiChooseLang) findViewById(R.id.ui_choose_lang);

		DisplayInfo.install(this);
		
		// Clearing runs before the IsEmpty check, so a cleared handshake turns this launch into a
		// first run.
		if (App.IS_CLEAR_HANDSHAKE) {
			Handshake.CURRENT.Clear();
		}
		
		if (Handshake.IsEmpty()) {
			is_first = true;
			ui_choose_lang.setVisibility(View.INVISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					A.fadein(ui_choose_lang, 300);
				}
			}, 500);
		}
		else {
			is_first = false;
			ui_choose_lang.setVisibility(View.INVISIBLE);
		}
		
		button.setVisibility(View.INVISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The retry only requests a new update; its outcome comes back through handle as
				// an updated or error event.
				button.setVisibility(View.INVISIBLE);
				progress.setVisibility(View.VISIBLE);
				Handshake.Update();
			}
		});
		
		TransBarUtil.Set(this);
		
		if (!is_first) Start();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	void Start() {
		progress.setVisibility(View.VISIBLE);
		start_time = System.currentTimeMillis();
		Handshake.Update();

		ThreadTransanction.execute("start prepare", new ThreadTransanction.ThreadRunnable<Object>() {
			@Override
			public Object run() {
				if (App.IS_CLEAR_ARTICLES) { 
					UiFeed.map_last_updates.clear();
					Articles.CleanAll();
				}

				Articles.CleanOldFeeds();
				return null;
			}
			@Override
			public void result(ThreadTransanction.ThreadStatus status, Object result) {
				// On a first run Next waits for the handshake-updated event, because the data it
				// needs may not be there yet.
				if (!is_first) Next();
			}
		});
	}
	
	void Next() {
		Navigation.init();
		
		final Runnable r = new Runnable() {
			public void run() {
				Starter.Main(ActivityStart.this);
				ActivityStart.this.finish();
			}
		};
		
		// For example, if 1200 ms have passed, the main screen opens after the remaining 1800 ms;
		// once 3000 ms have passed it opens at once.
		if (System.currentTimeMillis() - start_time > 3000) r.run();
		else
		new Handler().postDelayed(r, 3000 - (System.currentTimeMillis() - start_time));
	}
	
	@Override
	public void handle(Integer event, Object param) {
		super.handle(event, param);
		
		// These events are acted on only during a first run; a normal start moves on through the
		// cleanup result.
		if (is_first) {
		if (Handshake.EVENT_ERROR.equals(event)) {
			progress.setVisibility(View.INVISIBLE);
			button.setVisibility(View.VISIBLE);
		}
		else
		if (Handshake.EVENT_UPDATED.equals(event)) {
			Next();
		}
		else
			if (ui.UiChooseLang.EVENT_CLICK_CONTINUE.equals(event)) {
				A.fadeout(ui_choose_lang,300);
				Start();
			}
		}		
	}
}
