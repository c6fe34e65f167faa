/*
 * onBind cleans the item's value with TextCleaner, renders it as legacy html, trims it and puts it
 * in the text view. setupScheme then applies the body style through applyScaledFont.
 */
package ru.belrolia.reader5.holder.article;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.BaseViewHolder;
import com.TextCleaner;
import com.dordeza.sputnik.R;

import kotlin.text.StringsKt;

import ru.belrolia.reader4.data.article.body.BodyItem;
import ru.belrolia.riadata.settings.di.modules.GlobalInjectionsKt;

/** A paragraph of the article: its html text, links tappable. */
public final class ArticleHtmlItemHolder extends BaseViewHolder {
    private final TextView textView;

    public ArticleHtmlItemHolder(View view) {
        super(view);
        textView = view.findViewById(R.id.item_article_html_value_text_view);
        // The movement method is set once here, so links in any text bound later respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void onBind(BodyItem pData) {
        mCurrentBodyItem = pData;
        // The order is normalize, then render the html, then trim. trim() removes the leading and
        // trailing whitespace, such as the newlines that html paragraphs add.
        textView.setText(StringsKt.trim(HtmlCompat.fromHtml(TextCleaner.normalize(pData.getValue()), HtmlCompat.FROM_HTML_MODE_LEGACY)));
        // The style is applied after the text, on every bind.
        setupScheme();
    }

    @Override
    public void setupScheme() {
        GlobalInjectionsKt.applyScaledFont(textView, R.style.body);
    }
}
