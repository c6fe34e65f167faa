/*
 * Shows the URL passed in the `EncUri` intent extra in a WebView with JavaScript enabled, and a
 * back control closes the activity; without that extra the activity finishes at once. The
 * `Impressum` extra selects a white background instead of black. Right-to-left locales move the
 * back button to the right edge with a mirrored icon. `onDestroy` detaches the WebView and
 * destroys it.
 */
package com.dordeza.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dordeza.app.App;
import com.dordeza.sputnik.R;

import ru.ixviria.common.LPR;
import ru.ixviria.main.VovaMetrics;

public class ActivityWebView extends Activity {

    private WebView mWebView;
    private View back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is set, so this comes before
        // `setContentView`.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        mWebView = (WebView) findViewById(R.id.webViewInternal);
        back = findViewById(R.id.frame_shell_back);
        if (!getIntent().getBooleanExtra("Impressum", false))
            mWebView.setBackgroundColor(getResources().getColor(R.color.black));
        else
            mWebView.setBackgroundColor(getResources().getColor(R.color.white));
        mWebView.getSettings().setJavaScriptEnabled(true);

        if (getIntent().getStringExtra("EncUri") != null) {
            mWebView.loadUrl(getIntent().getStringExtra("EncUri"));
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            if (App.isLocaleRightLayout()) {
                back.setLayoutParams(LPR.create(VovaMetrics.d50.intValue(), VovaMetrics.d50.intValue())
                        .right()
                        .get());
                ImageView b = (ImageView) findViewById(R.id.image_photo_back);
                b.setImageResource(R.drawable.navi_back_right);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is detached from its parent before `destroy`, and the field is cleared
            // so it is released only once.
            ViewGroup vg = (ViewGroup) mWebView.getParent();
            if (vg != null)
                vg.removeView(mWebView);
            mWebView.clearHistory();
            mWebView.clearFormData();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
