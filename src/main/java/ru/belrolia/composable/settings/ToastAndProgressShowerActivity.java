/*
 * A base activity that maps the toolbar's home button to back navigation and offers two helpers.
 * One shows an indefinite snackbar with error text, but only while the activity is resumed. The
 * other toggles a loading progress view when the layout has one.
 */
package ru.belrolia.composable.settings;

import android.view.MenuItem;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.ThemeResolver;

import ru.belrolia.radioSp21.views.ViewExtKt;
import ru.belrolia.reader5.settings.SnackBarHelperKt;
import ru.belrolia.reader5.activity.NavigationBaseActivity;
import com.R;
import kotlin.jvm.internal.Intrinsics;

public class ToastAndProgressShowerActivity extends NavigationBaseActivity {
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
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
            // When not resumed the error is dropped, not queued for later.
            if (isResumedState()) {
                View coordinatorLayout = findViewById(R.id.coordinatorLayout);
                // Duration -2 is Snackbar.LENGTH_INDEFINITE, so the error stays until the user
                // taps Ok or another snackbar replaces it.
                Snackbar snackbar = Snackbar.make(coordinatorLayout, errorParam, -2).setTextColor(ThemeResolver.resolveColor(this, R.color.label_primary)).setBackgroundTint(ThemeResolver.resolveColor(this, R.color.bg_primary)).setActionTextColor(ThemeResolver.resolveColor(this, R.color.tint_primary)).setAction("Ok", (it) -> {
                    onSnackbarActionClick(it);
                });
                Intrinsics.checkNotNullExpressionValue(snackbar, "setAction(...)");
                SnackBarHelperKt.config(snackbar, this);
                snackbar.show();
            }
        }
    }

    public static final void onSnackbarActionClick(View it) {
    }

    public void showLoading(boolean isLoading) {
        View progressView = findViewById(R.id.loadingProgressView);
        // Layouts without this view are tolerated; the call then does nothing.
        if (progressView != null) {
            ViewExtKt.setVisible(progressView, isLoading);
        }
    }
}
