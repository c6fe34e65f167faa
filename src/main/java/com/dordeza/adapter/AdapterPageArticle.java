/*
 * Pages a ViewPager through a list of articles, delegating each page's view to an inner
 * AdapterArticles built from the same list. When the pager asks for a page, instantiateItem gets
 * the view from the inner adapter and adds it to the pager. destroyItem removes the page and
 * closes it if it is a UiArticleView. Set swaps in a new list and inner adapter while keeping the
 * scroll callback. Close releases the inner adapter and every article view still attached to the
 * pager captured in instantiateItem.
 */
package com.dordeza.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ru.belrolia.framework.data.DataArticle;
import ru.ixviria.main.Vova;

import ui.UiArticleView;

public class AdapterPageArticle extends PagerAdapter implements Vova.IClosable
{
    AdapterArticles adapter;
    /**
     * Captured on the first instantiateItem call so that Close can reach the pages still attached.
     */
    ViewPager collectionViews = null;
    /**
     * A view taken from here is handed to the inner adapter as the view to reuse.
     */
    ArrayList<View> views = new ArrayList<>();
    private LayoutInflater mInflater;
    private ArrayList<DataArticle> mList;
    private AdapterArticles.ICallbackScroll mCallbackScroll;
    public Integer state_pos, state_value;

    public AdapterPageArticle(final Context context, final ArrayList<DataArticle> list,
                              AdapterArticles.ICallbackScroll callback)
    {
        try
        {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mList = list;
            mCallbackScroll = callback;
            adapter = new AdapterArticles(context, list);
            adapter.setCallbackScroll(callback);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public ArrayList<Float> getFloats() {
        return adapter.list_floats;
    }

    public ArrayList<DataArticle> GetArray() {
        return adapter.GetArray();
    }

    /**
     * Replaces the inner adapter and the list that getCount reads.
     */
    public void Set(final Context context, final ArrayList<DataArticle> list)
    {
        mList = list;
        adapter = new AdapterArticles(context, list);
        // Reapplied because the freshly built inner adapter starts without the callback.
        adapter.setCallbackScroll(mCallbackScroll);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // A null list yields zero pages.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        boolean res = false;
        try {
            // Each page object is the view itself, so plain equality matches a view to its page.
            res = view.equals(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public Object instantiateItem(View collection, int position)
    {
        View view = null;

        if (collectionViews == null && collection instanceof ViewPager) collectionViews = (ViewPager) collection;

        try
        {
            View ev = null;
            // The first pooled view, if there is one, is taken out of the pool before reuse so two
            // pages never share it.
            if (views.size() > 0) ev = views.get(0);

            if (ev != null) views.remove(0);
            // The inner adapter's view becomes the page and is added to the pager at child index
            // 0.
            view = adapter.getView(position, ev, (ViewGroup) collection);
            ((ViewPager) collection).addView(view, 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // On any failure an empty View is returned, so the pager still gets an object for this
            // position.
            view = new View(collection.getContext());
        }

        return view;
    }

    @Override
    public void destroyItem(View collection, int position, Object view)
    {
        try
        {
            ((ViewPager) collection).removeView((View) view);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Article views are closed as soon as they leave the pager.
        if( view instanceof UiArticleView)
            ((UiArticleView) view).Close();
    }

    @Override
    public void Close()
    {
        try
        {
            mInflater = null;

            // Closes the inner adapter through Vova, then drops the reference.
            Vova.Close(adapter);
            adapter = null;

            if (collectionViews != null)
            {
                final int count = collectionViews.getChildCount();
                // Each page still attached is closed before removeAllViews detaches them; pages
                // removed earlier were already closed in destroyItem.
                for (int i = 0; i < count; i++)
                {
                    final View view = collectionViews.getChildAt(i);

                    if( view instanceof UiArticleView )
                        ((UiArticleView) view).Close();
                }

                collectionViews.removeAllViews();

                collectionViews = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
