/*
 * Builds and sends Google Analytics hits for app launch, search, sharing, favorites, notification
 * opens, settings states, media playback, ad banners and screen views, all through one lazily
 * created tracker held by a process-wide singleton. Each public send method returns at once when
 * events are disabled through setDebugMode. Otherwise it fills an EventBuilder or
 * ScreenViewBuilder with a category, an action and an optional label and value, sets custom
 * dimensions 1 to 6, and sends the hit through getTracker. Going by sendScreen, slot 1 holds the
 * feed language, 2 the module, 3 the section, 4 the feed, 5 the article ID and 6 the media ID. The
 * StringBuffer is shared by getLabelFromMap and sendScreen.
 */
package com.dordeza.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.apptutti.script.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dordeza.app.App;
import com.dordeza.common.Settings;
import com.dordeza.enums.TrackerName;
import com.dordeza.pref.TinyDbWrap;

import java.util.HashMap;
import java.util.Map;

import ru.belrolia.framework.common.FeedSettings;
import ru.belrolia.framework.common.Handshake;
import ru.belrolia.framework.data.DataHandshake;

/**
 * Class implementation for working with analytics
 */
public class GoogleAnalyticsSputnik {
    /**
     * Events trackers dictionary
     */
    HashMap<TrackerName, Tracker> trackers = new HashMap<>();
    /**
     * String buffer for preparing Label string
     */
    private StringBuffer mStrBuf = new StringBuffer();
    /**
     * Switch analytics sending off
     */
    private boolean isDisabledEvents;

    /**
     * Constructor
     */
    private GoogleAnalyticsSputnik() {
    }

    /**
     * Get instance for working with analytics
     *
     * @return instance
     */
    public static GoogleAnalyticsSputnik getInstance() {
        // The JVM initialises InstanceHolder on the first call, which creates INSTANCE then, so
        // every caller shares one object along with its tracker map, buffer and disable flag.
        return InstanceHolder.INSTANCE;
    }

    /**
     * Dry run is set on the shared GoogleAnalytics instance, so the library builds hits without
     * dispatching them. pIsDisableEvents is a separate switch that makes every send method below
     * return before building anything. Both settings stay until the next call.
     */
    public void setDebugMode(Context pContext, boolean isDebug, boolean pIsDisableEvents) {
        GoogleAnalytics.getInstance(pContext).setDryRun(isDebug);
        isDisabledEvents = pIsDisableEvents;
    }

    /**
     * Send event "application became active"
     *
     * @param pLang application language
     */
    public void sendAppBecameActive(@Nullable String pLang) {
        // When events are disabled, no hit is built or sent and the tracker is not even created.
        if (!isDisabledEvents) {
            Tracker t = getTracker();
            // A caller-supplied language is used exactly as given, while the fallback is the
            // current feed language lowercased, so slot 1 may differ in case between the two
            // paths.
            String s = pLang == null ? FeedSettings.LANGUAGE.Get().id.toLowerCase() : pLang;
            HitBuilders.EventBuilder lHitBld = new HitBuilders.EventBuilder();
            lHitBld
                .setCategory("App")
                .setAction("BecomeActive");
            // Only slot 2 ("app") and the language in slot 1 carry values; the other four slots
            // are set to null for this launch event.
            lHitBld.setCustomDimension(4, null);
            lHitBld.setCustomDimension(5, null);
            lHitBld.setCustomDimension(6, null);
            lHitBld.setCustomDimension(2, "app");
            lHitBld.setCustomDimension(3, null);
            t.send(lHitBld.setCustomDimension(1, s)
                .build()
            );
        }
    }

    /**
     * Sending event "new search request"
     *
     * @param pSearch search query
     */
    public void sendSearchEvent(@NonNull String pSearch) {
        if (!isDisabledEvents) {
            Tracker t = getTracker();
            // The language is read without a guard here, unlike in sendAdEvent and sendScreen, so
            // a failure in that lookup propagates to the caller.
            String lLang = FeedSettings.LANGUAGE.Get().id.toLowerCase();
            HitBuilders.EventBuilder lHitBld = new HitBuilders.EventBuilder();
            // The raw query becomes the label and the value is always 1, so each search counts
            // once when values are summed.
            lHitBld
                .setCategory("Search")
                .setAction("Search")
                .setValue(1)
                .setLabel(pSearch);
            lHitBld.setCustomDimension(5, null);
            lHitBld.setCustomDimension(4, null);
            lHitBld.setCustomDimension(6, null);
            lHitBld.setCustomDimension(2, "app");
            lHitBld.setCustomDimension(3, null);
            t.send(lHitBld.setCustomDimension(1, lLang)
                .build()
            );
        }
    }

