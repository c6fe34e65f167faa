package com;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.data.article.ArticleFull;
import ru.belrolia.reader4.data.article.ArticleShort;
import ru.belrolia.reader4.data.hs.Feed;
import ru.belrolia.riadata.core.model.IArticle;

/** The feeds as loaded so far (NewsImpl keeps them here), and next pages preloaded by PreloadManager. */
public final class FeedStorage {
    private static final FeedStorage INSTANCE = new FeedStorage();
    private final Map<String, StoredFeed> feeds = new HashMap<>();
    private final Map<String, ApiEngineHelper.ArticlesPage> preloaded = new HashMap<>();

    /** A feed and its loaded articles. */
    public static final class StoredFeed {
        public final Feed feed;
        public final ArrayList<IArticle> list;

        /** The article pager shows ArticleFull pages: a feed's ArticleShort rows are kept as such. */
        StoredFeed(Feed feed, List<? extends IArticle> list) {
            this.feed = feed;
            this.list = new ArrayList<>();
            for (IArticle article : list) {
                this.list.add(article instanceof ArticleShort ? new ArticleFull((ArticleShort) article) : article);
            }
        }

        public ArrayList<IArticle> getList() {
            return list;
        }
    }

    public static FeedStorage getInstance() {
        return INSTANCE;
    }

    /** The feed's loaded articles (an empty list when it was not loaded). */
    public synchronized StoredFeed getFeed(String feedId) {
        StoredFeed stored = feeds.get(feedId);
        return stored != null ? stored : new StoredFeed(new Feed(feedId, "", ""), new ArrayList<IArticle>());
    }

    public synchronized void putFeed(String feedId, Feed feed, List<? extends IArticle> list) {
        feeds.put(feedId, new StoredFeed(feed, list));
    }

    public synchronized void putPreloaded(String feedId, int page, ApiEngineHelper.ArticlesPage articles) {
        preloaded.put(feedId + "#" + page, articles);
    }

    /** A preloaded page, once (null when none). */
    public synchronized ApiEngineHelper.ArticlesPage takePreloaded(String feedId, int page) {
        return preloaded.remove(feedId + "#" + page);
    }
}
