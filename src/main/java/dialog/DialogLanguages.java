/*
 * Builds a single-choice list of the editions from UiChooseLang, with the saved edition checked. A
 * tap saves the edition, applies its locale, requests a new handshake and closes the dialog.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dordeza.app.App;
import com.dordeza.sputnik.R;

import java.util.ArrayList;

import ru.belrolia.framework.common.FeedSettings;
import ru.belrolia.framework.common.Handshake;
import ru.belrolia.framework.data.DataSetting;
import ui.UiChooseLang;

/** Edition picker from the settings: the chosen edition is saved and the handshake asked again for it. */
public class DialogLanguages extends DialogFragment {
	public static DialogLanguages newInstance() {
		return new DialogLanguages();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final ArrayList<DataSetting> langs = UiChooseLang.Languages();
		String[] names = new String[langs.size()];
		// This stays -1 when nothing is saved or no edition matches the saved id, and -1 leaves
		// every item unchecked.
		int current = -1;
		for (int i = 0; i < names.length; i++) {
			names[i] = langs.get(i).getName();
			if (FeedSettings.LANGUAGE.Get() != null && langs.get(i).id.equals(FeedSettings.LANGUAGE.Get().id)) current = i;
		}
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.legacy_settings_edition)
				.setSingleChoiceItems(names, current, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which indexes langs because names was built in the same order. Saving
						// must come before setLanguage, which reads the saved language.
						FeedSettings.LANGUAGE.Save(langs.get(which));
						App.Self().setLanguage();
						Handshake.Update();
						dismiss();
					}
				}).create();
	}
}
