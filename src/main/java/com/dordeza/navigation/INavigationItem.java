/*
 * Views created by Navigation implement this to receive their string parameters and two callbacks.
 */
package com.dordeza.navigation;

import java.util.ArrayList;

public interface INavigationItem {
    public void setParameters(ArrayList<String> params);

    public void onEndFirstAnimation();

    public void onEndBackAnimation();
}
