package ru.belrolia.reader5.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ru.belrolia.inosmi.ui.view.ProgressView;

/**
 * Loading indicator of the article, settings and feed footer screens: shown with a turning wheel,
 * hidden with none.
 */
public class ProgressViewBest extends ProgressView {

    public ProgressViewBest(Context context) {
        super(context);
    }

    public ProgressViewBest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressViewBest(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        startLoadingAnimation();
    }

    public void hide() {
        stopLoadingAnimation();
        setVisibility(View.GONE);
    }
}
