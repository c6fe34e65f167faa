/*
 * Builds the list of sections picked in the section settings as group headers and feed rows,
 * reusing AdapterFeeds.DataItem and the same row widgets. Set reads SettingSections.Groups() and
 * runs in the constructor and on every notifyDataSetChanged. For each group it adds at most one
 * header, then the group's default or checked feeds. A feed goes right after its parent when the
 * parent is checked, and becomes a top-level row otherwise. Background colour and image url are
 * copied from the settings feeds onto the rows.
 */
package com.dordeza.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.dordeza.common.SettingSections;
import com.dordeza.sputnik.R;

import java.util.ArrayList;

import ru.belrolia.framework.common.Handshake;
import ru.ixviria.main.StringStyler;

import ui.ItemFeedsFeed;
import ui.ItemFeedsGroup;

public class AdapterFeedsForSectionsSettting extends BaseAdapter
{
    /**
     * Null until the constructor's Set call, then replaced rather than edited on each rebuild.
     */
    ArrayList<AdapterFeeds.DataItem> items;

    public AdapterFeedsForSectionsSettting()
    {
        Set();
    }

    /**
     * The local items list below shadows this field, hence the this.items assignment at the end.
     */
    void Set()
    {
        ArrayList<AdapterFeeds.DataItem> its = new ArrayList<AdapterFeeds.DataItem>();
        final ArrayList<SettingSections.DataGroupItem> items = SettingSections.Groups().Get();

        for(final SettingSections.DataGroupItem d : items)
        {
            // Archive groups never get a header, yet their feeds are still listed by the block
            // that follows.
            if (d.is_archive == false && d.feeds != null)
            {
                // the group header is shown only if one of its feeds is checked
                for(final SettingSections.DataFeedItem f : d.feeds)
                {
                    if (f.is_check == false) continue;

                    final AdapterFeeds.DataItem i_title = new AdapterFeeds.DataItem();
                    i_title.id = d.id;
                    i_title.text = d.name;
                    i_title.is_group = true;
                    // The header takes the background of the first checked feed in the group. The
                    // break after adding it prevents a second header for the same group.
                    if( f.backgroundColor != null )
                    {
                        i_title.backgroundColor = f.backgroundColor;
                    }
                    if( f.backgroundImageUrl != null )
                    {
                        i_title.backgroundImageUrl = f.backgroundImageUrl;
                    }

                    its.add(i_title);

                    break;
                }
            }

            if (d.feeds != null)
            {
                final ArrayList<SettingSections.DataFeedItem> feeds_has_parent = new ArrayList<SettingSections.DataFeedItem>();
                for(final SettingSections.DataFeedItem f : d.feeds)
                {
                    // Default feeds are listed even when unchecked.
                    if (f.is_default || f.is_check)
                    {
                        // When SettingSections.isCheck reports the parent as unchecked, the feed
                        // is shown as an ordinary top-level row instead of being nested under it.
                        if (f.parent == null || SettingSections.isCheck(items, f.parent) == false)
                        {
                            final AdapterFeeds.DataItem i_feed = new AdapterFeeds.DataItem();
                            i_feed.id = f.id;
                            i_feed.text = f.name;
                            if( f.backgroundImageUrl != null )
                            {
                                i_feed.backgroundImageUrl = f.backgroundImageUrl;
                            }
                            if( f.backgroundColor != null )
                            {
                                i_feed.backgroundColor = f.backgroundColor;
                            }

                            // Follows the same colorize rule as AdapterFeeds: with the handshake
                            // option off, spanned_off is all white. Nested rows below always get
                            // the orange first character.
                            if (!Handshake.Get().isColorizedFirstCharacterEnabled()) {
                                i_feed.spanned_off = StringStyler.create(f.name, R.style.text_feed_white).Get();
                            } else {
                                i_feed.spanned_off = StringStyler.create("" + f.name.charAt(0), R.style.text_feed_orange).
                                        append(f.name.substring(1), R.style.text_feed_white).
                                        Get();
                            }

                            i_feed.spanned_on = StringStyler.create(f.name, R.style.text_feed_white).Get();
                            i_feed.is_group = false;
                            its.add(i_feed);
                        }
                        else feeds_has_parent.add(f);
                    }
                }

                for(final SettingSections.DataFeedItem f : feeds_has_parent)
                {
                    // Linear search for the parent over every row built so far, with i as its
                    // index. If nothing matches, the child is not added.
                    int i = 0;
                    for(final AdapterFeeds.DataItem it : its)
                    {
                        if (f.parent.equals(it.id))
                        {
                            final AdapterFeeds.DataItem i_feed = new AdapterFeeds.DataItem();
                            i_feed.id = f.id;
                            i_feed.text = f.name;
                            if( f.backgroundImageUrl != null )
                            {
                                i_feed.backgroundImageUrl = f.backgroundImageUrl;
                            }
                            if( f.backgroundColor != null )
                            {
                                i_feed.backgroundColor = f.backgroundColor;
                            }

                            i_feed.spanned_off = StringStyler.create("" + f.name.charAt(0), R.style.text_feed_orange).
                                    append(f.name.substring(1), R.style.text_feed_white).
                                    Get();

                            i_feed.spanned_on = StringStyler.create(f.name, R.style.text_feed_white).Get();
                            i_feed.is_group = false;
                            i_feed.has_parent = true;

                            // Insertion directly after the parent reverses sibling order: children
                            // A then B of parent P end up as P, B, A.
                            its.add(i + 1, i_feed);

                            // Breaking right after the add keeps the loop from iterating over the
                            // changed list.
                            break;
                        }
                        i++;
                    }
                }
            }
        }

        this.items = its;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilding before super lets callers refresh from the current settings just by calling
        // notifyDataSetChanged.
        Set();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() { return items.size(); }

    @Override
    public Object getItem(int position) { return items.get(position); }

    /**
     * Row ids are the hash of the string id, so a group and a feed with equal ids get the same id.
     */
    @Override
    public long getItemId(int position) { return items.get(position).id.hashCode(); }

    /**
     * Headers are type 0 and feeds type 1. getView relies on the list passing back a convertView
     * of the same type when it casts it.
     */
    @Override
    public int getItemViewType(int position) { return items.get(position).is_group ? 0 : 1; }

    @Override
    public int getViewTypeCount() { return 2; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final AdapterFeeds.DataItem item = items.get(position);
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
