package ru.belrolia.reader5.activity;

import android.content.Intent;
import android.os.Bundle;
import ru.belrolia.reader4.data.article.body.LinkedArticleItem;
import ru.belrolia.reader4.interfaces.ILinkedArticleAction;
import ru.belrolia.reader5.interfaces.IArticlesActivityRunner;
import ru.belrolia.sp21.ui.activity.articles.view.Sp21ArticlesActivity;

/**
 * Base of the screens that open articles (main screen, article screen, settings): showOneArticle
 * starts the article screen with the article's extras (ArticleId, Issuer, Url, ...). An article
 * opened from a feed (its "feed" extra) pages through the feed; any other, a linked or recommended
 * one among them, opens alone.
 */
public class NavigationBaseActivity extends BaseBestActivity implements IArticlesActivityRunner, ILinkedArticleAction {

    @Override
    public void showOneArticle(Bundle bundle) {
        Intent intent = new Intent(this, Sp21ArticlesActivity.class);
        intent.putExtras(bundle);
        if (!bundle.containsKey("feed")) {
            intent.putExtra("is_one_article", true);
        }
        startActivity(intent);
    }

    @Override
    public void selected(LinkedArticleItem pData) {
        Bundle bundle = new Bundle();
        bundle.putString("ArticleId", pData.getId());
        bundle.putString("Issuer", pData.getIssuer());
        bundle.putString("Url", pData.getUrl());
        bundle.putString("Title", pData.getTitle());
        showOneArticle(bundle);
    }
}
