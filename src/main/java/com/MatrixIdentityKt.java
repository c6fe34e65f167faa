/*
 * Tests whether a 4×4 float matrix is exactly the identity.
 */
package com;

import kotlin.jvm.internal.Intrinsics;

public abstract class MatrixIdentityKt {
    public static final boolean isIdentity(float[] matrix) {
        Intrinsics.checkNotNullParameter(matrix, "$this$isIdentity");
        for (int i = 0; i < 4; i++) {
            for (int i2 = 0; i2 < 4; i2++) {
                // Index i*4+i2 is row i, column i2, so index 5 (row 1, column 1) must be 1 and
                // index 1 must be 0; the comparison is exact, with no tolerance.
                if (matrix[(i * 4) + i2] != (i == i2 ? 1.0f : 0.0f)) {
                    return false;
                }
            }
        }
        return true;
    }
}
