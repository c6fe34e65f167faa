/*
 * Adapts a news feed into a ListView-style list whose rows are articles plus optional banner and
 * native-ad rows, each with its own view type. Refresh rebuilds feedsList from Articles.GetData,
 * adds a radio banner and a special-project banner where allowed, then calls addAd to put back
 * previously placed ads. getView records the furthest bound position and calls addAd on every
 * bind, so new ads are placed as the user scrolls. Ads are tracked by item hashCode in two shared
 * maps (item and last index), which cleanAd destroys and resets. Rows bound within 500 ms of
 * time_start get a staggered slide-in animation.
 */
package com.dordeza.adapter;

import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dordeza.ItemGoogleAd;
import com.dordeza.ItemGoogleAppAd;
import com.dordeza.NativeAdWrapper;
import com.dordeza.common.ForTest;
import com.dordeza.util.Logging;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.belrolia.framework.common.Articles;
import ru.belrolia.framework.common.Handshake;
import ru.belrolia.framework.data.DataArticle;
import ru.belrolia.framework.data.DataHandshake;
import ru.ixviria.main.A;
import ru.ixviria.main.Q;
import ru.ixviria.main.Utils;
import ru.ixviria.main.VovaImageLoader;
import ru.ixviria.main.VovaMetrics;

import ui.ItemArticleBigAlpha;
import ui.ItemArticleBigAlphaNoImg;
import ui.ItemArticleBreaking;
import ui.ItemArticleInfographics;
import ui.ItemArticlePhoto;
import ui.ItemArticleSearch;
import ui.ItemArticleSmall;
import ui.ItemArticleSmallNoImg;
import ui.ItemArticleTitle;
import ui.ItemBannerRus;
import ui.ItemBannerSpecialPrj;
import ui.special.PrefHelper;

/**
 * Item ids come from DataItemFeedAdapter.hashCode, so two equal items share an id.
 */
public class AdapterFeed extends BaseAdapter {
    DataHandshake.DataFeed feed;
    /**
     * Start of the slide-in window used by Anim; reset only when the list was empty at
     * notifyDataSetChanged.
     */
    Long time_start;
    ArrayList<DataItemFeedAdapter> feedsList;
    /**
     * Placed ads keyed by their hashCode; insertion order is kept so restoring walks them in the
     * order they were added.
     */
    private LinkedHashMap<Integer, DataItemFeedAdapter> mNativeAdDatas = new LinkedHashMap<>();
    /**
     * Maps an ad's hashCode to the list index it was last inserted at, read back when restoring
     * after a rebuild.
     */
    private SparseIntArray mNativeAdIndexDatas = new SparseIntArray();
    /**
     * Largest list index holding an ad; -1 after cleanAd, and 0 is set by Refresh and
     * notifyDataSetChangedIfNeed to request the restore branch of addAd.
     */
    private int mMaxAdPosition = STANDART_MAX_AD_POSITION;
    /**
     * Highest position passed to getView so far; addAd places new ads relative to it.
     */
    private int mLastPosition;
    int animDuration = 200;
    int animOffsetY = VovaMetrics.d10;
    /**
     * Each field starts at its Java default, so feed is still null when the constructor runs and
     * its first branch always calls cleanAd.
     */
    static final int FIRST_AD_POSITION = 5;
    static final int STEP_AD = 15;
    static final int STANDART_MAX_AD_POSITION = -1;

    public AdapterFeed(DataHandshake.DataFeed f) {
        // Switching to a feed with a different id (case-insensitive) drops the old feed's ads,
        // because their stored indices belong to that feed's list.
        if (feed == null || f == null)
            cleanAd();
        else if (!feed.getId().equalsIgnoreCase(f.getId())) {
            cleanAd();
        }
        feed = f;
        time_start = System.currentTimeMillis();
        // Builds feedsList right away, so getCount and getView can be called once construction
        // returns.
        Refresh();
    }

