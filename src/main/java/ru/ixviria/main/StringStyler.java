package ru.ixviria.main;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

/** Builds a text from parts, each in its own text appearance (a style resource). */
public class StringStyler {
	final SpannableStringBuilder sb = new SpannableStringBuilder();

	public static StringStyler create(String text, int style) {
		return new StringStyler().append(text, style);
	}

	public StringStyler append(String text, int style) {
		int start = sb.length();
		sb.append(text);
		sb.setSpan(new TextAppearanceSpan(ReaderApplication.Self(), style), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}

	public CharSequence Get() {
		return sb;
	}
}
