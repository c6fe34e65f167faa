package ru.belrolia.reader5.util;

import ru.belrolia.reader5.data.aria.AriaModel;

/** The public face of the AriaModel extensions (their part AriaModelExtention__AriaModelExtentionKt). */
public final class AriaModelExtention {

    private AriaModelExtention() {
    }

    public static long crc32(String value) {
        return AriaModelExtention__AriaModelExtentionKt.crc32(value);
    }

    public static String getParams(AriaModel model) {
        return AriaModelExtention__AriaModelExtentionKt.getParams(model);
    }
}
