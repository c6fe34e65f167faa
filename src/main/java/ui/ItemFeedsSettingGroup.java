/*
 * A bold, padded TextView label for a group row; Set only copies the item's text, so the same view
 * can be rebound to another item.
 */
package ui;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeza.adapter.AdapterSectionsSetting;
import com.dordeza.common.Type;

import ru.ixviria.main.Q;

/** Group heading in the sections settings list. */
public class ItemFeedsSettingGroup extends RelativeLayout {
	TextView text;

	public ItemFeedsSettingGroup(Context context) {
		super(context);
		text = new TextView(context);
		int pad = (int) Q.getRealSize(12);
		text.setPadding(pad, pad, pad, pad);
		Type.SetBold(text);
		addView(text);
	}

	public void Set(AdapterSectionsSetting.DataItem item) {
		text.setText(item.text);
	}
}
