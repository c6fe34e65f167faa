package com;

import android.graphics.Typeface;

/**
 * The app's text faces for the radioSp21 text views. The current code names no font file, so each
 * face is the system sans-serif family in the weight and style its name says.
 */
public final class SputnikTypefaces {

    private SputnikTypefaces() {
    }

    public static Typeface regular() {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface defaultRegular() {
        return Typeface.DEFAULT;
    }

    public static Typeface bold() {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    public static Typeface italic() {
        return Typeface.create("sans-serif", Typeface.ITALIC);
    }

    public static Typeface semiBold() {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface semiBoldItalic() {
        return Typeface.create("sans-serif-medium", Typeface.ITALIC);
    }

    public static Typeface black() {
        return Typeface.create("sans-serif-black", Typeface.NORMAL);
    }

    public static Typeface light() {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }
}
