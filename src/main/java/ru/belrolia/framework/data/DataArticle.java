/*
 * Article model filled from XML through the XMLExtension annotations, with nested types for
 * authors, media enclosures, event extras and image request keys. Date getters parse lazily and
 * cache the result in transient fields. getMain picks the main enclosure. The get methods build
 * image URLs from the handshake's enclosure base URL plus size, crop and quality parameters. The
 * class also formats dates for display, tests the article and enclosure types, and encrypts push
 * links. Articles compare and hash by id.
 */
package ru.belrolia.framework.data;

import com.dordeza.common.Settings;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ru.belrolia.framework.common.FeedSettings;
import ru.belrolia.framework.common.Handshake;
import ru.belrolia.framework.common.Hardcode;
import ru.ixviria.main.Base64;
import ru.ixviria.main.ReaderApplication;
import ru.ixviria.main.Vova;
import ru.ixviria.main.XMLExtension;

public class DataArticle implements Serializable {
	public static interface IGetImageSize {
		public Integer h();
		public Integer w();
	}
	public static IGetImageSize BODYSIZE;
	/**
	 * Parses the yyyy-MM-dd event dates in extra_data.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	static SimpleDateFormat sdf_MMMM;
	static SimpleDateFormat sdf_d;
	static String current_locale = null;
	/**
	 * Used by getH: a width of 320 gives a height of (int)(320 * 0.875) = 280.
	 */
	public static Double ASPECT = 0.875;
	private static final long serialVersionUID = -6064007312910067102L;
	@XMLExtension.Data
	public String id;
	@XMLExtension.DataList
	public ArrayList<DataAuthor> authors;
	@XMLExtension.Data
	public String author;
	@XMLExtension.Data
	public String title = "";
	@XMLExtension.Data
	public String priority = "3";
	@XMLExtension.Data(name = "body", type = "text")
	public String fulltext = "";
	@XMLExtension.Data(name = "lead", type = "text")
	public String description;
	@XMLExtension.DataList(name = "enclosures")
	public ArrayList<Data_Enclosure> enclosure;
	@XMLExtension.DataList
	public ArrayList<String> categories;
	@XMLExtension.DataList
	public ArrayList<String> related_articles;
	@XMLExtension.Data(name = "pub_date_ut")
	public String pub_date;
	
	@XMLExtension.Data(name = "pub_date_end_ut")
	public String pub_date_end;
	
	@XMLExtension.Data(name = "updated_ut")
	public String updated_ut;
	@XMLExtension.Data
	public String read = "0";
	@XMLExtension.Data
	public String type;
	@XMLExtension.Data
	public DataExtra extra_data;
	@XMLExtension.Data
	public String sortkey;
	@XMLExtension.Data(name = "title-excerpts")
	public String titleexcerpts;
	@XMLExtension.Data(name = "lead-excerpts")
	public String leadexcerpts;
	@XMLExtension.Data
	public String issuer_article_uri;
	
	
	/**
	 * Created lazily by encrypt_push on first use and then reused.
	 */
	static Cipher cipher = null;
	static byte[] keyBytes = "AES_KEY_PLACEHOLDER_0000".getBytes();
	static byte[] iv = "1010101010101010".getBytes();

	/**
	 * Size and crop settings that the static get turns into an image URL query. A null h leaves
	 * out the height parameter, and a null q falls back to quality 60.
	 */
	public static class DataImageKey {
		public static String CROPAREA_CENTER = "center";
		public static String CROPAREA_TOP = "top";
		public int w;
		public Integer h;
		public int crop;
		public boolean keepaspect = false;
		public String croparea;
		public String wmark;
		public Integer q;

		public DataImageKey(int w, Integer h, int crop, boolean keepaspect) {
			this.w = w;
			this.h = h;
			this.crop = crop;
			this.keepaspect = keepaspect;
		}
		public DataImageKey(int w, Integer h, int crop) {
			this.w = w;
			this.h = h;
			this.crop = crop;
		}

		/**
		 * This form always sets crop to 1.
		 */
		public DataImageKey(int w, Integer h, String croparea) {
			this.w = w;
			this.h = h;
			this.crop = 1;
			this.croparea = croparea;
		}
	}

