/*
 * Keeps the message in the fragment's arguments, so it is still there when the dialog is rebuilt,
 * and shows it in an indeterminate progress dialog.
 */
package dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** A wait dialog with a message; the caller dismisses it. */
public class DialogProgress extends DialogFragment {
	public static DialogProgress newInstance(String text) {
		DialogProgress d = new DialogProgress();
		Bundle args = new Bundle();
		args.putString("text", text);
		d.setArguments(args);
		// Back presses and outside taps do not close it.
		d.setCancelable(false);
		return d;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage(getArguments().getString("text"));
		dialog.setIndeterminate(true);
		return dialog;
	}
}