    /**
     * Sending event about article sharing
     *
     * @param pArticleId  article ID
     * @param pFeedSource the article feed
     */
    public void sendShareEvent(@NonNull String pArticleId, @Nullable String pFeedSource) {
        if (!isDisabledEvents) {
            Tracker t = getTracker();
            String lLang = FeedSettings.LANGUAGE.Get().id.toLowerCase();
            HitBuilders.EventBuilder lHitBld = new HitBuilders.EventBuilder();
            lHitBld
                .setCategory("Article")
                .setAction("Share")
                .setValue(1);
            // The article ID goes into slot 5 as given; a null or empty feed source is stored as
            // null in slot 4, never as an empty string.
            lHitBld.setCustomDimension(5, pArticleId);
            if (pFeedSource != null && !pFeedSource.isEmpty()) {
                lHitBld.setCustomDimension(4, pFeedSource);
            } else {
                lHitBld.setCustomDimension(4, null);
            }
            lHitBld.setCustomDimension(6, null);
            lHitBld.setCustomDimension(2, "app");
            lHitBld.setCustomDimension(3, null);
            t.send(lHitBld.setCustomDimension(1, lLang)
                .build()
            );
        }
    }

    /**
     * Sending event about article added to Favorites
     *
     * @param pArticleId  article ID
     * @param pFeedSource the article feed
     */
    public void sendBecomeFavoriteEvent(@NonNull String pArticleId, @Nullable String pFeedSource) {
        if (!isDisabledEvents) {
            Tracker t = getTracker();
            String lLang = FeedSettings.LANGUAGE.Get().id.toLowerCase();
            HitBuilders.EventBuilder lHitBld = new HitBuilders.EventBuilder();
            lHitBld
                .setCategory("Article")
                .setAction("BecomeFavorite")
                .setValue(1);
            // Same dimension layout as sendShareEvent; only the action differs.
            lHitBld.setCustomDimension(5, pArticleId);
            if (pFeedSource != null && !pFeedSource.isEmpty()) {
                lHitBld.setCustomDimension(4, pFeedSource);
            } else {
                lHitBld.setCustomDimension(4, null);
            }
            lHitBld.setCustomDimension(6, null);
            lHitBld.setCustomDimension(2, "app");
            lHitBld.setCustomDimension(3, null);
            t.send(lHitBld.setCustomDimension(1, lLang)
                .build()
            );
        }
    }

    /**
     * Sending event about opening article by tapping push notification
     *
     * @param pArticleId article ID
     */
    public void sendNotificationOpenEvent(@NonNull String pArticleId) {
        if (!isDisabledEvents) {
            Tracker t = getTracker();
            String lLang = FeedSettings.LANGUAGE.Get().id.toLowerCase();
            HitBuilders.EventBuilder lHitBld = new HitBuilders.EventBuilder();
            lHitBld
                .setCategory("Notification::Breaking")
                .setAction("Open");
            // The article ID fills slot 5, and no feed is passed for a push open, so slot 4 stays
            // null.
            lHitBld.setCustomDimension(5, pArticleId);
            lHitBld.setCustomDimension(4, null);
            lHitBld.setCustomDimension(6, null);
            lHitBld.setCustomDimension(2, "app");
            lHitBld.setCustomDimension(3, null);
            t.send(lHitBld.setCustomDimension(1, lLang)
                .build()
            );
        }
    }

    /**
     * Sending event about the text size setting in application
     */
    public void sendSettingsFontSizeEvent() {
        if (!isDisabledEvents) {
            // Defaults to 0, so a failing Settings.getFontR() call, whose exception is swallowed,
            // is reported as "medium".
            int lFontSizeStored = 0;
            try {
                lFontSizeStored = Settings.getFontR();
            } catch (Exception e) {
            }
            String lLabel;
            // Maps the stored offset to a size name: -2 is xsmall, -1 small, 1 large, 2 xlarge.
            // Zero and any other value fall to medium, so for example 3 is also reported as
            // medium.
            switch (lFontSizeStored) {
                case -2:
                    lLabel = "xsmall";
                    break;
                case -1:
                    lLabel = "small";
                    break;
                case 1:
                    lLabel = "large";
                    break;
                case 2:
                    lLabel = "xlarge";
                    break;
                default:
                    lLabel = "medium";
                    break;
            }
            Tracker t = getTracker();
            String lLang = FeedSettings.LANGUAGE.Get().id.toLowerCase();
            HitBuilders.EventBuilder lHitBld = new HitBuilders.EventBuilder();
            lHitBld
                .setCategory("Settings::FontSize")
                .setAction("State")
                .setLabel(lLabel);
            lHitBld.setCustomDimension(5, null);
            lHitBld.setCustomDimension(4, null);
            lHitBld.setCustomDimension(6, null);
            lHitBld.setCustomDimension(2, "app");
            lHitBld.setCustomDimension(3, null);
            t.send(lHitBld.setCustomDimension(1, lLang)
                .build()
            );
        }
    }