	public static class DataAuthor implements Serializable {
		private static final long serialVersionUID = 1206891367053453009L;
		@XMLExtension.Data
		public String first_name;
		@XMLExtension.Data
		public String last_name;
		@XMLExtension.Data
		public String id;

		@Override
		public String toString() {
			// A null last name becomes an empty string, which leaves a trailing space after the
			// first name.
			return "" + first_name + " "
					+ (last_name != null ? last_name : "");
		}
	}

	public static class DataExtra implements Serializable {

		private static final long serialVersionUID = -6363755738666386667L;
		@XMLExtension.Data
		public String track;
		@XMLExtension.Data
		public String location;
		@XMLExtension.Data
		public String date_start;
		@XMLExtension.Data
		public String date_end;
		@XMLExtension.Data
		public String is_important;
		@XMLExtension.Data
		public String is_live;
		@XMLExtension.Data
		public String is_breakingnews;
		@XMLExtension.Data
		public String accreditation_media_url;
		@XMLExtension.Data
		public String accreditation_media_status = "0";
		@XMLExtension.Data
		public String accreditation_delegates_url;
		@XMLExtension.Data
		public String accreditation_delegates_status = "0";
	}

	/**
	 * Any exception from the handshake lookup yields "", and image URLs built from it then begin
	 * with "/".
	 */
	public static String GetEclosureUrl() {
		String res = "";
		try {
			res = Handshake.Get().enclosureurl();
		} catch (Exception ex) {
		}
		return res;
	}
	public static class Data_Enclosure implements Serializable {
		private static final long serialVersionUID = 3649572436355795771L;
		@XMLExtension.Data
		public String id;
		@XMLExtension.Data
		public String mimetype;
		@XMLExtension.Data
		public String uri;
		@XMLExtension.Data
		public String title;
		@XMLExtension.Data
		public String description;
		@XMLExtension.Data
		public String source;
		@XMLExtension.Data
		public String copyright;
		@XMLExtension.Data
		public String is_main;
		@XMLExtension.Data
		public String media_id;
		@XMLExtension.Data
		public String media_type;
		@XMLExtension.Data
		public String filesize;
		@XMLExtension.Data
		public String iwidth;
		@XMLExtension.Data
		public String iheight;
		/**
		 * Parsed sizes cached by getHeight and getWidth; being transient, they are parsed again
		 * after deserialization.
		 */
		transient Integer h;
		transient Integer w;
		public boolean IsImage() {
			return media_type != null && media_type.equals("photo");
		}

		public boolean IsInfographics() {
			return media_type != null && media_type.equals("infographics");
		}

		/**
		 * Only checked when the Hardcode flag is on. An image below 300 in either dimension counts
		 * as small, so 640x200 is small. Missing or unparsable sizes count as not small.
		 */
		public boolean isSmallImage() {
			if(Hardcode.IS_SMALL_IMAGE_FINDER)
				try{
					int w = Integer.parseInt(iwidth);
					int h = Integer.parseInt(iheight);
					if(w<300 || h<300)
						return true;
					else
						return false;
				}catch(Exception ex){
					return false;
				}
			return false;
		}

		public boolean IsApplicationExternal() {
			return mimetype != null && mimetype.equals("application/external");
		}

		public boolean IsYoutube() {
			return uri != null && uri.toLowerCase().contains("youtube");
		}

		public boolean IsVideo() {
			return media_type != null && media_type.equals("video");
		}
		public boolean IsAudio() {
			return media_type != null && media_type.equals("audio");
		}

		public boolean IsCartoon() {
			// When IS_ALL_CARTOONS is set, every enclosure counts as a cartoon whatever its media
			// type.
			return Hardcode.IS_ALL_CARTOONS || media_type != null && media_type.equals("cartoon");
		}

		public boolean IsMain() {
			return is_main != null ? is_main.equals("true") : false;
		}

		public boolean IsPDF() {
			return media_type != null && media_type.equals("pdf")
					&& this.uri != null;
		}
		/**
		 * A missing or unparsable iheight falls back to 512, and that fallback is cached as well.
		 */
		public int getHeight() {
			if(h == null)
				try {
					h = Integer.parseInt(iheight);
				} catch (Exception e) {
					h = 512;
				}
			return h;
		}
		public int getWidth() {
			if(w == null)
				try {
					w = Integer.parseInt(iwidth);
				} catch (Exception e) {
					w = 512;
				}
			return w;
		}
	}

