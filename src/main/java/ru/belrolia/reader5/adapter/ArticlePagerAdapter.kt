/*
 * Feeds a pager with one fragment per entry of articles: ArticleFull entries become article pages,
 * and any other entry is cast to StubNativeAdsWrapper and becomes an ad page. setArticles copies
 * the input into both originalArticles and articles and then inserts ad stubs into articles only.
 * As a result, the positions used by getItem, getIndexById and getFirstArticleIdByIndex include
 * ads, while originalArticles does not. getItemPosition makes every page be rebuilt on each data
 * change.
 */
package ru.belrolia.reader5.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.StubAdFragments

import ru.belrolia.reader4.data.NativeAdsWrapper
import ru.belrolia.reader4.data.StubNativeAdsWrapper
import ru.belrolia.reader4.data.article.ArticleFull
import ru.belrolia.reader5.fragment.FragmentOneArticle
import ru.belrolia.riadata.core.model.IArticle

/**
 * The FragmentManager must be non-null, or the !! throws at construction.
 */
class ArticlePagerAdapter(manager: FragmentManager?, context: Context?) : FragmentStatePagerAdapter(manager!!) {

    // region fields
    val originalArticles: MutableList<IArticle> = mutableListOf()
    val articles: MutableList<IArticle> = mutableListOf()
    private val extraItems: MutableList<IArticle> = mutableListOf()
    // endregion

    // region manage fragments
    fun release() {
    }
    // endregion

    // region article operations
    fun setArticles(list: List<IArticle>?) {
        // A null list leaves both lists empty.
        articles.clear()
        list?.let { articles.addAll(it) }

        originalArticles.clear()
        list?.let { originalArticles.addAll(it) }
        addAdsForHtml()
    }

    /**
     * Returns the id of the article at the given index, or the id of the
     * last article in the list if that item is not an article
     */
    fun getFirstArticleIdByIndex(pMode: Int): String? {
        // Walks only ArticleFull entries and returns the id at index pMode if that entry is an
        // article; otherwise it returns the last article's id, or null if there is none. For [A,
        // ad, B] with pMode 1, it returns B's id.
        var result: String? = null
        articles.forEachIndexed { index, item ->
            if (item is ArticleFull) {
                result = item.id
                if (pMode == index) {
                    return result
                }
            }
        }
        return result
    }

    /**
     * Inserts a stub before the first non-ad entry past index 5, and after that whenever at least
     * five positions have passed since the last ad. The loop bound is fixed at the starting size,
     * and existing NativeAdsWrapper entries reset the count. For example, 12 articles get stubs at
     * indices 6 and 11, giving 14 entries.
     */
    fun addAdsForHtml() {
        val partitionLen = 5
        var lastPos: Int
        lastPos = -1
        for (i in 0 until articles.size) {
            if (articles[i] !is NativeAdsWrapper) {
                if (lastPos == -1 && i > partitionLen) {
                    articles.add(i, StubNativeAdsWrapper(i, 240))
                } else if (lastPos != -1 && (i - lastPos) >= partitionLen) {
                    articles.add(i, StubNativeAdsWrapper(i, 240))
                } else {
                    continue
                }
                lastPos = i
                continue
            }
            lastPos = i
        }
    }

    fun getArticleByIndex(i: Int): IArticle? = articles.getOrNull(i)

    /**
     * Find index in current FragmentList by article id
     */
    fun getIndexById(pId: String): Int {
        for (i in 0 until articles.size) {
            val article: IArticle? = articles.get(i)
            if (article is ArticleFull) {
                // Ids match case-insensitively; the result is -1 when no article matches,
                // including a list that holds only ads.
                if (pId.equals(article.id, true)) {
                    return i
                }
            }
        }
        return -1
    }
    // endregion

    // region abstract adapter implementation
    override fun getItem(i: Int): Fragment {
        // An index out of range throws here, and a non-article entry that is not a
        // StubNativeAdsWrapper fails the cast below.
        val obj: IArticle? = articles.get(i)
        return when(obj) {
            is ArticleFull ->  FragmentOneArticle.newInstance(obj, i)
            else -> StubAdFragments.newInstance((obj as StubNativeAdsWrapper).adWrapperHashCode, i)
        }
    }

    override fun getCount(): Int = articles.size

    /**
     * Every page has an empty title.
     */
    override fun getPageTitle(i: Int): CharSequence = ""
    // endregion

    // POSITION_NONE: pages are always recreated
    override fun getItemPosition(`object`: Any): Int = -2}