    /**
     * Sending bulk events about "off-line mode" settings
     */
    public void sendSettingsOfflineModeEventsBulk() {
        if (!isDisabledEvents) {
            // Each flag is true only when the stored value equals the Integer 1; any other stored
            // value counts as disabled.
            boolean isOfflineEnabled = Settings.setting_offline_on.store.Get().equals(1);
            boolean isWifiEnabled = Settings.setting_offline_wifi.store.Get().equals(1);
            boolean isBigEnabled = Settings.setting_offline_big.store.Get().equals(1);
            // Three separate hits are sent in order, one per setting, each without a value and
            // with the common dimension layout from prepareCustomDimension.
            Tracker t = getTracker();
            HitBuilders.EventBuilder lHitBld = new HitBuilders.EventBuilder();
            lHitBld
                .setCategory("Settings::OfflineMode")
                .setAction("State")
                .setLabel(isOfflineEnabled ? "Enabled" : "Disabled");
            prepareCustomDimension(lHitBld);
            t.send(lHitBld.build());
            lHitBld = new HitBuilders.EventBuilder();
            lHitBld
                .setCategory("Settings::OfflineMode::WiFiOnly")
                .setAction("State")
                .setLabel(isWifiEnabled ? "Enabled" : "Disabled");
            prepareCustomDimension(lHitBld);
            t.send(lHitBld.build());
            lHitBld = new HitBuilders.EventBuilder();
            lHitBld
                .setCategory("Settings::OfflineMode::FullScreenImages")
                .setAction("State")
                .setLabel(isBigEnabled ? "Enabled" : "Disabled");
            prepareCustomDimension(lHitBld);
            t.send(lHitBld.build());
        }
    }

    /**
     * Prepare custom dimension event
     *
     * @param pHitBld event builder
     */
    private void prepareCustomDimension(final HitBuilders.EventBuilder pHitBld) {
        // Applies the default layout that most events use: language in slot 1, "app" in slot 2 and
        // null in slots 3 to 6. The language is read on every call, so an exception there reaches
        // the caller.
        String lLang = FeedSettings.LANGUAGE.Get().id.toLowerCase();
        pHitBld.setCustomDimension(5, null);
        pHitBld.setCustomDimension(4, null);
        pHitBld.setCustomDimension(6, null);
        pHitBld.setCustomDimension(2, "app");
        pHitBld.setCustomDimension(3, null);

        pHitBld.setCustomDimension(1, lLang);
    }

    /**
     * Sending event about operation with media player
     *
     * @param pCategory  event category
     * @param pAction    event action
     * @param pMediaId   media resource ID
     * @param pArticleId article ID
     * @param pFeedSource article feed
     * @param pDuration  duration of playing the media resource
     */
    public void sendPlayerEvent(@NonNull String pCategory, @NonNull String pAction, @Nullable String pMediaId,
                                @Nullable String pArticleId, @Nullable String pFeedSource, int pDuration) {
        if (!isDisabledEvents) {
            Tracker t = getTracker();
            String lLang = FeedSettings.LANGUAGE.Get().id.toLowerCase();
            HitBuilders.EventBuilder lHitBld = new HitBuilders.EventBuilder();
            lHitBld
                .setCategory(pCategory)
                .setAction(pAction);
            // Duration is in milliseconds. The value is whole seconds, and the label is the
            // smallest bucket that holds the duration: 90000 ms gives value 90 and label "3min",
            // while exactly 60000 gives "1min". Above 30 minutes only the value is set, and a zero
            // duration sets neither.
            if (pDuration != 0) {
                lHitBld.setValue(pDuration / 1000);
                if (pDuration <= 1 * 60 * 1000) {
                    lHitBld.setLabel("1min");
                } else if (pDuration <= 3 * 60 * 1000) {
                    lHitBld.setLabel("3min");
                } else if (pDuration <= 5 * 60 * 1000) {
                    lHitBld.setLabel("5min");
                } else if (pDuration <= 10 * 60 * 1000) {
                    lHitBld.setLabel("10min");
                } else if (pDuration <= 30 * 60 * 1000) {
                    lHitBld.setLabel("30min");
                }
            }
            // Unlike most events, these IDs are passed through unchecked, so empty strings are
            // sent as given, and slot 2 is null rather than "app".
            lHitBld.setCustomDimension(6, pMediaId);
            lHitBld.setCustomDimension(5, pArticleId);
            lHitBld.setCustomDimension(4, pFeedSource);
            lHitBld.setCustomDimension(2, null);
            lHitBld.setCustomDimension(3, null);
            lHitBld.setCustomDimension(1, lLang);
            t.send(lHitBld.build());
        }
    }