	/**
	 * The formatted date strings are not transient, so they are serialized with the article; the
	 * Date caches below are transient and rebuilt on demand.
	 */
	String pubDateAdapterString = null;
	private transient Date pubDateValue = null;
	private transient Date d_event_start = null;
	private transient Date d_event_end = null;
	String pubDateOnlyString = null;
	/**
	 * Position of the main enclosure, cached by getMain and reset by SortEnclosures.
	 */
	transient Integer index_main = null;
	public transient Long eventid = 0L;
	public transient String url_title = null;

	/**
	 * A null sortkey becomes a single space, so callers always get a non-null string.
	 */
	public String getValidSortkey() {
		return sortkey == null ? " " : sortkey;
	}

	/**
	 * If the parse returns null, nothing is cached and the next call parses again.
	 */
	public Date pubDate() {
		if (pubDateValue == null) {
			pubDateValue = Vova.DateUtil.GetDate(pub_date);
		}
		return pubDateValue;
	}
	/**
	 * Uses extra_data.date_start (yyyy-MM-dd) when present, otherwise pub_date. A parse error
	 * leaves the cache null, so the next call retries.
	 */
	public Date pubDateStartEvent() {
		if (d_event_start == null) {
			try {
				if(extra_data != null && extra_data.date_start != null)
					d_event_start = sdf.parse(extra_data.date_start);
				else
					d_event_start = Vova.DateUtil.GetDate(pub_date);
			} catch(Exception ex) {
				
			}
		}
		return d_event_start;
	}
	
	
	/**
	 * Falls back in order: extra_data.date_end, then pub_date_end, then the event start date.
	 */
	public Date pubDateEndEvent() {
		if (d_event_end == null) {
			try {
				if(extra_data != null && extra_data.date_end != null)
					d_event_end = sdf.parse(extra_data.date_end);
				else
					if(pub_date_end != null)
						d_event_end = Vova.DateUtil.GetDate(pub_date_end);
					else
						d_event_end = pubDateStartEvent();
			} catch(Exception ex) {
				
			}
		}
		return d_event_end;
	}
	public boolean IsCartoon() {
		return type != null && type.equals("cartoon");
	}

	public boolean IsQuiz() {
		return type != null && type.equals("quiz");
	}
	public boolean isAudio() {
		return type != null && type.equals("audio");
	}

	public boolean IsPhotos() {
		return type != null && type.equals("photo");
	}
	public boolean isDocs() {
		return type != null && type.equals("doc");
	}
	public boolean isVideo() {
		return type != null && type.equals("video");
	}

	public boolean isEvent() {
		return type != null && type.equals("event");
	}

	public boolean isInfogr() {
		return type != null && type.equals("infographics");
	}

	/**
	 * For w=640, h=null, crop=0, keepaspect false, q null and an enclosure id of 42, this builds
	 * base + "/42.jpg?w=640&crop=0&q=60". The height, keepaspect and wmark parameters appear only
	 * when they are set.
	 */
	public static String get(DataImageKey key, Data_Enclosure enc) {
		String res = "";
		if(key.q != null)
			res = "&q="+key.q;
		else
			res = "&q=60";
		StringBuilder sb = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();
		sb2.append(enc.id).append(".jpg").append("?w=").append(key.w)
				.append(key.h != null ? "&h=" + key.h : "")
				.append("&crop=").append(key.crop)
				.append(key.keepaspect ? "&keepaspect=1" : "")
				.append(res)
				.append(key.wmark != null? "&wmark="+key.wmark : "");
		sb.append(GetEclosureUrl()).append("/").append(sb2.toString());
		return sb.toString();
	}
	/**
	 * Plain image URL with no size, crop or quality parameters.
	 */
	public String get(Data_Enclosure enc) {
		StringBuilder sb = new StringBuilder();
		sb.append(GetEclosureUrl()).append("/").append(enc.id).append(".jpg");
		return sb.toString();
	}

