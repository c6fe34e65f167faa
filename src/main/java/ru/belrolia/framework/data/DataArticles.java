/*
 * Holds one page of parsed articles, with the update time and the more-items flag. The copy
 * constructor builds a new list holding the same article objects, so the two lists can change
 * independently while their articles are shared.
 */
package ru.belrolia.framework.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import ru.ixviria.main.XMLExtension;

public class DataArticles implements Serializable{
	private static final long serialVersionUID = 5855295047620873030L;
	@XMLExtension.Data
	public String updated_ut;
	@XMLExtension.Data
	public String has_more_items = "false";
	@XMLExtension.DataList
	public ArrayList<DataArticle> articles = new ArrayList<DataArticle>();
	public String head;
	public String tail;
	public Date date;
	
	public DataArticles() {
		
	}
	public DataArticles(DataArticles parent) {
		updated_ut = parent.updated_ut;
		head = parent.head;
		tail = parent.tail;
		date = parent.date;
		has_more_items = parent.has_more_items;
		for(DataArticle a : parent.articles)
			articles.add(a);
		
	}
	/**
	 * Only the exact text "true" counts; null or any other value means no further page.
	 */
	public boolean hasMoreItems(){
		return has_more_items!=null && has_more_items.equals("true");
	}
}
