package com;

import java.util.ArrayList;
import java.util.List;

import ru.belrolia.riadata.core.model.IArticle;

/** The article list of the article pager, kept with the hash it was stored under (survives a recreated screen). */
public final class ArticlesCache {
    private static ArrayList<IArticle> sArticles;
    private static int sHash;

    private ArticlesCache() {
    }

    public static synchronized void put(int hash, List<? extends IArticle> articles) {
        sHash = hash;
        sArticles = articles != null ? new ArrayList<>(articles) : null;
    }

    public static synchronized ArrayList<IArticle> getArticles() {
        return sArticles;
    }

    public static synchronized int getHash() {
        return sHash;
    }

    public static synchronized void clear() {
        sArticles = null;
        sHash = 0;
    }
}
