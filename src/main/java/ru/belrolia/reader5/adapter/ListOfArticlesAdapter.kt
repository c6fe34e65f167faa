/*
 * Drives a RecyclerView list of articles: each entry of the inherited fullData list gets a view
 * type from getItemViewTypeBase, a holder chosen by that type plus the isFavorites, isPopular and
 * right-to-left switches, and a bind that sizes the row from the screen width and wires its click
 * to the listener. setData is the entry point for new content: it replaces the list, derives
 * isRadio, isFirstArticleList, issuer and the breaking count, may insert a leading decor entry,
 * resets pre-download state and refreshes everything. isFavorites and isPopular are read inside
 * setData and when holders are created, so they must be set before setData is called. Binding the
 * NextPageItem footer starts at most one pre-download per setData call: a connectivity check runs
 * first, then a PreDownloadThread loads the next page.
 */
package ru.belrolia.reader5.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ArticleBigFirstItemBinding
import com.DeviceLayoutHelper
import com.EmptyViewHolder
import com.InetCheckerTask
import com.ArticleAuthorialItemBinding
import com.ListOfArticlesBreakingBinding
import com.CatalogTitleBinding
import com.ListOfArticlesFeedBinding
import com.MultimediaItemBinding
import com.PpqItemBinding
import com.ListOfArticlesPopularBinding
import com.ListOfArticlesPopularRtlBinding
import com.ItemRadioListOfArticlesBinding
import com.ListOfArticlesRadioBinding
import com.ItemSmallListOfArticlesBinding
import com.ItemSmallListOfArticlesRtlBinding
import com.dordeza.sputnik.R
import com.RtlChecker
import com.TriangleDecorHolder
import ru.belrolia.radioSp21.viewholder.ArticleTriangleFirstItemHolder
import ru.belrolia.reader4.data.NativeAdsWrapper
import ru.belrolia.reader4.data.article.ArticleShort
import ru.belrolia.reader4.data.article.ArticleShort.ArticleType
import ru.belrolia.reader4.data.article.NewsBlockTitleItem
import ru.belrolia.reader4.data.article.NextPageItem
import ru.belrolia.reader4.data.article.PinsFeedItem
import ru.belrolia.reader4.data.article.body.TagsBodyItem
import ru.belrolia.reader4.event.ToggleBreakingToolbarColor
import ru.belrolia.reader5.IDeletableItemAdapter
import ru.belrolia.reader5.data.news.NewsDownloadItemModel
import ru.belrolia.reader5.holder.news.AdsBigHolder
import ru.belrolia.reader5.holder.news.AdsHolder
import ru.belrolia.reader5.holder.news.CatalogTitleHolder
import ru.belrolia.reader5.holder.news.HorCardStubHolder
import ru.belrolia.reader5.holder.news.ListNewsItemFooterHolder
import ru.belrolia.reader5.holder.news.ListOfArticlesAuthorialHolder
import ru.belrolia.reader5.holder.news.ListOfArticlesBigFirstItemHolder
import ru.belrolia.reader5.holder.news.ListOfArticlesBreakingHolder
import ru.belrolia.reader5.holder.news.ListOfArticlesFeedHolder
import ru.belrolia.reader5.holder.news.ListOfArticlesMultimediaHolder
import ru.belrolia.reader5.holder.news.ListOfArticlesPPQHolder
import ru.belrolia.reader5.holder.news.ListOfArticlesPopularHolder
import ru.belrolia.reader5.holder.news.ListOfArticlesPopularRtlHolder
import ru.belrolia.reader5.holder.news.ListOfArticlesRadioHolder
import ru.belrolia.reader5.holder.news.ListOfArticlesRadioRtlHolder
import ru.belrolia.reader5.holder.news.ListOfArticlesSmallHolder
import ru.belrolia.reader5.holder.news.ListOfArticlesSmallRtlHolder
import ru.belrolia.reader5.holder.news.NewsPinnedTagsHolder
import ru.belrolia.reader5.listener.ListOfArticlesFeedOnClickListener
import ru.belrolia.reader5.util.setupLayoutParamsForPlaceholder
import ru.belrolia.riadata.core.model.IArticle

/**
 * The constructor casts context to Activity for the orientation field, outside the try block, so
 * any other Context fails construction with a ClassCastException.
 */
