/*
 * Keeps a static map from integer keys to item creators; init has an empty body.
 */
package ui.item;

import java.util.HashMap;

public class ItemCreatorHelper {

	public static void init() {
	}

	static HashMap<Integer, ItemCreator> map = new HashMap<>();

}
