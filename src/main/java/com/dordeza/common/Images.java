/*
 * Caches bitmaps decoded from resource ids in a static map, decoding again when an entry is
 * missing or has been recycled.
 */
package com.dordeza.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dordeza.app.App;

import java.util.HashMap;

import ru.ixviria.main.Utils;

public class Images {

	static HashMap<Integer, Bitmap> map = new HashMap<Integer, Bitmap>();

	public static Bitmap getImage(Integer id) {
		Bitmap b = map.get(id);
		// Recycled bitmaps cannot be drawn, so they are replaced just like missing entries.
		if (b == null || b.isRecycled()) {
			b = BitmapFactory.decodeResource(App.Self().getResources(), id,
					Utils.getOptions());
			map.put(id, b);
		}
		return b;
	}
}
