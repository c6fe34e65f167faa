/*
 * Keeps one static search query and shows its results through a special feed that Articles fills
 * and clears. Start drops old results, stores the new key and asks Articles to update the search
 * feed. Clear empties the key and cleans the stored results. DataFeedSearch merges the categories
 * of every searchable feed from the handshake and builds its request URLs from the shared KEY at
 * call time, so the links always use the current query.
 */
package ru.belrolia.framework.common;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.URLEncoder;
import java.util.ArrayList;

import ru.belrolia.framework.data.DataHandshake;

public class Search implements Externalizable{
	static String KEY = "";
	public static void Start(String key){
		// Clear runs first so the previous query's results are dropped before the new key takes
		// effect.
		Clear();
		DataHandshake.DataFeed df = Search.Feed();
		KEY = key;
		Articles.Update(df);
	}
	public static DataFeedSearch Feed(){
		return new DataFeedSearch();
	}
	public static void Clear(){
		KEY = "";
		Articles.Clean(Feed());
	}
	public static class DataFeedSearch extends DataHandshake.DataFeed{
		private static final long serialVersionUID = -297347353652356677L;
		@Override
		public boolean isClearBeforeUpdate() {
			return true;
		}
		public DataFeedSearch() {
			id = "1457247";
			title = "Search";
			is_custom = true;
			is_custom_sort = true;
			article_categories = new ArrayList<DataHandshake.DataArticleCatigory>();
			DataHandshake data = Handshake.Get();
			ArrayList<DataHandshake.DataFeed> fff = data.GetFeedsForSearch();
			// A category already collected is skipped, so one shared by several searchable feeds
			// is listed once.
			for(DataHandshake.DataFeed f : fff){
				if(f.article_categories!=null)
					for(DataHandshake.DataArticleCatigory cat : f.article_categories)
						if( ! article_categories.contains(cat))
							article_categories.add(cat);
				
			}
		}
		@Override
		public String getUpdateLink() {
			return Handshake.Get().feedurl()+"?"+getCategories()+"&mode=search&limit=10&q="+URLEncoder.encode(KEY)+"&appname="+Const.APP_NAME+"&lang="+FeedSettings.LANGUAGE.Get().id;
		}
		@Override
		public String getDownUpdateLink() {
			// The offset is the number of search results already stored, so the next page of 10
			// follows them; with 20 stored it asks for offset=20.
			return Handshake.Get().feedurl()+"?"+getCategories()+"&offset="+Articles.GetData(Search.Feed()).size()+"&mode=search&limit=10&q="+URLEncoder.encode(KEY)+"&appname="+Const.APP_NAME+"&lang="+FeedSettings.LANGUAGE.Get().id;
		}
		@Override
		public boolean isNullList(){
			// With no query set, the search feed reports an empty list.
			return KEY.equals("");
		}
	}

	@Override
	public void readExternal(ObjectInput input) throws IOException,
			ClassNotFoundException {
		
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
	
	}
}
