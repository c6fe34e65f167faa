/*
 * Lists the editions from Languages() in a single-choice ListView and pre-checks the one whose id
 * matches the saved FeedSettings.LANGUAGE. A tap saves that edition and calls
 * App.Self().setLanguage() at once, so the choice is stored before Continue. Continue posts the
 * event only while the list has a checked row.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dordeza.app.App;
import com.dordeza.common.SH;
import com.dordeza.data.DataSettingWrapper;
import com.dordeza.sputnik.R;
import com.dordeza.util.CountryHelper;

import java.util.ArrayList;

import ru.belrolia.framework.common.FeedSettings;
import ru.belrolia.framework.data.DataSetting;

/** First-run edition chooser: a tap picks the edition (FeedSettings.LANGUAGE), Continue posts EVENT_CLICK_CONTINUE once one is picked. */
public class UiChooseLang extends LinearLayout {
	public static Integer EVENT_CLICK_CONTINUE = 481200160;

	public UiChooseLang(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(0xFFFFFFFF);
		final ArrayList<DataSetting> langs = Languages();
		ArrayList<String> names = new ArrayList<String>();
		int current = -1;
		for (DataSetting d : langs) {
			// names.size() before the add is d's index, so a match on the third edition gives 2.
			if (FeedSettings.LANGUAGE.Get() != null && d.id.equals(FeedSettings.LANGUAGE.Get().id)) current = names.size();
			names.add(d.getName());
		}
		final ListView list = new ListView(context);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, names));
		// With no saved or matching edition nothing is checked, so Continue does nothing until a
		// row is tapped.
		if (current >= 0) list.setItemChecked(current, true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes langs, which stays in step with names because both were filled
				// in the same loop.
				FeedSettings.LANGUAGE.Save(langs.get(position));
				App.Self().setLanguage();
			}
		});
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		Button next = new Button(context);
		next.setText(R.string.legacy_continue);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getCheckedItemPosition returns INVALID_POSITION until a row is checked.
				if (list.getCheckedItemPosition() != ListView.INVALID_POSITION) SH.Event(EVENT_CLICK_CONTINUE);
			}
		});
		addView(next);
	}

	/** The editions in CountryHelper's order. */
	public static ArrayList<DataSetting> Languages() {
		// A fresh list on each call, holding each wrapper's DataSetting in the array's order.
		ArrayList<DataSetting> langs = new ArrayList<DataSetting>();
		for (DataSettingWrapper w : CountryHelper.getDataSettingsWrapArray()) langs.add(w.getDataSetting());
		return langs;
	}
}
