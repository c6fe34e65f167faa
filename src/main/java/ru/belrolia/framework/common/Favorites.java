/*
 * Keeps the user's favorite articles as a persisted list of ids, newest first, and exposes them as
 * a virtual feed. Action toggles an article in both the id list and the feed's article data, then
 * saves the ids. DataFeedFavorites builds its update request from the saved ids. It also orders
 * loaded articles by that list, and ArticlesUtils.Sort defers to this ordering because the feed
 * sets is_custom_sort.
 */
package ru.belrolia.framework.common;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

import ru.belrolia.framework.data.DataArticle;
import ru.belrolia.framework.data.DataHandshake;
import ru.ixviria.main.SettingHelper;

public class Favorites implements Externalizable {
    public static Integer SETTING_FAVORITES = 39610307;
    /**
     * Saved under SETTING_FAVORITES, with an empty list as the default.
     */
    public static SettingHelper.SettingSingleSync<ArrayList<String>> FAVORITES = new SettingHelper.SettingSingleSync<>(SETTING_FAVORITES, new ArrayList<String>());

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
    }

    /**
     * Toggles the article. A saved id is removed from the ids and the article from the favorites
     * feed data. An unsaved one is inserted at position 0 in both, which keeps the newest favorite
     * first. The ids are saved after either branch.
     */
    public static void Action(DataArticle a) {
        if (IsExist(a.id)) {
            FAVORITES.Get().remove(a.id);
            Articles.GetData(Favorites.Feed()).indexOf(a);
            Articles.RemoveData(a, Favorites.Feed());
        } else {
            FAVORITES.Get().add(0, a.id);
            Articles.PutData(0, a, Favorites.Feed());
        }
        FAVORITES.Save();
    }

    public static DataFeedFavorites Feed() {
        // Returns a new feed object on each call.
        return new DataFeedFavorites();
    }

    public static boolean IsExist(String id) {
        ArrayList<String> favorites = FAVORITES.Get();
        for (String fav : favorites)
            if (fav.equals(id)) return true;

        return false;
    }

    public static class DataFeedFavorites extends DataHandshake.DataFeed {
        private static final long serialVersionUID = -2973473536187460677L;

        public DataFeedFavorites() {
            this.id = "13493602";
            this.title = "Favorites";
            this.is_custom = true;
            this.is_custom_sort = true;
        }

        public boolean isNullList() {
            return FAVORITES.Get().size() == 0;
        }

        public String getUpdateLink() {
            return Handshake.Get().feedurl() + "?" + getCategories() + "&appname=" + Const.APP_NAME + "&lang=" + FeedSettings.LANGUAGE.Get().id;
        }

        public String getCategories() {
            // Builds one id[] parameter per saved id, joined by &. For example, ids [5, 9] give
            // "id[]=5&id[]=9"; no favorites give an empty string.
            ArrayList<String> fav = FAVORITES.Get();

            String ret = "";
            int count = fav.size();
            int i = 1;
            for (String cat : fav) {
                ret += "id[]=" + cat;
                if (i != count)
                    ret += "&";
                i++;
            }

            return ret;
        }

        // Orders the list by the order of the saved favorites
        public ArrayList<DataArticle> sort(ArrayList<DataArticle> list) {
            // Each favorite found in the list moves to the next front slot. Articles that are not
            // favorites stay behind in their previous order. For example, favorites [b, a] and
            // list [a, c, b] give [b, a, c].
            ArrayList<String> fav = FAVORITES.Get();
            int index = 0;

            for (String f : fav) {
                DataArticle a = ArticlesUtils.GetItem(list, f);

                if (a != null) {
                    list.remove(a);
                    list.add(index, a);
                    index++;
                }
            }

            return list;
        }
    }

}
