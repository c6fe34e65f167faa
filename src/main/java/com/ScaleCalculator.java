/*
 * Computes how much to shrink a source image to a destination size. One method gives a
 * power-of-two decode sample size, and the other two give a continuous scale factor. FILL keeps
 * the result covering the destination, and FIT keeps it inside.
 */
package com;

import coil.size.Scale;

import kotlin.NoWhenBranchMatchedException;

public final class ScaleCalculator {

    public static final ScaleCalculator instance = new ScaleCalculator();

    public static final int calculateInSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight, Scale scale) {
        // Integer division and then highestOneBit round each ratio down to a power of two, e.g.
        // 1000/300 = 3 gives 2. A zero destination size throws ArithmeticException.
        int widthInSampleSize = Integer.highestOneBit(srcWidth / dstWidth);
        int heightInSampleSize = Integer.highestOneBit(srcHeight / dstHeight);

        int inSampleSize;
        switch (scale) {
            case FILL:
                // FILL takes the smaller sample size so both sides stay at least the destination
                // size. For example, 4000x3000 into 1000x1000 gives 4 and 2 (3 rounded down), and
                // 2 is taken.
                inSampleSize = Math.min(widthInSampleSize, heightInSampleSize);
                break;
            case FIT:
                inSampleSize = Math.max(widthInSampleSize, heightInSampleSize);
                break;
            default:

                throw new NoWhenBranchMatchedException();
        }

        // When the source is smaller than the destination the ratio is 0 and highestOneBit(0) is
        // 0, so the result is raised to at least 1.
        return IntRanges.coerceAtLeast(inSampleSize, 1);
    }

    public static final double computeScaleFactor(double srcWidth, double srcHeight, double dstWidth, double dstHeight, Scale scale) {
        // Double division by a zero source size yields infinity or NaN rather than throwing.
        double widthPercent = dstWidth / srcWidth;
        double heightPercent = dstHeight / srcHeight;

        double scaleFactor;
        switch (scale) {
            case FILL:
                // FILL takes the larger ratio so the image covers the destination. For example,
                // 200x100 into 100x100 gives 0.5 and 1.0, and 1.0 is taken.
                scaleFactor = Math.max(widthPercent, heightPercent);
                break;
            case FIT:
                scaleFactor = Math.min(widthPercent, heightPercent);
                break;
            default:

                throw new NoWhenBranchMatchedException();
        }

        return scaleFactor;
    }

    public static final double computeIntScaleFactor(int srcWidth, int srcHeight, int dstWidth, int dstHeight, Scale scale) {
        // Casting before dividing avoids integer truncation, e.g. 100/200 gives 0.5, not 0.
        double widthPercent = dstWidth / (double) srcWidth;
        double heightPercent = dstHeight / (double) srcHeight;

        double scaleFactor;
        switch (scale) {
            case FILL:
                scaleFactor = Math.max(widthPercent, heightPercent);
                break;
            case FIT:
                scaleFactor = Math.min(widthPercent, heightPercent);
                break;
            default:

                throw new NoWhenBranchMatchedException();
        }

        return scaleFactor;
    }
}
