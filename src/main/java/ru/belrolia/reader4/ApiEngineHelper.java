/*
 * Process-wide singleton for the reader's local state and a few backend reads. Values given to
 * put*Value wait in in-memory maps that shadow the "engine_settings" file until a commit call
 * writes them; opened-article ids gather the same way until commitOpenedArticle merges them into a
 * stored set. Favourites are a stored set of "issuer/id" keys whose articles are loaded from the
 * backend by id on one background thread. Full articles go from ApiClient into a memory map and a
 * JSON file in the cache dir, which loadFullArticle reads back and resetState wipes.
 */
package ru.belrolia.reader4;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dordeza.sputnik.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader4.data.article.ArticleFull;
import ru.belrolia.reader4.data.article.ArticleShort;
import ru.belrolia.reader4.event.favorite.FavoriteBundle;

/**
 * The app's settings by key (changes are kept in "duty" batches until a commit*DutyValues call
 * writes them), the opened and favourite articles, image URLs, the user agent, and the cache of
 * full articles loaded from the backend.
 */
public final class ApiEngineHelper {
    /** The setting (default SharedPreferences, then the string resource) that holds the backend's base URL. */
    public static final String KEY_API_BASE_URL = "api_base_url";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ApiEngineHelper sInstance;

    /**
     * Pending settings, one map per value type: the matching get*Value reads them before the
     * stored file, and the matching commit call writes and then empties them. A key put as an int
     * and as a string sits in two maps independently.
     */
    private final Map<String, Integer> dutyInts = new HashMap<>();
    private final Map<String, Boolean> dutyBooleans = new HashMap<>();
    private final Map<String, String> dutyStrings = new HashMap<>();
    /**
     * Ids marked opened since the last commitOpenedArticle; isArticleOpened checks this set before
     * the stored one.
     */
    private final Set<String> openedArticles = new LinkedHashSet<>();
    /**
     * Memory cache of full articles keyed "issuer/id" (the favKey format), only touched while
     * holding this instance's lock.
     */
    private final Map<String, ArticleFull> articles = new HashMap<>();
    /**
     * A single thread, so favourite loads started by getFavorites run one after another in call
     * order.
     */
    private final java.util.concurrent.ExecutorService favoritesExecutor = Executors.newSingleThreadExecutor();

