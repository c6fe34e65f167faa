/*
 * Declares linkTo on an anchor with an offset and a margin, plus a static helper that fills
 * omitted values with Dimensions.dp(0) before delegating.
 */
package com;

public interface AnchorLinker {

    public static void linkTo$default(AnchorLinker anchorLinker, androidx.constraintlayout.compose.u2bb.u2bc anchor, float offset, float margin, int defaults, Object superMarker) {
        // Any non-null superMarker throws. Bit 2 of defaults replaces offset and bit 4 replaces
        // margin, so defaults 6 zeroes both.
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: linkTo-VpY3zN4");
        }
        if ((defaults & 2) != 0) {
            offset = Dimensions.dp(0);
        }
        float finalOffset = offset;
        if ((defaults & 4) != 0) {
            margin = Dimensions.dp(0);
        }
        anchorLinker.linkTo(anchor, finalOffset, margin);
    }

    abstract void linkTo(androidx.constraintlayout.compose.u2bb.u2bc anchor, float offset, float margin);
}
