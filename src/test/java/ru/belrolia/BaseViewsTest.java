/*
 * Robolectric tests that build single views and feed-row holders straight from their bindings,
 * then check what they show after a bind or a lifecycle event. Each test creates its own view or
 * holder from the application context, calls its public setters or onBind, and reads the result
 * back through view ids or binding fields. Two tests bind the same object twice to check that a
 * second state replaces the first, and one moves a view out of and back into an attached parent.
 */
package ru.belrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.test.core.app.ApplicationProvider;
import com.ArticleAuthorialItemBinding;
import com.ItemSmallListOfArticlesBinding;
import com.MultimediaItemBinding;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import ru.belrolia.reader.R;
import ru.belrolia.reader4.data.article.ArticleShort;
import ru.belrolia.reader4.data.article.Media;
import ru.belrolia.reader5.holder.news.ListOfArticlesAuthorialHolder;
import ru.belrolia.reader5.holder.news.ListOfArticlesMultimediaHolder;
import ru.belrolia.reader5.holder.news.ListOfArticlesSmallHolder;
import ru.belrolia.reader5.ui.view.ContentGdprSp21;
import ru.belrolia.reader5.ui.view.TryToReloadView;
import ru.belrolia.reader5.util.DateTimeHelperKt;

@RunWith(RobolectricTestRunner.class)
public class BaseViewsTest {
    /**
     * Application context from Robolectric, used for inflation, strings and display metrics in
     * every test.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    /** The reload view shows the network error with its button, and a tap on its centre block retries. */
    @Test
    public void tryToReloadViewShowsTheErrorAndRetriesOnTap() {
        TryToReloadView view = new TryToReloadView(context);
        // After displayFeedError the header, description and button all show the error state
        // checked below.
        view.displayFeedError();
        assertEquals(context.getString(R.string.network_error), text(view, R.id.tryReloadHeader));
        assertEquals(context.getString(R.string.network_error_descriptor), text(view, R.id.tryReloadDescr));
        assertEquals(View.VISIBLE, view.findViewById(R.id.tryReloadBtn).getVisibility());

        AtomicInteger retries = new AtomicInteger();
        // The counter records every call of the listener, whichever view forwarded the tap.
        view.setTryReloadClickListener(v -> retries.incrementAndGet());
        view.findViewById(R.id.centerContainerView).performClick();
        // A tap on the centre container and a tap on the view itself must each reach the listener
        // once, so two taps give 2.
        view.performClick();
        assertEquals(2, retries.get());

        // The same view is switched to its favourites texts, so the description must be emptied
        // and the button hidden, not left over from the error state.
        view.displayFavoritesTexts();
        assertEquals("", text(view, R.id.tryReloadDescr));
        assertEquals(View.GONE, view.findViewById(R.id.tryReloadBtn).getVisibility());
    }

    /** A small feed row binds an article's title and date, and on a phone keeps no image for an article without a cover. */
    @Test
    public void smallFeedRowBindsAnArticle() {
        // Inflating against a parent with attachToRoot false lets the row's root layout attributes
        // take effect without adding the row to that parent.
        ItemSmallListOfArticlesBinding binding = ItemSmallListOfArticlesBinding.inflate(
                LayoutInflater.from(context), new FrameLayout(context), false);
        ListOfArticlesSmallHolder holder = new ListOfArticlesSmallHolder(binding);
        ArticleShort article = new ArticleShort();
        article.setTitle("Storm closes the harbour");
        // The expected date below is computed by the same helper, so the test checks wiring, not
        // the date format.
        article.setPublishedAt(1_700_000_000L);

        holder.onBind(article);

        assertEquals("Storm closes the harbour", binding.titleView.getText().toString());
        assertEquals(DateTimeHelperKt.getNewsFirstItemFormatDate(1_700_000_000L), binding.dateView.getText().toString());
        // The article has no cover, so the image view must be GONE.
        assertEquals(View.GONE, binding.itemSmallListOfArticlesImageView.getVisibility());
        // 150 dp in pixels, rounded as the layout does; at a density of 2.0 this would be 300 px.
        int phoneWidth = Math.round(150 * context.getResources().getDisplayMetrics().density);
        assertEquals(phoneWidth, binding.itemSmallListOfArticlesImageView.getLayoutParams().width);
    }

    /** An authorial feed row binds an article whose author list came empty: the title shows, no crash. */
    @Test
    public void authorialFeedRowBindsAnArticleWithNoAuthors() {
        ArticleAuthorialItemBinding binding = ArticleAuthorialItemBinding.inflate(
                LayoutInflater.from(context), new FrameLayout(context), false);
        ArticleShort article = new ArticleShort();
        article.setTitle("Column: the harbour after the storm");
        // An empty list, not null, is what reaches the holder when the author list came back
        // empty.
        article.setAuthors(Collections.emptyList());

        new ListOfArticlesAuthorialHolder(binding).onBind(article);

        assertEquals("Column: the harbour after the storm", binding.authorialItemTitleView.getText().toString());
    }

    /** A multimedia row that showed a cartoon, bound again to a video, drops the cartoon's picture margins. */
    @Test
    public void multimediaRowReusedAfterACartoonDropsItsMargins() {
        MultimediaItemBinding binding = MultimediaItemBinding.inflate(
                LayoutInflater.from(context), new FrameLayout(context), false);
        ListOfArticlesMultimediaHolder holder = new ListOfArticlesMultimediaHolder(binding);
        Media cover = new Media();
        cover.setId("c1");
        // Poster sizes of 800 by 600 give the holder a cover with a known aspect to lay out.
        cover.setPosterWidth(800);
        cover.setPosterHeight(600);
        ArticleShort article = new ArticleShort();
        article.setCover(cover);
        article.setArticleType(ArticleShort.ArticleType.CARTOON);
        // Bound as a cartoon, the picture gets a positive left margin, checked right after.
        holder.onBind(article);
        RelativeLayout.LayoutParams picture = (RelativeLayout.LayoutParams) binding.multimediaItemImageView.getLayoutParams();
        assertTrue(picture.leftMargin > 0);

        // The same article and holder are bound again, as a recycled row would be, so any margin
        // left from the cartoon bind would show up here.
        article.setArticleType(ArticleShort.ArticleType.VIDEO);
        holder.onBind(article);
        picture = (RelativeLayout.LayoutParams) binding.multimediaItemImageView.getLayoutParams();
        assertEquals(0, picture.leftMargin);
        assertEquals(0, picture.topMargin);
        assertEquals(0, picture.rightMargin);
    }

    /** The consent view, detached and attached again, shows its content once. */
    @Test
    public void consentViewAttachedAgainShowsItsContentOnce() {
        FrameLayout root = new FrameLayout(context);
        // Setting root as an activity's content attaches it to a window, so adding the consent
        // view runs its attach callback.
        Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(root);
        ContentGdprSp21 consent = new ContentGdprSp21(context);
        root.addView(consent);
        // Child count after the first attach, compared after a detach and a second attach; a view
        // that added its content on every attach would have more.
        int children = consent.getChildCount();
        root.removeView(consent);
        root.addView(consent);
        assertEquals(children, consent.getChildCount());
    }

    /**
     * Casts to TextView, so the id must name a text view in root; a missing id fails with a
     * NullPointerException.
     */
    private static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
