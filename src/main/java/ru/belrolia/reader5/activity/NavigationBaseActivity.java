package ru.belrolia.reader5.activity;

import android.content.Intent;
import android.os.Bundle;
import ru.belrolia.reader5.interfaces.IArticlesActivityRunner;

/**
 * Base of the screens that open articles (main screen, article screen, settings): showOneArticle
 * starts the article screen with the article's extras (ArticleId, Issuer, Url, ...).
 */
public class NavigationBaseActivity extends BaseBestActivity implements IArticlesActivityRunner {
  // Started by its name: the article screen is not built yet.
  private static final String ARTICLES_ACTIVITY = "ru.belrolia.sp21.ui.activity.articles.view.Sp21ArticlesActivity";

  @Override
  public void showOneArticle(Bundle bundle) {
    Intent intent = new Intent().setClassName(this, ARTICLES_ACTIVITY);
    intent.putExtras(bundle);
    startActivity(intent);
  }
}
