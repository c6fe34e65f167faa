/*
 * Feeds an article's body items into a RecyclerView: setData puts an
 * ArticleTriangleFirstItemHolder in front of the caller's list and swaps each StubAdsItem for a
 * NativeAdsWrapper, getItemViewType maps each item to an integer view type, onCreateViewHolder
 * picks a layout and holder class for that type, and onBindViewHolder casts the item and hands it
 * to the holder. The adapter registers itself with the default EventBus when built, and its
 * onEventMainThread handlers replace or rebind rows when like/dislike, reactions, pinned tags,
 * poll or recommendation results arrive. Holders implementing ClosableHolder and ad wrappers taken
 * from NativeAdsManager are tracked so close() can release the holders, return unshown ads and
 * unregister from the bus, after which no more bus events reach the adapter. Every bind also
 * reports a scroll-depth bucket through a ScreenDeepViewListener.
 */
package ru.belrolia.reader5.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.BaseViewHolder;
import com.ClosableHolder;
import com.dordeza.sputnik.R;
import de.greenrobot.event.EventBus;
import com.ExternalBodyViewHolder;
import com.ExternalStubViewHolder;
import com.HtmlAdsViewHolder;
import com.IncisionViewHolder;
import com.LikeDislikeViewHolder;
import com.NativeAdsManager;
import com.PhotobookViewHolder;
import com.PlaybuzzViewHolder;
import com.QuoteViewHolder;
import com.ReactionsCommentViewHolder;
import com.SeparatorViewHolder;
import com.TriangleDecorHolder;
import com.ItemSmallListOfArticlesBinding;
import com.EmptyViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

import ru.belrolia.radioSp21.viewholder.ArticleTriangleFirstItemHolder;
import ru.belrolia.reader4.data.HtmlAdsWrapper;
import ru.belrolia.reader4.data.NativeAdsWrapper;
import ru.belrolia.reader4.data.article.Author;
import ru.belrolia.reader4.data.article.IBodyItem;
import ru.belrolia.reader4.data.article.Quiz;
import ru.belrolia.reader4.data.article.body.ArticlePhotobookItem;
import ru.belrolia.reader4.data.article.body.BaseBodyItem;
import ru.belrolia.reader4.data.article.body.BaseSimilarRelapItem;
import ru.belrolia.reader4.data.article.body.BodyItem;
import ru.belrolia.reader4.data.article.body.CommentsBodyItem;
import ru.belrolia.reader4.data.article.body.DateTimeBodyItem;
import ru.belrolia.reader4.data.article.body.EpisodeBodyItem;
import ru.belrolia.reader4.data.article.body.EventBodyItem;
import ru.belrolia.reader4.data.article.body.ExternalBaseBodyItem;
import ru.belrolia.reader4.data.article.body.ExternalInstagramBodyItem;
import ru.belrolia.reader4.data.article.body.ExternalPlaybuzzBodyItem;
import ru.belrolia.reader4.data.article.body.ExternalStubBodyItem;
import ru.belrolia.reader4.data.article.body.ExternalTwBodyItem;
import ru.belrolia.reader4.data.article.body.ExternalVkBodyItem;
import ru.belrolia.reader4.data.article.body.ExternalYoutubeBodyItem;
import ru.belrolia.reader4.data.article.body.HeadlineBodyItem;
import ru.belrolia.reader4.data.article.body.Incision;
import ru.belrolia.reader4.data.article.body.LeadBodyItem;
import ru.belrolia.reader4.data.article.body.LikeDislikeBodyItem;
import ru.belrolia.reader4.data.article.body.LinkedArticleItem;
import ru.belrolia.reader4.data.article.body.Poll;
import ru.belrolia.reader4.data.article.body.QuoteItem;
import ru.belrolia.reader4.data.article.body.ReactionsBodyItem;
import ru.belrolia.reader4.data.article.body.RelapAdsItem;
import ru.belrolia.reader4.data.article.body.RelapArticleItem;
import ru.belrolia.reader4.data.article.body.RelapPreloadingItem;
import ru.belrolia.reader4.data.article.body.RelapTitleItem;
import ru.belrolia.reader4.data.article.body.SeparatorItem;
import ru.belrolia.reader4.data.article.body.SpaceItem;
import ru.belrolia.reader4.data.article.body.StubAdsItem;
import ru.belrolia.reader4.data.article.body.TagsBodyItem;
import ru.belrolia.reader4.data.article.body.TitleItem;
import ru.belrolia.reader4.event.IncomeReactionsResult;
import ru.belrolia.reader4.event.RebindPollResult;
import ru.belrolia.reader4.event.UpdatePinnedTagsEvent;
import ru.belrolia.reader4.event.like_dislike.IncomeLikeDislikeResult;
import ru.belrolia.reader4.relap.RelapRecommendationIncomeEvent;
import ru.belrolia.reader5.holder.article.ArticleAuthorItemHolder;
import ru.belrolia.reader5.holder.article.ArticleBlockTitleItemHolder;
import ru.belrolia.reader5.holder.article.ArticleCommentsItemHolder;
import ru.belrolia.reader5.holder.article.ArticleDateTimeItemHolder;
import ru.belrolia.reader5.holder.article.ArticleEventItemHolder;
import ru.belrolia.reader5.holder.article.ArticleExternalGeneralItemHolder;
import ru.belrolia.reader5.holder.article.ArticleExternalInstSimpleItemHolder;
import ru.belrolia.reader5.holder.article.ArticleExternalTwItemHolder;
import ru.belrolia.reader5.holder.article.ArticleExternalVkItemHolder;
import ru.belrolia.reader5.holder.article.ArticleGifItemHolder;
import ru.belrolia.reader5.holder.article.ArticleHtmlItemHolder;
import ru.belrolia.reader5.holder.article.ArticleLeadItemHolder;
import ru.belrolia.reader5.holder.article.ArticleMediaItemHolder;
import ru.belrolia.reader5.holder.article.ArticlePollItemHolder;
import ru.belrolia.reader5.holder.article.ArticleRelapPreloadItemHolder;
import ru.belrolia.reader5.holder.article.ArticleRelapTitleItemHolder;
import ru.belrolia.reader5.holder.article.ArticleSpaceItemHolder;
import ru.belrolia.reader5.holder.article.ArticleTagsItemHolder;
import ru.belrolia.reader5.holder.article.ArticleTitleImageItemHolder;
import ru.belrolia.reader5.holder.article.ArticleTitleItemHolder;
import ru.belrolia.reader5.holder.article.ArticleYoutubeItemHolder;
import ru.belrolia.reader5.holder.article.QuizImageItemHolder;
import ru.belrolia.reader5.holder.article.RelapItemHolder;
import ru.belrolia.reader5.holder.article.RelatedItemHolder;
import ru.belrolia.reader5.holder.news.AdsBigHolder;
import ru.belrolia.reader5.holder.news.AdsHolder;
import ru.belrolia.reader5.holder.news.ListOfArticlesSmallHolder;
import ru.belrolia.reader5.util.ScreenDeepViewListener;
import ru.belrolia.reader5.util.ScreenUtils;
import ru.belrolia.reader4.data.article.Media;

