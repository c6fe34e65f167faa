package com;

/** Whether screens are held in portrait: on phones they are, tablets turn freely. */
public final class OrientationLock {
    private OrientationLock() {
    }

    public static boolean isRequired() {
        return !DeviceLayoutHelper.isTablet();
    }
}
