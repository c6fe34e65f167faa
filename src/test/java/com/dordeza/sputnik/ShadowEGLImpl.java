package com.dordeza.sputnik;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's EGL: Robolectric, the host here, has no GPU, so EGL finds no display and no configuration
 * (as on a device without GL); the app then takes its default largest bitmap size (DisplayHelper).
 * Registered for every run in robolectric.properties.
 */
@Implements(className = "com.google.android.gles_jni.EGLImpl", isInAndroidSdk = false)
public class ShadowEGLImpl {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void _nativeClassInit() {
    }

    @Implementation
    protected long _eglGetDisplay(Object display) {
        return 0;
    }

    @Implementation
    protected boolean eglInitialize(EGLDisplay display, int[] version) {
        return false;
    }

    @Implementation
    protected boolean eglChooseConfig(EGLDisplay display, int[] attributes, EGLConfig[] configs, int size, int[] count) {
        return false;
    }

    @Implementation
    protected boolean eglTerminate(EGLDisplay display) {
        return true;
    }
}