    /**
     * Synchronized on the class so two threads racing on the first call still share one instance.
     */
    public static synchronized ApiEngineHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ApiEngineHelper();
        }
        return sInstance;
    }

    public static ApiEngineHelper instance() {
        return getInstance();
    }

    private static Context context() {
        return ReaderApp.getAppContext();
    }

    /**
     * Holds the pending-value settings, the opened and favourite sets and the user uid; the base
     * URL is read from the default preferences instead.
     */
    private static SharedPreferences prefs() {
        return context().getSharedPreferences("engine_settings", Context.MODE_PRIVATE);
    }

    public String getApiBaseUrl() {
        Context ctx = context();
        String url = PreferenceManager.getDefaultSharedPreferences(ctx).getString(KEY_API_BASE_URL, null);
        // A null or empty setting falls back to the string resource.
        if (TextUtils.isEmpty(url)) {
            url = ctx.getString(R.string.api_base_url);
        }
        // Adds a trailing slash so relative paths join cleanly: a value ending in "v1" becomes
        // "v1/", one ending in "v1/" is kept as is.
        return url.endsWith("/") ? url : url + "/";
    }

    // Settings by key.

    public synchronized void putIntValue(String key, int value) {
        dutyInts.put(key, value);
    }

    public synchronized int getIntValue(String key, int defValue) {
        Integer duty = dutyInts.get(key);
        // A pending value wins until committed: after putIntValue("k", 5), getIntValue("k", 0)
        // returns 5 even if the file still holds another value.
        return duty != null ? duty : prefs().getInt(key, defValue);
    }

    public synchronized void putBooleanValue(String key, boolean value) {
        dutyBooleans.put(key, value);
    }

    public synchronized boolean getBooleanValue(String key, boolean defValue) {
        Boolean duty = dutyBooleans.get(key);
        return duty != null ? duty : prefs().getBoolean(key, defValue);
    }

    public synchronized void putStringValue(String key, String value) {
        dutyStrings.put(key, value);
    }

    public synchronized String getStringValue(String key, String defValue) {
        String duty = dutyStrings.get(key);
        return duty != null ? duty : prefs().getString(key, defValue);
    }

    /**
     * All pending ints go into one editor and one synchronous commit on the calling thread, so
     * this blocks on disk.
     */
    public synchronized void commitIntDutyValues() {
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, Integer> e : dutyInts.entrySet()) {
            editor.putInt(e.getKey(), e.getValue());
        }
        editor.commit();
        dutyInts.clear();
    }

    public synchronized void commitBooleanDutyValues() {
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, Boolean> e : dutyBooleans.entrySet()) {
            editor.putBoolean(e.getKey(), e.getValue());
        }
        editor.commit();
        dutyBooleans.clear();
    }

    public synchronized void commitStringDutyValues() {
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, String> e : dutyStrings.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.commit();
        dutyStrings.clear();
    }

    /**
     * Ints, then booleans, then strings, each type in its own editor and commit, so up to three
     * disk writes.
     */
    public synchronized void commitDutyValues() {
        commitIntDutyValues();
        commitBooleanDutyValues();
        commitStringDutyValues();
    }

    // Opened articles.

    public synchronized void setArticleAsOpened(Context ctx, String id) {
        // Null or empty ids are ignored.
        if (!TextUtils.isEmpty(id)) {
            openedArticles.add(id);
        }
    }

    public synchronized void commitOpenedArticle(Context ctx) {
        // The stored set is copied before adding, since the set getStringSet returns should not be
        // changed in place; the union is written back and the memory set emptied.
        Set<String> all = new HashSet<>(prefs().getStringSet("opened_articles", new HashSet<>()));
        all.addAll(openedArticles);
        prefs().edit().putStringSet("opened_articles", all).commit();
        openedArticles.clear();
    }

    public synchronized boolean isArticleOpened(Context ctx, String id) {
        return openedArticles.contains(id) || prefs().getStringSet("opened_articles", new HashSet<>()).contains(id);
    }

    /** Forgets the loaded state and the cached articles (after the edition changed). */
    public synchronized void resetState(Context ctx) {
        articles.clear();
        com.AuthChecker.reset();
        // articleDir creates the directory if needed; listFiles returns null when it cannot be
        // listed, in which case no file is deleted.
        File[] files = articleDir(ctx).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    // Favourites: kept here as "issuer/id" keys; the articles are read from the backend by id.

    private static String favKey(String issuer, String id) {
        // For issuer "ria" and id "123" the key is "ria/123"; the same format keys the articles
        // map.
        return issuer + "/" + id;
    }

    private Set<String> favoriteKeys() {
        // Returns a fresh copy, so callers can add or remove keys and then write the whole set
        // back.
        return new LinkedHashSet<>(prefs().getStringSet("favorites", new LinkedHashSet<>()));
    }

    public synchronized boolean isFavorite(Context ctx, String issuer, String id) {
        return favoriteKeys().contains(favKey(issuer, id));
    }

    public synchronized void setFavorite(Context ctx, String issuer, String id, boolean favorite) {
        // Read, change, write back the whole set: adding a present key or removing an absent one
        // just rewrites the same set.
        Set<String> keys = favoriteKeys();
        if (favorite) {
            keys.add(favKey(issuer, id));
        } else {
            keys.remove(favKey(issuer, id));
        }
        prefs().edit().putStringSet("favorites", keys).commit();
    }

    /** Loads the favourite articles from the backend by id, fills the bundle and posts it. */
    public void getFavorites(Context ctx, FavoriteBundle bundle) {
        // bundle.post runs after loadFavorites returns, whether the load filled the list, found no
        // favourites or set failed.
        favoritesExecutor.execute(() -> {
            loadFavorites(ctx, bundle);
            bundle.post();
        });
    }

    /** Blocking: fills the bundle with the favourite articles, in the order they were added. */
    public void loadFavorites(Context ctx, FavoriteBundle bundle) {
        ArrayList<String> ids = new ArrayList<>();
        for (String key : favoriteKeys()) {
            // The id is the text after the first '/': "ria/123" gives "123"; the issuer is not
            // sent to the backend.
            ids.add(key.substring(key.indexOf('/') + 1));
        }
        // Cleared first, so no favourites leaves an empty list with failed untouched.
        bundle.list.clear();
        if (ids.isEmpty()) {
            return;
        }
        // The ids are joined with commas and encoded as one value: ["1", "2"] becomes "1%2C2".
        ApiClient.Result result = ApiClient.get("articles?ids=" + encode(TextUtils.join(",", ids)));
        // A non-2xx status, or code 0 when the backend was unreachable, sets failed and leaves the
        // list empty.
        if (!result.isOk()) {
            bundle.failed = true;
            return;
        }
        ArticlesPage page = result.as(ArticlesPage.class);
        // A body without items leaves the list empty without setting failed.
        if (page != null && page.items != null) {
            bundle.list.addAll(page.items);
        }
    }

    /** The backend's list of articles (a feed page, search results, favourites). */
    public static final class ArticlesPage {
        public ru.belrolia.reader4.data.hs.Feed feed;
        public ArrayList<ArticleShort> items;
        public Integer nextPage;
    }

    // Images.

    public String buildImageUrl(Context ctx, String issuer, String id, int h, int w, int quality, String etag) {
        // For issuer "a b", id "7", h 100, w 200, quality 80 and no etag this gives the base URL
        // plus "images/a+b/7?w=200&h=100&q=80"; w comes before h in the query although the
        // parameters list h first.
        return ApiClient.url("images/" + encode(issuer) + "/" + encode(id) + "?w=" + w + "&h=" + h + "&q=" + quality
                + (TextUtils.isEmpty(etag) ? "" : "&etag=" + encode(etag)));
    }

    public String getImageUrl(Context ctx, String issuer, String id, int h, int w, int quality, String etag) {
        return buildImageUrl(ctx, issuer, id, h, w, quality, etag);
    }

    public String getPosterUrl(Context ctx, String issuer, String id, int h, int w, int quality, String etag) {
        // The built URL always has a query, so "&poster=1" can be appended directly.
        return buildImageUrl(ctx, issuer, id, h, w, quality, etag) + "&poster=1";
    }

    // The reader.

    public synchronized String getUserId(Context ctx) {
        // Generated on the first call and stored; the lock keeps two threads from storing
        // different ids.
        String id = prefs().getString("user_uid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString("user_uid", id).commit();
        }
        return id;
    }

    public String getUserAgent(Context ctx) {
        String version = "";
        try {
            // Any failure of the package lookup leaves the version empty.
            version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        // Gives "SputnikReader/<version> (Android <release>; <model>) uid/<uuid>".
        return "SputnikReader/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") uid/"
                + getUserId(ctx);
    }

    // Full articles: fetched from the backend (off the main thread), then read from the cache.

    private static File articleDir(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "articles");
        // mkdirs' result is ignored; it returns false when the directory already exists.
        dir.mkdirs();
        return dir;
    }

    private static File articleFile(Context ctx, String issuer, String id) {
        // Every character outside letters, digits, '_', '.' and '-' becomes '_': issuer "ria" and
        // id "a/b" give "ria_a_b.json".
        return new File(articleDir(ctx), (issuer + "_" + id).replaceAll("[^A-Za-z0-9_.-]", "_") + ".json");
    }

    /** Blocking: loads a full article from the backend into the cache. Null when it failed. */
    public ArticleFull fetchFullArticle(Context ctx, String issuer, String id) {
        // A blocking network call; callers must be off the main thread.
        ApiClient.Result result = ApiClient.get("articles/" + encode(issuer) + "/" + encode(id));
        if (!result.isOk()) {
            return null;
        }
        // Null when the body was empty; then nothing is cached and null is returned.
        ArticleFull full = result.as(ArticleFull.class);
        if (full != null) {
            synchronized (this) {
                articles.put(favKey(issuer, id), full);
            }
            // The raw body is stored, so loadFullArticle re-parses it with the same Gson; a failed
            // write is ignored and the memory copy still serves this process.
            try (FileOutputStream out = new FileOutputStream(articleFile(ctx, issuer, id))) {
                out.write(result.body.getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        }
        return full;
    }

    /** The full article from the cache (memory, then disk); null when it was not loaded. */
    public ArticleFull loadFullArticle(Context ctx, String issuer, String id) {
        // Memory first, under the lock; the lock is released before the disk read so file I/O does
        // not block other callers.
        synchronized (this) {
            ArticleFull full = articles.get(favKey(issuer, id));
            if (full != null) {
                return full;
            }
        }
        File file = articleFile(ctx, issuer, id);
        if (!file.exists()) {
            return null;
        }
        try {
            // ApiClient.gson routes the body items through BodyItemDeserializer; a read or parse
            // failure returns null.
            ArticleFull full = ApiClient.gson.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                    ArticleFull.class);
            synchronized (this) {
                articles.put(favKey(issuer, id), full);
            }
            return full;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    static String encode(String s) {
        try {
            // Form encoding: a null input gives "", spaces become "+". UTF-8 is a charset every
            // Java platform supports.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}
