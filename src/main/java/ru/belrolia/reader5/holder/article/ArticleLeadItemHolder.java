/*
 * Shows an article's lead paragraph in one text view. The item's value is first normalized, then
 * parsed as HTML in legacy mode, and the result is set as styled text whose links can be tapped.
 * After each bind, the shared scaled-font helper applies the body text style to the view again.
 */
package ru.belrolia.reader5.holder.article;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dordeza.sputnik.R;
import androidx.core.text.HtmlCompat;
import com.TextCleaner;
import com.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import ru.belrolia.reader4.data.article.body.LeadBodyItem;
import ru.belrolia.riadata.settings.di.modules.GlobalInjectionsKt;

@SuppressWarnings("unused")
public final class ArticleLeadItemHolder extends BaseViewHolder {
    private final TextView leadView;

    public ArticleLeadItemHolder(View view) {
        super(view);

        leadView = view.findViewById(R.id.item_article_html_value_text_view);
        leadView.setLinksClickable(true);
        // Links from the parsed HTML respond to taps only because this movement method routes
        // touches to their URL spans; setLinksClickable alone does not.
        leadView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void onBind(@NotNull LeadBodyItem pData) {
        leadView.setText("");

        String leadText = pData.getValue();
        leadText = TextCleaner.normalize(leadText);
        Spanned spanned = HtmlCompat.fromHtml(leadText, HtmlCompat.FROM_HTML_MODE_LEGACY);
        leadView.setText(spanned);

        setupScheme();
    }

    @SuppressWarnings({"WeakerAccess", "EmptyMethod"})
    public void setupScheme() {
        GlobalInjectionsKt.applyScaledFont(leadView, R.style.body);
    }
}