class ListOfArticlesAdapter(context: Context, private val onClickListener: ArticleClickListener) :
    BasePinnedAdapter(), IDeletableItemAdapter {

    /**
     * Holds the first NewsDownloadItemModel seen by the last setData call. The next setData
     * compares its own download item against it with equals to decide whether the footer should
     * auto-click once.
     */
    var nextPageItem: NewsDownloadItemModel? = null

    /**
     * Set by setData only when the list has articles, and handed to the leading
     * TriangleDecorHolder when it is bound.
     */
    var hasPreviousBreaking = false
    /**
     * Read only when a footer holder is created, so it must be assigned before footer rows are
     * first created.
     */
    var nextPageListener: View.OnClickListener? = null
    /**
     * Becomes true in setData when a new download item appears. The next bind of a
     * NewsDownloadItemModel footer calls delayedClick once and clears it.
     */
    var isPreloadingEnabled = false
    /**
     * Limits startPreDownload to one call between two setData calls. setData clears it again.
     */
    private var isPreDownloadStarting = false
    var feedId: String? = null

    /**
     * Shorter side of the real display in pixels, so it stays the same in both orientations. It
     * stays 0 if the init block fails.
     */
    private var mScreenWidth = 0
    /**
     * Number of ArticleShort items anywhere in the list whose block style displayType is
     * "cheetah", ignoring case. Positions below this count get the breaking view type.
     */
    private var numberOfBreaking = 0

    /**
     * isMain, isRadio, isFirstArticleList and hasArticles are rewritten by each setData call.
     * isPopular and isFavorites are only set from outside. loadMoreCalledFlag is set to true by
     * PreDownloadThread.
     */
    var isMain = false
    var isFirstArticleList = false
    var isPopular = false
    var isRadio = false
    var isFavorites = false
    var hasArticles = false
    var loadMoreCalledFlag = false

    /**
     * Last NextPageItem bound by a footer holder. startPreDownload reads it when its connectivity
     * callback runs, and setData nulls it.
     */
    @JvmField
    internal var mDownloadData: NextPageItem? = null
    /**
     * Records the list size just before setData replaces the contents.
     */
    private var mLastSize: Int? = null

    /**
     * Computed here, then recomputed inside the init try block. It is passed on to
     * onCreateViewHolderBase.
     */
    private var orientation = DeviceLayoutHelper.getOrientation(context as Activity)
    /**
     * Issuer of the first ArticleShort found by setData. It is passed along when a catalog title
     * row is clicked.
     */
    var issuer = ""
    var feedTitle = ""

    /**
     * Image views of stub holders that have been bound and not yet detached.
     * onViewDetachedFromWindow clears the image only for views that are still in this set.
     */
    val stubImageMap = HashSet<ImageView>()

    init {
        // Any exception here is swallowed, which leaves mScreenWidth at 0 and orientation at its
        // field value.
        try {
            val activity = context as Activity
            val display = activity.windowManager.defaultDisplay
            val size = Point()
            // getRealSize counts the full display including system bars. If defaultDisplay is
            // null, size stays 0 by 0.
            display?.getRealSize(size)

            val width = size.x
            val height = size.y

            // For example, 1080x2340 in portrait and 2340x1080 in landscape both give 1080.
            mScreenWidth = if (width < height) width else height

            orientation = DeviceLayoutHelper.getOrientation(context)

        } catch (e: Exception) {
        }

        setIndexOfPinnedTags(1)
    }

    /**
     * Returns null for a position at or past the end instead of throwing. A negative position
     * still throws.
     */
    override fun getItem(position: Int): IArticle? {
        return if (fullData.size > position) fullData[position] else null
    }

    /**
     * The last argument is true only at position 0, and only when none of isMain, isFavorites,
     * isPopular or isRadio is set. Even then, a decor entry at position 0 is matched first by its
     * own type.
     */
    override fun getItemViewType(position: Int): Int {
        val item: IArticle = fullData[position]
        return getItemViewTypeBase(
                item,
                position,
                numberOfBreaking,
                feedId,
                isMain,
                isRadio,
                !isMain && !isFavorites && !isPopular && !isRadio && position == 0
        )
    }

    /**
     * The id comes from the item's hashCode, so items that are equal by equals get the same id.
     */
    override fun getItemId(position: Int): Long {
        return fullData[position].hashCode().toLong()
    }

    override fun getItemCount(): Int {
        return this.fullData.size
    }

    /**
     * Picks a holder class from the view type. In favourites mode, authorial, PPQ, big and
     * big-first rows all become the non-RTL small holder. In popular mode, PPQ, big, big-first and
     * small rows become the popular holder, RTL or not. RtlChecker is consulted at creation time,
     * so a holder keeps the layout direction it was created with.
     */
    private fun onCreateViewHolderBase(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
        orientation: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            // Favourites render authorial articles with the small layout and skip the RTL check.
            TYPE_ITEM_AUTHORIAL -> if (isFavorites) {
                ListOfArticlesSmallHolder(
                    ItemSmallListOfArticlesBinding.inflate(
                        LayoutInflater.from(parent.context)
                    )
                )
            } else {
                ListOfArticlesAuthorialHolder(
                    ArticleAuthorialItemBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        )
                    )
                )
            }
            // PPQ rows fall back to the small layout for favourites and to the popular layout for
            // popular lists. Otherwise they use their own PPQ layout.
            TYPE_ITEM_PPQ -> if (isFavorites) {
                ListOfArticlesSmallHolder(
                    ItemSmallListOfArticlesBinding.inflate(
                        LayoutInflater.from(parent.context)
                    )
                )
            } else if (isPopular) {
                if (RtlChecker.isRtl()) {
                    ListOfArticlesPopularRtlHolder(ListOfArticlesPopularRtlBinding.inflate(
                        LayoutInflater.from(parent.context)
                    ))
                } else {
                    ListOfArticlesPopularHolder(ListOfArticlesPopularBinding.inflate(
                        LayoutInflater.from(parent.context)
                    ))
                }
            } else {
                ListOfArticlesPPQHolder(
                    PpqItemBinding.inflate(
                        LayoutInflater.from(parent.context)
                    )
                )
            }
            TYPE_ITEM_BREAKING -> {
                ListOfArticlesBreakingHolder(
                    ListOfArticlesBreakingBinding.inflate(
                        LayoutInflater.from(parent.context)
                    )
                )
            }
            TYPE_ITEM_FEED -> {
                ListOfArticlesFeedHolder(
                    ListOfArticlesFeedBinding.inflate(
                        LayoutInflater.from(parent.context)
                    )
                )
            }
            TYPE_ITEM_RADIO -> if (RtlChecker.isRtl()) {
                ListOfArticlesRadioRtlHolder(
                    ItemRadioListOfArticlesBinding.inflate(
                        LayoutInflater.from(parent.context)
                    )
                )
            } else {
                ListOfArticlesRadioHolder(
                    ListOfArticlesRadioBinding.inflate(
                        LayoutInflater.from(parent.context)
                    )
                )
            }
            // Outside favourites and popular mode, big items use the multimedia layout.
            TYPE_ITEM_BIG -> if (isFavorites) {
                ListOfArticlesSmallHolder(
                    ItemSmallListOfArticlesBinding.inflate(
                        LayoutInflater.from(parent.context)
                    )
                )
            } else if (isPopular) {
                if (RtlChecker.isRtl()) {
                    ListOfArticlesPopularRtlHolder(ListOfArticlesPopularRtlBinding.inflate(
                        LayoutInflater.from(parent.context)
                    ))
                } else {
                    ListOfArticlesPopularHolder(ListOfArticlesPopularBinding.inflate(
                        LayoutInflater.from(parent.context)
                    ))
                }
            } else {
                ListOfArticlesMultimediaHolder(MultimediaItemBinding.inflate(
                    LayoutInflater.from(parent.context)
                ))
            }
            // The first big card follows the same favourites and popular fallbacks as the other
            // card types.
            TYPE_ITEM_BIG_FIRST -> if (isFavorites) {
                ListOfArticlesSmallHolder(
                    ItemSmallListOfArticlesBinding.inflate(
                        LayoutInflater.from(parent.context)
                    )
                )
            } else if (isPopular) {
                if (RtlChecker.isRtl()) {
                    ListOfArticlesPopularRtlHolder(ListOfArticlesPopularRtlBinding.inflate(
                        LayoutInflater.from(parent.context)
                    ))
                } else {
                    ListOfArticlesPopularHolder(ListOfArticlesPopularBinding.inflate(
                        LayoutInflater.from(parent.context)
                    ))
                }
            } else {
                ListOfArticlesBigFirstItemHolder(
                    ArticleBigFirstItemBinding.inflate(
                        LayoutInflater.from(parent.context)
                    )
                )
            }
            // Favourites is not checked here, so small rows pick between popular, RTL small and
            // small only.
            TYPE_ITEM_SMALL -> if (isPopular) {
                if (RtlChecker.isRtl()) {
                    ListOfArticlesPopularRtlHolder(ListOfArticlesPopularRtlBinding.inflate(
                        LayoutInflater.from(parent.context)
                    ))
                } else {
                    ListOfArticlesPopularHolder(ListOfArticlesPopularBinding.inflate(
                        LayoutInflater.from(parent.context)
                    ))
                }
            } else {
                if (RtlChecker.isRtl()) {
                    ListOfArticlesSmallRtlHolder(ItemSmallListOfArticlesRtlBinding.inflate(
                        LayoutInflater.from(parent.context)
                    ))
                } else {
                    ListOfArticlesSmallHolder(ItemSmallListOfArticlesBinding.inflate(
                        LayoutInflater.from(parent.context)
                    ))
                }
            }
            TYPE_ITEM_TITLE -> {
                CatalogTitleHolder(
                    CatalogTitleBinding.inflate(
                        LayoutInflater.from(parent.context)
                    )
                )
            }
            // The true flag marks the stub as small. onBindViewHolder later passes isSmall to
            // setupLayoutParamsForPlaceholder.
            TYPE_STUB -> {
                val layout = LayoutInflater.from(context).inflate(
                    R.layout.item_main_screen_stub_small,
                    parent,
                    false
                )
                HorCardStubHolder(layout, true)
            }
            TYPE_BIG_STUB -> {
                val layout2 = LayoutInflater.from(context).inflate(
                    R.layout.item_main_screen_stub_big,
                    parent,
                    false
                )
                HorCardStubHolder(layout2, false)
            }
            // The footer receives the current nextPageListener at creation. Later changes to the
            // field do not reach footers that already exist.
            TYPE_ITEM_FOOTER -> {
                val layout2 = LayoutInflater.from(context).inflate(
                    R.layout.item_news_main_feed_best_footer_adapter,
                    parent,
                    false
                )
                ListNewsItemFooterHolder(layout2, nextPageListener)
            }
            TYPE_ITEM_PINNED_TAGS -> {
                val layout3 = LayoutInflater.from(context)
                    .inflate(
                        R.layout.item_news_pinned_tags,
                        parent,
                        false
                    )
                NewsPinnedTagsHolder(layout3)
            }
            // Both ad holder types are switched to list mode right after inflation, before any
            // bind.
            TYPE_ITEM_ADS -> {

                val layout2 = LayoutInflater.from(context).inflate(
                    R.layout.item_news_adapter_ads,
                    parent,
                    false
                )
                val holder2 = AdsHolder(layout2)
                holder2.setForListMode(context)
                holder2
            }
            TYPE_ITEM_ADS_BIG_CARD -> {
                val layout2 = LayoutInflater.from(context).inflate(
                    R.layout.item_news_adapter_ads_big ,
                    parent,
                    false
                )
                val holder2 = AdsBigHolder(layout2)
                holder2.setForListMode(context)
                holder2
            }
            TYPE_ITEM_FIRST_TRIANGLE_DECOR -> {
                val layout = LayoutInflater.from(context).inflate(R.layout.item_triangle_decor, parent, false)
                TriangleDecorHolder(layout)
            }
            // TYPE_ITEM_UNKNOWN and any other value, including TYPE_SPAN_GAP and an unexpected ad
            // type, get an empty plain View.
            TYPE_ITEM_UNKNOWN ->{
                EmptyViewHolder(View(context))
            }
            else -> EmptyViewHolder(View(context))

        }
    }

    /**
     * Passes the orientation stored at construction rather than reading the current one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return onCreateViewHolderBase(parent.context, parent, viewType, orientation)
    }

    /**
     * Dispatches on holder class and item class together. If the item class does not match its
     * holder, nothing is bound and the recycled view keeps its old content. Two separate if-chains
     * run in turn: the first handles the decor and multimedia rows, the second handles all other
     * rows. Each click lambda captures the item bound at that moment.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: IArticle? = fullData[position]
        // Shared scratch value: it is the separator flag for breaking rows and the count of
        // earlier ads for popular rows.
        var counter = 0
        if (holder is TriangleDecorHolder) {
            holder.bind(hasPreviousBreaking)
        } else if (holder is ListOfArticlesMultimediaHolder && item is ArticleShort) {
            ListOfArticlesMultimediaHolder.setupLayoutParamsForItemTabletList(holder.binding.multimediaItemLayout, mScreenWidth)
            (holder).onBind((item))
            holder.itemView.setOnClickListener { onClickListener.onClick(item) }
        }

        // counter is still 0 here, so the triangle background follows only whether any breaking
        // items exist.
        if (holder is ListOfArticlesBigFirstItemHolder && item is ArticleShort) {
            ListOfArticlesBigFirstItemHolder.setupLayoutParamsForItemTabletList(holder.binding.imageView, holder.binding.sputnikLogo, holder.binding.typeLayout, holder.binding.textLayout, mScreenWidth)
            (holder).onBind(item, mScreenWidth)
            holder.toggleTriangleBackgroundColor(numberOfBreaking > 0 || counter != 0)
            holder.itemView.setOnClickListener { onClickListener.onClick(item) }

        }

        else if (holder is ListOfArticlesBreakingHolder && item is ArticleShort) {
            ListOfArticlesBreakingHolder.setupLayoutParamsForItemTabletList(holder.binding.itemBreakingListOfArticlesTitleView, holder.binding.itemBreakingListOfArticlesSeparatorView, mScreenWidth)
            (holder).onBind((item))
            // Shows a separator on every breaking row except the last one. For numberOfBreaking =
            // 3, positions 0 and 1 get 1 and position 2 gets 0. With a single breaking item, no
            // separator is ever shown.
            counter = when {
                numberOfBreaking > 1 && position <= numberOfBreaking - 2 -> 1
                else -> 0
            }
            holder.toggleSeparatorVisibility(counter != 0)
            holder.itemView.setOnClickListener { onClickListener.onClick(item) }
        }

        else if (holder is ListOfArticlesFeedHolder && item is ArticleShort) {
            ListOfArticlesFeedHolder.setupLayoutParamsForItemTabletList(holder.binding.feedItemImageView, holder.binding.feedItemTitleLayout, holder.binding.feedItemArticlesLayout, mScreenWidth)
            (holder).onBind((item))
            // Feed rows use their own listener class, not the adapter's onClickListener.
            holder.itemView.setOnClickListener(ListOfArticlesFeedOnClickListener())
        }

        else if (holder is ListOfArticlesSmallHolder && item is ArticleShort) { ListOfArticlesSmallHolder.setupLayoutParamsForItemTabletList(holder.binding.smallItemLayout, mScreenWidth)
            (holder).onBind((item))
            holder.itemView.setOnClickListener { onClickListener.onClick(item) }
        }

        else if (holder is ListOfArticlesAuthorialHolder && item is ArticleShort) {
            ListOfArticlesAuthorialHolder.setupLayoutParamsForItemTabletList(holder.binding.authorialItemLayout, mScreenWidth)
            (holder).onBind((item))
            holder.itemView.setOnClickListener { onClickListener.onClick(item) }
            }

        else if (holder is ListOfArticlesSmallRtlHolder && item is ArticleShort) {
            ListOfArticlesSmallRtlHolder.setupLayoutParamsForItemTabletList(holder.binding.itemSmallListOfArticlesTextLayout, holder.binding.itemSmallListOfArticlesImageView, mScreenWidth)
            (holder).onBind((item))
            holder.itemView.setOnClickListener { onClickListener.onClick(item) }
        }

        else if (holder is ListOfArticlesPopularHolder && item is ArticleShort) {
            ListOfArticlesPopularHolder.setupLayoutParamsForItemTabletList(holder.binding.popularItemLayout, mScreenWidth)
            // The rank skips ads placed before this item and the leading decor item
            counter = 0
            // Walks the whole list on every bind, counting NativeAdsWrapper entries before this
            // position. For example, position 5 with ads at positions 2 and 3 gives rank 5 - 2 - 1
            // = 2.
            for ((index, _item) in fullData.withIndex()) {
                if (_item is NativeAdsWrapper && index < position) {
                    counter++
                }
            }
            (holder).onBind((item), position - counter - 1)
            holder.itemView.setOnClickListener { onClickListener.onClick(item) }
        }
            else if (holder is ListOfArticlesPopularRtlHolder && item is ArticleShort) {
            ListOfArticlesPopularRtlHolder.setupLayoutParamsForItemTabletList(holder.binding.itemPopularListOfArticlesTextLayout, holder.binding.itemPopularListOfArticlesImageLayout, mScreenWidth)
            counter = 0
            for ((index, _item) in fullData.withIndex()) {
                if (_item is NativeAdsWrapper && index < position) {
                    counter++
                }
            }
            // Same rank as the non-RTL popular holder. For example, position 1 with no ads before
            // it gives 0.
            val pos = position - counter - 1
            (holder).onBind((item), pos)
            holder.itemView.setOnClickListener { onClickListener.onClick(item) }
        } else if (holder is ListOfArticlesPPQHolder && item is ArticleShort) {
            ListOfArticlesPPQHolder.setupLayoutParamsForItemTabletList(holder.binding.ppqItemTextLayout, mScreenWidth)
            (holder).onBind((item))
            holder.itemView.setOnClickListener { onClickListener.onClick(item) }

        } else if (holder is ListOfArticlesRadioHolder && item is ArticleShort) {
            ListOfArticlesRadioHolder.setupLayoutParamsForItemTabletList(holder.binding.radioItemLayout, mScreenWidth)
            (holder).onBind((item))
            holder.itemView.setOnClickListener { onClickListener.onClick(item) }

        } else if (holder is ListOfArticlesRadioRtlHolder && item is ArticleShort) {
            ListOfArticlesRadioRtlHolder.setupLayoutParamsForItemTabletList(holder.binding.itemRadioListOfArticlesTextLayout, holder.binding.itemRadioListOfArticlesImageLayout, mScreenWidth)
            (holder).onBind((item))
            holder.itemView.setOnClickListener { onClickListener.onClick(item) }

        } else if (holder is CatalogTitleHolder && item is NewsBlockTitleItem) {
            // Title clicks use the three-argument listener call, which passes the row view and
            // issuer instead of the article alone.
            CatalogTitleHolder.setupLayoutParamsForItemTabletList(holder.binding.catalogTitleLayout, mScreenWidth)
            (holder).onBind((item))
            holder.itemView.setOnClickListener { onClickListener.onClick(holder.itemView, issuer, item) }

        } else if (holder is AdsBigHolder && item is NativeAdsWrapper) {
            (holder).onBind(item, position)
        } else if (holder is AdsHolder && item is NativeAdsWrapper) {

            // Only the regular ad holder gets width-based sizing and zero image margins. The big
            // ad holder is bound directly.
            holder.setupLayoutParamsForItemTabletList(mScreenWidth)
            holder.setIsZeroMarginForContentImage(true)
            (holder).onBind(item, position)
        } else if (holder is NewsPinnedTagsHolder && item is PinsFeedItem) {
            // When getTagsBodyItem returns null, the holder is left unbound.
            val tagsBodyItem: TagsBodyItem? = item.getTagsBodyItem()

            if (tagsBodyItem != null) holder.onBind(tagsBodyItem)
        } else if (holder is ListNewsItemFooterHolder) {
            // A NextPageItem footer is remembered as mDownloadData and triggers at most one
            // pre-download per setData. The early return skips the auto-click step below. Any
            // other footer item is cast to NewsDownloadItemModel, which matches the two item types
            // getItemViewTypeBase maps to the footer type.
            if (item is NextPageItem) {
                holder.onBind(position, item)
                mDownloadData = item
                if (!isPreDownloadStarting) {
                    startPreDownload(position)
                    isPreDownloadStarting = true
                }
                return
            } else holder.onBind(position, (item as NewsDownloadItemModel))
            // Auto-clicks the footer once after setData has brought in a different download item,
            // then turns the flag off so that rebinding does not click again.
            if (isPreloadingEnabled) {
                holder.delayedClick()
                isPreloadingEnabled = false
            }
        } else if (holder is HorCardStubHolder) {

            // The image view is tracked so that detaching the holder later clears its image.
            stubImageMap.add(holder.imageView)
            holder.onBind()
            setupLayoutParamsForPlaceholder(holder.imageView, holder.isSmall)
        }
    }

    /**
     * The position must be within fullData, or removeAt throws. A full refresh follows instead of
     * a single-item removal notice.
     */
    override fun deleteItem(position: Int) {
        fullData.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * Runs a connectivity check on the named "inetChecker" executor. The callback reads
     * mDownloadData when it runs, not when this call is made, so a setData in between, which nulls
     * it, stops the download. If the check succeeds, the item is marked in progress, the list is
     * refreshed, and a PreDownloadThread starts with the item's complexId and query value.
     */
    private fun startPreDownload(position: Int) {
        InetCheckerTask { isAvailable ->
            if (!isAvailable) return@InetCheckerTask
            val downloadData = mDownloadData ?: return@InetCheckerTask
            downloadData.isInProgress = true
            val complexId = downloadData.complexId
            notifyDataSetChanged()
            PreDownloadThread(this@ListOfArticlesAdapter, complexId, downloadData.getQueryValue()).start()
        }.executeOnThreadCustomExecutor("inetChecker", null as Void?)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Detaching a stub view clears only the image of that holder.
        if (holder is HorCardStubHolder && stubImageMap.remove(holder.imageView)) {
            holder.imageView.setImageDrawable(null)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

    }

    /**
     * Order matters: the list is replaced first, the flags are derived from the new items, and the
     * decor entry is inserted afterwards, so the scans and the breaking count never see it.
     */
    fun setData(pDataList: List<IArticle>, isMain: Boolean) {
        mLastSize = fullData.size
        fullData.clear()
        fullData.addAll(pDataList)

        // Only the first NewsDownloadItemModel is checked. When the list has none, nextPageItem
        // and isPreloadingEnabled keep their previous values.
        for (item in fullData) {
            if (item is NewsDownloadItemModel) {
                isPreloadingEnabled = (item != nextPageItem)
                nextPageItem = item
                break
            }
        }

        isRadio = false
        hasArticles = false
        isFirstArticleList = false

        // Only the first ArticleShort sets issuer and decides the list style: a "tracklist"
        // displayType, ignoring case, marks a radio list. Otherwise a LIST article type marks an
        // article-list start.
        for (iArticle in fullData) {
            if (iArticle is ArticleShort) {
                val item = iArticle
                issuer = item.issuer
                hasArticles = true
                if (item.block != null && item.block!!.style != null && "tracklist".equals(
                        item.block!!.style!!.displayType,
                        true
                    )
                ) {
                    isRadio = true
                } else if (item.articleType == ArticleType.LIST) {
                    isFirstArticleList = true
                }
                break
            }
        }
        this.isMain = isMain

        numberOfBreaking = 0
        // Counts matching items across the whole list, not just a leading run. getItemViewTypeBase
        // then gives the breaking type to the first numberOfBreaking positions, whichever items
        // sit there.
        for (iArticle in fullData) {
            if (iArticle is ArticleShort) {
                iArticle.run {
                    if (block != null && block!!.style != null && "cheetah".equals(
                            block!!.style!!.displayType,
                            true
                        )
                    ) {
                        numberOfBreaking++
                    }
                }
            }
        }

        if (isFavorites || isPopular || isRadio || isFirstArticleList) {
            // Inserting at index 0 shifts every later position by one. The minus one in the
            // popular rank calculation accounts for this shift.
            fullData.add(0, ArticleTriangleFirstItemHolder())
        }

        // Clears the pre-download state so the next footer bind can start a fresh download for the
        // new data.
        mDownloadData = null
        isPreDownloadStarting = false
        notifyDataSetChanged()

        // Both the posted toolbar event and hasPreviousBreaking are true only for lists that are
        // neither popular nor favourites and have at least one breaking item. Without any
        // ArticleShort in the list, hasPreviousBreaking keeps its old value and no event is
        // posted.
        if(hasArticles) {
            ToggleBreakingToolbarColor((! isPopular
                    && ! isFavorites
                    && numberOfBreaking > 0) ).post()
            hasPreviousBreaking = (!isPopular
                    && !isFavorites
                    && numberOfBreaking > 0)
        }

    }

    /**
     * A null article throws a NullPointerException at the non-null assertion, before the list
     * changes.
     */
    fun addItem(article: IArticle?, position: Int) {
        fullData.add(position, article!!)
        notifyDataSetChanged()
    }

    /**
     * Looks the item up with lastIndexOf, which uses equals, and redraws only that row with its
     * in-progress state.
     */
    fun startShowLoadNextPage() {
        val element = this.nextPageItem
        if (element != null) {
            element.isInProgress = true
            notifyItemChanged(fullData.lastIndexOf(element))
        }
    }

    /**
     * View-type constants shared with getItemViewTypeBase. Ad entries supply their own type
     * through getIntType, so only 230 and 240 reach an ad holder.
     */
    companion object {
        const val TAG = "MainScreenAdapter"
        const val POPULAR_FEED_ID = "popular"

        const val TYPE_ITEM_UNKNOWN = 0
        const val TYPE_ITEM_SMALL = 10
        const val TYPE_ITEM_BIG = 20
        const val TYPE_SPAN_GAP = 30
        const val TYPE_STUB = 40
        const val TYPE_BIG_STUB = 50
        const val TYPE_ITEM_BIG_FIRST = 60
        const val TYPE_ITEM_TITLE = 70
        const val TYPE_ITEM_AUTHORIAL = 80
        const val TYPE_ITEM_PPQ = 90

        const val TYPE_ITEM_BREAKING = 100
        const val TYPE_ITEM_FEED = 110

        const val TYPE_ITEM_RADIO = 120

        const val TYPE_ITEM_FOOTER = 200
        const val TYPE_ITEM_PINNED_TAGS = 220

        private const val TYPE_ITEM_FIRST_TRIANGLE_DECOR = 10220

        const val TYPE_ITEM_ADS_BIG_CARD = 240
        const val TYPE_ITEM_ADS = 230
        /**
         * Checks are evaluated in order. Entries that are not articles map by class. For an
         * ArticleShort, the first matching rule wins: feed at position 1 when there are no
         * breaking items, then breaking, then big-first, then radio, then important, then
         * authorial, then by article type. For example, with numberOfBreaking = 2 and isMain true,
         * positions 0 and 1 are breaking and position 2 is big-first.
         */
        fun getItemViewTypeBase(
            item: IArticle,
            position: Int,
            numberOfBreaking: Int,
            feedId: String?,
            isMain:Boolean,
            isRadio: Boolean,
            isFirstItem:Boolean
        ): Int {
            return when (item) {
                is ArticleTriangleFirstItemHolder ->{ TYPE_ITEM_FIRST_TRIANGLE_DECOR }
                is NativeAdsWrapper ->{ item.getIntType() }
                is NewsBlockTitleItem -> TYPE_ITEM_TITLE
                is ArticleShort -> {
                    when {
                        // Applies only to a LIST article at position 1, which is the row right
                        // after the decor entry that setData inserts for article-list starts.
                        numberOfBreaking == 0 && position == 1 && item.articleType == ArticleType.LIST -> {
                            TYPE_ITEM_FEED
                        }
                        numberOfBreaking > 0 && position < numberOfBreaking -> TYPE_ITEM_BREAKING

                        // && binds tighter than ||, so this reads (isMain and position ==
                        // numberOfBreaking) or isFirstItem. It is checked before isRadio, so a
                        // radio list's first article can still get the big-first type.
                        isMain && position == numberOfBreaking || isFirstItem -> TYPE_ITEM_BIG_FIRST

                        isRadio -> TYPE_ITEM_RADIO
                        item.isImportant -> TYPE_ITEM_BIG

                        else -> when {
                            // Authorial articles take precedence over every article type that is
                            // checked below.
                            item.authorial != null && item.authorial!! -> TYPE_ITEM_AUTHORIAL
                            else -> when (item.articleType) {
                                ArticleType.PODCAST -> TYPE_ITEM_PPQ

                                ArticleType.LIST -> TYPE_ITEM_FEED

                                ArticleType.QUIZ -> TYPE_ITEM_PPQ
                                ArticleType.POLL -> TYPE_ITEM_PPQ
                                ArticleType.AUDIO -> TYPE_ITEM_PPQ
                                ArticleType.PHOTOBOOK, ArticleType.INFOGRAPHICS -> TYPE_ITEM_BIG
                                ArticleType.CARTOON -> TYPE_ITEM_BIG
                                ArticleType.VIDEO -> TYPE_ITEM_BIG
                                else -> TYPE_ITEM_SMALL
                            }
                        }
                    }
                }
                is PinsFeedItem -> TYPE_ITEM_PINNED_TAGS
                is NewsDownloadItemModel -> TYPE_ITEM_FOOTER
                is NextPageItem -> TYPE_ITEM_FOOTER
                else -> TYPE_SPAN_GAP
            }
        }


    }

}
