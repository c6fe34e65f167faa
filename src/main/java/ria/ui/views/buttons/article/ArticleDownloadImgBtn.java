/*
 * A FrameLayout that hosts a Compose UI for the article download button. Construction resolves two
 * settings dependencies from the DI container and builds the view model from them. It then
 * inflates a layout holding a ComposeView and sets content that renders that view model.
 */
package ria.ui.views.buttons.article;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewCompositionStrategy;

import com.ArticleDownloadContentKt;
import com.ArticleDownloadVm;
import com.ArticleDownloadVmImpl;
import com.ArticleSettings;
import com.ClassRefs;
import com.ComposableLambdaKt;
import com.ComposeIdRes;
import com.DiHolder;
import com.LayoutRes;
import com.NullChecks;
import com.TwoArgFunction;
import com.UnitValue;

import ru.belrolia.riadata.settings.di.internal.RiaCorePrefs;

public final class ArticleDownloadImgBtn extends FrameLayout {

    public final ArticleDownloadVm vm;

    public final ArticleDownloadVm getVm() {
        return vm;
    }

    public ArticleDownloadImgBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleDownloadImgBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        NullChecks.checkNotNullParameter(context, "context");
        NullChecks.checkNotNullParameter(attrs, "attrs");

        // Built before setup(), since the content lambda set there reads vm on every composition.
        vm = new ArticleDownloadVmImpl(
                (RiaCorePrefs) DiHolder.INSTANCE.get().getContainer().getRoot().resolve(ClassRefs.of(RiaCorePrefs.class), null, null),
                (ArticleSettings) DiHolder.INSTANCE.get().getContainer().getRoot().resolve(ClassRefs.of(ArticleSettings.class), null, null)
        );

        setup(context);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public final void setup(Context context) {
        NullChecks.checkNotNullParameter(context, "context");

        // attachToRoot is true, so the stub becomes this layout's child and the returned view is
        // this layout itself, which findViewById then searches.
        View mainView = LayoutInflater.from(context).inflate(LayoutRes.compose_stub, this, true);

        ComposeView composeView = mainView.findViewById(ComposeIdRes.compose_view);
        // Keeps the composition across detach and reattach, disposing it only when the view tree's
        // lifecycle owner is destroyed.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);
        composeView.setContent(ComposableLambdaKt.composableLambdaInstance(-809160879, true, (TwoArgFunction<Composer, Integer, UnitValue>) (composer, it) -> {
            // When the low two bits of the changed flags equal 2 and the composer allows skipping,
            // the whole body is skipped.
            if ((it & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-809160879, it, -1, "ria.ui.views.buttons.article.ArticleDownloadImgBtn.setup.<anonymous>.<anonymous> (ArticleDownloadImgBtn.kt:53)");
                }

                ArticleDownloadContentKt.content(vm, composer, 0);

                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            return UnitValue.INSTANCE;
        }));
    }
}
