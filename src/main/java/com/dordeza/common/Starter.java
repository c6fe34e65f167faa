/*
 * Static helpers that start screens, dialogs and outside intents from a Context. Article openings
 * go through Navigation.Set with a "NAV_ARTICLE" DataNavigation. When no feed is given, they
 * instead fire an ACTION_VIEW intent on the app's own ShemeUtil scheme. Other links go to an
 * external browser after a FlurryStat call. The dialog helpers cast the Context to
 * FragmentActivity, so they need an activity context.
 */
package com.dordeza.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.dordeza.activity.ActivityMain;
import com.dordeza.navigation.Navigation;
import com.dordeza.sputnik.R;
import com.dordeza.util.GoogleAnalyticsSputnik;

import dialog.DialogLanguages;
import dialog.DialogProgress;

import ru.belrolia.framework.common.Handshake;
import ru.belrolia.framework.data.DataArticle;
import ru.belrolia.framework.data.DataHandshake;

import ua.com.belrolia.common.ShemeUtil;

public class Starter {

    public static void Main(Context context) {
        Intent intent = new Intent(context, ActivityMain.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities stacked above an existing ActivityMain
        // instead of adding a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void ArticleViewer(Context context, String id_article, String stat) {
        Navigation.DataNavigation data = new Navigation.DataNavigation("NAV_ARTICLE", id_article, stat);
        Navigation.Set(context, data);
    }

    public static void FeedViewer(Context context, String id_article, String id_feed, String stat) {
        Navigation.DataNavigation data = new Navigation.DataNavigation("NAV_ARTICLE", id_article, stat);

        // With a feed id, the feed is appended to params after the article id and navigation stays
        // inside the app.
        if (id_feed != null) {
            data.params.add(id_feed);
            Navigation.Set(context, data);
        } else {
            try {
                // Without a feed, this builds a URI such as SHEME + "://article?id=42". If no
                // activity handles it, the exception is printed and not rethrown.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(ShemeUtil.SHEME + "://article?id=" + id_article));
                context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * link must be non-null, since contains is called on it directly.
     */
    public static void OpenLink(Context context, String link) {
        // Links containing "rme-rian" and text after an '=' are taken as in-app deep links. The
        // article id is the text after the first '=', so "...?id=42" opens article "42" with no
        // feed.
        if (link.contains("rme-rian") && link.split("=").length > 1) {
            // split takes a regex and only the second piece is kept, so "...?id=42&x=1" yields
            // "42&x" as the id.
            String id = link.split("=")[1];
            FeedViewer(context, id, null, "DeepLinkInside");
        } else {
            // Everything else, including links without an '=', is opened externally.
            OpenWeb(context, link);
        }
    }

    public static void OpenWeb(Context context, String url) {
        try {
            // The statistic is recorded before the intent starts, so it is logged even when no
            // browser can take the URL and the exception is swallowed.
            FlurryStat.ArticleHTTPLinkOpenExternalBrowser(url);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void ShareToOtherApps(Context context, DataArticle da) {
        try {
            FlurryStat.ArticleShare(da, null);

            // The analytics event is sent only for an article that has an id.
            if (da != null && da.id != null) {
                String category = null;
                try {
                    // Any exception while looking up the current feed is ignored and category
                    // stays null, so the share still goes ahead.
                    String id_feed = Navigation.getCurrentFeed();
                    DataHandshake.DataFeed feed = Handshake.Get().GetFeed(id_feed);

                    if (feed != null && feed.title != null) {
                        // The feed title is trimmed before use; if the feed or its title is null,
                        // category stays null.
                        category = feed.title.trim();
                    }
                } catch (Exception e) {
                }
                GoogleAnalyticsSputnik.getInstance().sendShareEvent(da.id, category);
            }

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, da.title);
            // The body is the title, a blank line, then issuer_article_uri. For example, "Title"
            // and uri u give "Title\n\n" + u.
            String shareBody = da.title + "\n\n" + da.issuer_article_uri;
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sendIntent.setType("text/plain");
            // The chooser is titled with share_title. Any exception in this method is printed
            // rather than thrown.
            context.startActivity(Intent.createChooser(sendIntent, context.getResources().getText(R.string.share_title)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DialogProgress DialogProgress(Context context, String text) {
        DialogProgress question = DialogProgress.newInstance(text);
        // A context that is not a FragmentActivity throws ClassCastException here.
        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        // The fragment tag is the class's toString, "class dialog.DialogProgress". The shown
        // instance is returned to the caller.
        question.show(manager, DialogProgress.class.toString());
        return question;
    }

    public static DialogLanguages DialogLanguages(Context context) {
        DialogLanguages question = DialogLanguages.newInstance();
        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        // Same cast requirement and tag scheme as DialogProgress.
        question.show(manager, DialogLanguages.class.toString());
        return question;
    }

}