    /**
     * Destroys every stored ad's NativeAdWrapper before dropping it, then puts all ad tracking
     * back to its start state, including the -1 marker and a zero scroll position.
     */
    public void cleanAd() {
        Logging.d(Logging.getTag(AdapterFeed.class), "cleanAd()");
        if (mNativeAdDatas != null && !mNativeAdDatas.isEmpty()) {
            Iterator<Map.Entry<Integer, DataItemFeedAdapter>> iterator = mNativeAdDatas.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, DataItemFeedAdapter> entry = iterator.next();
                DataItemFeedAdapter ad = entry.getValue();
                if (ad != null && ad.ad != null)
                    ad.ad.destroy();
            }
            mNativeAdDatas.clear();
        }
        mNativeAdDatas = new LinkedHashMap<>();
        mNativeAdIndexDatas = new SparseIntArray();
        mMaxAdPosition = STANDART_MAX_AD_POSITION;
        mLastPosition = 0;
    }


    public DataArticle Get(int position) {
        return feedsList.get(position).article;
    }

    public DataItemFeedAdapter GetItem(int position) {
        return feedsList.get(position);
    }

    /**
     * Either restores known ads after a rebuild (mMaxAdPosition == 0) or tries to place one new
     * ad. With no ads yet, the first goes at FIRST_AD_POSITION, or one past the last bound row if
     * that is already further down. Example: mLastPosition 2 gives offset 3 and position 5, while
     * mLastPosition 7 gives offset 1 and position 8. Later ads need mMaxAdPosition + STEP_AD <
     * mLastPosition: with the last ad at 5, one is tried only once row 21 is bound, and it goes at
     * 22.
     */
    public void addAd(boolean isNeedNotify) {

        if (mNativeAdDatas.size() != 0) {
            // 0 marks a freshly rebuilt list: put the known ads back at their old places
            if (mMaxAdPosition == 0) {
                Logging.d(Logging.getTag(this), "restoring ads");
                // Slots that are never assigned keep the int default 0.
                int[] keyForDelete = new int[mNativeAdDatas.size()];
                int i = 0;
                for (DataItemFeedAdapter lAd : mNativeAdDatas.values()) {
                    int lAdIndex = mNativeAdIndexDatas.get(lAd.hashCode(), -1);
                    if (lAdIndex != -1) {
                        // contains uses DataItemFeedAdapter.equals, so an equal item already in
                        // the list counts as present and only its index is taken into account.
                        if (!feedsList.contains(lAd)) {
                            // An ad is put back only if its old index still falls inside the
                            // rebuilt list; if the list got shorter, the ad is dropped from
                            // tracking.
                            if (feedsList.size() > lAdIndex) {
                                feedsList.add(lAdIndex, lAd);
                                if (mMaxAdPosition < lAdIndex)
                                    mMaxAdPosition = lAdIndex;
                                if (isNeedNotify) {
                                    super.notifyDataSetChanged();
                                }
                                Logging.d(Logging.getTag(this), "restoring ad at:" + lAdIndex + ", item:" + lAd.hashCode());
                            } else {
                                keyForDelete[i] = lAd.hashCode();
                                Logging.d(Logging.getTag(this), "deleting ad at:" + lAdIndex + ", item:" + lAd.hashCode());
                            }
                        } else {
                            int lAdIndex2 = feedsList.indexOf(lAd);
                            if (mMaxAdPosition < lAdIndex2)
                                mMaxAdPosition = lAdIndex2;
                        }
                    } else {
                        keyForDelete[i] = lAd.hashCode();
                    }
                    i++;
                }

                // Removal waits until after the loop, because removing from mNativeAdDatas while
                // iterating its values would throw ConcurrentModificationException.
                for (int aKeyForDelete : keyForDelete) {
                    mNativeAdDatas.remove(aKeyForDelete);
                    mNativeAdIndexDatas.delete(aKeyForDelete);
                }

            } else if (mMaxAdPosition + STEP_AD < mLastPosition) {
                Logging.d(Logging.getTag(this), "try to adding ads, mLastPosition:" + mLastPosition + ", mMaxAdPosition:" + mMaxAdPosition);
                NativeAdWrapper lAd = null;
                if (lAd != null && lAd.getTypeNativeAppInstallAd() != 0) {
                    int lPosition = mLastPosition + 1;
                    // The ad item is built from the first row's article only to go through the
                    // article constructor; type and ad are set right after, before the hashCode is
                    // used as a key.
                    DataItemFeedAdapter lNativeAdForList = new DataItemFeedAdapter(feedsList.get(0).article, feed, lPosition, feedsList.size());
                    lNativeAdForList.ad = lAd;
                    if (lAd.getTypeNativeAppInstallAd() == 1) {
                        lNativeAdForList.type = DataItemFeedAdapter.BANNER_GOOGLE_APP;
                    } else {
                        lNativeAdForList.type = DataItemFeedAdapter.BANNER_GOOGLE;
                    }
                    addAdsDataToList(lNativeAdForList, lPosition, isNeedNotify);
                }
            }
        } else if (!feedsList.isEmpty()) {
            NativeAdWrapper lAd = null;
            if (lAd != null && lAd.getTypeNativeAppInstallAd() != 0) {
                int offset;
                if (mLastPosition < FIRST_AD_POSITION) {
                    offset = FIRST_AD_POSITION - mLastPosition;
                } else {
                    offset = 1;
                }
                Logging.d(Logging.getTag(this), "try to adding first ad, mLastPosition:" + mLastPosition + ", mMaxAdPosition:" + mMaxAdPosition);
                int lPosition = mLastPosition + offset;
                DataItemFeedAdapter lNativeAdForList = new DataItemFeedAdapter(feedsList.get(0).article, feed, lPosition, feedsList.size());
                lNativeAdForList.ad = lAd;
                if (lAd.getTypeNativeAppInstallAd() == 1) {
                    lNativeAdForList.type = DataItemFeedAdapter.BANNER_GOOGLE_APP;
                } else {
                    lNativeAdForList.type = DataItemFeedAdapter.BANNER_GOOGLE;
                }
                addAdsDataToList(lNativeAdForList, lPosition, isNeedNotify);
            }
        }

    }

    /**
     * Inserts at pPosition when it lies inside the list, otherwise appends. Either way, the item's
     * current hashCode is used as its key and the real index is recorded, so the item's fields
     * must not change after this.
     */
    private void addAdsDataToList(DataItemFeedAdapter pAdData, int pPosition, boolean isNeedNotify) {
        if (feedsList.size() > pPosition) {
            feedsList.add(pPosition, pAdData);
            Logging.d(Logging.getTag(this), "mMaxAdPosition:" + mMaxAdPosition + ", inserting ad at:" + pPosition + ", item:" + pAdData.hashCode());
            mNativeAdDatas.put(pAdData.hashCode(), pAdData);
            mNativeAdIndexDatas.put(pAdData.hashCode(), pPosition);
            if (mMaxAdPosition < pPosition)
                mMaxAdPosition = pPosition;
            if (isNeedNotify) {
                super.notifyDataSetChanged();
            }
        } else {
            feedsList.add(pAdData);
            // When appended, the recorded index is where indexOf finds the item rather than the
            // requested pPosition.
            int index = feedsList.indexOf(pAdData);
            Logging.d(Logging.getTag(this), "mMaxAdPosition:" + mMaxAdPosition + ", inserting ad at:" + index + ", item:" + pAdData.hashCode());
            mNativeAdDatas.put(pAdData.hashCode(), pAdData);
            mNativeAdIndexDatas.put(pAdData.hashCode(), index);
            if (mMaxAdPosition < index)
                mMaxAdPosition = index;
            if (isNeedNotify) {
                super.notifyDataSetChanged();
            }
        }

    }

    /**
     * Rebuilds the rows from the current article data and then restores ads by setting the restore
     * marker. Here i counts list positions, banners included, and is passed as each article's
     * position, which decides whether it gets a lead (position 0) layout. Example: with the radio
     * banner on, the first article gets i=1, so no article is at position 0.
     */
    void Refresh() {
        feedsList = new ArrayList<>();
        ArrayList<DataArticle> articles = Articles.GetData(feed);
        int i = 0;

        // The radio banner is always row 0 and is left out of schedule and favorites feeds.
        if (Handshake.Get().isRadioBannerEnabled() && !feed.isSchedule() && !feed.isFavorites()) {
            DataItemFeedAdapter d = new DataItemFeedAdapter();
            d.type = DataItemFeedAdapter.BANNER_RUS;
            feedsList.add(d);
            i++;
        }

        int posSpecialToAdd = 1;

        for (DataArticle a : articles) {
            // The special-project banner appears only on the main feed, only until the user closes
            // it, and only when a special style is set.
            if (feed.isMain() && !PrefHelper.getBoolean(PrefHelper.SPEC_PRJ_BANNER_CLOSED_BY_USER)) {

                // Without the radio banner, it lands after the first article at index 1; with the
                // radio banner, it lands right after it, also at index 1.
                if (i == posSpecialToAdd && Handshake.Get().getActualSpecialPrjStyle() != null) {
                    DataItemFeedAdapter d = new DataItemFeedAdapter();
                    d.type = DataItemFeedAdapter.BANNER_SPECIAL;
                    feedsList.add(d);
                    i++;
                }

            }
            feedsList.add(new DataItemFeedAdapter(a, feed, i, articles.size()));
            i++;
        }

        mMaxAdPosition = 0;
        addAd(true);
    }

    /**
     * Returns false only when no refresh was needed. On pre-Honeycomb devices it always refreshes
     * fully. Otherwise it builds a banner-free list of the current articles and compares its size
     * with feedsList after restoring ads; only a size difference triggers notifyDataSetChanged,
     * which runs Refresh.
     */
    public boolean notifyDataSetChangedIfNeed() {
        boolean hasChanges = true;

        int currentSize = 0;
        int i = 0;

        // Version test via Utils.getOsVersion.
        if (Utils.getOsVersion() < Build.VERSION_CODES.HONEYCOMB) {
            notifyDataSetChanged();
        } else {
            ArrayList<DataItemFeedAdapter> l = new ArrayList<>();
            ArrayList<DataArticle> articles = Articles.GetData(feed);

            for (DataArticle a : articles) {
                l.add(new DataItemFeedAdapter(a, feed, i, articles.size()));
                i++;
            }

            mMaxAdPosition = 0;
            addAd(true);
            // feedsList may hold banners and ads that the compared list l does not.
            currentSize = feedsList.size();

            if (currentSize != l.size()) {
                notifyDataSetChanged();
            } else {
                hasChanges = false;
            }
        }
        return hasChanges;
    }

    @Override
    public int getCount() {
        return feedsList.size();
    }

    @Override
    public Object getItem(int i) {
        return feedsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return feedsList.get(i).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return feedsList.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay above the largest type constant in DataItemFeedAdapter (14), because ListView
        // requires every getItemViewType value to be below this count.
        return 16;
    }

    @Override
    public void notifyDataSetChanged() {

        // The animation restarts only when the list was empty, so a first fill animates but later
        // refreshes of a full list do not.
        boolean cond = feedsList == null || feedsList.size() == 0;

        if (cond) {
            animDuration = 200;
            animOffsetY = VovaMetrics.d10;
            time_start = System.currentTimeMillis();
        }

        Refresh();

        super.notifyDataSetChanged();
    }

    /**
     * Within 500 ms of time_start, each call animates the view in from above and makes the next
     * one longer and further. Example: the first row gets 200 ms from d10, the second 300 ms from
     * d10 + 5.
     */
    public void Anim(View ui) {

        if (System.currentTimeMillis() - time_start < 500) {
            ui.clearAnimation();
            A.fromy_and_vis(ui, animDuration, (int) -Q.getRealSize(animOffsetY), false);
            animOffsetY += 5;
            animDuration += 100;
        }

    }

    /**
     * Preloads the image for the row at position, picking the article key by row type; search rows
     * and rows of any other type load nothing.
     */
    public void LoadBackground(int position) {
        int type = getItemViewType(position);

        DataArticle a = feedsList.get(position).article;

        if (type == DataItemFeedAdapter.SMALL)
            VovaImageLoader.LoadPicassoBackground(a.get(ItemArticleSmall.key));
        else if (type == DataItemFeedAdapter.BIG_INF) {
            VovaImageLoader.LoadPicassoBackground(a.get(ItemArticleInfographics.KEY(a)));
        } else if (type == DataItemFeedAdapter.BIG) {
            VovaImageLoader.LoadPicassoBackground(a.get(DataArticle.getBodyKey()));
        } else if (type == DataItemFeedAdapter.BIG_MAIN) {
            VovaImageLoader.LoadPicassoBackground(a.get(DataArticle.getBodyKey()));
        } else if (type == DataItemFeedAdapter.SEARCH) {

        } else if (type == DataItemFeedAdapter.PHOTO) {
            VovaImageLoader.LoadPicassoBackground(a.get(DataArticle.getBodyKey()));
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;

        // Tracks the furthest row reached, never moving back, which drives when addAd places the
        // next ad.
        if (mLastPosition < position)
            mLastPosition = position;

        addAd(true);

        final int type = getItemViewType(position);

        if (type == DataItemFeedAdapter.SMALL) {
            ItemArticleSmall ui = null;
            if (convertView == null) {
                ui = new ItemArticleSmall(parent.getContext());
            } else
                ui = (ItemArticleSmall) convertView;
            ui.Set(feedsList.get(position).article);
            Anim(ui);

            view = ui;

        } else if (type == DataItemFeedAdapter.BANNER_SPECIAL) {
            ItemBannerSpecialPrj ui;
            if (convertView != null)
                ui = (ItemBannerSpecialPrj) convertView;
            else
                ui = new ItemBannerSpecialPrj(parent.getContext());
            Anim(ui);

            // A new listener is attached on each bind and captures this bind's position.
            ui.imageViewCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preference is saved before notifying, because notifyDataSetChanged runs
                    // Refresh, which checks it and leaves the banner out.
                    PrefHelper.saveBoolean(PrefHelper.SPEC_PRJ_BANNER_CLOSED_BY_USER, true);

                    feedsList.remove(position);
                    notifyDataSetChanged();
                }
            });

            view = ui;
        } else if (type == DataItemFeedAdapter.BANNER_RUS) {
            ItemBannerRus ui;
            if (convertView != null)
                ui = (ItemBannerRus) convertView;
            else
                ui = new ItemBannerRus(parent.getContext());
            Anim(ui);
            view = ui;

        } else if (type == DataItemFeedAdapter.BANNER_GOOGLE_APP) {
            // Ad rows always get a new view, even when convertView is given.
            ItemGoogleAppAd ui = new ItemGoogleAppAd(parent.getContext());
            ui.set(feedsList.get(position).ad);
            Anim(ui);
            view = ui;
        } else if (type == DataItemFeedAdapter.BANNER_GOOGLE) {
            ItemGoogleAd ui = new ItemGoogleAd(parent.getContext());
            ui.set(feedsList.get(position).ad);
            Anim(ui);

            view = ui;
        } else if (type == DataItemFeedAdapter.BREAKINGNEWS) {
            ItemArticleBreaking ui = null;
            if (convertView != null)
                ui = (ItemArticleBreaking) convertView;
            else
                ui = new ItemArticleBreaking(parent.getContext());

            ui.Set(feedsList.get(position).article);
            Anim(ui);
            view = ui;
        } else if (type == DataItemFeedAdapter.BIG) {
            ItemArticleBigAlpha ui = null;
            if (convertView != null)
                ui = (ItemArticleBigAlpha) convertView;
            else
                ui = new ItemArticleBigAlpha(parent.getContext());
            ui.setLogo();
            ui.Set(feedsList.get(position).article);
            Anim(ui);
            view = ui;
        } else if (type == DataItemFeedAdapter.BIG_MAIN) {
            ItemArticleBigAlpha ui = null;
            if (convertView != null)
                ui = (ItemArticleBigAlpha) convertView;
            else
                ui = new ItemArticleBigAlpha(parent.getContext());
            ui.setNoLogo();
            ui.Set(feedsList.get(position).article);
            Anim(ui);
            view = ui;
        } else if (type == DataItemFeedAdapter.BIG_INF) {
            ItemArticleInfographics ui = null;
            if (convertView != null)
                ui = (ItemArticleInfographics) convertView;
            else
                ui = new ItemArticleInfographics(parent.getContext());
            ui.Set(feedsList.get(position).article);
            // Only the infographic row at position 0 keeps its logo.
            if (position != 0)
                ui.setNoLogo();
            Anim(ui);
            view = ui;
        } else if (type == DataItemFeedAdapter.SEARCH) {
            ItemArticleSearch ui = null;
            if (convertView != null)
                ui = (ItemArticleSearch) convertView;
            else
                ui = new ItemArticleSearch(parent.getContext());
            ui.Set(feedsList.get(position).article);
            Anim(ui);
            view = ui;
        } else if (type == DataItemFeedAdapter.PHOTO) {
            ItemArticlePhoto ui = null;
            if (convertView != null)
                ui = (ItemArticlePhoto) convertView;
            else
                ui = new ItemArticlePhoto(parent.getContext());
            ui.Set(feedsList.get(position).article);
            Anim(ui);
            view = ui;
        } else if (type == DataItemFeedAdapter.BIG_NO_TITLE) {
            ItemArticleBigAlphaNoImg ui = null;
            if (convertView != null)
                ui = (ItemArticleBigAlphaNoImg) convertView;
            else
                ui = new ItemArticleBigAlphaNoImg(parent.getContext());
            ui.setLogo();
            ui.Set(feedsList.get(position).article);
            Anim(ui);
            view = ui;
        } else if (type == DataItemFeedAdapter.BIG_MAIN_NO_TITLE) {
            ItemArticleBigAlphaNoImg ui = null;
            if (convertView != null)
                ui = (ItemArticleBigAlphaNoImg) convertView;
            else
                ui = new ItemArticleBigAlphaNoImg(parent.getContext());
            ui.setNoLogo();
            ui.Set(feedsList.get(position).article);
            Anim(ui);
            view = ui;
        } else if (type == DataItemFeedAdapter.SMALL_NO_TITLE) {
            ItemArticleSmallNoImg ui = null;
            if (convertView != null)
                ui = (ItemArticleSmallNoImg) convertView;
            else
                ui = new ItemArticleSmallNoImg(parent.getContext());
            ui.Set(feedsList.get(position).article);
            Anim(ui);
            view = ui;
        } else if (type == DataItemFeedAdapter.TITLE) {
            ItemArticleTitle ui = null;
            if (convertView != null)
                ui = (ItemArticleTitle) convertView;
            else
                ui = new ItemArticleTitle(parent.getContext());
            ui.Set(feed);
            Anim(ui);
            view = ui;
        }

        boolean condition2 = view != null;

        if (condition2) {
            if (type != DataItemFeedAdapter.BREAKINGNEWS) {
            }
        }

        // A type matching none of the branches gets an empty View, so getView never returns null.
        if (view == null)
            view = new View(parent.getContext());

        return view;
    }

    /**
     * One list row: an article, a banner, or a native ad, told apart by type. equals and hashCode
     * cover all four instance fields, and the hashCode is the key in the adapter's ad maps and the
     * item id.
     */
    public static class DataItemFeedAdapter {
        public DataArticle article;
        /**
         * The type constants 0 to 14 lie in the Integer cache range, so comparing them with ==
         * matches the same boxed objects.
         */
        public Integer type;
        public static Integer BIG = 0;
        public static Integer SMALL = 1;
        public static Integer TITLE = 2;
        public static Integer SMALL_NO_TITLE = 3;
        public static Integer BIG_NO_TITLE = 4;
        public static Integer PHOTO = 5;
        public static Integer SEARCH = 6;
        public static Integer BIG_MAIN = 7;
        public static Integer BIG_MAIN_NO_TITLE = 8;
        public static Integer BIG_INF = 9;
        public static Integer BREAKINGNEWS = 10;
        public static Integer BANNER_RUS = 11;
        public static Integer BANNER_SPECIAL = 12;
        public static Integer BANNER_GOOGLE_APP = 13;
        public static Integer BANNER_GOOGLE = 14;

        public NativeAdWrapper ad;

        public String title;

        /**
         * Banner rows use this constructor and then overwrite the TITLE default with their own
         * type.
         */
        public DataItemFeedAdapter() {
            type = TITLE;
        }

        /**
         * Picks the layout in priority order: search feeds, then infographics, then the first row
         * (position 0) outside favorites, which becomes breaking news or a big row. Other rows are
         * photo, then important or main-category big rows, else small ones. Each choice falls back
         * to a no-title variant when the article has no title image.
         */
        public DataItemFeedAdapter(DataArticle a, DataHandshake.DataFeed feed, int position, int size) {

            if (feed.isSearch()) {
                type = SEARCH;
            } else if (a.isInfogr()) {
                type = BIG_INF;
            } else if (position == 0 && !feed.isFavorites()) {
                if (a.isBreakingNews()) {
                    type = BREAKINGNEWS;
                } else
                    type = (a.isTitleImg()) ? BIG : BIG_NO_TITLE;
            } else {
                if (a.IsPhotos()) {
                    type = (a.isTitleImg()) ? PHOTO : SMALL_NO_TITLE;
                } else if (a.isImportant() || a.isMainCategory()) {
                    type = (a.isTitleImg()) ? BIG_MAIN : BIG_MAIN_NO_TITLE;
                } else if (a.IsPhotos()) {
                    type = (a.isTitleImg()) ? PHOTO : SMALL_NO_TITLE;
                } else {
                    type = (a.isTitleImg()) ? SMALL : SMALL_NO_TITLE;
                }
            }

            // Test flags override the computed type after all the normal rules.
            if (position == 0 && ForTest.BREAKINGNEWS_TEST)
                type = BREAKINGNEWS;

            if (position == 4 && ForTest.INFOGRAPHICS_TEST) {
                if (a.isTitleImg())
                    type = BIG_INF;
            }


            this.article = a;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DataItemFeedAdapter that = (DataItemFeedAdapter) o;

            if (type != null ? !type.equals(that.type) : that.type != null) return false;
            if (title != null ? !title.equals(that.title) : that.title != null) return false;
            if (article != null ? !article.equals(that.article) : that.article != null)
                return false;
            return !(ad != null ? !ad.equals(that.ad) : that.ad != null);

        }

        @Override
        public int hashCode() {
            int result = type != null ? type.hashCode() : 0;
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + (article != null ? article.hashCode() : 0);
            result = 31 * result + (ad != null ? ad.hashCode() : 0);
            return result;
        }

        public boolean isBannerRus() {
            // True only for the radio banner row that Refresh puts at index 0.
            return type == BANNER_RUS;
        }
    }
}
