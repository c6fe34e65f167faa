/*
 * Builds the image list that a gallery shows, either from an article's enclosures or from a single
 * URL.
 */
package ru.belrolia.framework.data;

import java.util.ArrayList;

import ru.belrolia.framework.common.Handshake;

public class DataGallery {
	public int current;
	public static class DataImage
	{
		public String description = "";
		public String url;
		public boolean is_nodesc=false;
		public DataArticle.Data_Enclosure enclosure;
	}
	public ArrayList<DataImage> list;
	public String title = "";
	public DataArticle data;
	/**
	 * Videos and small images are skipped. Each skipped enclosure before the selected one lowers
	 * current, so it still points at the same enclosure in the filtered list: selecting index 3
	 * with one video at index 1 gives current 2.
	 */
	public DataGallery(int current, DataArticle data){
		this.data = data;
		this.title = data.title;
		this.current = current;
		list = new ArrayList<DataImage>();
		DataArticle.Data_Enclosure enc_cur = data.enclosure.get(current);
		boolean cur_before = true;
		boolean is_lang = true;
		for(DataArticle.Data_Enclosure enc : data.enclosure){
			if(enc.IsVideo() || enc.isSmallImage()){
				if(cur_before)
					--this.current;
				continue;
			}
			if(enc_cur == enc)
				cur_before = false;
			DataImage di = new DataImage();
			
			// For Sputnik, the main enclosure of an article that is not a photo article is
			// captioned with the article title.
			if(Handshake.isSputnik() && !data.IsPhotos() && enc.IsMain()){
				di.description = data.title;
			}else
				di.description = enc.description;
			
			di.enclosure = enc;
			di.url = data.getBigImg(enc);
			if(!is_lang && !enc.IsInfographics() && !data.IsPhotos()){
				di.is_nodesc = true;
			}
			list.add(di);
		}
	}
	/**
	 * A single image with no description, shown at position 0.
	 */
	public DataGallery(String url){
		current = 0;
		list = new ArrayList<DataGallery.DataImage>();
		DataImage data = new DataImage();
		data.is_nodesc = true;
		data.url = url;
		list.add(data);
	}
}
