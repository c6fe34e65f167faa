/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.dordeza.sputnik;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dordeza.sputnik.permission.C2D_MESSAGE";
    }
}
