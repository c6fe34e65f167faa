package ru.belrolia.reader4.event.favorite;

import java.util.ArrayList;

import ru.belrolia.reader4.data.article.ArticleShort;
import ru.belrolia.reader4.event.BaseEvent;

/** Carries the favourite articles, posted by ApiEngineHelper.getFavorites once they are loaded. */
public class FavoriteBundle extends BaseEvent {
    public ArrayList<ArticleShort> list = new ArrayList<>();
    public boolean failed;

    public ArrayList<ArticleShort> getList() {
        return list;
    }
}
