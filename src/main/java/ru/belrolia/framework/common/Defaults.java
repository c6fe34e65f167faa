/*
 * Supplies data bundled in the app's assets as a fallback: single articles, whole feeds and
 * per-language handshakes. Each is read as text and parsed with the JSON parser. It also copies
 * the bundled images into the external storage folder once. Article and Feed read only ids that
 * were added to list_articles or list_feeds. Each reader returns null instead of throwing when the
 * asset is missing or cannot be parsed.
 */
package ru.belrolia.framework.common;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import ru.belrolia.framework.data.DataArticle;
import ru.belrolia.framework.data.DataArticles;
import ru.belrolia.framework.data.DataHandshake;
import ru.ixviria.main.FileDownloader;
import ru.ixviria.main.HttpJob;
import ru.ixviria.main.ImageHelp;
import ru.ixviria.main.ReaderApplication;
import ru.ixviria.main.ThreadTransanction;
import ru.ixviria.main.Vova;
import ru.ixviria.main.XMLExtension;

public class Defaults {

    /**
     * Allow-lists for Article and Feed. Both start empty, so those methods return null for any id
     * until ids are added here.
     */
    public static final ArrayList<String> list_articles = new ArrayList<>();
    public static final ArrayList<Integer> list_feeds = new ArrayList<>();

    /**
     * Reads the asset "articles/<id>", returns the first parsed article and logs its title. It
     * returns null when the id is not listed, parsing fails, no article is parsed, or reading
     * throws.
     */
    public static DataArticle Article(String id) {
        if (list_articles.contains(id)) {
            try {
                InputStream is = ReaderApplication.Self().getAssets().open("articles/" + id);
                String text = HttpJob.StringUtils.inputStreamToString(is);

                DataArticles ret = new DataArticles();

                if (XMLExtension.VovaJSONparser.ParseText(ret, text) && ret.articles.size() > 0) {
                    ThreadTransanction.BAssert.log("" + ret.articles.get(0).title);
                    return ret.articles.get(0);
                }
            } catch (Exception aE) {
                aE.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads the asset "feeds/<id>" and returns the whole parsed container. Unlike Article, a
     * successful parse with zero articles is still returned.
     */
    public static DataArticles Feed(Integer id) {
        if (list_feeds.contains(id)) {
            try {
                InputStream is = ReaderApplication.Self().getAssets().open("feeds/" + id);
                String text = HttpJob.StringUtils.inputStreamToString(is);

                DataArticles ret = new DataArticles();

                if (XMLExtension.VovaJSONparser.ParseText(ret, text)) {
                    return ret;
                }
            } catch (Exception aE) {
                aE.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Key and KeyNoCrop both use 600 by 450 and differ only in the third argument: 1 here and 0
     * there.
     */
    public static DataArticle.DataImageKey Key() {
        return new DataArticle.DataImageKey(600, 450, 1);
    }

    public static DataArticle.DataImageKey KeyNoCrop() {
        return new DataArticle.DataImageKey(600, 450, 0);
    }

    /**
     * Copies in chunks of 1024 bytes until read reports -1, writing only the count actually read.
     * The caller closes both streams.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Copies only when the images folder is missing, cannot be listed or is empty, so once any
     * file is there later calls do nothing. A failure on one file is logged and the loop goes on
     * with the next.
     */
    public static void ImagesCopyIfNeed() {

        File fileImages = new File(Vova.DB_EXTERNAL_PATH() + "images/");
        if (!fileImages.exists() || fileImages.listFiles() == null || fileImages.listFiles().length == 0) {
            Resources resources = ReaderApplication.Self().getResources();
            AssetManager assetManager = resources.getAssets();
            String files[] = null;
            try {
                files = assetManager.list("images");
                FileDownloader.DataDownloads downloads = ImageHelp.downloader().DOWNLOADS.Get();

                for (String file : files) {
                    InputStream in = null;
                    OutputStream out = null;
                    try {
                        in = assetManager.open("images/" + file);
                        File outFile = new File(Vova.DB_EXTERNAL_PATH() + "images/", file);
                        out = new FileOutputStream(outFile);
                        copyFile(in, out);
                        in.close();
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The closes in finally also cover the paths where open or the copy throws
                        // before the closes above.
                        try {
                            if (in != null) in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (out != null) out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception aE) {
                aE.printStackTrace();
            }
        }
    }

    /**
     * Reads the asset "handshakes/handshake_<language>" and returns the parsed handshake. It
     * returns null when the asset cannot be opened or parsing fails; an open failure logs a short
     * message.
     */
    public static DataHandshake Handshake(String language) {

        try {
            DataHandshake aResult = new DataHandshake();


            InputStream is = ReaderApplication.Self().getAssets().open("handshakes/handshake_" + language);

            if (is != null) {
                String text = HttpJob.StringUtils.inputStreamToString(is);
                if (XMLExtension.VovaJSONparser.ParseText(aResult, text)) {
                    return aResult;
                }
            }
        } catch (Exception aE) {
            ThreadTransanction.BAssert.log("Handshake default null");
        }

        return null;
    }
}
