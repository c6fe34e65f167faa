/*
 * Static wrapper around the ADManager singleton. init runs the manager's initialisation at most
 * once per process, guarded by a static flag. The other methods forward attach, interstitial,
 * banner and destroy calls, and print any Exception's stack trace instead of passing it on.
 */
package com.dordeza;

import android.app.Activity;
import android.content.Context;

import com.apptutti.ad.ADManager;
import com.apptutti.ad.ADMultiInitException;

public class AdManagerWrapper{

    /**
     * Set only after init succeeds; if ADMultiInitException is thrown the flag stays false, so the
     * next init call tries again.
     */
    static boolean sHadInited = false;

    public static void init(Context pContext) {
        if (!sHadInited) {
            try {
                ADManager.getInstance().init(pContext);
                sHadInited = true;
            } catch (ADMultiInitException e) {
                e.printStackTrace();
            }
        }
    }

    public static void attachBaseContext(Context base) {
        try{
            ADManager.getInstance().applicationAttachBaseContext(base);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void showInstlAd(Activity pActivity) {
        try{
            ADManager.getInstance().instl(pActivity);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void showBottomAd(Activity pActivity) {
        try {
            ADManager.getInstance().banner(pActivity, "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onDestroy(Activity pActivity) {
        try{
            ADManager.getInstance().ondestroy(pActivity);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
