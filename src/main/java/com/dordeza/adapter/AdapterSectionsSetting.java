/*
 * Builds the rows of the section settings screen from SettingSections.Groups(): a header per group
 * plus every feed. Each feed row keeps a reference to its DataFeedItem. Set runs in the
 * constructor and on every notifyDataSetChanged, replacing the list as a whole. Groups marked
 * social are skipped, and archive groups list their feeds without a header. Child feeds are
 * inserted right after the row whose id equals their parent.
 */
package com.dordeza.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.dordeza.common.SettingSections;

import java.util.ArrayList;

import ru.belrolia.framework.common.Handshake;

import ui.ItemFeedsSettingFeed;
import ui.ItemFeedsSettingGroup;

public class AdapterSectionsSetting extends BaseAdapter
{
    /**
     * Implemented by the settings row widgets to show one DataItem.
     */
    public interface IUiItem { void Set(DataItem item); }

    public static class DataItem
    {
        public String id;
        public String text;
        public boolean is_group = false;
        public boolean has_parent = false;
        /**
         * Set for feed rows only; header rows leave it null.
         */
        public SettingSections.DataFeedItem feed;
    }


    /**
     * Null until the constructor runs Set.
     */
    ArrayList<DataItem> items;

    public AdapterSectionsSetting()
    {
        Set();
    }

    void Set()
    {
        ArrayList<DataItem> its = new ArrayList<DataItem>();
        Handshake.Get();

        // The raw cast gives the typed list of groups iterated below; this local name hides the
        // field.
        final ArrayList<SettingSections.DataGroupItem> items = (ArrayList) SettingSections.Groups().Get();
        for(final SettingSections.DataGroupItem d : items)
        {
            if (d.is_social == false)
            {
                if (d.is_archive == false)
                {
                    final DataItem i_title = new DataItem();
                    i_title.id = d.id;
                    i_title.text = d.name;
                    i_title.is_group = true;

                    its.add(i_title);
                }

                if (d.feeds != null)
                {
                    final ArrayList<SettingSections.DataFeedItem> feeds_has_parent = new ArrayList<SettingSections.DataFeedItem>();
                    // Every feed is listed here, checked or not, and only the parent field decides
                    // whether it is nested.
                    for(final SettingSections.DataFeedItem f : d.feeds)
                    {
                        if (f.parent == null)
                        {
                            final DataItem i_feed = new DataItem();
                            i_feed.id = f.id;
                            i_feed.text = f.name;
                            i_feed.feed = f;
                            i_feed.is_group = false;
                            its.add(i_feed);
                        }
                        else feeds_has_parent.add(f);
                    }

                    for(final SettingSections.DataFeedItem f : feeds_has_parent)
                    {
                        // The parent is searched across all rows built so far, other groups
                        // included, with i as the index of it. A child with no match is not added.
                        int i = 0;
                        for(final DataItem it : its)
                        {
                            if (f.parent.equals(it.id))
                            {
                                final DataItem i_feed = new DataItem();
                                i_feed.id = f.id;
                                i_feed.text = f.name;
                                i_feed.feed = f;
                                i_feed.is_group = false;
                                i_feed.has_parent = true;

                                // Later siblings land ahead of earlier ones: parent P with
                                // children A then B gives P, B, A.
                                its.add(i + 1, i_feed);

                                // Stops before the modified list is iterated again.
                                break;
                            }
                            i++;
                        }
                    }
                }
            }
        }

        this.items = its;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds before notifying, so the list reflects the current settings.
        Set();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() { return items.size(); }

    @Override
    public Object getItem(int position) { return items.get(position); }

    @Override
    public long getItemId(int position) { return items.get(position).id.hashCode(); }

    /**
     * Headers are type 0 and feeds type 1, matching the two row widget classes that getView casts
     * to.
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
            final ItemFeedsSettingGroup group;
            if (convertView != null)
                group = (ItemFeedsSettingGroup) convertView;
            else
                group = new ItemFeedsSettingGroup(parent.getContext());
            v = group;
            group.Set(item);
        }
        else
        {
            final ItemFeedsSettingFeed feed;
            if (convertView != null)
                feed = (ItemFeedsSettingFeed) convertView;
            else
                feed = new ItemFeedsSettingFeed(parent.getContext());
            v = feed;
            feed.Set(item);
        }

        return v;
    }
}
