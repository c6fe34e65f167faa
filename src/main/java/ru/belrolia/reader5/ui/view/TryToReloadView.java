/*
 * Placeholder panel shown instead of content, made of an image, a header, an optional description
 * and a reload button. Each constructor inflates the layout into this view and applies scaled
 * fonts. changeDisplayedValues then fills those parts, and the display* presets call it with fixed
 * resources for empty comments, empty favourites, an empty feed and a feed network error. A
 * listener passed to setTryReloadClickListener is attached to both the panel and its center
 * container.
 */
package ru.belrolia.reader5.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeza.sputnik.R;
import com.ThemeResolver;
import com.TryToReloadBinding;

import ru.belrolia.radioSp21.textview.RegularSputnikTextView;

import ru.belrolia.riadata.settings.di.modules.GlobalInjectionsKt;

public final class TryToReloadView extends RelativeLayout {
    public static final int $stable = 8;

    private View centerContainerView;
    private ReaderImageView tryReloadImageView;
    private TextView tryReloadDescr;
    private TextView tryReloadHeader;
    private TextView tryReloadBtn;
    private OnClickListener tryToReloadClickListener;

    public TryToReloadView(Context context) {
        super(context);
        init(context);
    }

    public TryToReloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TryToReloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TryToReloadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Each constructor calls this after super. It inflates the binding with this view as parent,
     * caches the child views in fields and applies the text styles.
     */
    private void init(Context context) {
        TryToReloadBinding binding =
                TryToReloadBinding.inflate(LayoutInflater.from(context), this);

        centerContainerView = binding.centerContainerView;
        tryReloadImageView = binding.tryReloadImageView;

        // The header field is assigned inside the cast, so the layout's header must be a
        // RegularSputnikTextView or a ClassCastException is thrown here.
        RegularSputnikTextView tryReloadHeaderVal =
                (RegularSputnikTextView) (tryReloadHeader = binding.tryReloadHeader);
        tryReloadDescr = binding.tryReloadDescr;
        tryReloadBtn = binding.tryReloadBtn;

        GlobalInjectionsKt.applyScaledFont(tryReloadHeaderVal, R.style.header_4);

        GlobalInjectionsKt.applyScaledFont(tryReloadBtn, R.style.subheader_r);
        GlobalInjectionsKt.applyScaledFont(tryReloadDescr, R.style.subheader_r);
    }

    /**
     * Every child access is null-checked, so the method does nothing to parts the layout lacks.
     * imageRes and headerRes must be valid resources, because both are always looked up.
     */
    public final void changeDisplayedValues(
            int imageRes,
            int headerRes,
            int descrRes,
            boolean hideReloadBtn
    ) {
        // View.setOnClickListener turns clickability back on, so calling setTryReloadClickListener
        // after this method makes the container clickable again.
        if (centerContainerView != null) centerContainerView.setClickable(false);

        if (tryReloadImageView != null) {
            Context context = getContext();
            tryReloadImageView.setImageDrawable(
                    ThemeResolver.resolveDrawable(context, imageRes));
        }

        if (tryReloadHeader != null) {
            tryReloadHeader.setText(getContext().getString(headerRes));
        }

        // A descrRes of 0 means there is no description. The text is cleared instead of looking up
        // resource 0, which getString would reject.
        if (descrRes == 0) {
            if (tryReloadDescr != null) tryReloadDescr.setText("");
        } else {
            if (tryReloadDescr != null) tryReloadDescr.setText(getContext().getString(descrRes));
        }

        // GONE, not INVISIBLE, so the hidden button also gives up its space in the layout.
        if (hideReloadBtn) {
            if (tryReloadBtn != null) tryReloadBtn.setVisibility(View.GONE);
        } else if (tryReloadBtn != null) {
            tryReloadBtn.setVisibility(View.VISIBLE);
        }
    }

    public final void displayCommentsEmpty() {
        changeDisplayedValues(
                R.drawable.placeholder_message,
                R.string.article_chat_empty_view_title,
                R.string.article_chat_empty_view_subTitle,
                true
        );
    }

    /**
     * This is the only preset with no description (0). Like the empty-comments preset, it hides
     * the reload button.
     */
    public final void displayFavoritesTexts() {
        changeDisplayedValues(
                R.drawable.ic_placeholder_favorites,
                R.string.favorite_empty_title,
                0,
                true
        );
    }

    /**
     * Both feed presets keep the reload button visible, so the user can retry.
     */
    public final void displayFeedEmpty() {
        changeDisplayedValues(
                R.drawable.ic_placeholder_cloud,
                R.string.search_result_screen_error_title,
                R.string.feed_article_list_empty,
                false
        );
    }

    public final void displayFeedError() {
        changeDisplayedValues(
                R.drawable.ic_placeholder_cloud,
                R.string.network_error,
                R.string.network_error_descriptor,
                false
        );
    }

    /**
     * The listener goes on the panel and on the center container, so a tap on either one triggers
     * it. Passing null removes it from both.
     */
    public final void setTryReloadClickListener(OnClickListener tryToReloadClickListener) {
        this.tryToReloadClickListener = tryToReloadClickListener;
        setOnClickListener(tryToReloadClickListener);
        if (centerContainerView != null) {
            centerContainerView.setOnClickListener(this.tryToReloadClickListener);
        }
    }

}
