/*
 * Process-wide singleton map caching preference values by key. TinyDbWrap reads and writes it
 * under its own lock and clears it together with the store.
 */
package com.dordeza.pref;

import java.util.HashMap;

public class UserDataStorage  {

    private HashMap<String, Object> mMap = null;

    private UserDataStorage() {
        mMap = new HashMap<>();
    }

    private static class InstanceHolder {
        private static final UserDataStorage INSTANCE = new UserDataStorage();
    }

    public static UserDataStorage getInstance() {
        return UserDataStorage.InstanceHolder.INSTANCE;
    }

    public HashMap<String, Object> getMap() { return mMap; }

    public void clear() {
        mMap.clear();
    }
}
