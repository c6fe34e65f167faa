/*
 * Chooses the content-type icon for an article: audio, infographics, video or photos, checked in
 * that order. GetTypeIcon returns a cached decoded bitmap, and SetTypeIcon sets the matching
 * drawable on the item's type ImageView or clears it.
 */
package com.dordeza.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.dordeza.app.App;
import com.dordeza.sputnik.R;

import java.util.HashMap;

import ru.belrolia.framework.data.DataArticle;
import ru.ixviria.main.Utils;

public class ItemUtils {
	/**
	 * Bitmap cache separate from Images.map, so the same resource id can be decoded once in each.
	 */
	static HashMap<Integer, Bitmap> map = new HashMap<Integer, Bitmap>();

	/**
	 * The first matching type wins; an article that is both video and photos gets the video icon.
	 * Returns null when no type matches.
	 */
	public static Bitmap GetTypeIcon(DataArticle data) {
		Integer id = null;
		if (data.isAudio()) {
			id = R.drawable.article_audio;
		} else if (data.isInfogr()) {
			id = R.drawable.article_infographics;
		} else if (data.isVideo()) {
			id = R.drawable.article_video;
		} else if (data.IsPhotos()) {
			id = R.drawable.article_photo;
		}
		if (id != null) {
			Bitmap b = map.get(id);
			// Missing or recycled bitmaps are decoded again and stored, replacing the old entry.
			if (b == null || b.isRecycled()) {
				b = BitmapFactory.decodeResource(App.Self().getResources(), id,
						Utils.getOptions());
				map.put(id, b);
			}
			return b;
		}
		return null;
	}

	/**
	 * Uses the same type order as GetTypeIcon; an article of no listed type has its icon cleared.
	 * Does nothing when the parent has no type view.
	 */
	public static void SetTypeIcon(DataArticle data, View parent) {
		View v = parent.findViewById(R.id.image_item_article_type);
		if (v != null) {
			// The type view is cast to ImageView, so the layout must use an ImageView for this id.
			if (data.isAudio()) {
				((ImageView) v).setImageResource(R.drawable.article_audio);
			} else if (data.isInfogr()) {
				((ImageView) v)
						.setImageResource(R.drawable.article_infographics);
			} else if (data.isVideo()) {
				((ImageView) v).setImageResource(R.drawable.article_video);
			} else if (data.IsPhotos()) {
				((ImageView) v).setImageResource(R.drawable.article_photo);
			} else {
				((ImageView) v).setImageBitmap(null);
			}
		}
	}
}