    /**
     * Sends a SocialNetwork/Open event labelled with pTitle; only the language in slot 1 carries a
     * value.
     */
    public void sendSocialNetworkEvent(String pTitle) {
        if (!isDisabledEvents) {
            Tracker t = getTracker();
            String lLang = FeedSettings.LANGUAGE.Get().id.toLowerCase();
            HitBuilders.EventBuilder lHitBld = new HitBuilders.EventBuilder();
            lHitBld
                .setCategory("SocialNetwork")
                .setAction("Open")
                .setLabel(pTitle);
            lHitBld.setCustomDimension(2, null);
            lHitBld.setCustomDimension(3, null);
            lHitBld.setCustomDimension(6, null);
            lHitBld.setCustomDimension(5, null);
            lHitBld.setCustomDimension(4, null);

            lHitBld.setCustomDimension(1, lLang);
            t.send(lHitBld.build());
        }
    }

    /**
     * Records whether one feed in a section is enabled, as label Enabled or Disabled mirrored by
     * value 1 or 0. Both names are trimmed and lowercased without a null check, so they must be
     * non-null; for example " World " becomes "world".
     */
    public void sendStateFeed(String pFeedName, boolean pIsEnabled, String pSectionName) {
        if (!isDisabledEvents) {
            Tracker t = getTracker();
            String lLang = FeedSettings.LANGUAGE.Get().id.toLowerCase();
            HitBuilders.EventBuilder lHitBld = new HitBuilders.EventBuilder();
            lHitBld
                .setCategory("Settings::Feed")
                .setAction("State");
            if (pIsEnabled) {
                lHitBld.setLabel("Enabled");
                lHitBld.setValue(1);
            } else {
                lHitBld.setLabel("Disabled");
                lHitBld.setValue(0);
            }
            lHitBld.setCustomDimension(2, null);
            lHitBld.setCustomDimension(3, pSectionName.trim().toLowerCase());
            lHitBld.setCustomDimension(6, null);
            lHitBld.setCustomDimension(5, null);
            lHitBld.setCustomDimension(4, pFeedName.trim().toLowerCase());

            lHitBld.setCustomDimension(1, lLang);
            t.send(lHitBld.build());
        }
    }

    /**
     * Get analytics tracker. In case of first initialization will create, config and store inside
     *
     * @return tracker
     */
    public Tracker getTracker() {
        // The tracker is created on first use and cached under APP_TRACKER, so later calls reuse
        // that same instance. Automatic activity tracking is switched off, so this class reports
        // screens only through sendScreen.
        if (!trackers.containsKey(TrackerName.APP_TRACKER)) {
            Tracker t = GoogleAnalytics.getInstance(App.Self()).newTracker(R.dimen.activity_horizontal_margin);
            t.enableAutoActivityTracking(false);
            trackers.put(TrackerName.APP_TRACKER, t);
        }
        return trackers.get(TrackerName.APP_TRACKER);
    }

    /**
     * Joins the entries as "key:value" pairs separated by ", ", in HashMap iteration order, so
     * {pos=top} yields "pos:top". A null or empty map yields "ShowFullscreenBanner".
     */
    public String getLabelFromMap(HashMap<String, String> pMap) {
        String lRet;
        if (pMap != null && !pMap.isEmpty()) {
            // Clears anything left from an earlier getLabelFromMap or sendScreen call before
            // appending.
            mStrBuf.delete(0, mStrBuf.length());
            boolean isFirst = true;
            for (Map.Entry<String, String> entry : pMap.entrySet()) {
                if (!isFirst) {
                    mStrBuf.append(", ");
                } else {
                    isFirst = false;
                }
                mStrBuf.append(entry.getKey()).append(":").append(entry.getValue());
            }
            lRet = mStrBuf.length() == 0 ? "ShowFullscreenBanner" : mStrBuf.toString();
        } else {
            lRet = "ShowFullscreenBanner";
        }
        return lRet;
    }