/**
 * All position-based calls read mFullData, so every mutation of that list must be followed by the
 * matching notify call for RecyclerView to stay in step.
 */
public final class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int $stable = 8;

    /**
     * Filled by onCreateViewHolder with each new holder that implements ClosableHolder; entries
     * are only removed when close() closes them all and empties the list.
     */
    private final ArrayList<ClosableHolder> mHoldersToClose;
    /**
     * Rows in display order; right after setData, index 0 holds the
     * ArticleTriangleFirstItemHolder, so the caller's item i sits at position i + 1.
     */
    private final ArrayList<IBodyItem> mFullData;
    /**
     * Emptied together with mFullData by clearData.
     */
    private final ArrayList<BaseViewHolder> mHolders;
    private final Fragment parentFragment;
    /**
     * Passed into every ArticleMediaItemHolder created for view types 30, 110 and 420.
     */
    private final String articleUrl;
    /**
     * Last depth bucket sent to the listener; null until the first bucket is reported, and
     * compared in checkSendAnalytics so the same bucket is not sent twice in a row.
     */
    private String lastParam;
    /**
     * Handed to ArticleTitleImageItemHolder before each bind of view type 80; changed through
     * setSelectedMedia.
     */
    private int selectedMediaPos;
    /**
     * When this equals "quiz", onCreateViewHolder builds real holders only for view type 95.
     */
    private String articleType;
    private ScreenDeepViewListener eventListener;

    /**
     * Shorter side of the screen in pixels; stays 0 if ScreenUtils throws in the constructor.
     */
    private int mScreenWidth;
    /**
     * Ads that setData took from NativeAdsManager, keyed by the wrapper's hashCode; wrappers that
     * setData creates itself are never added. The LinkedHashMap keeps insertion order, so clearAds
     * returns them in the order they were taken.
     */
    private final LinkedHashMap<Integer, NativeAdsWrapper> mYandexAdDatas;


    /**
     * Sets up empty lists and the ad map, subscribes to the default EventBus and measures the
     * screen; the adapter stays subscribed until close() is called.
     */
    public ArticleAdapter(Fragment parentFragment, String articleUrl) {
        this.parentFragment = parentFragment;
        this.articleUrl = articleUrl;

        mHoldersToClose = new ArrayList<>();
        mFullData = new ArrayList<>();
        mHolders = new ArrayList<>();

        // EventBus rejects registering the same subscriber twice, so registration only happens
        // when the bus does not already hold this adapter.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mYandexAdDatas = new LinkedHashMap<>();

        try {
            // Takes the smaller of width and height: 1080 x 2340 in portrait gives 1080, and 2340
            // x 1080 in landscape also gives 1080.
            ScreenUtils su = ScreenUtils.INSTANCE;
            int w = su.scrWPx();
            int h = su.scrHPx();
            if (w < h) {
                h = w;
            }
            mScreenWidth = h;
        } catch (Exception ignored) {
        }
    }

    /**
     * Turns a bound position into a depth bucket of "15", "30", "60" or "100" and sends it to
     * eventListener only when it differs from the last bucket sent. Worked example with 20 rows:
     * position 5 gives 100 / 20 * 5 = 25, bucket "15"; position 12 gives 60, bucket "60"; position
     * 18 gives 90, bucket "100"; position 19 is the last row and gives "100" directly.
     */
    private void checkSendAnalytics(int position) {
        // With no rows there is no depth to measure, so nothing is recorded or sent.
        if (getItemCount() == 0) {
            return;
        }
        String param = "100";
        // Only the last row skips the percentage and always reports "100".
        if (getItemCount() != position + 1) {
            // The float result is truncated toward zero, so 29.9 percent still falls in the "15"
            // bucket.
            int percent = (int) (100f / getItemCount() * position);
            // Rows in the first 15 percent produce no bucket, so scrolling near the top sends
            // nothing and leaves lastParam unchanged.
            if (percent < 15) {
                param = null;
            } else if (15 <= percent && percent < 30) {
                param = "15";
            } else if (30 <= percent && percent < 60) {
                param = "30";
            } else if (60 <= percent && percent < 90) {
                param = "60";
            } else {
                param = "100";
            }
        }
        if (param == null || param.length() == 0) {
            return;
        }
        // Only a change of bucket is reported; going from "30" back to "15" and then to "30" again
        // sends "30" a second time, because only the latest bucket is remembered.
        if (!Objects.equals(lastParam, param)) {
            lastParam = param;
            // lastParam is updated even with no listener set, so a listener attached later only
            // hears buckets that differ from the last one reached.
            if (eventListener != null) {
                eventListener.onEvent(param);
            }
        }
    }

    /**
     * Gives every not-yet-impressed ad taken in setData back to NativeAdsManager under its own id
     * so a later setData can hand it out again, drops the impressed ones, and leaves the map
     * empty.
     */
    public final void clearAds() {
        for (Iterator localIterator = mYandexAdDatas.entrySet().iterator(); localIterator.hasNext();) {
            Object next = localIterator.next();
            final Object value = ((Map.Entry) next).getValue();
            final NativeAdsWrapper aNew = (NativeAdsWrapper) value;
            // Only wrappers the user has not yet seen go back to the manager; impressed ones are
            // simply released from the map.
            if (!aNew.isImpressed()) {
                NativeAdsManager.getInstance().putAd(aNew.getId(), aNew);
            }
            // Entries are removed through the iterator as they are processed, which avoids a
            // ConcurrentModificationException from changing the map while looping over it.
            localIterator.remove();
        }
        mYandexAdDatas.clear();
    }

    /**
     * Empties the rows and mHolders without any notify call, so the RecyclerView is not told; a
     * following setData or notifyDataSetChanged is needed before it lays out again.
     */
    public final void clearData() {
        ArrayList<IBodyItem> full = mFullData;
        if (full != null) {
            full.clear();
        }

        ArrayList<BaseViewHolder> holders = mHolders;
        if (holders != null) {
            holders.clear();
        }
    }

    /**
     * Releases everything the adapter holds: closes each tracked holder, empties that list, hands
     * unshown ads back through clearAds, then unsubscribes from EventBus so no handler touches the
     * data afterwards.
     */
    public final void close() {
        Iterator<ClosableHolder> iterator = mHoldersToClose.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            ((ClosableHolder) next).close();
        }
        mHoldersToClose.clear();
        clearAds();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public final String getArticleType() {
        return articleType;
    }

    public final ScreenDeepViewListener getEventListener() {
        return eventListener;
    }

    /**
     * Returns the row at the given position; an index outside 0..getItemCount() - 1 makes
     * ArrayList throw IndexOutOfBoundsException.
     */
    public final IBodyItem getItem(int position) {
        ArrayList<IBodyItem> iBodyItems = mFullData;
        Object obj = iBodyItems.get(position);
        return (IBodyItem) obj;
    }

    /**
     * Row count including the leading item that setData inserts, so a caller's list of 10 items
     * gives 11.
     */
    @Override
    public int getItemCount() {
        ArrayList<IBodyItem> array = mFullData;
        return array != null ? array.size() : 0;
    }

    /**
     * The id is the row's hashCode, so two rows that are equal under equals share an id.
     */
    @Override
    public long getItemId(int position) {

        ArrayList<IBodyItem> array = mFullData;
        if (array == null) {
            return 0;
        }
        return array.get(position).hashCode();

    }

    /**
     * Most rows use their own getIntType value, but three codes are remapped: 20 becomes 390 when
     * the linked article hides "read also", 330 becomes 80 with a cover or 100 without, and 30 is
     * chosen by the first media's type. Anything unmatched, and an empty list, yields 0, which has
     * no bind case.
     */
    @Override
    public int getItemViewType(int position) {
        ArrayList<IBodyItem> array = mFullData;

        if (array != null) {
            if (!array.isEmpty()) {
                Object match = array.get(position);
                final IBodyItem bodyItem = (IBodyItem) match;
                // An item with int type 20 is assumed to be a LinkedArticleItem, since it is cast
                // without a check.
                if (bodyItem.getIntType() == 20) {
                    boolean showReadAlso = ((LinkedArticleItem) bodyItem).isShowReadAlso();
                    return !showReadAlso ? 390 : 20;
                } else {
                    if (bodyItem.getIntType() == 80) {
                        return bodyItem.getIntType();
                    } else if (bodyItem.getIntType() == 330) {
                        HeadlineBodyItem headlineBodyItem = (HeadlineBodyItem) bodyItem;
                        if (headlineBodyItem.getCover() != null) {
                            return 80;
                        }
                        return 100;
                    }
                    // For type 30 only the first media decides: media type 10 gives 30, type 20 or
                    // 30 gives 110, type 40 gives 120, and a null, empty or other first media
                    // gives 0.
                    if (bodyItem.getIntType() == 30) {
                        ArrayList<Media> medias = ((BodyItem) bodyItem).getMedias();
                        if (medias == null) {
                            return 0;
                        } else if (medias.isEmpty()) {
                            return 0;
                        } else {
                            Media media = medias.get(0);
                            if (media == null) {
                                return 0;
                            } else if (media.getType() == 10) {
                                return 30;
                            } else if (!(media.getType() == 30 || media.getType() == 20)) {
                                return media.getType() == 40 ? 120 : 0;
                            } else {
                                return 110;
                            }
                        }
                    } else {
                        return bodyItem.getIntType();
                    }
                }
            }
        }

        return 0;

    }

    /**
     * Returns the index of the first CommentsBodyItem, or -1 when there is none.
     */
    public final int getPopularCommentPosition() {
        ArrayList<IBodyItem> fullData = mFullData;
        if (fullData != null) {
            Iterator<IBodyItem> iterator = fullData.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                IBodyItem item = (IBodyItem) next;
                if (item instanceof CommentsBodyItem) {
                    return fullData.indexOf(item);
                }
            }
        }
        return -1;
    }

    /**
     * Exact, case-sensitive comparison, so a null articleType or "Quiz" both give false.
     */
    public final boolean isQuiz() {
        return Objects.equals(articleType, "quiz");
    }

    /**
     * Looks up the row and its view type, reports scroll depth, then dispatches on the type. In
     * each case the holder and usually the item are checked with instanceof; when they do not
     * match, the switch simply ends and the holder keeps whatever it showed before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder pHolder, int position) {
        ArrayList<IBodyItem> iBodyItems = mFullData;
        Object item = iBodyItems.get(position);
        final IBodyItem bodyItem = (IBodyItem) item;
        // The type is recomputed here rather than taken from the holder, so it follows the row's
        // current data.
        int viewType = getItemViewType(position);

        // Depth tracking is driven by binding, so it runs for every row RecyclerView binds,
        // including rebinds after notify calls.
        checkSendAnalytics(position);

        switch (viewType) {
            case 10: {
                if (pHolder instanceof ArticleHtmlItemHolder && bodyItem instanceof BodyItem) {
                    ((ArticleHtmlItemHolder) pHolder).onBind((BodyItem) bodyItem);
                    return;
                }

                break;
            }
            case 20: {
                if (pHolder instanceof RelatedItemHolder) {
                    ((RelatedItemHolder) pHolder).onBind((LinkedArticleItem) bodyItem);
                    return;
                }

                break;
            }
            case 30: {
                if (pHolder instanceof ArticleMediaItemHolder && bodyItem instanceof BodyItem) {
                    ((ArticleMediaItemHolder) pHolder).onBind((BodyItem) bodyItem, mFullData);
                    return;
                }

                break;
            }
            case 40:
            case 140: {
                if (pHolder instanceof ArticleExternalGeneralItemHolder && bodyItem instanceof ExternalBaseBodyItem) {
                    ((ArticleExternalGeneralItemHolder) pHolder).onBind((ExternalBaseBodyItem) bodyItem);
                    return;
                }

                break;
            }
            case 45: {
                if (pHolder instanceof ExternalBodyViewHolder && bodyItem instanceof BodyItem) {
                    // reset() runs before onBind on every bind, including when RecyclerView reuses
                    // this holder for another row.
                    final ExternalBodyViewHolder holder = (ExternalBodyViewHolder) pHolder;
                    holder.reset();
                    holder.onBind((BodyItem) bodyItem);
                    return;
                }

                break;
            }
            case 50: {
                if (pHolder instanceof ArticleExternalTwItemHolder && bodyItem instanceof ExternalTwBodyItem) {
                    ((ArticleExternalTwItemHolder) pHolder).onBind((ExternalTwBodyItem) bodyItem);
                    return;
                }

                break;
            }
            case 60: {
                if (pHolder instanceof ArticleExternalInstSimpleItemHolder && bodyItem instanceof ExternalInstagramBodyItem) {
                    ((ArticleExternalInstSimpleItemHolder) pHolder).onBind((ExternalInstagramBodyItem) bodyItem);
                    return;
                }

                break;
            }
            case 70: {
                if (pHolder instanceof ArticleYoutubeItemHolder && bodyItem instanceof ExternalYoutubeBodyItem) {
                    ((ArticleYoutubeItemHolder) pHolder).onBind((ExternalYoutubeBodyItem) bodyItem);
                    return;
                }

                break;
            }
            case 80: {
                if (pHolder instanceof ArticleTitleImageItemHolder && bodyItem instanceof BodyItem) {
                    // The selected media position is pushed into the holder before binding so the
                    // bind uses the value last set through setSelectedMedia.
                    final ArticleTitleImageItemHolder holder = (ArticleTitleImageItemHolder) pHolder;
                    holder.changeSelectedMediaPos(selectedMediaPos);
                    holder.onBind((BodyItem) bodyItem, mFullData);
                    return;
                }

                break;
            }
            case 90: {
                if (pHolder instanceof QuoteViewHolder && bodyItem instanceof QuoteItem) {
                    ((QuoteViewHolder) pHolder).bind((QuoteItem) bodyItem);
                    return;
                }

                break;
            }
            case 95: {
                if (pHolder instanceof QuizImageItemHolder && bodyItem instanceof Quiz) {
                    ((QuizImageItemHolder) pHolder).onBind((Quiz) bodyItem, mFullData);
                    return;
                }

                break;
            }
            case 100: {
                if (pHolder instanceof ArticleTitleItemHolder && bodyItem instanceof HeadlineBodyItem) {
                    ((ArticleTitleItemHolder) pHolder).onBind((BaseBodyItem) bodyItem);
                    return;
                }

                break;
            }
            case 110:
            case 420: {
                // Types 110 and 420 share one holder class, which binds either a BodyItem or an
                // EpisodeBodyItem; any other item class is left unbound.
                if (pHolder instanceof ArticleMediaItemHolder) {
                    if (bodyItem instanceof BodyItem) {
                        ((ArticleMediaItemHolder) pHolder).onBind((BodyItem) bodyItem, mFullData);
                        return;
                    }
                    if (bodyItem instanceof EpisodeBodyItem) {
                        ((ArticleMediaItemHolder) pHolder).onBind((EpisodeBodyItem) bodyItem, mFullData);
                        return;
                    }
                }

                break;
            }
            case 120: {
                if (pHolder instanceof ArticleGifItemHolder && bodyItem instanceof BodyItem) {
                    ((ArticleGifItemHolder) pHolder).onBind((BodyItem) bodyItem);
                    return;
                }

                break;
            }
            case 130: {
                if (pHolder instanceof PlaybuzzViewHolder && bodyItem instanceof ExternalPlaybuzzBodyItem) {
                    ((PlaybuzzViewHolder) pHolder).bind((ExternalPlaybuzzBodyItem) bodyItem);
                    return;
                }

                break;
            }
            case 160: {
                if (pHolder instanceof ArticleSpaceItemHolder && bodyItem instanceof SpaceItem) {
                    ((ArticleSpaceItemHolder) pHolder).onBind((SpaceItem) bodyItem);
                    return;
                }

                break;
            }
            case 170: {
                if (pHolder instanceof ArticleBlockTitleItemHolder && bodyItem instanceof TitleItem) {
                    ((ArticleBlockTitleItemHolder) pHolder).onBind((TitleItem) bodyItem);
                    return;
                }

                break;
            }
            case 180: {
                if (pHolder instanceof SeparatorViewHolder && bodyItem instanceof SeparatorItem) {
                    ((SeparatorViewHolder) pHolder).bind((SeparatorItem) bodyItem);
                    return;
                }

                break;
            }
            case 190: {
                if (pHolder instanceof LikeDislikeViewHolder && bodyItem instanceof LikeDislikeBodyItem) {
                    ((LikeDislikeViewHolder) pHolder).bind((LikeDislikeBodyItem) bodyItem);
                    return;
                }

                break;
            }
            case 198: {
                if (pHolder instanceof ArticleRelapPreloadItemHolder && bodyItem instanceof RelapPreloadingItem) {
                    ((ArticleRelapPreloadItemHolder) pHolder).onBind((RelapPreloadingItem) bodyItem);
                    return;
                }

                break;
            }
            case 200: {
                if (pHolder instanceof ArticleRelapTitleItemHolder && bodyItem instanceof RelapTitleItem) {
                    ((ArticleRelapTitleItemHolder) pHolder).onBind((RelapTitleItem) bodyItem);
                    return;
                }

                break;
            }
            case 210:
            case 220: {
                if (pHolder instanceof RelapItemHolder && bodyItem instanceof BaseSimilarRelapItem) {
                    ((RelapItemHolder) pHolder).onBind((BaseSimilarRelapItem) bodyItem);
                    return;
                }

                break;
            }
            // The ad holders also get the row position besides the wrapper.
            case 230: {
                if (pHolder instanceof AdsHolder && bodyItem instanceof NativeAdsWrapper) {
                    ((AdsHolder) pHolder).onBind((NativeAdsWrapper) bodyItem, position);
                    return;
                }

                break;
            }
            case 240: {
                if (pHolder instanceof AdsBigHolder && bodyItem instanceof NativeAdsWrapper) {
                    ((AdsBigHolder) pHolder).onBind((NativeAdsWrapper) bodyItem, position);
                    return;
                }

                break;
            }
            case 250: {
                if (pHolder instanceof ExternalStubViewHolder && bodyItem instanceof ExternalStubBodyItem) {
                    ((ExternalStubViewHolder) pHolder).bind((ExternalStubBodyItem) bodyItem);
                    return;
                }

                break;
            }
            case 260: {
                if (pHolder instanceof HtmlAdsViewHolder && bodyItem instanceof HtmlAdsWrapper) {
                    ((HtmlAdsViewHolder) pHolder).bind((HtmlAdsWrapper) bodyItem);
                    return;
                }

                break;
            }
            case 270: {
                if (pHolder instanceof ArticleExternalVkItemHolder && bodyItem instanceof ExternalVkBodyItem) {
                    ((ArticleExternalVkItemHolder) pHolder).onBind((ExternalVkBodyItem) bodyItem);
                    return;
                }

                break;
            }
            case 280: {
                if (pHolder instanceof ArticlePollItemHolder && bodyItem instanceof Poll) {
                    ((ArticlePollItemHolder) pHolder).onBind((Poll) bodyItem);
                    return;
                }

                break;
            }
            case 290: {
                // Precondition: a row of type 290 must be an Incision, since the item is cast
                // without an instanceof check.
                if (pHolder instanceof IncisionViewHolder) {
                    ((IncisionViewHolder) pHolder).bind((Incision) bodyItem);
                    return;
                }

                break;
            }
            case 300: {
                if (pHolder instanceof ArticleEventItemHolder && bodyItem instanceof EventBodyItem) {
                    ((ArticleEventItemHolder) pHolder).onBind((EventBodyItem) bodyItem);
                    return;
                }

                break;
            }
            case 310:
            case 320: {
                if (pHolder instanceof ArticleDateTimeItemHolder && bodyItem instanceof DateTimeBodyItem) {
                    ((ArticleDateTimeItemHolder) pHolder).onBind((DateTimeBodyItem) bodyItem);
                    return;
                }

                break;
            }
            case 340: {
                if (pHolder instanceof ArticleLeadItemHolder && bodyItem instanceof LeadBodyItem) {
                    ((ArticleLeadItemHolder) pHolder).onBind((LeadBodyItem) bodyItem);
                    return;
                }

                break;
            }
            case 350: {
                // Precondition: a row of type 350 must be an Author, since the item is cast
                // without a check.
                if (pHolder instanceof ArticleAuthorItemHolder) {
                    ((ArticleAuthorItemHolder) pHolder).onBind((Author) bodyItem);
                    return;
                }

                break;
            }
            case 360: {
                if (pHolder instanceof ArticleTagsItemHolder && bodyItem instanceof TagsBodyItem) {
                    ((ArticleTagsItemHolder) pHolder).onBind((TagsBodyItem) bodyItem);
                    return;
                }

                break;
            }
            case 370: {
                if (pHolder instanceof ReactionsCommentViewHolder && bodyItem instanceof ReactionsBodyItem) {
                    ((ReactionsCommentViewHolder) pHolder).bind((ReactionsBodyItem) bodyItem);
                    return;
                }

                break;
            }
            case 390: {
                // The item reaches 390 only through the type-20 remapping in getItemViewType, so
                // it is a LinkedArticleItem.
                if (pHolder instanceof ListOfArticlesSmallHolder) {
                    ((ListOfArticlesSmallHolder) pHolder).onBind((LinkedArticleItem) bodyItem);
                    return;
                }

                break;
            }
            case 400: {
                if (pHolder instanceof ArticleCommentsItemHolder && bodyItem instanceof CommentsBodyItem) {
                    ((ArticleCommentsItemHolder) pHolder).onBind((CommentsBodyItem) bodyItem);
                    return;
                }

                break;
            }
            case 410: {
                // Precondition: a row of type 410 must be an ArticlePhotobookItem, since it is
                // cast without a check.
                if (pHolder instanceof PhotobookViewHolder) {
                    ((PhotobookViewHolder) pHolder).bind((ArticlePhotobookItem) bodyItem);
                    return;
                }

                break;
            }
            // Types without a case here, such as 0 and 450, get no bind call.
            default: {
                return;
            }
        }
    }

    /**
     * Maps a view type to a layout and holder class through a chain of checks; unknown types get
     * an EmptyViewHolder over a bare View, and every holder that implements ClosableHolder is
     * recorded for close().
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // In quiz mode every row except type 95 gets an empty holder over a plain View, so only
        // QuizImageItemHolder rows show content.
        if (isQuiz() && viewType != 95) {
            holder = new EmptyViewHolder(new View(parent.getContext()));
        } else {
            if (viewType == 10) {
                Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_html, parent, false);
                holder = new ArticleHtmlItemHolder((View) inflate);
            } else if (viewType == 340) {
                Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.sp21_article_lead_item_body_html, parent, false);
                holder = new ArticleLeadItemHolder((View) inflate);
            } else if (viewType == 90) {
                Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_quote, parent, false);
                holder = new QuoteViewHolder((View) inflate);
            } else {
                // Types 310 and 320 both use the date-time layout, built in the final else branch
                // of this check.
                if (viewType != 310 && viewType != 320) {
                    if (viewType == 280) {
                        Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_sp21_poll, parent, false);
                        holder = new ArticlePollItemHolder((View) inflate);
                    } else if (viewType == 360) {
                        Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_tags, parent, false);
                        holder = new ArticleTagsItemHolder((View) inflate);
                    } else if (viewType == 290) {
                        Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_incision, parent, false);
                        IncisionViewHolder incisionViewHolder = new IncisionViewHolder((View) inflate);
                        // init() is called once here at creation, not on each bind.
                        incisionViewHolder.init();
                        holder = incisionViewHolder;
                    } else if (viewType == 300) {
                        Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_event, parent, false);
                        holder = new ArticleEventItemHolder((View) inflate);
                    } else {

                        if (viewType == 160) {
                            Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_space_bottom_best, parent, false);
                            holder = new ArticleSpaceItemHolder((View) inflate);
                        } else if (viewType == 170) {
                            Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_best_block_title, parent, false);
                            holder = new ArticleBlockTitleItemHolder((View) inflate);
                        } else if (viewType == 180) {
                            Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_separator, parent, false);
                            holder = new SeparatorViewHolder((View) inflate);
                        } else if (viewType == 50) {
                            Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_external_tw_body, parent, false);
                            holder = new ArticleExternalTwItemHolder((View) inflate);
                        } else if (viewType == 30) {
                            // The media holder is built with true for type 30 and with false, over
                            // the audio/video layout, for types 110 and 420.
                            Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_media, parent, false);
                            holder = new ArticleMediaItemHolder((View) inflate, true, articleUrl);
                        } else if (viewType == 40 || viewType == 140) {
                            Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_external_general_body, parent, false);
                            holder = new ArticleExternalGeneralItemHolder((View) inflate);
                        } else if (viewType == 80) {
                            Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_best_first_media, parent, false);
                            holder = new ArticleTitleImageItemHolder((View) inflate);
                        } else if (viewType == 70) {
                            Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_youtube, parent, false);
                            holder = new ArticleYoutubeItemHolder((View) inflate);
                        } else if (viewType == 250) {
                            Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_external_stub, parent, false);
                            holder = new ExternalStubViewHolder((View) inflate);
                        } else if (viewType == 110 || viewType == 420) {
                            Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_audio_video, parent, false);
                            holder = new ArticleMediaItemHolder((View) inflate, false, articleUrl);
                        } else if (viewType == 100) {
                            Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_best_first, parent, false);
                            holder = new ArticleTitleItemHolder((View) inflate);
                        } else if (viewType == 120) {
                            Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_gif, parent, false);
                            holder = new ArticleGifItemHolder((View) inflate);
                        } else if (viewType == 130) {
                            Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_external_playbuzz_body, parent, false);
                            holder = new PlaybuzzViewHolder((View) inflate);
                        } else if (viewType == 270) {
                            Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_external_vk_body, parent, false);
                            holder = new ArticleExternalVkItemHolder((View) inflate);
                        } else if (viewType == 60) {
                            Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_external_inst_simple_body, parent, false);
                            holder = new ArticleExternalInstSimpleItemHolder((View) inflate);
                        } else if (viewType == 45) {
                            Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_external, parent, false);
                            holder = new ExternalBodyViewHolder((View) inflate);
                        } else if (viewType == 190) {
                            Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_like_dislike, parent, false);
                            holder = new LikeDislikeViewHolder((View) inflate);
                        } else if (viewType == 370) {
                            Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_radio_sp21_reactions, parent, false);
                            holder = new ReactionsCommentViewHolder((View) inflate);
                        } else if (viewType == 400) {
                            Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_comments_wrapper, parent, false);
                            holder = new ArticleCommentsItemHolder((View) inflate);
                        } else if (viewType == 198) {
                            // No layout is inflated for type 198; the holder wraps a bare View.
                            holder = new ArticleRelapPreloadItemHolder(new View(parent.getContext()));
                        } else if (viewType == 200) {
                            // Reuses the block-title layout of type 170 with a different holder
                            // class.
                            Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_best_block_title, parent, false);
                            holder = new ArticleRelapTitleItemHolder((View) inflate);
                        } else if (viewType == 95) {
                            Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_best_quiz_stub, parent, false);
                            holder = new QuizImageItemHolder((View) inflate);
                        } else if (viewType == 210 || viewType == 220) {
                            Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_best_relap, parent, false);
                            holder = new RelapItemHolder((View) inflate);
                        } else if (viewType == 390) {
                            // The binding is inflated without a parent, so margins are applied to
                            // the inner small_item_layout by hand: -1 and -2 are MATCH_PARENT and
                            // WRAP_CONTENT, with the start/end padding dimension as left and right
                            // margins.
                            ItemSmallListOfArticlesBinding binding = ItemSmallListOfArticlesBinding.inflate(LayoutInflater.from(parent.getContext()));
                            holder = new ListOfArticlesSmallHolder(binding);
                            RecyclerView.ViewHolder clickHolder = holder;

                            ViewGroup.MarginLayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
                            int k = parent.getContext().getResources().getDimensionPixelSize(R.dimen.best_article_start_end_padding);
                            lp.setMargins(k, 0, k, 0);

                            holder.itemView.findViewById(R.id.small_item_layout).setLayoutParams(lp);
                            // The click handler reads the holder's linked article at click time,
                            // so it opens whichever item was bound last, not the one bound at
                            // creation.
                            holder.itemView.setOnClickListener(v -> {
                                RelatedItemHolder.Companion companion = RelatedItemHolder.Companion;
                                ListOfArticlesSmallHolder listOfArticlesSmallHolder = (ListOfArticlesSmallHolder) clickHolder;
                                LinkedArticleItem linkedArticleItem = listOfArticlesSmallHolder.getLinkedArticle();
                                Context context = parent.getContext();
                                companion.onClick(linkedArticleItem, context);
                            });
                        } else if (viewType == 20) {
                            Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_best_related, parent, false);
                            holder = new RelatedItemHolder((View) inflate);
                        } else if (viewType == 230 || viewType == 240) {
                            // Type 240 takes the big ad layout and 230 the regular one; both
                            // holders are marked as shown inside an article and switched to list
                            // mode.
                            final Object viewBig = viewType == 240
                                    ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_adapter_ads_big, parent, false)
                                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_adapter_ads, parent, false);

                            if (viewType == 240) {
                                AdsBigHolder adsBigHolder = new AdsBigHolder((View) viewBig);
                                holder = adsBigHolder;
                                adsBigHolder.setInArticle(true);
                                Context context = parent.getContext();
                                adsBigHolder.setForListMode(context);
                            } else {
                                AdsHolder adsHolder = new AdsHolder((View) viewBig);
                                holder = adsHolder;
                                adsHolder.setInArticle(true);

                                Context context = parent.getContext();
                                adsHolder.setForListMode(context);
                            }

                        } else if (viewType == 260) {
                            Object inflateItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_html_ad_best, parent, false);
                            holder = new HtmlAdsViewHolder((View) inflateItem);
                        } else if (viewType == 350) {
                            Object inflateItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.inosmi_article_item_body_author, parent, false);
                            holder = new ArticleAuthorItemHolder((View) inflateItem);
                        } else if (viewType == 410) {
                            Object inflateItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_article_photobook, parent, false);
                            holder = new PhotobookViewHolder((View) inflateItem, parentFragment);
                        } else if (viewType == 450) {
                            Object inflateItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_triangle_decor, parent, false);
                            holder = new TriangleDecorHolder((View) inflateItem);
                        } else {
                            holder = new EmptyViewHolder(new View(parent.getContext()));
                        }
                    }
                } else {
                    Object inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_date_time, parent, false);
                    holder = new ArticleDateTimeItemHolder((View) inflate);
                }
            }
        }

        // Holders are tracked at creation, so every created ClosableHolder is closed by close()
        // even if RecyclerView has since dropped it.
        if (holder instanceof ClosableHolder) {
            mHoldersToClose.add((ClosableHolder) holder);
        }
        return holder;
    }

    /**
     * Replaces the first LikeDislikeBodyItem whose article id equals the event's, ignoring case,
     * with the event's item and rebinds that one row; nothing changes when the event has no
     * article id or no row matches.
     */
    public final void onEventMainThread(IncomeLikeDislikeResult event) {
        int index = -1;
        ArrayList<IBodyItem> fullData = mFullData;
        int size = fullData.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                break;
            }

            Object obj = mFullData.get(i);
            IBodyItem item = (IBodyItem) obj;
            if ((item instanceof LikeDislikeBodyItem) && event.getLikeDislikeBodyItem().getArticleId() != null) {
                String articleId = event.getLikeDislikeBodyItem().getArticleId();
                String articleId2 = ((LikeDislikeBodyItem) item).getArticleId();
                // The third argument true makes the Kotlin equals ignore case.
                if (StringsKt.equals(articleId, articleId2, true)) {
                    index = i;
                    // The row is swapped for the event's object, not updated in place, so the list
                    // afterwards holds the instance carried by the event.
                    mFullData.set(i, event.getLikeDislikeBodyItem());
                    break;
                }
            }

            i++;
        }

        if (index != -1) {
            notifyItemChanged(index);
        }
    }

    /**
     * Setting "quiz" only affects holders created afterwards; holders already built stay as they
     * are.
     */
    public final void setArticleType(String str) {
        this.articleType = str;
    }

    /**
     * Rebuilds the rows from pDataList: a leading ArticleTriangleFirstItemHolder, then the
     * caller's items, then every StubAdsItem swapped for an ad wrapper, followed by a full
     * refresh. The caller's list itself is not modified.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void setData(ArrayList<IBodyItem> pDataList) {
        ArrayList<IBodyItem> fullData = mFullData;
        fullData.clear();
        // The leading item shifts every caller index by one.
        mFullData.add(new ArticleTriangleFirstItemHolder());
        mFullData.addAll(pDataList);

        // Scanning starts at the last index and walks down to 0.
        int size = mFullData.size() - 1;

        // Ad stubs are replaced from the end: the first one met gets a new wrapper,
        // the others take a prepared ad when one is available.
        if (0 <= size) {
            // Worked example: with stubs at positions 2 and 5, position 5 is met first and gets a
            // freshly built wrapper, then position 2 asks NativeAdsManager for a prepared ad.
            boolean firstAds = false;
            while (true) {
                // The next index is computed before the current one is handled, so the loop ends
                // right after position 0 is processed.
                int i = size - 1;
                if (mFullData.get(size) instanceof StubAdsItem) {
                    if (!firstAds) {
                        firstAds = true;
                        // A new wrapper built here is not added to mYandexAdDatas, so clearAds
                        // never hands it back to NativeAdsManager.
                        NativeAdsWrapper mainWrapper = new NativeAdsWrapper("R-M-XXXXXX-9", null, null, System.currentTimeMillis());
                        mFullData.set(size, mainWrapper);
                    } else {
                        NativeAdsManager manager = NativeAdsManager.getInstance();
                        // A prepared ad from the manager is recorded in the map so clearAds can
                        // return it if it is never shown; when the manager has none, a new wrapper
                        // is built and not recorded.
                        NativeAdsWrapper wrapper = manager.getAd("R-M-XXXXXX-8");
                        if (wrapper != null) {
                            mYandexAdDatas.put(Integer.valueOf(wrapper.hashCode()), wrapper);
                            mFullData.set(size, wrapper);
                        } else {
                            mFullData.set(size, new NativeAdsWrapper("R-M-XXXXXX-8", null, null, System.currentTimeMillis()));
                        }

                    }
                }
                if (i < 0) {
                    break;
                }
                size = i;
            }
        }

        // Any row may have changed, so the whole list is refreshed instead of single ranges.
        notifyDataSetChanged();
    }

    /**
     * Same effect as setScreenDeepEventListener: both store the listener that checkSendAnalytics
     * calls.
     */
    public final void setEventListener(ScreenDeepViewListener screenDeepViewListener) {
        this.eventListener = screenDeepViewListener;
    }

    public final void setScreenDeepEventListener(ScreenDeepViewListener screenDeepViewListener) {
        this.eventListener = screenDeepViewListener;
    }

    /**
     * Stores the position for the type-80 holder and rebinds every row so that holder picks it up.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void setSelectedMedia(int pI) {
        this.selectedMediaPos = pI;
        notifyDataSetChanged();
    }

    /**
     * Replaces the first ReactionsBodyItem whose article id equals the event's, ignoring case,
     * with the event's item and rebinds that row; nothing happens when no row matches.
     */
    public final void onEventMainThread(IncomeReactionsResult event) {
        int index = -1;
        ArrayList<IBodyItem> fullData = mFullData;
        int size = fullData.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                break;
            }

            Object obj = mFullData.get(i);
            IBodyItem item = (IBodyItem) obj;
            if ((item instanceof ReactionsBodyItem) && StringsKt.equals(event.getReactionsBodyItem().getArticleId(), ((ReactionsBodyItem) item).getArticleId(), true)) {
                index = i;
                mFullData.set(i, event.getReactionsBodyItem());
                break;
            }

            i++;
        }

        if (index != -1) {
            notifyItemChanged(index);
        }
    }

    /**
     * Rebinds the first TagsBodyItem without replacing it, so the holder redraws from the existing
     * item.
     */
    public final void onEventMainThread(UpdatePinnedTagsEvent pinnedTagsEvent) {
        int index = -1;

        ArrayList<IBodyItem> fullData = mFullData;
        Iterator<IBodyItem> iterator = fullData.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Object next = iterator.next();
            IBodyItem item = (IBodyItem) next;
            if (item instanceof TagsBodyItem) {
                index = mFullData.indexOf(item);
                break;
            }
        }

        if (index != -1) {
            notifyItemChanged(index);
        }

    }

    /**
     * Every row is rebound when a poll result arrives.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void onEventMainThread(RebindPollResult event) {
        notifyDataSetChanged();
    }

    /**
     * Fills the recommendation block once its data arrives: checks that the event has items and
     * targets the first RelapTitleItem, then clears old recommendation, ad and space rows, inserts
     * a separator above the title, swaps the title for the event's first item, and inserts the
     * remaining items plus a closing SpaceItem.
     */
    public final void onEventMainThread(RelapRecommendationIncomeEvent event) {
        int index = -1;

        // An empty recommendation list leaves the rows untouched.
        if (!event.getRelapCacheItem().getRelapItems().isEmpty()) {
            ArrayList<IBodyItem> fullData = mFullData;
            int size = fullData.size();

            int i = 0;
            while (true) {
                if (i >= size) {
                    break;
                }

                Object obj = mFullData.get(i);
                IBodyItem item = (IBodyItem) obj;

                // only the first relap title is matched against the event
                if ((item instanceof RelapTitleItem)) {
                    String articleId = event.getRelapCacheItem().getArticleId();
                    String articleId2 = ((RelapTitleItem) item).getArticleId();
                    if (StringsKt.equals(articleId, articleId2, true)) {
                        index = i;
                    }
                    break;
                }

                i++;
            }

            // No matching title means the event belongs to another article, so nothing is changed.
            if (index < 0) {
                return;
            } else {
                ArrayList relapItems = event.getRelapCacheItem().getRelapItems();

                ListIterator<IBodyItem> iter = mFullData.listIterator();

                while (iter.hasNext()) {
                    Object next = iter.next();
                    IBodyItem item = (IBodyItem) next;

                    // This pass removes every RelapArticleItem, RelapAdsItem and SpaceItem
                    // anywhere in the list, not only those near the title. Each removal is
                    // reported where it was, and one above the title moves the title up.
                    if ((item instanceof RelapArticleItem) || (item instanceof RelapAdsItem) || (item instanceof SpaceItem)) {
                        // previousIndex() is the index of the item just returned by next(), read
                        // before remove() shifts the later rows.
                        int position = iter.previousIndex();
                        iter.remove();
                        notifyItemRemoved(position);
                        if (position < index) {
                            index--;
                        }
                    }
                }

                //insert separator
                mFullData.add(index, new SeparatorItem());
                // The separator takes the title's place and pushes the title down by one, hence
                // the increment after it.
                notifyItemInserted(index);
                index++;

                //change item if he present or add new
                int relapSize = relapItems.size();
                // Worked example: with the title at 5 and three items (the filled title and two
                // recommendations), the separator is inserted at 5 and pushes the title to 6. The
                // filled title replaces it at 6, the recommendations go to 7 and 8, the space to 9.
                for (i = 0; i < relapSize; i++) {
                    // The outer empty check means relapSize is at least 1, so this branch always
                    // runs and the title row is always replaced.
                    if (i == 0) {
                        IBodyItem item = (IBodyItem) relapItems.get(i);
                        mFullData.set(index, item);
                        notifyItemChanged(index);
                    } else {
                        // Each later item goes right after the previous one, starting just below
                        // the replaced title.
                        mFullData.add(index + i, (IBodyItem) relapItems.get(i));
                    }
                }

                // add space item
                mFullData.add(index + relapSize, new SpaceItem());

                // index now points at the first inserted row after the title; relapItems.size()
                // counts the relapSize - 1 recommendations plus the SpaceItem, which is exactly
                // the number of rows added after the title.
                index++;
                notifyItemRangeInserted(index, relapItems.size());
            }
        }
    }

}