	/**
	 * Returns null when the article has no enclosures.
	 */
	public String get(DataImageKey key) {
		return getMain() != null ? get(key, getMain()) : null;
	}
	/**
	 * Pads values below 10 with a zero: 7 gives "07", 12 gives "12".
	 */
	static String getStrFromNum(int i){
		return i < 10 ? "0"+i : ""+i;
	}
	public static String formatDate(Date dFormat) {
		StringBuilder sb = new StringBuilder();
		
		if(FeedSettings.LANGUAGE.Get() != null && FeedSettings.LANGUAGE.Get().id != null && FeedSettings.LANGUAGE.Get().id.equals(Settings.LANG118_KRKO.id)){
			sb.append(dFormat.getYear() + 1900);
			sb.append(".");
			
			String sMonth = getStrFromNum(dFormat.getMonth() + 1);
			if(sMonth != null && sMonth.length() > 1 && sMonth.substring(0, 1).equalsIgnoreCase("0")){
				sb.append("\u00a0");
				sb.append(sMonth.substring(1, 2));
			}else{
				sb.append(sMonth);
			}
			
			sb.append(".");
			
			String sDay = getStrFromNum(dFormat.getDate());
			if(sDay != null && sDay.length() > 1 && sDay.substring(0, 1).equalsIgnoreCase("0")){
				sb.append("\u00a0");
				sb.append(sDay.substring(1, 2));
			}else{
				sb.append(sDay);
			}
			
			sb.append(" ");
			sb.append(getStrFromNum(dFormat.getHours()));
			sb.append(":");
			sb.append(getStrFromNum(dFormat.getMinutes()));
		}else{
	
			sb.append(getStrFromNum(dFormat.getDate()));
			sb.append(".");
			sb.append(getStrFromNum(dFormat.getMonth() + 1));
			sb.append(".");
			sb.append(dFormat.getYear() + 1900);
			sb.append(" ");
			sb.append(getStrFromNum(dFormat.getHours()));
			sb.append(":");
			sb.append(getStrFromNum(dFormat.getMinutes()));
		}
		return sb.toString();
	}
	/**
	 * Same day-first layout as formatDate, without the time.
	 */
	public static String formatDateOnly(Date dFormat) {
		StringBuilder sb = new StringBuilder();
		sb.append(getStrFromNum(dFormat.getDate()));
		sb.append(".");
		sb.append(getStrFromNum(dFormat.getMonth() + 1));
		sb.append(".");
		sb.append(dFormat.getYear() + 1900);
		return sb.toString();
	}
	/**
	 * A null pubDate caches "", so it is not retried. An exception returns "" without caching, so
	 * the next call tries again.
	 */
	public String pubDateAdapterString() {
		try {
			if (pubDateAdapterString == null) {
				if (pubDate() != null) {
					pubDateAdapterString = formatDate(pubDate());
				} else {
					pubDateAdapterString = "";
				}
			}
			return pubDateAdapterString;
		} catch (final Exception e) {
			try {
			e.printStackTrace();
			return "";
			} catch (final Exception e2) {
			}
		}
		return "";
	}

	public String pubDateOnlyString() {
		try {
			if (pubDateOnlyString == null) {
				if (pubDate() != null) {
					pubDateOnlyString = formatDateOnly(pubDate());
				} else {
					pubDateOnlyString = "";
				}
			}
			return pubDateOnlyString;
		} catch (Exception e) {
			try {
			e.printStackTrace();
			return "";
			}
			catch (Exception e2) {
			}
		}
		return "";
	}

	/**
	 * Picks the first enclosure whose is_main is "true", or else the first enclosure. The index is
	 * cached, so a later change to the list needs SortEnclosures, which resets the cache. Returns
	 * null for a null or empty list.
	 */
	public Data_Enclosure getMain() {
		Data_Enclosure res = null;
		if (index_main == null) {
			if (enclosure == null)
				return res;
			for (int i = 0; i < enclosure.size(); i++) {
				Data_Enclosure enc = enclosure.get(i);
				if (enc.is_main != null && enc.is_main.equals("true")) {
					index_main = i;
					break;
				}
			}
			if (index_main == null && enclosure.size() > 0)
				index_main = 0;
		}
		if (index_main != null)
			res = enclosure.get(index_main);
		return res;
	}

