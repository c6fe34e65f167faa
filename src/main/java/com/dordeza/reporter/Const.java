/*
 * Caches a player id in memory and stores it through the preferences wrapper under a fixed key; a
 * read while the cache is empty loads the stored value.
 */
package com.dordeza.reporter;

import android.text.TextUtils;

import com.dordeza.pref.TinyDbWrap;

public class Const {

    static String playerId="";
    public static String setPlayerId(String id){
        TinyDbWrap.getInstance().putString("OneSignalPlayerId",id);
        playerId = id;

        return id;
    }

    public static String getPlayerId(){

        if (TextUtils.isEmpty(playerId)) {
            playerId = TinyDbWrap.getInstance().getString("OneSignalPlayerId");
        }

        return playerId;
    }

}
