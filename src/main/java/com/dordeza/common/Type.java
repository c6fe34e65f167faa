/*
 * Holds the font file names that item views use, and switches them when the language setting
 * changes. set() recomputes Bold and Regular from the current language id and then calls
 * clearPaints on each item class. The SetTypeface helpers apply Noto faces only for the ab-ab
 * edition, while SetBold and SetRegular use whatever names set() last chose.
 */
package com.dordeza.common;

import android.text.TextPaint;
import android.widget.TextView;

import item.BlockquoteItem;
import item.TextItem;

import ru.belrolia.framework.common.FeedSettings;
import ru.ixviria.main.SettingHelper;
import ru.ixviria.main.VovaType;

import ui.ItemArticleBigAlpha;
import ui.ItemArticleSearch;
import ui.ItemArticleSmall;
import ui.ItemFeedsGroup;
import ui.ItemSetting;

public class Type {

    public static String Bold = "bold_new.ttf";
    public static String Regular = "regular.ttf";
    public static String SputnikRegular = "regular.ttf";

    public static String NotoRegular = "NotoSans-Regular.ttf";
    public static String NotoBold = "NotoSans-Bold.ttf";
    public static String NotoBoldItalic = "NotoSans-BoldItalic.ttf";

    static {
        // The binder passed to SH.Bind reruns set() only for the FeedSettings.SETTING_LANGUAGE
        // event. It is registered when Type is first initialized.
        SH.Bind(new SettingHelper.IBinder() {
            @Override
            public void handle(Integer event, Object sender) {
                if (event.equals(FeedSettings.SETTING_LANGUAGE)) {
                    Type.set();
                }
            }
        });
    }

    public static void set()
    {
        Type.Bold = Type.Bold;
        Type.Regular = Type.Regular;
        String Lang = FeedSettings.LANGUAGE.Get().id;

        // For any language other than ab-ab, Bold becomes "bold_new.ttf" and Regular becomes
        // "NotoSans-Regular.ttf". For ab-ab both keep their current values.
        if (!Settings.LANG020_ABAB.id.equals(Lang))
        {
            if (Settings.LANG180_VNVI.id.equals(Lang)) {
                Type.Bold = "bold_new.ttf";
                Type.Regular = "NotoSans-Regular.ttf";
            } else {
                Type.Bold = "bold_new.ttf";
                Type.Regular = "NotoSans-Regular.ttf";
            }
        }

        // clearPaints is called on each item class after the names are updated, so these calls see
        // the new values.
        ItemArticleBigAlpha.clearPaints();
        ItemArticleSmall.clearPaints();
        ItemArticleSearch.clearPaints();
        ItemSetting.clearPaints();
        TextItem.clearPaints();
        ItemFeedsGroup.clearPaints();
        BlockquoteItem.clearPaints();
    }
    public static void SetTypefaceArticleRegular(TextPaint text) {
        String Name = FeedSettings.LANGUAGE.Get().id;
        // The typeface changes only for ab-ab; for every other language the paint keeps its
        // existing typeface.
        if (Settings.LANG020_ABAB.id.equals(Name)) {
            text.setTypeface(VovaType.Get(Type.NotoRegular));
        }
    }


    public static void SetTypefaceArticleRegular(TextView text) {
        String Name = FeedSettings.LANGUAGE.Get().id;
        if (Settings.LANG020_ABAB.id.equals(Name)) {
            text.setTypeface(VovaType.Get(Type.NotoRegular));
        }
    }

    public static void SetTypefaceArticleBold(TextPaint text) {
        String Name = FeedSettings.LANGUAGE.Get().id;
        if (Settings.LANG020_ABAB.id.equals(Name)) {
            text.setTypeface(VovaType.Get(Type.NotoBold));
        }
    }

    public static void SetTypefaceArticleBoldItalic(TextView text) {
        // Applied for every language, unlike the article helpers above.
        text.setTypeface(VovaType.Get(Type.NotoBoldItalic));
    }

    public static void SetBold(TextView text) {
        // Uses the current Bold name, which depends on the last set() call.
        text.setTypeface(VovaType.Get(Type.Bold));
    }

    public static void SetRegular(TextView text) {
        text.setTypeface(VovaType.Get(Type.Regular));
    }

}
