/*
 * Builds a flat list of group headers and feed rows from the shared handshake data and serves it
 * to a list view as two row types. setAdatpterFeeds runs in the constructor and again on every
 * notifyDataSetChanged, so each refresh first rebuilds the list from Handshake.Get(). Top-level
 * feeds follow their group's header in source order. Feeds with a parent are then inserted
 * directly after the matching item. getView picks a group or feed row widget by is_group and hands
 * it the DataItem.
 */
package com.dordeza.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.dordeza.sputnik.R;

import java.util.ArrayList;

import ru.belrolia.framework.common.Handshake;
import ru.belrolia.framework.data.DataHandshake;
import ru.ixviria.main.StringStyler;

import ui.ItemFeedsFeed;
import ui.ItemFeedsGroup;

public class AdapterFeeds extends BaseAdapter
{
    /**
     * Implemented by row views that render one DataItem.
     */
    public interface IUiItem { void Set(DataItem item); }

    /**
     * One row of the list. spanned_off and spanned_on are two styled versions of the title, and
     * has_parent marks a feed placed under another feed.
     */
    public static class DataItem
    {
        public String id;
        public String text;
        public CharSequence spanned_off;
        public CharSequence spanned_on;
        public boolean is_group = false;
        public boolean has_parent = false;
        public String backgroundImageUrl;
        public String backgroundColor;
    }


    /**
     * Replaced as a whole on each rebuild, so a reference taken from getItems can go stale after
     * notifyDataSetChanged.
     */
    ArrayList<DataItem> items = new ArrayList<DataItem>();


    public ArrayList<DataItem> getItems() { return items; }

    public AdapterFeeds()
    {
        setAdatpterFeeds();
    }

    /**
     * Builds into a local list and assigns it only at the end. Without a handshake the method
     * returns early and the previous items stay in place.
     */
    void setAdatpterFeeds()
    {
        ArrayList<DataItem> its = new ArrayList<DataItem>();

        final DataHandshake hs = Handshake.Get();
        if (hs == null) return;

        if (hs.feed_groups != null)
        {
            for(final DataHandshake.DataFeedGroup d : hs.feed_groups)
            {
                // Groups for which isSidArchive returns true get no header row, but their feeds
                // are still listed below.
                if (d.isSidArchive() == false)
                {
                    final DataItem i_title = new DataItem();
                    i_title.id = d.id;
                    i_title.text = d.title;
                    i_title.is_group = true;

                    its.add(i_title);
                }

                if (d.feeds != null)
                {
                    // Children are held back until every top-level feed of this group is in place,
                    // so a child listed before its parent can still find it.
                    final ArrayList<DataHandshake.DataFeed> feeds_has_parent = new ArrayList<DataHandshake.DataFeed>();
                    for(final DataHandshake.DataFeed f : d.feeds)
                    {
                        if (f.parent_id == null)
                        {
                            final DataItem i_feed = new DataItem();
                            i_feed.id = f.id;
                            i_feed.text = f.title;

                            // With colorizing off, spanned_off is fully white. With it on, only
                            // its first character turns orange; spanned_on is white either way.
                            if (!Handshake.Get().isColorizedFirstCharacterEnabled()) {

                                i_feed.spanned_off = StringStyler.create(f.title, R.style.text_feed_white).Get();
                            } else {

                                i_feed.spanned_off = StringStyler.create("" + f.title.charAt(0), R.style.text_feed_orange).
                                        append(f.title.substring(1), R.style.text_feed_white).
                                        Get();
                            }

                            i_feed.spanned_on = StringStyler.create(f.title, R.style.text_feed_white).Get();
                            i_feed.is_group = false;
                            its.add(i_feed);
                        }
                        else feeds_has_parent.add(f);
                    }

                    // child feeds go right after their parent
                    for(final DataHandshake.DataFeed f : feeds_has_parent)
                    {
                        // i tracks the index of it, since the enhanced for gives none. The search
                        // covers the whole list built so far, earlier groups and headers included,
                        // and a child whose parent_id matches no item is left out.
                        int i = 0;
                        for(final DataItem it : its)
                        {
                            if (f.parent_id.equals(it.id))
                            {
                                final DataItem i_feed = new DataItem();
                                i_feed.id = f.id;
                                i_feed.text = f.title;
                                i_feed.spanned_off = StringStyler.create("" + f.title.charAt(0), R.style.text_feed_orange).
                                        append(f.title.substring(1), R.style.text_feed_white).
                                        Get();
                                i_feed.spanned_on = StringStyler.create(f.title, R.style.text_feed_white).Get();
                                i_feed.is_group = false;
                                i_feed.has_parent = true;

                                // Inserting at i+1 puts later siblings ahead of earlier ones: for
                                // parent P with children A then B, the list goes P, A and then P,
                                // B, A. Child rows always get the orange first character, whatever
                                // the colorize setting.
                                its.add(i + 1, i_feed);

                                // Leaving the loop right after the insert stops it from iterating
                                // over the list it just changed.
                                break;
                            }
                            i++;
                        }
                    }
                }
            }
        }

        items = its;
    }

    @Override
    public void notifyDataSetChanged() {
        setAdatpterFeeds();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() { return items.size(); }

    @Override
    public Object getItem(int position) { return items.get(position); }

    @Override
    public long getItemId(int position) { return items.get(position).id.hashCode(); }

    /**
     * Headers are type 0 and feeds type 1, which is why getViewTypeCount returns 2. Because of
     * this split, getView can cast a recycled convertView to the widget matching the row.
     */
    @Override
    public int getItemViewType(int position) { return items.get(position).is_group ? 0 : 1; }

    @Override
    public int getViewTypeCount() { return 2; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final DataItem item = items.get(position);
        final RelativeLayout v;

        if (item.is_group)
        {
            final ItemFeedsGroup group;
            if (convertView != null)
                group = (ItemFeedsGroup) convertView;
            else
                group = new ItemFeedsGroup(parent.getContext());
            v = group;
            group.Set(item);
        }
        else
        {
            final ItemFeedsFeed feed;
            if (convertView != null)
                feed = (ItemFeedsFeed) convertView;
            else
                feed = new ItemFeedsFeed(parent.getContext());
            v = feed;
            feed.Set(item);
        }

        return v;
    }
}