    /**
     * Sending banner event
     *
     * @param pAction      event action
     * @param pBannerId    banner ID
     * @param pSectionName section name
     * @param pFeedName    feed name
     * @param pArticleId   article ID
     */
    public synchronized void sendAdEvent(@NonNull String pAction, @NonNull String pBannerId, @Nullable String pSectionName,
                                         @Nullable String pFeedName, @Nullable String pArticleId) {
        // Synchronized on the singleton. The banner ID becomes the label and the value is always
        // 1.
        if (!isDisabledEvents) {
            Tracker t = getTracker();
            HitBuilders.EventBuilder lHitBld = new HitBuilders.EventBuilder();
            lHitBld
                .setCategory("AdBanner::Google")
                .setAction(pAction)
                .setValue(1)
                .setLabel(pBannerId);
            // Non-empty IDs and names are trimmed and lowercased, while null or empty ones become
            // null. The emptiness check runs before trimming, so a string of spaces is sent as an
            // empty string.
            if (pArticleId != null && !pArticleId.isEmpty()) {
                lHitBld.setCustomDimension(5, pArticleId.trim().toLowerCase());
            } else {
                lHitBld.setCustomDimension(5, null);
            }
            if (pFeedName != null && !pFeedName.isEmpty()) {
                lHitBld.setCustomDimension(4, pFeedName.trim().toLowerCase());
            } else {
                lHitBld.setCustomDimension(4, null);
            }
            if (pSectionName != null && !pSectionName.isEmpty()) {
                lHitBld.setCustomDimension(3, pSectionName.trim().toLowerCase());
            } else {
                lHitBld.setCustomDimension(3, null);
            }
            lHitBld.setCustomDimension(2, "app");
            lHitBld.setCustomDimension(6, null);
            // A failure reading the language is reported as a non-fatal crash instead of aborting.
            // The hit is then still sent, only without slot 1.
            String lLang = null;
            try {
                lLang = FeedSettings.LANGUAGE.Get().id.toLowerCase();
            } catch (Exception e) {
                ExceptionHelper.throwNonFatalCrash(e);
            }
            if (lLang != null)
                t.send(lHitBld.setCustomDimension(1, lLang)
                    .build());
            else {
                t.send(lHitBld.build());
            }
        }
    }

    /**
     * Sending screen event
     *
     * @param pScreenName screen name
     * @param pModule     module name
     * @param pSection    section name
     * @param pFeed       feed name
     * @param pArticleId  article ID
     * @param pMediaId    media resource ID
     */
    public void sendScreen(@NonNull String pScreenName, @Nullable String pModule, @Nullable String pSection,
                           @Nullable String pFeed, @Nullable String pArticleId, @Nullable String pMediaId) {
        if (!isDisabledEvents) {
            Tracker t = getTracker();
            // The screen name is copied through the shared buffer and set on the tracker itself,
            // so later hits sent through this tracker carry it as well.
            mStrBuf.delete(0, mStrBuf.length());
            mStrBuf.append(pScreenName);
            t.setScreenName(mStrBuf.toString());
            String lLang = null;
            try {
                lLang = FeedSettings.LANGUAGE.Get().id.toLowerCase();
            } catch (Exception e) {
                ExceptionHelper.throwNonFatalCrash(e);
            }
            HitBuilders.ScreenViewBuilder lHitBld = new HitBuilders.ScreenViewBuilder();
            // Each argument fills its own slot as given, without trimming or lowercasing, and null
            // or empty arguments become null.
            if (pModule != null && !pModule.isEmpty()) {
                lHitBld.setCustomDimension(2, pModule);
            } else {
                lHitBld.setCustomDimension(2, null);
            }
            if (pSection != null && !pSection.isEmpty()) {
                lHitBld.setCustomDimension(3, pSection);
            } else {
                lHitBld.setCustomDimension(3, null);
            }
            if (pFeed != null && !pFeed.isEmpty()) {
                lHitBld.setCustomDimension(4, pFeed);
            } else {
                lHitBld.setCustomDimension(4, null);
            }
            if (pArticleId != null && !pArticleId.isEmpty()) {
                lHitBld.setCustomDimension(5, pArticleId);
            } else {
                lHitBld.setCustomDimension(5, null);
            }
            if (pMediaId != null && !pMediaId.isEmpty()) {
                lHitBld.setCustomDimension(6, pMediaId);
            } else {
                lHitBld.setCustomDimension(6, null);
            }

            if (lLang != null) {
                t.send(lHitBld.setCustomDimension(1, lLang)
                    .build());
            } else {
                t.send(lHitBld.build());
            }
        }
    }

