/*
 * Measures display capabilities and caches the results in static fields. getMaxTextureSize briefly
 * sets up an offscreen EGL context to ask OpenGL ES for its maximum texture size.
 * getCurrentBitmapDimension stores that value, falling back to 2048 when the query yields 0.
 * isPhone computes the screen diagonal in inches once and treats anything under 5 as a phone.
 */
package com.dordeza.util;

import android.content.res.Resources;
import android.opengl.EGL14;
import android.opengl.GLES10;
import android.util.DisplayMetrics;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class DisplayHelper {

    public static final int DEFAULT_SIZE = 320;
    public static final int IMAGE_MAX_BITMAP_DIMENSION = 2048;
    public static final int UNKNOWN_IMAGE_MAX_BITMAP_DIMENSION = 0;
    private static int mCurrentBitmapDimension = UNKNOWN_IMAGE_MAX_BITMAP_DIMENSION;

    private static Boolean isPhone;

    /**
     * Returns 0 when no matching EGL configuration exists. A context must be current before
     * glGetIntegerv gives a meaningful value, hence the 64x64 pbuffer surface made current only
     * for this query.
     */
    public static int getMaxTextureSize() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int[] numberOfEglVersions = new int[2];
        egl.eglInitialize(display, numberOfEglVersions);

        // color buffer type RGB, level 0, pbuffer surface
        int[] configurationList = {0x303F, 0x308E, 0x3029, 0, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE};

        EGLConfig[] configurations = new EGLConfig[1];
        int[] configsNumber = new int[1];
        egl.eglChooseConfig(display, configurationList, configurations, 1, configsNumber);

        int r = 0;
        if (configsNumber[0] == 0) {
            egl.eglTerminate(display);
        } else {
            EGLConfig config = configurations[0];
            int[] attributes = {EGL10.EGL_WIDTH, 64, EGL10.EGL_HEIGHT, 64, EGL10.EGL_NONE};

            EGLSurface surface = egl.eglCreatePbufferSurface(display, config, attributes);
            int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 0x0001, EGL10.EGL_NONE};
            EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttributes);
            egl.eglMakeCurrent(display, surface, surface, context);

            int[] maxSize = new int[1];
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);

            // Unbinds first so the surface and context are not destroyed while current, then
            // terminates the display just as the no-config branch does.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(display, surface);
            egl.eglDestroyContext(display, context);
            egl.eglTerminate(display);

            r = maxSize[0];
        }

        return r;
    }

    public static int getCurrentBitmapDimension() {
        // Zero doubles as the not-yet-measured marker. A device whose query yields 0 gets 2048
        // stored and is never queried again.
        if (mCurrentBitmapDimension == UNKNOWN_IMAGE_MAX_BITMAP_DIMENSION) {
            mCurrentBitmapDimension = getMaxTextureSize();

            if (mCurrentBitmapDimension == UNKNOWN_IMAGE_MAX_BITMAP_DIMENSION) {
                mCurrentBitmapDimension = IMAGE_MAX_BITMAP_DIMENSION;
            }
        }
        return mCurrentBitmapDimension;
    }

    public static boolean isPhone() {
        if (isPhone == null) {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            // The diagonal in inches is the pixel diagonal divided by dpi. For example, 1080x1920
            // at 480 dpi gives about 2203 / 480 = 4.59, so that screen counts as a phone.
            isPhone = Math.pow(Math.pow(dm.widthPixels, 2.0) + Math.pow(dm.heightPixels, 2.0), 0.5) / dm.densityDpi < 5;
        }
        return isPhone;
    }
}
