/*
 * Callbacks for clicks on a short article or a news block title, with a static body for the
 * three-argument click that only checks its arguments.
 */
package ru.belrolia.reader5.adapter;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import ru.belrolia.reader4.data.article.ArticleShort;
import ru.belrolia.reader4.data.article.NewsBlockTitleItem;

public interface ArticleClickListener {
    void onClick(final ArticleShort articleShort);

    void onClick(final View v, final String issuer, final NewsBlockTitleItem blockItem);

    final class DefaultImpls {
        /**
         * Throws on a null v, issueGuid or newsBlockTitleItem; the listener is not used, so valid
         * calls do nothing.
         */
        public static void onClick(final ArticleClickListener articleClickListener, final View v, final String issueGuid, final NewsBlockTitleItem newsBlockTitleItem) {
            Intrinsics.checkNotNullParameter(v, "v");
            Intrinsics.checkNotNullParameter(issueGuid, "issuer");
            Intrinsics.checkNotNullParameter(newsBlockTitleItem, "blockItem");
        }
    }
}
