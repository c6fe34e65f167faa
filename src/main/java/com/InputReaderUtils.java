/*
 * Returns the total input length that a MediaParser input reader reports.
 */
package com;

import android.media.MediaParser;

public abstract class InputReaderUtils {
    public static long readLength(MediaParser.InputReader inputReader) {
        return inputReader.getLength();
    }
}