    /**
     * Returns the title of the first handshake feed group that contains a feed whose ID matches
     * pFeedId ignoring case. It returns null for a null ID, a missing handshake or group list, or
     * no match, and it skips groups whose feed list is null.
     */
    @Nullable
    public String getFeedGroupByFeedId(@Nullable String pFeedId) {
        String lRet = null;

        if ((pFeedId != null) && (Handshake.Get() != null) && (Handshake.Get().feed_groups != null)) {
            for (DataHandshake.DataFeedGroup lGroup : Handshake.Get().feed_groups) {
                if (lGroup.feeds != null) {
                    for (DataHandshake.DataFeed lFeed : lGroup.feeds) {
                        if (pFeedId.equalsIgnoreCase(lFeed.getId())) {
                            lRet = lGroup.title;
                            return lRet;
                        }
                    }
                }
            }
        }
        return lRet;
    }

    /**
     * Sends five settings hits in order: sound, vibration, silent-mode start, silent-mode end,
     * then the overall push state. Any exception stops the remaining hits and is reported as a
     * non-fatal crash, so the earlier hits may already have been sent.
     */
    public void sendNotificationDetailsEvents() {
        if (!isDisabledEvents) {
            try {
                Tracker t = getTracker();
                HitBuilders.EventBuilder lHitBld = new HitBuilders.EventBuilder();
                lHitBld.setCategory("Settings::Notifications")
                    .setAction("Sound");
                if (TinyDbWrap.getInstance().isSoundPushEnabled()) {
                    lHitBld.setLabel("Enabled");
                } else {
                    lHitBld.setLabel("Disabled");
                }

                prepareCustomDimension(lHitBld);
                t.send(lHitBld.build());

                lHitBld = new HitBuilders.EventBuilder();
                lHitBld.setCategory("Settings::Notifications")
                    .setAction("Vibration");
                if (TinyDbWrap.getInstance().isVibrationPushEnabled()) {
                    lHitBld.setLabel("Enabled");
                } else {
                    lHitBld.setLabel("Disabled");
                }
                prepareCustomDimension(lHitBld);
                t.send(lHitBld.build());

                lHitBld = new HitBuilders.EventBuilder();
                lHitBld.setCategory("Settings::Notifications")
                    .setAction("SilentModeSince");
                // The stored silent-mode start and stop times are turned into label strings by
                // TimeHelper.getPushHours.
                String lStart = TimeHelper.getInstance().getPushHours(TinyDbWrap.getInstance().getStartTimeSilentPush());
                lHitBld.setLabel(lStart);
                prepareCustomDimension(lHitBld);
                t.send(lHitBld.build());

                lHitBld = new HitBuilders.EventBuilder();
                lHitBld.setCategory("Settings::Notifications")
                    .setAction("SilentModeUntil");
                String lEnd = TimeHelper.getInstance().getPushHours(TinyDbWrap.getInstance().getStopTimeSilentPush());
                lHitBld.setLabel(lEnd);
                prepareCustomDimension(lHitBld);
                t.send(lHitBld.build());

                // The label is set before the category and action here; the builder only collects
                // fields, so this order does not change the hit.
                lHitBld = new HitBuilders.EventBuilder();
                if (TinyDbWrap.getInstance().isPushEnabled()) {
                    lHitBld.setLabel("Enabled");
                } else {
                    lHitBld.setLabel("Disabled");
                }
                lHitBld.setCategory("Settings::Notifications")
                    .setAction("State");
                prepareCustomDimension(lHitBld);
                t.send(lHitBld.build());
            } catch (Exception e) {
                ExceptionHelper.throwNonFatalCrash(e);
            }
        }
    }

    /**
     * Singleton instance holder
     */
    private static class InstanceHolder {
        private static final GoogleAnalyticsSputnik INSTANCE = new GoogleAnalyticsSputnik();
    }

}
