/*
 * Small view helpers: hide the soft keyboard for a view's window and report the display's height
 * and width in pixels from the resources' display metrics.
 */
package com.dordeza.reporter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ScreenUtil {

    public static void hideKeyboard(View v) {
        // A null view is ignored; otherwise the keyboard is hidden for the window the view is
        // attached to.
        if(v!=null) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static int scrHPix(Context c){
        DisplayMetrics displayMetrics = c.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        return height;
    }

    public static int scrWPix(Context c){
        DisplayMetrics displayMetrics = c.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        return width;
    }
}
