/*
 * Holds a fixed set of Compose key values, each built once in the static block from an Android
 * native key code, for code that matches key events against them. Every long field can be read
 * directly or through a getter on the shared singleton, and no value changes after class
 * initialisation.
 */
package com;

import androidx.compose.ui.input.key.Key_androidKt;

public final class KeyCodes {
    /**
     * Shared instance for reaching the getters; the class keeps no per-instance state.
     */
    public static final KeyCodes instance;
    /**
     * Each field stores a Compose Key in its underlying long form, as returned by Key(...) in the
     * static block.
     */
    public static final long keyA;
    public static final long keyC;
    public static final long keyCopy;
    public static final long keyCut;
    public static final long keyDel;
    public static final long keyDpadDown;
    public static final long keyDpadLeft;
    public static final long keyDpadRight;
    public static final long keyDpadUp;
    public static final long keyEnter;
    public static final long keyForwardDelete;
    public static final long keyH;
    public static final long keyInsert;
    public static final long keyMoveEnd;
    public static final long keyMoveHome;
    public static final long keyPageDown;
    public static final long keyPageUp;
    public static final long keyPaste;
    public static final long keyBackslash;
    public static final long keyTab;
    public static final long keyV;
    public static final long keyX;
    public static final long keyY;
    public static final long keyZ;

    /**
     * Each getter returns its static field unchanged, so reading through instance or reading the
     * field directly gives the same value.
     */
    public final long getKeyA() {
        return KeyCodes.keyA;
    }

    public final long getKeyBackslash() {
        return KeyCodes.keyBackslash;
    }

    public final long getKeyDel() {
        return KeyCodes.keyDel;
    }

    public final long getKeyC() {
        return KeyCodes.keyC;
    }

    public final long getKeyCopy() {
        return KeyCodes.keyCopy;
    }

    public final long getKeyCut() {
        return KeyCodes.keyCut;
    }

    public final long getKeyForwardDelete() {
        return KeyCodes.keyForwardDelete;
    }

    public final long getKeyDpadDown() {
        return KeyCodes.keyDpadDown;
    }

    public final long getKeyDpadLeft() {
        return KeyCodes.keyDpadLeft;
    }

    public final long getKeyDpadRight() {
        return KeyCodes.keyDpadRight;
    }

    public final long getKeyDpadUp() {
        return KeyCodes.keyDpadUp;
    }

    public final long getKeyEnter() {
        return KeyCodes.keyEnter;
    }

    public final long getKeyH() {
        return KeyCodes.keyH;
    }

    public final long getKeyInsert() {
        return KeyCodes.keyInsert;
    }

    public final long getKeyMoveEnd() {
        return KeyCodes.keyMoveEnd;
    }

    public final long getKeyMoveHome() {
        return KeyCodes.keyMoveHome;
    }

    public final long getKeyPageDown() {
        return KeyCodes.keyPageDown;
    }

    public final long getKeyPageUp() {
        return KeyCodes.keyPageUp;
    }

    public final long getKeyPaste() {
        return KeyCodes.keyPaste;
    }

    public final long getKeyTab() {
        return KeyCodes.keyTab;
    }

    public final long getKeyV() {
        return KeyCodes.keyV;
    }

    public final long getKeyX() {
        return KeyCodes.keyX;
    }

    public final long getKeyY() {
        return KeyCodes.keyY;
    }

    public final long getKeyZ() {
        return KeyCodes.keyZ;
    }

    static {
        // The singleton is created first, then every key field is assigned exactly once, as the
        // language requires for static final fields.
        instance = new KeyCodes();
        // Each integer is an Android native key code passed to Key_androidKt.Key, which wraps it
        // as a Compose key; the order of these assignments does not affect the values.
        keyA = Key_androidKt.Key(29);
        keyC = Key_androidKt.Key(31);
        keyH = Key_androidKt.Key(36);
        keyV = Key_androidKt.Key(50);
        keyY = Key_androidKt.Key(53);
        keyX = Key_androidKt.Key(52);
        keyZ = Key_androidKt.Key(54);
        keyBackslash = Key_androidKt.Key(73);
        keyDpadLeft = Key_androidKt.Key(21);
        keyDpadRight = Key_androidKt.Key(22);
        keyDpadUp = Key_androidKt.Key(19);
        keyDpadDown = Key_androidKt.Key(20);
        keyPageUp = Key_androidKt.Key(92);
        keyPageDown = Key_androidKt.Key(93);
        keyMoveHome = Key_androidKt.Key(122);
        keyMoveEnd = Key_androidKt.Key(123);
        keyInsert = Key_androidKt.Key(124);
        keyEnter = Key_androidKt.Key(66);
        keyDel = Key_androidKt.Key(67);
        keyForwardDelete = Key_androidKt.Key(112);
        // Paste, cut and copy take separate native codes; swapping two numbers here would remap a
        // shortcut with no compile error.
        keyPaste = Key_androidKt.Key(279);
        keyCut = Key_androidKt.Key(277);
        keyCopy = Key_androidKt.Key(278);
        keyTab = Key_androidKt.Key(61);
    }
}
