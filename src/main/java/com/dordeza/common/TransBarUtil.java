/*
 * On KITKAT or later, sets the activity's decor view system UI visibility to the fixed flag value
 * 1536.
 */
package com.dordeza.common;

import android.app.Activity;

import ru.ixviria.main.Utils;

public class TransBarUtil {
    public static void Set(Activity activity){
        if (Utils.getOsVersion() >= android.os.Build.VERSION_CODES.KITKAT)  {
            int uiOptions = 1536;
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

}
