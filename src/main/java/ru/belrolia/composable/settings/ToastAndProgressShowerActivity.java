package ru.belrolia.composable.settings;

import android.view.MenuItem;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.ColorRes;
import com.IdRes;
import com.NullChecks;
import com.SnackbarHelper;
import com.ThemeResolver;

import ru.belrolia.radioSp21.views.ViewExtKt;
import ru.belrolia.reader5.activity.NavigationBaseActivity;

public class ToastAndProgressShowerActivity extends NavigationBaseActivity {
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Throws rather than passing a null item to the superclass.
        if (item == null) {
            throw new NullPointerException("item is marked non-null but is null");
        } else if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void showError(String errorParam) {
        if (errorParam == null) {
            throw new NullPointerException("errorParam is marked non-null but is null");
        } else {
            // When the activity is not resumed, the error is dropped and not queued.
            if (isResumedState()) {
                View coordinatorLayout = findViewById(IdRes.coordinatorLayout);
                // -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays until Ok is tapped or it is
                // dismissed.
                Snackbar snackbar = Snackbar.make(coordinatorLayout, errorParam, -2).setTextColor(ThemeResolver.resolveColor(this, ColorRes.label_primary)).setBackgroundTint(ThemeResolver.resolveColor(this, ColorRes.bg_primary)).setActionTextColor(ThemeResolver.resolveColor(this, ColorRes.tint_primary)).setAction("Ok", (it) -> {
                    onSnackbarActionClick(it);
                });
                NullChecks.checkNotNullExpressionValue(snackbar, "setAction(...)");
                SnackbarHelper.INSTANCE.styleSnackbar(this, snackbar);
                snackbar.show();
            }
        }
    }

    /**
     * Does nothing; tapping the action dismisses the bar.
     */
    public static final void onSnackbarActionClick(View it) {
    }

    public void showLoading(boolean isLoading) {
        View progressView = findViewById(IdRes.loadingProgressView);
        // Layouts without a progress view ignore the call.
        if (progressView != null) {
            ViewExtKt.setVisible(progressView, isLoading);
        }
    }
}
