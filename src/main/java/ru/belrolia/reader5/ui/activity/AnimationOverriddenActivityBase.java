/*
 * Activity base that uses the bg_primary color for the status bar and does not follow the system
 * dark mode.
 */
package ru.belrolia.reader5.ui.activity;

import com.dordeza.sputnik.R;

import ria.ui.views.base.BaseRiaActivity;

public class AnimationOverriddenActivityBase extends BaseRiaActivity {
    @Override
    public int getStatusBarColorId() {
        return R.color.bg_primary;
    }

    @Override
    public boolean darkModeFollowSystem() {
        return false;
    }
}
