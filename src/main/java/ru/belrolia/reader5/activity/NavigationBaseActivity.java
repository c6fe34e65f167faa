package ru.belrolia.reader5.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the screens that open articles (main screen, article screen, settings): showOneArticle
 * starts the article screen with the article's extras (ArticleId, Issuer, Url, ...).
 */
public class NavigationBaseActivity extends BaseBestActivity {
  // Started by its name: the article screen is not built yet.
  private static final String ARTICLES_ACTIVITY = "ru.belrolia.sp21.ui.activity.articles.view.Sp21ArticlesActivity";

  public void showOneArticle(Bundle bundle) {
    Intent intent = new Intent().setClassName(this, ARTICLES_ACTIVITY);
    intent.putExtras(bundle);
    startActivity(intent);
  }
}
