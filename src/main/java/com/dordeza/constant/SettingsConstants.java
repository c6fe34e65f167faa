/*
 * Fixed values for ad switches, native ad type codes, line spacing and app ids. Static final
 * primitives and strings like these are inlined at compile time into the code that uses them.
 */
package com.dordeza.constant;

public class SettingsConstants {

    public static final boolean ENABLE_GOOGLE_ADS = false;
    public static final int ADS_START_VALUE = 2;

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_NATIVE_APP_INSTALL_AD = 1;
    public static final int TYPE_NATIVE_CONTENT_AD = 2;

    public static final float INCREASED_LINE_SPACING = 1.2f;

    public static final int APP_ID_ZH = 20;
    public static final int APP_ID_EN = 10;

    public static final String ADMOB_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
}
