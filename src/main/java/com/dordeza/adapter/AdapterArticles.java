/*
 * Supplies UiArticleView rows for a list of DataArticle items and keeps one float per article,
 * seeded to 1, that each row's scroll callback overwrites and forwards to the listener set through
 * setCallbackScroll. Close drops the list, after which counts and lookups fall back to 0 through
 * their caught exceptions.
 */
package com.dordeza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import ru.belrolia.framework.data.DataArticle;
import ru.ixviria.main.Vova;

import ui.UiArticleView;

public class AdapterArticles extends BaseAdapter implements Vova.IClosable
{
	private LayoutInflater mInflater;
	private ArrayList<DataArticle> mList;
	/**
	 * Smaller screen side in pixels, for example 1080 on a 1080x1920 display in either
	 * orientation.
	 */
	private int mWidth;
	/**
	 * Default no-op listener, so row scroll callbacks can call post before any listener is set.
	 */
	ICallbackScroll callback = new ICallbackScroll() {
		
		@Override
		public void post(int position, float coof) 
		{
			
		}
	};
	
	/**
	 * Indexed by row position; sized to the list only at construction.
	 */
	public ArrayList<Float> list_floats;
	
	public interface ICallbackScroll
	{
		public void post(int position, float coof);
	}
	
	public void setCallbackScroll( ICallbackScroll l )
	{
		callback = l;
	}

	public AdapterArticles(Context context, ArrayList<DataArticle> arr)
	{
		try
		{
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mList = arr;
			int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
			// use the smaller screen side as the width
			screenWidth = (screenWidth < screenHeight) ? screenWidth : screenHeight;
			mWidth = screenWidth;
			
			list_floats = new ArrayList<Float>();
			
			for (int i = 0; i < mList.size(); i++) 
				list_floats.add(1f);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public ArrayList<DataArticle> GetArray()
	{
		return mList;
	}
	@Override
	public int getCount()
	{
		int k = 0;
		try
		{
			k = mList.size();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		return k;
	}

	@Override
	public Object getItem(int position)
	{
		// An Integer 0 is returned when the lookup throws, as after Close.
		Object data = 0;
		try
		{
			data = mList.get(position);
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		return data;
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		View v = null;
		try
		{
			UiArticleView item;
			
			// A recycled view is reused only when it is an UiArticleView.
			if (convertView == null) 
			{
				item = new UiArticleView(parent.getContext());
				v = item;
			}
			else if (convertView instanceof UiArticleView) 
			{
				item = (UiArticleView) convertView;
				v = item;
			} 
			else 
			{
				item = new UiArticleView(parent.getContext());
				v = item;
			}
			
			// The callback is replaced on every bind, so a recycled view reports its current
			// position.
			item.setCallback( new UiArticleView.ICallback() {
				
				@Override
				public void scrollTop( float coof ) 
				{
					list_floats.set(position, coof);
					callback.post(position, coof);
				}
			});
			
			item.Set( mList.get(position) );
		}
		catch( Exception e )
		{
			e.printStackTrace();
			// An empty View keeps the return non-null when binding fails.
			v = new View( parent.getContext() );
		}
		
		return v;
	}

	@Override
	public void Close()
	{
		try
		{
			// After this, getCount returns 0.
			mInflater = null;
			mList = null;
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

}