	/**
	 * Moves the first main enclosure found from index 1 onward to the front; one already at index
	 * 0 needs no move. The cached index is cleared first, because positions shift.
	 */
	public void SortEnclosures() {
		try {
			index_main = null;
			if (enclosure == null)
				return;
			for (int i = 1; i < enclosure.size(); i++) {
				if (enclosure.get(i).is_main != null
						&& enclosure.get(i).is_main.equals("true")) {
					enclosure.add(0, enclosure.remove(i));
					return;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static int getH(int w) {
		return (int) (w * ASPECT);
	}

	public static DataImageKey getBigKeyInfogr() {
		DataImageKey imagekey = new DataImageKey(2048, 2048, 0, true);
		return imagekey;
	}
	public static DataImageKey getBigKey() {
		DataImageKey imagekey = new DataImageKey(2048, 2048, 0, true);
		return imagekey;
	}

	/**
	 * A square of 320 density-independent pixels converted to pixels, cropped; a density of 2.0
	 * gives 640x640.
	 */
	public static DataImageKey getBodyKey() {
		float dens = ReaderApplication.Self().getResources()
				.getDisplayMetrics().density;
		
		int size = (int) (320 * dens);
		return new DataImageKey(size, size, 1);
	}
	
	/**
	 * Width only, no crop, so the URL carries no height parameter.
	 */
	public static DataImageKey getBodyKeyCartoon() {
		float dens = ReaderApplication.Self().getResources()
				.getDisplayMetrics().density;
		
		int size = (int) (320 * dens);
		return new DataImageKey(size, null, 0);
	}

	public String getBodyImg(Data_Enclosure enc) {
		if(enc.IsCartoon()){
			return get(getBodyKeyCartoon(), enc);
		}else
			return get(getBodyKey(), enc);
	}
	public boolean isTitleImg() {
		return getMain() != null;
	}
	/**
	 * Videos get no image URL. Infographics and other media both use a 2048x2048 key that keeps
	 * the aspect ratio.
	 */
	public String getBigImg(Data_Enclosure enc) {
		if (enc.IsInfographics())
			return get(getBigKeyInfogr(), enc);
		else if (enc.IsVideo())
			return null;
		else
			return get(getBigKey(), enc);
	}

	public boolean isImportant() {
		try {
			if (extra_data != null && extra_data.is_important != null
					&& extra_data.is_important.equals("true")) {
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
	
	/**
	 * True if any of the article's category ids is in the handshake's main_categories. A null
	 * categories list ends in the catch and yields false.
	 */
	public boolean isMainCategory() {
		try {
			if(Handshake.Get()!=null
				&& Handshake.Get().extra_data!=null
				&& Handshake.Get().extra_data.main_categories!=null)
			{
				ArrayList<String> main_cats = Handshake.Get().extra_data.main_categories;
				for(String cat_id: main_cats)
				{
					for(String c_id: categories)
					{
						if(c_id.equals(cat_id))
							return true;
					}
				}
			}	
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public boolean isLive() {
		try {
			if (extra_data != null && extra_data.is_live != null
					&& extra_data.is_live.equals("true")) {
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public boolean isBreakingNews() {
		try {
			if (extra_data != null && extra_data.is_breakingnews != null
					&& extra_data.is_breakingnews.equals("true")) {
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	// AES/CBC-encrypts the link and returns it Base64-encoded, or "" on failure
	public static String encrypt_push(String link){
		String result = "";
		try{
			byte[] input = link.getBytes();
		    
		   	// The cipher is re-initialised with the same key and IV on every call before doFinal.
		   	if(cipher == null)
		    	cipher = Cipher.getInstance( "AES/CBC/PKCS7Padding" );
		    SecretKeySpec skeySpec = new SecretKeySpec( keyBytes, "AES" );
		
		    cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
		    
		    byte[] cipherText = cipher.doFinal(input);
		    
		    result = Base64.encodeBytes(cipherText);
		 }catch (Exception ex) {
		     ex.printStackTrace();
		     result = "";
		 }
		return result;
	}

	/**
	 * Compares by id. Any object that is not an article falls back to Object equality.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof DataArticle) {
			return ((DataArticle) o).id.equals(id);
		} else {
			return super.equals(o);
		}
	}

	@Override
	public int hashCode() {
		// Matches equals by hashing only the id; a null id hashes to 0.
		return id != null ? id.hashCode() : 0;
	}

	public boolean hasRelatives() {
		return related_articles != null && related_articles.size()>0;
	}
}
